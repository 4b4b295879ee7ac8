/*
 * Runs one HTTP request from the command line: the arguments give the method, the URL and an
 * optional body. The request goes through OneSmartHttpClient, then the status line, each header
 * and the body are printed.
 */
package org.zenritec.hpn.example;

import java.io.ByteArrayOutputStream;

import org.zenritec.hpn.http.client.smart.OneSmartHttpClient;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.request.StringBodyRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;
import org.zenritec.sdk.toolkit.util.io.IOStreamUtil;

/**
 * The host's part: builds one request from {@code METHOD URL [BODY]}, runs it through the plug-in
 * and prints the answer.
 */
public class OneHttpExample {

    public static void main(String[] args) throws Exception {
        SimpleHttpMethod method = SimpleHttpMethod.of(args[0]);
        // With three or more arguments the third becomes a string body; with two the request has
        // none. With fewer than two, args[0] or args[1] throws ArrayIndexOutOfBoundsException.
        HttpRequest request = args.length > 2 ? new StringBodyRequest(method, args[1], args[2]) : new HttpRequest(method, args[1]);
        // The try-with-resources block closes the response once its body has been copied.
        try (ClientHttpResponse response = new OneSmartHttpClient().execute(request)) {
            System.out.println(response.getStatusCode() + " " + response.getStatusText());
            response.getHeaders().forEachKeyValue((name, value) -> System.out.println(name + ": " + value));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            IOStreamUtil.copy(response.getBody(), body);
            System.out.println();
            // The body is decoded as UTF-8 whatever charset the response names.
            System.out.println(body.toString("UTF-8"));
        }
    }
}
