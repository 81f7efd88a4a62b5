/*
 * Base for service providers. It holds global form parameters, which ServiceProvider passes to the
 * synchronous executor, and resolves a method's URL from the annotations on the interface and the
 * method.
 */
package com.lanverel.service_construction;

import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.Path;
import com.lanverel.annotations.PlaceHolder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public abstract class BaseServiceProvider {
    protected Map<String, Object> mParamsMap = new HashMap<>();

    public void addGlobalFormParam(String key, Object value) {
        mParamsMap.put(key, value);
    }

    protected String buildUrl(Class<?> clazz, Method method, Object[] args) {
        String url;
        Path path = method.getAnnotation(Path.class);

        // A full path is used as is. Otherwise the URL is the class EndPoint, then the class Path
        // if present, then the method Path, joined by slashes: EndPoint "api", class Path "v1" and
        // method Path "users/{id}" give "api/v1/users/{id}".
        if (path.isFull()) {
            url = path.value();
        } else {
            url = clazz.getAnnotation(EndPoint.class).value() +
                    (clazz.getAnnotation(Path.class) != null ? "/" + clazz.getAnnotation(Path.class).value() : "") + "/" + path.value();
        }

        final Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            final Annotation[] oneOfANnotations = annotations[i];

            for (Annotation annotation : oneOfANnotations) {
                if (annotation instanceof PlaceHolder) {
                    final String placeholder = ((PlaceHolder) annotation).value();
                    final String value;
                    final String argString = args[i].toString();

                    // With removeSpecialChars set, each run of non-alphanumeric characters is
                    // dropped, so "+1 (555) 010" becomes "1555010".
                    if (((PlaceHolder) annotation).removeSpecialChars()) {
                        value = argString.replaceAll("[^a-zA-Z0-9]+", "");
                    } else {
                        value = argString;
                    }

                    final String placeholderString = "{" + placeholder + "}";
                    // replace swaps every occurrence of the "{name}" token, and a token with no
                    // matching parameter stays in the URL.
                    url = url.replace(placeholderString, value);
                }
            }
        }

        return url;
    }
}
