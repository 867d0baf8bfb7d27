/*
 * Sends requests through one shared OkHttpClient and reports to a c_2 handler: d() runs before the
 * call, then one a(...) and e() run on the main thread. get and post first add the stored token to
 * the caller's params; getUrl sends the params as they are. get and getUrl put every param in the
 * query string. post sends a form body, or a multipart body when any value is a File.
 */
package com.work.taogou.http;

import android.os.Handler;
import android.os.Looper;

import com.d.a.a.c_2;
import com.d.a.a.p;
import com.work.taogou.CaiNiaoApplication;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import c.a.a.a.e_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：get/post 带上登录用户的 token，getUrl 按原样请求
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, p params, c_2 handler) {
        // This writes into the caller's map, so a reused params object keeps the token. A missing
        // token is sent as an empty string.
        params.put("token", CaiNiaoApplication.getUser().getString("token"));
        getUrl(url, params, handler);
    }

    public static void getUrl(String url, p params, c_2 handler) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        send(new Request.Builder().url(builder.build()).build(), handler);
    }

    public static void post(String url, p params, c_2 handler) {
        params.put("token", CaiNiaoApplication.getUser().getString("token"));
        FormBody.Builder form = new FormBody.Builder();
        // Both bodies are filled during the loop, so either one can be sent once the loop has
        // shown whether a File appears. For example, {name, avatar=File} is sent as multipart with
        // both parts.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                multipart.addFormDataPart(param.getKey(), file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file));
                hasFile = true;
            } else {
                form.add(param.getKey(), String.valueOf(param.getValue()));
                multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(url).post(hasFile ? multipart.build() : form.build()).build(), handler);
    }

    private static void send(Request request, c_2 handler) {
        // d() runs on the calling thread before the request is queued.
        handler.d();
        // Results are posted to the main looper so that handlers may touch views.
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    // A network failure reports status 0, no headers and a null body.
                    handler.a(0, new e_2[0], null, e);
                    handler.e();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, before posting, which keeps this
                // blocking read off the main thread.
                byte[] body = response.body().bytes();
                main.post(() -> {
                    if (response.isSuccessful()) {
                        handler.a(response.code(), new e_2[0], body);
                    } else {
                        // A non-2xx answer still passes its body, together with an IOException
                        // such as "HTTP 404".
                        handler.a(response.code(), new e_2[0], body, new IOException("HTTP " + response.code()));
                    }
                    // e() follows a(...) on both paths.
                    handler.e();
                });
            }
        });
    }
}
