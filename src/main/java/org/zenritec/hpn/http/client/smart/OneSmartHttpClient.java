/*
 * Assembles a smart client from a body callback creator, an upload callback creator and a request
 * executor, and links it to the shared provider. The no-argument constructor wires in the default
 * implementations from the component package, while the other constructors accept replacements for
 * each part.
 */
package org.zenritec.hpn.http.client.smart;

import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.component.DefaultOneBodyContentCallbackCreator;
import org.zenritec.hpn.http.client.component.DefaultOneUploadContentCallbackCreator;
import org.zenritec.hpn.http.client.component.OneHttpRequestExecutor;
import org.zenritec.sdk.http.core.HttpClientProvider;
import org.zenritec.sdk.http.core.component.AssemblingFactory;
import org.zenritec.sdk.http.core.component.ContentCallbackCreator;
import org.zenritec.sdk.http.core.component.HttpRequestExecutor;
import org.zenritec.sdk.http.core.smart.AbstractImplementSmartHttpClient;
import org.zenritec.sdk.spi.Spi;

/**
 * The implementation of {@code SmartHttpClient} based on the One NIO HttpClient.
 * <p>
 * By default it uses the One NIO implementations of {@link ContentCallbackCreator} and
 * {@link HttpRequestExecutor}.
 * </p>
 *
 */
@Spi(value = OneSmartHttpClient.SPI_NAME, isSingleton = false, order = 20)
public class OneSmartHttpClient extends AbstractImplementSmartHttpClient<EnhancedRequest> {

    /**
     * Name used in the Spi annotation; that annotation also sets isSingleton to false and order to
     * 20.
     */
    public static final String SPI_NAME = "onenio";

    public OneSmartHttpClient() {
        // The default executor uses a timeout of 0 and creates a new client for every request.
        super(new DefaultOneBodyContentCallbackCreator(), new DefaultOneUploadContentCallbackCreator(), new OneHttpRequestExecutor());
    }

    public OneSmartHttpClient(ContentCallbackCreator<EnhancedRequest> bodyContentCallbackCreator, ContentCallbackCreator<EnhancedRequest> uploadContentCallbackCreator, HttpRequestExecutor<EnhancedRequest> httpRequestExecutor) {
        super(bodyContentCallbackCreator, uploadContentCallbackCreator, httpRequestExecutor);
    }

    /**
     * Also accepts an assembling factory, which is passed unchanged to the base class.
     */
    public OneSmartHttpClient(AssemblingFactory assemblingFactory, ContentCallbackCreator<EnhancedRequest> bodyContentCallbackCreator, ContentCallbackCreator<EnhancedRequest> uploadContentCallbackCreator, HttpRequestExecutor<EnhancedRequest> httpRequestExecutor) {
        super(assemblingFactory, bodyContentCallbackCreator, uploadContentCallbackCreator, httpRequestExecutor);
    }

    @Override
    public HttpClientProvider getHttpClientProvider() {
        // Every instance returns the same provider object, even though the client itself is not
        // declared a singleton.
        return OneHttpClientProvider.getInstance();
    }

    @Override
    public String toString() {
        return "SmartHttpClient implemented by One NIO HttpClient";
    }

}
