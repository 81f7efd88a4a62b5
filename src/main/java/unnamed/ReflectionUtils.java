/*
 * Reflection helpers that read their arguments by position from an ArrayList through getOfType and
 * delegate to the engine-wide ReflectionCache. A lookup takes either a Class or an object whose
 * runtime class is used, plus a type, a MemberSpec or a flag. findFieldByTypePrefix is the only
 * one that scans fields itself, reusing the cache's shared fieldCache list under a class-level
 * lock.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReflectionUtils extends ListUtils3 {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * Expects a Class at index 0 and a type-name prefix at index 1. Returns the first field whose
     * type name starts with the prefix, ignoring case, or null; e.g. the prefix "java.lang.str"
     * matches a String field because "java.lang.string" starts with it.
     */
    public static Field findFieldByTypePrefix(ArrayList list) {
        Class<?> cls = (Class) getOfType(list, 0, Class.class);
        String str = (String) getOfType(list, 1, String.class);
        ReflectionCache cache = Engine.instance().reflectionCache;
        Field field;
        // The lock is on the ReflectionCache class, so every caller shares one critical section
        // around the reused fieldCache list.
        synchronized (ReflectionCache.class) {
            if (cache.fieldCache == null) {
                cache.fieldCache = new ArrayList<>();
            }
            // The list is cleared first so that results from an earlier call never leak into this
            // one.
            cache.fieldCache.clear();
            ArrayList arrayList = cache.fieldCache;
            Field[] fields;
            try {
                // Catching Error rather than Exception is needed here because failures to load a
                // class surface as Errors.
                fields = cls.getDeclaredFields();
            } catch (Error unused) {
                // Fall back to the public fields when the declared ones cannot be loaded
                fields = cls.getFields();
            }
            for (Field candidate : fields) {
                if (candidate.getType().getName().toLowerCase().startsWith(str.toLowerCase())) {
                    // Each match is made accessible, so the caller can read private fields.
                    candidate.setAccessible(true);
                    arrayList.add(candidate);
                }
            }
            if (!cache.fieldCache.isEmpty()) {
                field = (Field) cache.fieldCache.get(0);
            } else {
                field = null;
            }
        }
        return field;
    }

    /**
     * Index 0 may be a Class or an instance. When it is a Class, index 1 is either a Class, for a
     * lookup by field type, or a MemberSpec. When it is an instance, index 1 must be a Class.
     */
    public static Field findMethod(ArrayList list) {
        if (list.get(0) instanceof Class) {
            Class<?> cls = (Class) getOfType(list, 0, Class.class);
            if (list.get(1) instanceof Class) {
                Class<?> type = (Class) getOfType(list, 1, Class.class);
                return Engine.instance().reflectionCache.findFieldByType(cls, type);
            }
            MemberSpec memberSpec = (MemberSpec) getOfType(list, 1, MemberSpec.class);
            return Engine.instance().reflectionCache.findFieldBySpec(cls, memberSpec);
        }
        Object ofType = getOfType(list, 0, Object.class);
        Class<?> type = (Class) getOfType(list, 1, Class.class);
        return Engine.instance().reflectionCache.findFieldByType(ofType.getClass(), type);
    }

    /**
     * With a Class at index 0 and a MemberSpec at index 1, the cache collects matching methods
     * into a fresh list, and a lone Class yields an empty list. For an instance, index 1 is an
     * optional Boolean that defaults to false and is passed to getMethods along with -1 and null.
     */
    public static List findMethods(ArrayList list) {
        boolean z;
        if (list.get(0) instanceof Class) {
            if (list.size() > 1) {
                Class<?> cls = (Class) getOfType(list, 0, Class.class);
                MemberSpec memberSpec = (MemberSpec) getOfType(list, 1, MemberSpec.class);
                ArrayList arrayList = new ArrayList<>();
                ReflectionCache cache = Engine.instance().reflectionCache;
                cache.collectMethods(cls, memberSpec, arrayList);
                return arrayList;
            }
            return new ArrayList<>();
        }
        Object ofType = getOfType(list, 0, Object.class);
        if (list.size() > 1) {
            z = ((Boolean) getOfType(list, 1, Boolean.class)).booleanValue();
        } else {
            z = false;
        }
        ReflectionCache cache = Engine.instance().reflectionCache;
        // Arrays.asList wraps the returned array in a fixed-size list, so callers cannot add or
        // remove elements.
        return Arrays.asList(ReflectionCache.getMethods(ofType.getClass(), z, -1, null));
    }

    /**
     * Always treats index 0 as a Class and index 1 as a MemberSpec, the same lookup as the
     * Class-plus-MemberSpec branch of findMethod.
     */
    public static Field findMember(ArrayList list) {
        Class<?> cls = (Class) getOfType(list, 0, Class.class);
        MemberSpec memberSpec = (MemberSpec) getOfType(list, 1, MemberSpec.class);
        return Engine.instance().reflectionCache.findFieldBySpec(cls, memberSpec);
    }

    public static HelperFactoryResult createHelper() {
        ReflectionCache cache = Engine.instance().reflectionCache;
        return new HelperFactoryResult();
    }
}
