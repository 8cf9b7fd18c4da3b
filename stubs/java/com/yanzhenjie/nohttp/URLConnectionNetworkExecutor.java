/*
 * Stands in for NoHttp's URLConnectionNetworkExecutor (com.yanzhenjie.nohttp), which no registry
 * serves: opens the request's connection with java.net.HttpURLConnection and sends it. GET puts the
 * parameters in the query string; POST sends them as an application/x-www-form-urlencoded body, or
 * as multipart/form-data when a file was added. java.net's proxy settings (http.proxyHost,
 * http.proxyPort) apply, which is how runs and tests point the app's server addresses at this
 * machine.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

public class URLConnectionNetworkExecutor {

    public HttpURLConnection execute(Request<?> request, int connectTimeout, int readTimeout) throws IOException {
        String url = request.url();
        boolean post = request.getRequestMethod() == RequestMethod.POST;
        if (!post && !request.getParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + formEncode(request);
        }
        Logger.d(request.getRequestMethod() + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);
        connection.setRequestMethod(request.getRequestMethod().name());
        if (post) {
            byte[] body;
            if (request.hasFile()) {
                String boundary = "----NoHttpFormBoundary" + UUID.randomUUID().toString().replace("-", "");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(request, boundary);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                body = formEncode(request).getBytes(StandardCharsets.UTF_8);
            }
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return connection;
    }

    private static String formEncode(Request<?> request) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : request.getParams()) {
            Object value = entry.getValue();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value instanceof File ? ((File) value).getName() : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(Request<?> request, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : request.getParams()) {
            Object value = entry.getValue();
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head.append("\r\n\r\n").append(value);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
