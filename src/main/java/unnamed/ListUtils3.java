/*
 * Reads list elements with a runtime type check in which a null element matches any class.
 * getOfType throws ClassCastException for a non-null element of the wrong type. getList returns a
 * new empty list when the position is past the end or the element is not a List.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils3 {

    public static boolean isInstanceAt(
    List<?> list, int position, Class<?> targetClass) {
        Object object = list.get(position);
        return object == null || targetClass.isAssignableFrom(object.getClass());
    }

    public static Object getOfType(List<?> list, int position, Class<?> targetClass) {
        Object object = list.get(position);
        if (object != null && !targetClass.isAssignableFrom(object.getClass())) {
            throw new ClassCastException(StringFog.decrypt("", "") + object.getClass().getName()
            + StringFog.decrypt("", "")
            + targetClass.getName());
        }
        return object;
    }
    
    public static List getList(List raw, int position) {
        List list = new ArrayList();
        // A null element passes this check, so getList returns that null rather than the empty
        // list; a negative position throws from raw.get.
        if (raw.size() <= position || !isInstanceAt(raw, position, List.class)) {
            return list;
        }
        return (List) getOfType(raw, position, List.class);
    }
}
