/*
 * Supplies the status code for a request by reading it straight from the wrapped response; the
 * request argument is not used.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.zenritec.hpn.http.client.EnhancedResponse;
import org.zenritec.sdk.http.core.component.StatusCodeExtractor;
import org.zenritec.sdk.http.core.request.HttpRequest;

public class DefaultOneStatusCodeExtractor implements StatusCodeExtractor<EnhancedResponse> {

    @Override
    public Integer extract(EnhancedResponse response, HttpRequest httpRequest) throws IOException {
        return response.getStatus();
    }
}
