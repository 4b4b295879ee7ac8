package org.zenritec.hpn.http.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zenritec.hpn.http.client.smart.OneSmartHttpClient;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.base.HttpFormFile;
import org.zenritec.sdk.http.core.request.StringBodyRequest;
import org.zenritec.sdk.http.core.request.UploadRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;

/**
 * A string body and a multipart upload reach the server whole.
 */
public class RequestBodyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AtomicReference<byte[]> body = new AtomicReference<>();

    private final AtomicReference<String> contentType = new AtomicReference<>();

    private final AtomicReference<String> contentLength = new AtomicReference<>();

    private LocalServer recordingServer() throws Exception {
        return new LocalServer(exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            contentLength.set(exchange.getRequestHeaders().getFirst("Content-Length"));
            body.set(LocalServer.read(exchange.getRequestBody()));
            LocalServer.answer(exchange, 200, "done");
        });
    }

    @Test
    public void stringBodyArrivesInItsCharset() throws Exception {
        try (LocalServer server = recordingServer()) {
            StringBodyRequest request = new StringBodyRequest(SimpleHttpMethod.PUT, server.url("/text"), "Grüße, café")
                    .setBodyCharset("ISO-8859-1");
            request.setContentType("text/plain; charset=ISO-8859-1");
            try (ClientHttpResponse response = new OneSmartHttpClient().execute(request)) {
                assertEquals(200, response.getStatusCode());
            }
            assertArrayEquals("Grüße, café".getBytes("ISO-8859-1"), body.get());
            assertEquals("text/plain; charset=ISO-8859-1", contentType.get());
        }
    }

    @Test(timeout = 5000)
    public void uploadArrivesAsOnePartPerParamAndFile() throws Exception {
        File first = folder.newFile("first.txt");
        Files.write(first.toPath(), "first file".getBytes("UTF-8"));
        File second = folder.newFile("second.bin");
        Files.write(second.toPath(), new byte[] {1, 2, 3});
        try (LocalServer server = recordingServer()) {
            UploadRequest request = new UploadRequest(SimpleHttpMethod.POST, server.url("/upload"))
                    .addFormParam("city", "Tromsø")
                    .addFormParam("zip", "0150")
                    .addFormFile(new HttpFormFile("doc", first, "text/plain"))
                    .addFormFile(new HttpFormFile("blob", second, "application/octet-stream"));
            try (ClientHttpResponse response = new OneSmartHttpClient().execute(request)) {
                assertEquals(200, response.getStatusCode());
            }
        }
        String received = new String(body.get(), "ISO-8859-1");
        String boundary = contentType.get().substring(contentType.get().indexOf("boundary=") + "boundary=".length());
        assertTrue(contentType.get().startsWith("multipart/form-data"));
        assertEquals(Integer.parseInt(contentLength.get()), body.get().length);
        assertTrue(received.endsWith("--" + boundary + "--\r\n"));
        assertTrue(received.contains("Content-Disposition: form-data; name=\"city\"\r\n\r\n" + new String("Tromsø".getBytes("UTF-8"), "ISO-8859-1") + "\r\n"));
        assertTrue(received.contains("Content-Disposition: form-data; name=\"zip\"\r\n\r\n0150\r\n"));
        assertTrue(received.contains("Content-Disposition: form-data; name=\"doc\"; filename=\"first.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nfirst file\r\n"));
        assertTrue(received.contains("Content-Disposition: form-data; name=\"blob\"; filename=\"second.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n\u0001\u0002\u0003\r\n"));
    }
}
