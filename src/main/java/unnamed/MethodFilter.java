package unnamed;

import java.lang.reflect.Method;

/** Tells whether a method is an interface's default method. */
public interface MethodFilter {
    boolean isDefaultMethod(Method m);
}
