/*
 * Builds one form POST per call, sends it asynchronously on a shared OkHttp client with 15-second
 * connect and read timeouts, and hands results back through a main-looper Handler. getData puts
 * the method field first and then the caller's map entries as form fields. fail turns any
 * exception into a message for onFailure, so network errors, non-2xx codes and body read errors
 * all reach the caller the same way.
 */
package com.ixravo.remindauto.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixravo.remindauto.Constants_app;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 账号接口（用户中心）。
 * 每个请求以表单 POST 到 BaseUrl + "/usercenter/api"：字段 method 为接口名（如 passport.loginMobile），
 * 其余字段为调用方给的参数。服务器回复的正文原样交给 onSuccess，由调用方读其中的 msg（"OK" 为成功）；
 * 连不上服务器或 HTTP 状态不是 2xx 时走 onFailure。两个回调都在主线程执行。
 */
public class HttpUtils {

    private static final String API_PATH = "/usercenter/api";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Created at class load; posting to it moves OkHttp's background callbacks onto the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(String msg, Exception ex);
    }

    public static void getData(Map<String, String> params, String method, RequestCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("method", method);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 空值按空串发送（如取不到的渠道号）
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder()
                .url(Constants_app.serverUrl(Constants_app.BaseUrl + API_PATH))
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx code.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read fully here, before the try block closes it, so only the
                    // finished string is passed to the main thread.
                    String result = body == null ? "" : body.string();
                    mainHandler.post(() -> callback.onSuccess(result));
                } catch (IOException e) {
                    fail(callback, e);
                }
            }
        });
    }

    private static void fail(RequestCallback callback, Exception e) {
        // Exceptions without a message fall back to toString, so onFailure always gets a non-null
        // message, at least the exception's class name.
        String msg = e.getMessage() == null ? e.toString() : e.getMessage();
        mainHandler.post(() -> callback.onFailure(msg, e));
    }
}
