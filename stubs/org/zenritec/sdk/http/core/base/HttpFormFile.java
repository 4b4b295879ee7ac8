/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A file sent as one part of a multipart upload. */
public class HttpFormFile {

    private final String parameterName;

    private final File file;

    private final String contentType;

    public HttpFormFile(String parameterName, File file, String contentType) {
        this.parameterName = parameterName;
        this.file = file;
        this.contentType = contentType;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getInStream() throws IOException {
        return new FileInputStream(file);
    }

    public long getFileLen() {
        return file.length();
    }
}
