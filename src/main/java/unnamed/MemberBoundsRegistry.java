/*
 * Records, per member key, which classes act as upper bounds for that member, and answers whether
 * a class is covered. addBound checks the class against the member's declaring type and groups the
 * classes under keyOf(member). isBoundFor uses an exact set lookup unless isHierarchical is true.
 * In that case it also walks superclasses and, once any interface bound exists, interfaces.
 */
package unnamed;

import java.lang.reflect.Member;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class MemberBoundsRegistry<M extends Member, S> {
    public final Map<S, BoundsEntry> boundsByKey = new HashMap();

    public abstract boolean isHierarchical();

    public abstract S keyOf(M m);

    /**
     * Recurses up the superclass chain until getSuperclass gives null. Interfaces are searched
     * recursively only after an interface has been added as a bound to this entry.
     */
    public static boolean hasBound(BoundsEntry boundsEntry, Class<?> cls) {
        if (cls == null) {
            return false;
        }
        if (boundsEntry.bounds.contains(cls)) {
            return true;
        }
        if (hasBound(boundsEntry, cls.getSuperclass())) {
            return true;
        }
        if (boundsEntry.interfaceBound) {
            for (Class cls2 : cls.getInterfaces()) {
                if (hasBound(boundsEntry, cls2)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean hasDirectBound(BoundsEntry boundsEntry, Class<?> cls) {
        if (cls == null) {
            return false;
        }
        return boundsEntry.bounds.contains(cls);
    }

    public void addBound(Class<?> cls, M m) {
        // A class that is neither the declaring type nor a subtype of it is reported through
        // Diagnostics and not stored.
        if (m.getDeclaringClass().isAssignableFrom(cls)) {
            S keyOf = keyOf(m);
            BoundsEntry boundsEntry = this.boundsByKey.get(keyOf);
            if (boundsEntry == null) {
                boundsEntry = new BoundsEntry();
                this.boundsByKey.put(keyOf, boundsEntry);
            }
            boundsEntry.bounds.add(cls);
            if (cls.isInterface()) {
                boundsEntry.interfaceBound = true;
                return;
            }
            return;
        }
        Diagnostics.report("Upper bound class ", cls.getName(), " is not the same type or a subtype of the declaring type of member ", m, ".");
    }

    public boolean isBoundFor(Class<?> cls, M m) {
        BoundsEntry boundsEntry = this.boundsByKey.get(keyOf(m));
        return boundsEntry != null && (isHierarchical() ? hasBound(boundsEntry, cls) : hasDirectBound(boundsEntry, cls));
    }

    public static class BoundsEntry {
        public final Set<Class<?>> bounds = new HashSet();
        public boolean interfaceBound;
    }
}
