/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.request;

import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.config.global.Config;
import org.zenritec.sdk.toolkit.collection.ArrayListMultiValueMap;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;
import org.zenritec.sdk.toolkit.net.ProxyInfo;

/** The host's request: a method, a full URL, headers and settings; an unset setting is null and falls back to the config. */
public class HttpRequest {

    private final SimpleHttpMethod method;

    private final String url;

    private final MultiValueMap<String, String> headers = new ArrayListMultiValueMap<>(8);

    private final Config config = new Config();

    private String contentType;

    private ProxyInfo proxyInfo;

    private Integer connectionTimeout;

    private Integer readTimeout;

    private Boolean followRedirects;

    public HttpRequest(SimpleHttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public SimpleHttpMethod getMethod() {
        return method;
    }

    public String getCompletedUrl() {
        return url;
    }

    public MultiValueMap<String, String> getHeaders() {
        return headers;
    }

    public HttpRequest addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public HttpRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public Config getConfig() {
        return config;
    }

    public ProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    public HttpRequest setProxyInfo(ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
        return this;
    }

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public Boolean followRedirects() {
        return followRedirects;
    }

    public HttpRequest setFollowRedirects(Boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }
}
