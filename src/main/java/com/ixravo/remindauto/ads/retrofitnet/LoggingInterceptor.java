package com.ixravo.remindauto.ads.retrofitnet;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that hands the request line and the reply (code and body) to a Logger.
 * The body is peeked, so the caller can still read it.
 */
public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String str);
    }

    private static final long MAX_BODY = 1024 * 1024;

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        logger.log("<-- " + response.code() + " " + request.url() + " " + response.peekBody(MAX_BODY).string());
        return response;
    }
}
