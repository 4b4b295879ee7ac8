/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.config.global;

import org.zenritec.sdk.toolkit.net.ProxyInfo;

/** Client settings that a request falls back to. */
public class Config {

    private ProxyInfo defaultProxyInfo;

    private int connectionTimeout = 10000;

    private int readTimeout = 30000;

    private boolean followRedirects = true;

    public ProxyInfo getDefaultProxyInfo() {
        return defaultProxyInfo;
    }

    public int getConnectionTimeoutWithDefault(Integer connectionTimeout) {
        return null != connectionTimeout ? connectionTimeout : this.connectionTimeout;
    }

    public int getReadTimeoutWithDefault(Integer readTimeout) {
        return null != readTimeout ? readTimeout : this.readTimeout;
    }

    public Config setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public boolean followRedirects() {
        return followRedirects;
    }
}
