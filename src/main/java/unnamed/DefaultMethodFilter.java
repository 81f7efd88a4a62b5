package unnamed;

import java.lang.reflect.Method;

public class DefaultMethodFilter implements MethodFilter {

    public static final MethodFilter INSTANCE = new DefaultMethodFilter();

    @Override
    public boolean isDefaultMethod(Method m) {
        return m.isDefault();
    }
}
