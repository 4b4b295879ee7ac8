/*
 * Builds the body-writing callback for upload requests: the callback takes the form parameters,
 * parameter charset and form files from the upload request and passes them, with the outgoing
 * request, to the shared upload utility.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.base.HttpFormFile;
import org.zenritec.sdk.http.core.component.AbstractUploadContentCallbackCreator;
import org.zenritec.sdk.http.core.request.UploadRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

public class DefaultOneUploadContentCallbackCreator extends AbstractUploadContentCallbackCreator<EnhancedRequest> {


    @Override
    @SuppressWarnings("resource")
    protected ContentCallback<EnhancedRequest> doCreate(UploadRequest uploadRequest) throws IOException {
        // The getters are called inside the lambda, so the parameters, charset and files are read
        // when the callback runs, not when it is created.
        return (request) -> upload(request, uploadRequest.getFormParams(), uploadRequest.getParamCharset(),
                uploadRequest.getFormFiles());
    }

    /**
     * Subclasses can override this to write the upload body differently; by default it delegates
     * unchanged.
     */
    protected void upload(EnhancedRequest request, MultiValueMap<String, String> params, String charset,
                          Iterable<HttpFormFile> formFiles) throws IOException {
        OneNioHttpUtil.upload0(request, params, charset, formFiles);
    }

}
