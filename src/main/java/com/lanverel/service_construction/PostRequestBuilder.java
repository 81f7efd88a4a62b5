/*
 * Builds the JSON POST request for a synchronous call. Each non-null argument marked FormParam
 * becomes a field of one JSON object, normalized first when it also has Norm. An argument marked
 * JsonData replaces that object, and the provider's global form parameters are merged in last. The
 * finished object is then placed in the body template from the service interface's Content
 * annotation.
 */
package com.lanverel.service_construction;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.lanverel.IDataNormalizer;
import com.lanverel.annotations.Content;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.JsonData;
import com.lanverel.annotations.Norm;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class PostRequestBuilder {
    private Map<String, Object> mFormParamsMap;
    private Gson mGson = new Gson();

    public PostRequestBuilder() {

    }

    public PostRequestBuilder(Map<String, Object> formParamsMap) {
        this();
        mFormParamsMap = formParamsMap;
    }

    public Request.Builder buildRequest(final String url, Method method, Object[] args, Class<?> type) throws IllegalAccessException, InstantiationException, JSONException {
        JSONObject jsonObject = new JSONObject();
        Annotation[][] annotations = method.getParameterAnnotations();
        Class<?>[] parameterTypes = method.getParameterTypes();

        for (int i = 0; i < annotations.length; i++) {
            // Null arguments add no field at all rather than a JSON null.
            Object data = args[i];
            if (data == null) {
                continue;
            }
            Annotation[] oneOfAnnotations = annotations[i];
            for (Annotation annotation : oneOfAnnotations) {
                if (annotation instanceof FormParam) {
                    for (Annotation otherAnnotation : annotations[i]) {
                        if (otherAnnotation instanceof Norm) {
                            final IDataNormalizer normalizer = (IDataNormalizer) ((Norm) otherAnnotation).value().newInstance();
                            // Collections are copied into an ArrayList and normalized as a list;
                            // anything else goes through normalize.
                            if (args[i] instanceof Collection<?>) {
                                data = normalizer.normalizeCollection(new ArrayList<Object>((Collection<?>) args[i]));
                            } else {
                                data = normalizer.normalize(args[i]);
                            }
                            break;
                        }
                    }
                    if (data instanceof Collection<?>) {
                        // The element type given to Gson is the bound of the collection class's
                        // first type variable, which for an ArrayList is Object. The Gson text is
                        // then parsed into a JSONArray.
                        Type elementType = data.getClass().getTypeParameters()[0].getBounds()[0];
                        String serialized = mGson.toJson(data, elementType);
                        jsonObject.put(((FormParam) annotation).value(), new JSONArray(serialized));
                    } else {
                        // Primitive and String parameters are stored directly. Other objects go
                        // through Gson and JSONTokener, so they nest as JSON values rather than as
                        // quoted strings.
                        if (parameterTypes[i].isPrimitive() || parameterTypes[i].equals(String.class)) {
                            jsonObject.put(((FormParam) annotation).value(), data);
                        } else {
                            jsonObject.put(((FormParam) annotation).value(), new JSONTokener(mGson.toJson(data)).nextValue());
                        }
                    }
                    break;
                } else if (annotation instanceof JsonData) {
                    // The JsonData argument replaces the whole object and drops fields added by
                    // earlier parameters; later parameters are still added to the copy.
                    jsonObject = new JSONObject(((JSONObject) args[i]).toString());
                    break;
                }
            }
        }

        // Global parameters are put after the method's own, so when both use a key the global
        // value ends up in the object.
        if (mFormParamsMap != null) {
            for (Map.Entry<String, Object> current : mFormParamsMap.entrySet()) {
                if (current.getValue() != null) {
                    if (current.getValue() instanceof Collection<?>) {
                        Type elementType = current.getValue().getClass().getTypeParameters()[0].getBounds()[0];
                        String serialized = mGson.toJson(current.getValue(), elementType);
                        jsonObject.put(current.getKey(), new JSONArray(serialized));
                    } else {
                        if (current.getValue().getClass().equals(String.class)) {
                            jsonObject.put(current.getKey(), current.getValue());
                        } else {
                            try {
                                // asSubclass throws ClassCastException for anything that is not a
                                // Number, which routes it to the catch. There it is stored as a
                                // Gson string, so an object arrives as quoted JSON text.
                                Class<? extends Number> clazz = current.getValue().getClass().asSubclass(Number.class);
                                if (clazz != null) {
                                    jsonObject.put(current.getKey(), current.getValue());
                                }
                            } catch (ClassCastException e) {
                                jsonObject.put(current.getKey(), mGson.toJson(current.getValue()));
                            }
                        }
                    }
                }
            }
        }

        Content content = type.getAnnotation(Content.class);
        // The template is a format string that takes the JSON text as its one argument, and the
        // media type joins Type and Encoding with a semicolon. The service interface must carry
        // Content.
        final String contentString = String.format(content.Template(), jsonObject.toString());
        Log.d("VRest", contentString);
        return new Request.Builder().post(RequestBody.create(MediaType.parse(content.Type() + ";" + content.Encoding()), contentString)).url(url);
    }
}
