/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.request;

import java.util.ArrayList;
import java.util.List;

import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.base.HttpFormFile;
import org.zenritec.sdk.toolkit.collection.ArrayListMultiValueMap;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

/** A multipart upload of form params and files. */
public class UploadRequest extends HttpRequest {

    private final MultiValueMap<String, String> formParams = new ArrayListMultiValueMap<>(8);

    private final List<HttpFormFile> formFiles = new ArrayList<>();

    private String paramCharset;

    public UploadRequest(SimpleHttpMethod method, String url) {
        super(method, url);
    }

    public MultiValueMap<String, String> getFormParams() {
        return formParams;
    }

    public UploadRequest addFormParam(String name, String value) {
        formParams.add(name, value);
        return this;
    }

    public String getParamCharset() {
        return paramCharset;
    }

    public List<HttpFormFile> getFormFiles() {
        return formFiles;
    }

    public UploadRequest addFormFile(HttpFormFile formFile) {
        formFiles.add(formFile);
        return this;
    }
}
