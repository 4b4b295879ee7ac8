/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core;

public interface HttpClientProvider {

    String getProviderType();
}
