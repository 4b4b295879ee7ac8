/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.sdk.http.core.request.HttpRequest;

public abstract class AbstractRequesterFactory<T> implements RequesterFactory<T> {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public T create(HttpRequest httpRequest) throws IOException {
        return doCreate(httpRequest);
    }

    protected abstract T doCreate(HttpRequest httpRequest) throws IOException;
}
