/*
 * Supplies the headers of an EnhancedResponse as a multi-value map by handing the response to
 * OneNioHttpUtil.parseHeaders; the HttpRequest argument is not consulted.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.zenritec.hpn.http.client.EnhancedResponse;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.component.AbstractHeaderExtractor;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

public class DefaultOneHeaderExtractor extends AbstractHeaderExtractor<EnhancedResponse> {

    @Override
    protected MultiValueMap<String, String> doExtractHeaders(EnhancedResponse response, HttpRequest httpRequest) throws IOException {
        return OneNioHttpUtil.parseHeaders(response);
    }

}
