/*
 * Adapts requests and responses to the one-nio HTTP client. It turns header maps into one-nio's
 * "Name:value" strings and maps method enums to one-nio method codes. It builds an
 * EnhancedHttpClient with timeouts and an optional HTTP proxy, and follows 3xx responses by
 * reading the Location header, resolving it against the request URI and checking the request's
 * redirect policy. It also builds multipart/form-data bodies in memory. upload0 computes
 * Content-Length before writing anything, so getFormFilesLen and writeOneFile must produce the
 * same part header text.
 */
package org.zenritec.hpn.http.client.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import one.nio.http.Request;
import one.nio.http.Response;
import one.nio.net.ConnectionString;
import one.nio.net.HttpProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.hpn.http.client.EnhancedHttpClient;
import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.HttpRedirect;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.base.HttpFormFile;
import org.zenritec.sdk.http.exception.HttpClientRuntimeException;
import org.zenritec.sdk.http.util.HttpResponseUtil;
import org.zenritec.sdk.toolkit.collection.ArrayListMultiValueMap;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;
import org.zenritec.sdk.toolkit.constants.ArrayPool;
import org.zenritec.sdk.toolkit.constants.CharsetConstants;
import org.zenritec.sdk.toolkit.constants.StringPool;
import org.zenritec.sdk.toolkit.io.FastByteArrayOutputStream;
import org.zenritec.sdk.toolkit.net.ProxyInfo;
import org.zenritec.sdk.toolkit.util.CharsetUtil;
import org.zenritec.sdk.toolkit.util.collection.CollUtil;
import org.zenritec.sdk.toolkit.util.io.IOStreamUtil;
import org.zenritec.sdk.toolkit.util.lang.ArrayUtil;
import org.zenritec.sdk.toolkit.util.lang.ObjUtil;
import org.zenritec.sdk.toolkit.util.lang.StrUtil;

/**
 * Holds only static helpers; the private constructor together with abstract means no instance can
 * be created.
 */
public abstract class OneNioHttpUtil {

    private OneNioHttpUtil() {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(OneNioHttpUtil.class);

    // 参数分隔线
    private static final String BOUNDARY = "*****" + "OneNioHttpClientBoundary" + "******";

    /**
     * Opens every multipart part, both text parameters and files; END_LINE adds the trailing
     * double dash that closes the whole body.
     */
    private static final String PART_BEGIN_LINE = StringPool.DOUBLE_DASH + BOUNDARY + StringPool.CRLF;

    // 参数结束线
    private static final String END_LINE = StringPool.DOUBLE_DASH + BOUNDARY + StringPool.DOUBLE_DASH + StringPool.CRLF;

    /**
     * 是否可重定向
     *
     * @param request 请求
     * @param redir 重定向地址
     * @return true/false
     */
    public static boolean canRedirect(EnhancedRequest request, URI redir) {
        // A missing request or target means no redirect rather than an error.
        if (null == request || null == redir) {
            return false;
        }
        HttpRedirect policy = request.getHttpRedirect();
        if (!HttpRedirect.isRedirectable(policy)) {
            return false;
        }
        URI reqUri = null;
        try {
            reqUri = URI.create(request.getURI());
        } catch (Exception e) {
            throw new HttpClientRuntimeException(e);
        }
        String newScheme = redir.getScheme();
        String oldScheme = reqUri.getScheme();
        // ALWAYS accepts any scheme. NORMAL accepts the same scheme or a move to https, so http to
        // https passes while https to http is refused. Any other policy that passed isRedirectable
        // throws.
        switch (policy) {
            case ALWAYS:
                return true;
            case NORMAL:
                return newScheme.equalsIgnoreCase(oldScheme) || newScheme.equalsIgnoreCase("https");
            default:
                throw new HttpClientRuntimeException();
        }
    }

    public static void closeQuietly(Response response) {
    }

    /**
     * Each map entry becomes a single "Name:values" string with its values joined by
     * CollUtil.join, so a repeated header is sent once. A null or empty map gives the shared empty
     * array.
     */
    public static String[] convertHeadersToArray(MultiValueMap<String, String> headers) {
        if (CollUtil.isEmptyMap(headers)) {
            return ArrayPool.EMPTY_STRING_ARRAY2;
        }
        final List<String> headerList =
                headers.entrySet().stream().map(e -> String.format("%s:%s", e.getKey(), CollUtil.join(e.getValue()))).collect(Collectors.toList());
        if (CollUtil.isEmptyColl(headerList)) {
            return ArrayPool.EMPTY_STRING_ARRAY2;
        }
        return headerList.toArray(new String[headerList.size()]);
    }

    public static EnhancedHttpClient createHttpHttpClient(ConnectionString connectionString,
            ProxyInfo proxyInfo,
            int connectTimeout,
            int readTimeout,
            HttpRedirect httpRedirect,
            int maxRedirects,
            SimpleHttpMethod[] redirectMethods,
            String... permanentHeaders) {
        // Without a connection string no client is built and the caller receives null.
        if (null == connectionString) {
            return null;
        }
        // A null varargs array is replaced so the client always receives a non-null header array.
        String[] _permanentHeaders = ObjUtil.defaultIfNull(permanentHeaders, ArrayPool.EMPTY_STRING_ARRAY2);
        EnhancedHttpClient httpClient = new EnhancedHttpClient(connectionString,
                httpRedirect,
                maxRedirects,
                _permanentHeaders);
        httpClient.setRedirectMethods(redirectMethods);
        httpClient.setConnectTimeout(connectTimeout);
        httpClient.setReadTimeout(readTimeout);
        // A proxy is applied only when it resolves to an InetSocketAddress with a host name and a
        // positive port. In every other case the client connects directly.
        if (null != proxyInfo) {
            Proxy netProxy = proxyInfo.getAvailableProxy(true);
            if (null != netProxy) {
                SocketAddress socketAddress = netProxy.address();
                if (socketAddress instanceof InetSocketAddress) {
                    InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
                    String proxyHost = inetSocketAddress.getHostName();
                    int proxyPort = inetSocketAddress.getPort();
                    if (null != proxyHost && proxyPort > 0) {
                        one.nio.net.Proxy clientProxy = new HttpProxy(proxyHost, proxyPort);
                        httpClient.setProxy(clientProxy);
                    }
                }
            }
        }
        return httpClient;
    }

    public static EnhancedRequest createHttpUriRequest(String url,
            SimpleHttpMethod method,
            MultiValueMap<String, String> headers,
            boolean http11) {
        if (StrUtil.isBlank(url) || null == method) {
            return null;
        }
        // HTTP/1.1 is kept unless the Connection header values contain exactly "close"; the match
        // is case-sensitive, so "Close" keeps HTTP/1.1.
        boolean useHttp11 = http11;
        if (useHttp11 && CollUtil.isNotEmptyMap(headers)) {
            // Connection:Keep-Alive(默认开启) Connection:close(开启短连接)
            List<String> headerConnectionList = headers.get("Connection");
            if (null != headerConnectionList && headerConnectionList.contains("close")) {
                useHttp11 = false;
            }
        }
        int requestMethod;
        // Only these eight methods are mapped to one-nio codes; any other enum value throws.
        switch (method) {
            case GET:
                requestMethod = Request.METHOD_GET;
                break;
            case POST:
                requestMethod = Request.METHOD_POST;
                break;
            case PUT:
                requestMethod = Request.METHOD_PUT;
                break;
            case OPTIONS:
                requestMethod = Request.METHOD_OPTIONS;
                break;
            case HEAD:
                requestMethod = Request.METHOD_HEAD;
                break;
            case PATCH:
                requestMethod = Request.METHOD_PATCH;
                break;
            case TRACE:
                requestMethod = Request.METHOD_TRACE;
                break;
            case DELETE:
                requestMethod = Request.METHOD_DELETE;
                break;
            default:
                throw new IllegalArgumentException(String.format("Unsupported HTTP method %s.", method.name()));
        }
        EnhancedRequest request = new EnhancedRequest(requestMethod, url, useHttp11);
        // one-nio's invoke sends only the request's own headers, so the Host header is added here.
        URI uri = URI.create(url);
        request.addHeader(String.format("%s:%s", "Host", uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost()));
        return request;
    }

    public static URI getRedirectedURI(String[] headers) {
        // A null or empty array gives null, but a non-empty array without any Location header
        // throws.
        if (ArrayUtil.isEmptyArray(headers)) {
            return null;
        }
        // The prefix match ignores case, as header names do, so "location:" is found too; the first
        // matching header wins and surrounding spaces are trimmed. A response's array has null
        // slots past its header count.
        final String locationPrefix = String.format("%s:", "Location");
        // A value such as "Location: /next" becomes the relative URI "/next"; getRedirectedRequest
        // resolves it against the request URI.
        return Arrays.stream(headers)
            .filter(it -> null != it && it.regionMatches(true, 0, locationPrefix, 0, locationPrefix.length()))
            .findFirst().map(it -> URI.create(it.substring(locationPrefix.length()).trim()))
            .orElseThrow(() -> new HttpClientRuntimeException("Invalid redirection."));
    }

    /**
     * Returns the follow-up request for a 3xx response, or null when no redirect should happen.
     * The redirect limit is checked first, then the status, then the Location target and the new
     * method, and finally the policy in canRedirect.
     */
    public static EnhancedRequest getRedirectedRequest(EnhancedRequest request,
            Response response,
            Supplier<Boolean> numberOfRedirectsExceeded) {
        if (null == request || null == response || null == numberOfRedirectsExceeded) {
            return null;
        }
        Boolean exceeded = numberOfRedirectsExceeded.get();
        // A supplier that returns null counts as "not exceeded".
        if (null != exceeded && exceeded == true) {
            return null;
        }
        int statusCode = response.getStatus();
        switch (statusCode) {
            case 200:
            // 200 and 304 end at once; any other status outside 300 to 399 also falls through to
            // null.
            case 304: {
                return null;
            }
            default: {
                if (statusCode >= 300 && statusCode < 400) {
                    final String[] headers = response.getHeaders();
                    URI redirectedUri = getRedirectedURI(headers);
                    if (null == redirectedUri) {
                        return null;
                    }
                    // 相对跳转地址, 拼接主机
                    try {
                        URI reqUri = URI.create(request.getURI());
                        redirectedUri = reqUri.resolve(redirectedUri);
                    } catch (Exception e) {
                        throw new HttpClientRuntimeException(e);
                    }
                    String method = request.getMethodName();
                    // HttpResponseUtil picks the new method from the status code and the old
                    // method; if it cannot decide, the redirect fails rather than guessing.
                    String newMethod = HttpResponseUtil.redirectedMethod(statusCode, method);
                    if (null == newMethod) {
                        throw new HttpClientRuntimeException("Unable to confirm the new redirect HTTP method.");
                    }
                    LOGGER.info("Response status code `{}`, redirected URI `{}`.", statusCode, redirectedUri);
                    if (canRedirect(request, redirectedUri)) {
                        LOGGER.info("Redirect to `{}` with method `{}`.", redirectedUri, newMethod);
                        return EnhancedRequest.redirect(redirectedUri, newMethod, request);
                    } else {
                        LOGGER.info("Not redirecting.");
                    }
                }
                return null;
            }
        }
    }

    public static boolean isRedirectable(SimpleHttpMethod[] redirectMethods, SimpleHttpMethod httpMethod) {
        // Arrays.binarySearch requires redirectMethods to be sorted in enum order; on an unsorted
        // array a listed method may not be found.
        return (null != httpMethod) && ArrayUtil.isNotEmptyArray(redirectMethods) && (Arrays.binarySearch(redirectMethods,
                httpMethod) >= 0);
    }

    public static boolean isRedirectable(SimpleHttpMethod[] redirectMethods, String method) {
        // A method name is first turned into the enum by SimpleHttpMethod.of and then checked like
        // the enum form.
        SimpleHttpMethod httpMethod = SimpleHttpMethod.of(method);
        return isRedirectable(redirectMethods, httpMethod);
    }

    public static MultiValueMap<String, String> parseHeaders(Response response) {
        MultiValueMap<String, String> multiValueMap = null;
        // Returns an empty map instead of null, so callers can iterate the result without a null
        // check.
        if (null == response || ArrayUtil.isEmptyArray(response.getHeaders())) {
            multiValueMap = new ArrayListMultiValueMap<>(0);
            return multiValueMap;
        }
        String[] responseHeaders = response.getHeaders();
        multiValueMap = new ArrayListMultiValueMap<>(responseHeaders.length);
        // Entry 0 is the status line; the headers run from 1 to getHeaderCount() - 1, and a repeated
        // name keeps every value. Split only at the first colon, values may contain colons themselves.
        for (int i = 1; i < response.getHeaderCount(); i++) {
            // A header line with no colon yields a one-element array, and indexing element 1 then
            // throws.
            String[] nameValueArray = responseHeaders[i].split(":", 2);
            // The name is kept exactly as sent, and its value is broken by StrUtil.split into
            // several list entries under that name.
            multiValueMap.computeIfAbsent(nameValueArray[0], name -> new ArrayList<>()).addAll(StrUtil.split(nameValueArray[1]));
        }
        return multiValueMap;
    }

    /**
     * 设置请求体(POST/PUT)
     * 
     * @param request 请求
     * @param body 请求体
     * @param bodyCharset 编码
     */
    public static void setRequestBody(Request request, String body, String bodyCharset) {
        // A null body leaves the request unchanged, with no Content-Length added.
        if (null == request || null == body) {
            return;
        }
        Charset charset = null;
        // A charset name that is invalid or unsupported is ignored, and the body falls back to
        // getBytes() with the platform default charset.
        if (null != bodyCharset) {
            try {
                charset = Charset.forName(bodyCharset);
            } catch (Exception e) {
                // ignore exception
            }
        }
        byte[] bytes = null != charset ? body.getBytes(charset) : body.getBytes();
        // one-nio's Request.toBytes adds no Content-Length, so the request carries its own.
        request.addHeader(String.format("%s:%s", "Content-Length", String.valueOf(bytes.length)));
        request.setBody(bytes);
    }

    /**
     * 设置请求头.
     *
     * @param request 请求
     * @param contentType 内容类型
     * @param headers 请求头
     */
    public static void setRequestHeaders(Request request, String contentType, MultiValueMap<String, String> headers) {
        if (null == request) {
            return;
        }
        // The caller's headers go in first and contentType is appended after them, so a
        // Content-Type in the map is sent in addition to this one, not replaced by it.
        if (CollUtil.isNotEmptyMap(headers)) {
            // 单个参数多个值
            headers.entrySet().stream().map(e -> String.format("%s:%s", e.getKey(), CollUtil.join(e.getValue())))
                .forEach(request::addHeader);
        }
        if (null != contentType) {
            request.addHeader(String.format("%s:%s", "Content-Type", contentType));
        }
    }

    public static void setRequestProperty(Request request, int connectTimeout, int readTimeout, ProxyInfo proxyInfo) {
        if (null == request) {
            return;
        }
    }

    /**
     * Writes a multipart body: the text parameter parts, then one part per file, then END_LINE.
     * Content-Length and the boundary Content-Type are set before the body is built.
     */
    public static void upload0(Request request,
            MultiValueMap<String, String> params,
            String paramCharset,
            Iterable<HttpFormFile> httpFormFiles) throws IOException {
        if (null == request) {
            return;
        }
        final String _charset = StrUtil.defaultIfNull(paramCharset, CharsetConstants.UTF_8_NAME);
        int fileDataLength = getFormFilesLen(httpFormFiles, _charset);

        final byte[] textEntity = getTextEntity(params).getBytes(_charset);
        // The declared length adds the text parts' bytes, the precomputed file part sizes and
        // END_LINE. One text part of 40 bytes plus one file part of 150 bytes gives 190 plus the
        // END_LINE length.
        int dataLength = textEntity.length + fileDataLength + END_LINE.length();

        request.addHeader(String.format("%s:%s", "Content-Length", String.valueOf(dataLength)));
        request.addHeader(String.format("%s:%s", "Content-Type", "multipart/form-data; boundary=" + BOUNDARY));

        // 2048 is only the starting capacity; the buffer grows, because the whole body, file
        // contents included, is held in memory before setBody.
        int bufSize = 2048;
        FastByteArrayOutputStream out = null;
        DataOutputStream ds = null;
        try {
            // 正文写入
            out = new FastByteArrayOutputStream(bufSize);
            ds = new DataOutputStream(out);
            // 1. 参数
            ds.write(textEntity);

            // 2. 文件数据写入
            if (CollUtil.isNotEmptyIterable(httpFormFiles)) {
                for (HttpFormFile httpFormFile : httpFormFiles) {
                    // 文件内容
                    writeOneFile(ds, httpFormFile, _charset);
                }
            }
            // 3.写入结束标志
            ds.writeBytes(END_LINE);
            ds.flush();
            request.setBody(out.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            IOStreamUtil.closeQuietly(out);
            IOStreamUtil.closeQuietly(ds);
        }
    }

    /**
     * Writes one file part: the boundary line, the Content-Disposition with parameter and file
     * name, the Content-Type, a blank line, the raw file bytes and a closing CRLF.
     */
    private static void writeOneFile(DataOutputStream ds,
            HttpFormFile httpFormFile,
            String paramCharset) throws IOException {
        // 文件内容
        try {
            ds.writeBytes(PART_BEGIN_LINE);
            // 文件名称
            final String fileName = CharsetUtil.convert(httpFormFile.getFileName(), paramCharset, CharsetConstants.ISO_8859_1_NAME);
            ds.writeBytes("Content-Disposition");
            ds.writeBytes(": form-data; name=\""
                    + httpFormFile.getParameterName()
                    + "\"; filename=\"" + fileName + "\"" + StringPool.CRLF);
            // 文件类型
            ds.writeBytes("Content-Type");
            ds.writeBytes(": " + httpFormFile.getContentType() + StringPool.CRLF + StringPool.CRLF);
            // try-with-resources closes the file's stream after it is copied, even when the copy
            // fails.
            try (InputStream inStream = httpFormFile.getInStream()) {
                IOStreamUtil.copy(inStream, ds);
                ds.writeBytes(StringPool.CRLF);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Rebuilds the same part header text that writeOneFile writes. For each file it adds the
     * header length, the getFileLen value and 2 for the closing CRLF. Any change to the layout in
     * writeOneFile must be mirrored here, or Content-Length and the body will differ.
     */
    private static int getFormFilesLen(Iterable<HttpFormFile> httpFormFiles, String paramCharset) {
        int fileDataLength = 0;
        // No files means zero, so the body holds only the text parts and END_LINE.
        if (CollUtil.isEmptyIterable(httpFormFiles)) {
            return fileDataLength;
        }
        // Applies UTF-8 again here because this method can be called without a charset; upload0
        // always passes one.
        final String _charset = StrUtil.defaultIfNull(paramCharset, CharsetConstants.UTF_8_NAME);
        for (HttpFormFile httpFormFile : httpFormFiles) {
            StringBuilder fileExplain = new StringBuilder();
            fileExplain.append(PART_BEGIN_LINE);
            final String fileName = CharsetUtil.convert(httpFormFile.getFileName(), _charset, CharsetConstants.ISO_8859_1_NAME);
            fileExplain.append("Content-Disposition")
                    .append(": form-data; name=\""
                            + httpFormFile.getParameterName() + "\"; filename=\""
                            + fileName + "\"" + StringPool.CRLF);
            fileExplain.append("Content-Type").append(": " + httpFormFile.getContentType() + StringPool.CRLF + StringPool.CRLF);
            fileDataLength += fileExplain.length();
            fileDataLength += httpFormFile.getFileLen();
            fileDataLength += StringPool.CRLF.length();
        }
        return fileDataLength;
    }

    /**
     * Builds one form-data part for each key-value pair produced by forEachKeyValue. Key "a" with
     * value "1" gives the boundary line, then Content-Disposition: form-data; name="a", a blank
     * line, "1" and CRLF. Empty params give an empty string.
     */
    private static String getTextEntity(MultiValueMap<String, String> params) {
        StringBuilder textEntity = new StringBuilder();
        if (CollUtil.isNotEmptyMap(params)) {
            params.forEachKeyValue((key, value) -> {
                textEntity.append(PART_BEGIN_LINE);
                textEntity.append("Content-Disposition").append(": form-data; name=\""
                        + key + "\"" + StringPool.CRLF + StringPool.CRLF);
                textEntity.append(value).append(StringPool.CRLF);
            });
        }
        return textEntity.toString();
    }

}
