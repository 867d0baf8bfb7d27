package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in under the obfuscated name: hands each call on to Glide 3.7.0. */
public class g_2 {

    private final RequestManager manager;
    private DrawableRequestBuilder<String> request;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    public static g_2 a(Context context) {
        return new g_2(Glide.with(context));
    }

    public g_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    public g_2 a(int placeholder) {
        request = request.placeholder(placeholder);
        return this;
    }

    public g_2 b(int error) {
        request = request.error(error);
        return this;
    }

    public g_2 d() {
        request = request.dontAnimate();
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
