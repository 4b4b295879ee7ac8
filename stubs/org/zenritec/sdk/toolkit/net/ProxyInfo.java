/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.net;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** An HTTP proxy's host and port. */
public class ProxyInfo {

    private final String host;

    private final int port;

    public ProxyInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** The HTTP proxy at this host and port, its address resolved or not. */
    public Proxy getAvailableProxy(boolean resolve) {
        InetSocketAddress address = resolve ? new InetSocketAddress(host, port) : InetSocketAddress.createUnresolved(host, port);
        return new Proxy(Proxy.Type.HTTP, address);
    }
}
