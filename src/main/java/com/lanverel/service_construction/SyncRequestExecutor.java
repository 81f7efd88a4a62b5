/*
 * Runs one request on the calling thread and turns the reply into the service method's result. The
 * method's HttpRequestMethod picks the builder: POST goes through PostRequestBuilder with the
 * global form params and the provider's headers, GET sends only the URL, and MULTIPART uses
 * MultipartRequestBuilder.
 */
package com.lanverel.service_construction;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.PlainString;

import java.lang.reflect.Method;
import java.util.Map;

public class SyncRequestExecutor {
    private OkHttpClient mClient;
    private Gson mGson;
    private Map<String, Object> mParamsMap;
    private Map<String, String> mHeadersMap;

    public SyncRequestExecutor(OkHttpClient client, Gson gson,
                               Map<String, Object> paramsMap, Map<String, String> headersMap) {
        mClient = client;
        mGson = gson;
        mParamsMap = paramsMap;
        mHeadersMap = headersMap;
    }

    public Object execute(String url, Method method, Object[] args, Class<?> clazz) throws Exception {
        // Get annotations.
        HttpRequestMethod httpMethodItem = method.getAnnotation(HttpRequestMethod.class);
        Request request = null;

        PlainString returnAsString = method.getAnnotation(PlainString.class);

        switch (httpMethodItem.value()) {
            case POST: {
                PostRequestBuilder postRequestBuilder = new PostRequestBuilder(mParamsMap);
                Request.Builder builder = postRequestBuilder.buildRequest(url, method, args, clazz);
                // Headers are added for POST only; GET and MULTIPART requests go out without them.
                if (mHeadersMap != null) {
                    for (Map.Entry<String, String> currentHeaderItem : mHeadersMap.entrySet()) {
                        builder.addHeader(currentHeaderItem.getKey(), currentHeaderItem.getValue());
                    }
                }
                request = builder.build();
                break;
            }
            case GET: {
                request = new Request.Builder()
                        .get()
                        .url(url)
                        .build();
                break;
            }
            case MULTIPART: {
                MultipartRequestBuilder multipartRequestBuilder = new MultipartRequestBuilder();
                request = multipartRequestBuilder.buildRequest(method, args, clazz).url(url).build();
                break;
            }
            default:
                throw new Exception("not implemented");
        }

        // execute blocks until the response arrives, so this must not run on the Android main
        // thread.
        Response response = mClient.newCall(request).execute();

        if (response.isSuccessful()) {
            if (returnAsString == null) {
                try {
                    // Without PlainString, Gson decodes the body into the method's declared return
                    // type, so a method returning a response class gets an instance of that class.
                    // The body is closed even if parsing throws.
                    return mGson.fromJson(response.body().charStream(), method.getReturnType());
                } finally {
                    response.body().close();
                }
            } else {
                return response.body().string();
            }
        } else {
            // Any status outside 200 to 299 closes the body and throws a plain Exception with no
            // message or status code.
            response.body().close();
            throw new Exception();
        }
    }
}
