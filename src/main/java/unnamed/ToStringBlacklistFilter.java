/*
 * Blacklist method filter that also records whether the given methods include a no-argument
 * toString.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collection;

public class ToStringBlacklistFilter extends MethodFilter {
    public final boolean useDefaultToString;

    public ToStringBlacklistFilter(Collection<? extends MethodFilter.Entry> methods) {
        super(methods, MethodFilter.Mode.BLACKLIST, null);
        // Scans the entries for a no-argument method named toString; if one is listed the default
        // toString is not used, e.g. entries for hashCode and toString() give false.
        boolean overrides = false;
        for (MethodFilter.Entry m : methods) {
            Method method = m.getMethod();
            if (method != null && method.getName().equals("toString") && method.getParameterTypes().length == 0) {
                overrides = true;
                break;
            }
        }
        this.useDefaultToString = !overrides;
    }

    @Override
    public boolean usesDefaultToString() {
        return this.useDefaultToString;
    }
}
