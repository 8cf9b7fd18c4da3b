/*
 * Stands in for NoHttp's StringRequest (com.yanzhenjie.nohttp.rest), which no registry serves: a
 * request whose result is the body as text, decoded with the charset the answer names (UTF-8 when
 * it names none).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body, String contentType) {
        if (body == null) {
            return "";
        }
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        charset = StandardCharsets.UTF_8;
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
