/*
 * Keeps one OkHttp client for the app and uses it to fetch the ad config with a GET. getAdConfig
 * picks the config address from the channel parameter, adds each non-null parameter to the query,
 * and queues the call, so OkHttp runs it off the calling thread. Each call ends in exactly one
 * callback: an address that does not parse, a network failure, a body that cannot be read, a
 * non-2xx code or a success. Each outcome is posted to mainHandler, so RequestCallback always runs
 * on the main thread. Every request and reply also passes through LoggingInterceptor.
 */
package com.ixravo.remindauto.base;

import android.os.Handler;
import android.os.Looper;

import com.ixravo.remindauto.Constants_app;
import com.ixravo.remindauto.ads.ADConstants;
import com.ixravo.remindauto.ads.retrofitnet.Logger;
import com.ixravo.remindauto.ads.retrofitnet.LoggingInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One shared OkHttp client for the app's own server calls. Replies are handed back on the main
 * thread.
 */
public class BaseOkhttp {

    /**
     * Results of getAdConfig. In onFailure, data is the error message, or for a non-2xx reply the
     * reply body, which may be null.
     */
    public interface RequestCallback {
        void onSuccess(String result);

        void onFailure(String data, Exception e);
    }

    private static BaseOkhttp instance;

    /**
     * Built once in the constructor, with 10-second connect and read timeouts.
     */
    private final OkHttpClient client;
    /**
     * Moves OkHttp results, which arrive on OkHttp's own threads, onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaseOkhttp() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor(new Logger()))
                .build();
    }

    /**
     * Synchronized, so two threads asking first at the same time cannot build two clients.
     */
    public static synchronized BaseOkhttp getInstance() {
        if (instance == null) {
            instance = new BaseOkhttp();
        }
        return instance;
    }

    /**
     * GET of the ad config with params as the query (name, channel, version). The vivo channel
     * has its own config address. A reply other than 2xx, or no reply, goes to onFailure.
     */
    public void getAdConfig(Map<String, String> params, final RequestCallback callback) {
        String channel = params.get("channel");
        // Any channel containing "vivo" anywhere selects the vivo address; a null channel gets the
        // default one.
        final String url = channel != null && channel.contains("vivo")
                ? ADConstants.YTK_ADCONFIG_VIVO : ADConstants.YTK_ADCONFIG;
        HttpUrl httpUrl = HttpUrl.parse(Constants_app.serverUrl(url));
        // HttpUrl.parse returns null instead of throwing when the address cannot be parsed, so
        // that case is reported through the callback.
        if (httpUrl == null) {
            final IOException e = new IOException("bad url: " + url);
            // Posted rather than called directly, so this failure also reaches the callback on the
            // main thread, after getAdConfig has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e.getMessage(), e);
                }
            });
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value, such as a missing channel meta-data, leaves that key out of the query
            // entirely.
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The code is read before the body is consumed and closed.
                final int code = response.code();
                String body = null;
                IOException error = null;
                // try-with-resources closes the body even when reading it fails, which releases
                // the connection.
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody != null) {
                        body = responseBody.string();
                    }
                } catch (IOException e) {
                    error = e;
                }
                final String result = body;
                final IOException readError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A read error wins over the status code. Otherwise, for example, a 404
                        // reply calls onFailure with the body and an exception reading "HTTP 404".
                        if (readError != null) {
                            callback.onFailure(readError.getMessage(), readError);
                        } else if (code < 200 || code >= 300) {
                            callback.onFailure(result, new IOException("HTTP " + code));
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
