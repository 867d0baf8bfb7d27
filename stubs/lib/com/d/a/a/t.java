package com.d.a.a;

import c.a.a.a.e_2;

import java.nio.charset.StandardCharsets;

/** Stand-in of the HTTP library's text response handler: the body as a UTF-8 string. */
public abstract class t extends c_2 {

    public abstract void a(int statusCode, e_2[] headers, String response);

    public abstract void a(int statusCode, e_2[] headers, String response, Throwable error);

    @Override
    public void a(int statusCode, e_2[] headers, byte[] body) {
        a(statusCode, headers, text(body));
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] body, Throwable error) {
        a(statusCode, headers, text(body), error);
    }

    private static String text(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
