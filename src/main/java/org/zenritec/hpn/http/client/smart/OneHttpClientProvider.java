/*
 * Singleton that reports the provider type for this client family; the holder class creates the
 * single instance on the first getInstance call.
 */
package org.zenritec.hpn.http.client.smart;

import org.zenritec.sdk.http.core.BaseHttpClientProvider;

public class OneHttpClientProvider extends BaseHttpClientProvider {

    private final String providerType = "OneNIO";

    private OneHttpClientProvider() {
    }

    @Override
    public String getProviderType() {
        return providerType;
    }

    public static OneHttpClientProvider getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private final static OneHttpClientProvider INSTANCE = new OneHttpClientProvider();
    }

}
