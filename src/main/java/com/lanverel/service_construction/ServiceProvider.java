/*
 * Creates implementations of annotated service interfaces as dynamic proxies. Each call builds the
 * URL, then either runs the request synchronously and returns the decoded result, or enqueues it
 * and returns null when the method is marked Async. Deserializers registered on the shared
 * GsonBuilder apply to later calls.
 */
package com.lanverel.service_construction;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.squareup.okhttp.OkHttpClient;
import com.lanverel.annotations.Async;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ServiceProvider extends BaseServiceProvider {
    private final OkHttpClient mClient;
    private final GsonBuilder mGsonBuilder;

    public ServiceProvider() {
        mGsonBuilder = new GsonBuilder();
        mClient = getDefaultHttpClient();
    }

    public ServiceProvider(OkHttpClient client) {
        mGsonBuilder = new GsonBuilder();
        mClient = client;
    }

    public <T> T provide(final Class<T> clazz) {
        // With null headers the synchronous executor adds none.
        return provide(clazz, null);
    }

    public <T> T provide(final Class<T> clazz, final Map<String, String> headersMap) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                String url = buildUrl(clazz, method, args);

                if (method.getAnnotation(Async.class) == null) {
                    // A new executor and Gson are made on each call, so deserializers registered
                    // after provide still take effect. The headers reach only this path.
                    SyncRequestExecutor executor = new SyncRequestExecutor(mClient, mGsonBuilder.create(), mParamsMap, headersMap);
                    return executor.execute(url, method, args, clazz);
                } else {
                    AsyncRequestExecutor executor = new AsyncRequestExecutor(mClient);
                    executor.execute(url, method, args, clazz);
                    // Async methods get null back; their results go only to the callback argument.
                    return null;
                }
            }
        });
    }

    public void registerDeserializer(Class<?> clazz, JsonDeserializer<?> deserializer) {
        mGsonBuilder.registerTypeAdapter(clazz, deserializer);
    }

    private OkHttpClient getDefaultHttpClient() {
        return new OkHttpClient();
    }
}
