/*
 * Sends a multipart request without blocking. It finds the method argument marked as the callback,
 * builds the body with MultipartRequestBuilder and enqueues the call on the shared OkHttp client,
 * so the result arrives only through that callback.
 */
package com.lanverel.service_construction;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.lanverel.annotations.HttpRequestMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class AsyncRequestExecutor {

    private final OkHttpClient mClient;

    public AsyncRequestExecutor(OkHttpClient client) {
        mClient = client;
    }

    public void execute(String url, Method method, Object[] args, Class<?> clazz) throws Exception {
        Annotation[][] annotations = method.getParameterAnnotations();
        Callback responseCallback = null;

        // Scans each parameter's annotations for the callback marker and casts that argument to
        // OkHttp's Callback. If several are marked, the last one wins.
        for (int i = 0; i < annotations.length; i++) {
            Annotation[] oneOfAnnotations = annotations[i];
            for (Annotation annotation : oneOfAnnotations) {
                if (annotation instanceof com.lanverel.annotations.Callback) {
                    responseCallback = ((Callback) args[i]);
                }
            }
        }

        HttpRequestMethod httpMethodItem = method.getAnnotation(HttpRequestMethod.class);

        // Only MULTIPART is handled here; GET and POST reach the default branch and throw.
        switch (httpMethodItem.value()) {
            case MULTIPART: {
                MultipartRequestBuilder multipartRequestBuilder = new MultipartRequestBuilder();
                Request.Builder requestBuilder = multipartRequestBuilder.buildRequest(method, args, clazz);
                requestBuilder.url(url);
                mClient.newCall(requestBuilder.build()).enqueue(responseCallback);
                break;
            }
            default:
                throw new Exception("not implemented");
        }
    }
}
