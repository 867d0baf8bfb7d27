package com.d.a.a;

import c.a.a.a.e_2;

/** Stand-in of the HTTP library's response handler: d() on start, a(...) on success or failure, e() on finish. */
public abstract class c_2 {

    public void d() {
    }

    public void e() {
    }

    public abstract void a(int statusCode, e_2[] headers, byte[] body);

    public abstract void a(int statusCode, e_2[] headers, byte[] body, Throwable error);
}
