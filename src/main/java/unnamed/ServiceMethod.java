/*
 * Turns an annotated interface method into an invocable call for a Retrofit client. create parses
 * the request description first, then rejects return types that contain type variables or
 * wildcards, and void. It then hands off to CallServiceMethod. invoke runs on each call of the
 * interface method, with the call's arguments.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public abstract class ServiceMethod<T> {
    @Nullable
    public abstract T invoke(Object obj, Object[] objArr);

    public static <T> ServiceMethod<T> create(Retrofit retrofit, Class<?> cls, Method method) {
        RequestSpec requestSpec = RequestSpec.create(retrofit, cls, method);
        Type genericReturnType = method.getGenericReturnType();
        if (ReflectionUtils.hasUnresolvableType(genericReturnType)) {
            throw ReflectionUtils.methodError(method, "Method return type must not include a type variable or wildcard: %s", genericReturnType);
        }
        // Void.TYPE is the primitive void, so a method declared to return boxed Void passes this
        // check.
        if (genericReturnType == Void.TYPE) {
            throw ReflectionUtils.methodError(method, "Service methods cannot return void.", new Object[0]);
        }
        return CallServiceMethod.create(retrofit, method, requestSpec);
    }
}
