/*
 * Renders an arbitrary object graph as one text string for diagnostics. dump() unwraps weak and
 * atomic references and formats strings, numbers, characters, JSON values, maps, collections,
 * arrays, Bundles and SharedPreferences directly. It walks fields by reflection only for objects
 * whose class passes ClassMatcher against allowedClasses. dump, dumpCollection and dumpMap recurse
 * into one another. visitedObjects, seenStrings and depth persist across calls, so a second dump
 * with the same instance prints already-seen objects and long strings in short form.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ObjectDumper {

    /**
     * Classes whose instances, and matching superclasses, may be expanded field by field; objects
     * of any other class print as simple class name plus hex hashCode.
     */
    public final List<Class<?>> allowedClasses;
    /**
     * Nesting limit for reflective expansion: an object is expanded only while depth is at most
     * maxDepth. For example, with maxDepth 2, objects at depth 0, 1 and 2 are expanded and those
     * at depth 3 print in short form.
     */
    public final int maxDepth;

    /**
     * Objects already expanded, so cycles and repeated references print in short form instead of
     * recursing. Entries are never removed, and membership uses equals and hashCode, so distinct
     * but equal objects also count as visited.
     */
    public final HashSet<Object> visitedObjects = new HashSet<Object>();
    /**
     * Strings longer than 30 characters that have already been printed; a later equal string
     * prints as a fixed marker instead.
     */
    public final HashSet<String> seenStrings = new HashSet<String>();

    /**
     * Current nesting level of reflective expansion, raised before an object's fields are dumped
     * and lowered afterwards.
     */
    public int depth = 0;

    public ObjectDumper(List<Class<?>> allowedClasses, int maxDepth) {
        this.allowedClasses = allowedClasses;
        this.maxDepth = maxDepth;
    }

    /**
     * Decides which values are skipped in fields, collections and maps. Null, an empty string, a
     * zero number, false, and an empty collection, map or array count as empty. For example,
     * Integer 0, 0.0 and -0.0 all give true, a string of spaces gives false, and any other object
     * is never empty.
     */
    public static boolean isEmpty2(Object value) {
        if (value == null) {
            return true;
        }

        if (value instanceof String) {
            return ((String) value).isEmpty();
        }

        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }

        if (value instanceof Boolean) {
            return !(Boolean) value;
        }

        if (value instanceof Collection<?>) {
            return ((Collection<?>) value).isEmpty();
        }

        if (value instanceof Map<?, ?>) {
            return ((Map<?, ?>) value).isEmpty();
        }

        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }

        return false;
    }

    /**
     * The value must be non-null, since replace is called on it. Two fixed substrings and the
     * newline, carriage return and tab characters are replaced with fixed text, then a fixed
     * prefix plus the result goes through MessageFormatter.build.
     */
    public static String sanitize(String value) {
        value = value.replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        value = value.replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        value = value.replace("\n", StringFog.decrypt("", ""));
        value = value.replace("\r", StringFog.decrypt("", ""));
        value = value.replace("\t", StringFog.decrypt("", ""));

        return MessageFormatter.build("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(value));
    }

    /**
     * Reference wrappers are unwrapped first, so a WeakReference to a String dumps as that string.
     * Only one level is unwrapped, so a reference held inside another reference is dumped as an
     * ordinary object.
     */
    public final String dump(Object object) {
        if (object instanceof WeakReference<?>) {
            object = ((WeakReference<?>) object).get();
        } else if (object instanceof AtomicReference<?>) {
            object = ((AtomicReference<?>) object).get();
        }

        // Covers null input as well as references whose target has been cleared or was never set.
        if (object == null) {
            return StringFog.decrypt("", "");
        }

        if (object instanceof String) {
            final String text = (String) object;

            // Avoid the same text showing more than once
            if (text.length() > 30) {
                // Only strings over 30 characters are de-duplicated, and shorter ones repeat
                // freely. The first occurrence is recorded and printed, while later equal ones
                // return a fixed marker without sanitizing.
                if (seenStrings.contains(text)) {
                    return StringFog.decrypt("", "");
                } else {
                    seenStrings.add(text);
                }
            }
            return sanitize(text);
        }

        // Numbers and booleans print as-is, without sanitize.
        if (object instanceof Number || object instanceof Boolean) {
            return String.valueOf(object);
        }

        if (object instanceof Character) {
            return sanitize(String.valueOf(object));
        }

        // Null entries are dropped before the list is handed to dumpCollection.
        if (object instanceof JSONArray) {
            final JSONArray jsonArray = (JSONArray) object;
            final List<Object> collection = new ArrayList<Object>();
            for (int i = 0; i < jsonArray.length(); i++) {
                final Object value = jsonArray.opt(i);
                if (value != null) {
                    collection.add(value);
                }
            }
            return dumpCollection(collection);
        }

        if (object instanceof JSONObject) {
            final JSONObject jsonObject = (JSONObject) object;
            final Map<String, Object> map = new LinkedHashMap<String, Object>();
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // Values are flattened to their string form with optString, so nested JSON objects
                // and arrays print as their JSON text instead of being walked.
                final String value = jsonObject.optString(key, null);
                map.put(key, value);
            }
            return dumpMap(map);
        }

        if (object instanceof Map<?, ?>) {
            return dumpMap((Map<?, ?>) object);
        }

        if (object instanceof Collection<?>) {
            return dumpCollection((Collection<?>) object);
        }

        // Arrays of any component type, primitive arrays included, are boxed element by element
        // through java.lang.reflect.Array.
        if (object.getClass().isArray()) {
            final List<Object> collection = new ArrayList<Object>();
            for (int i = 0; i < Array.getLength(object); i++) {
                collection.add(Array.get(object, i));
            }
            return dumpCollection(collection);
        }

        if (object instanceof Bundle) {
            final Bundle bundle = (Bundle) object;
            // A HashMap is used, so Bundle keys come out in no fixed order, unlike the
            // insertion-ordered LinkedHashMap used for JSON objects.
            final Map<String, Object> map = new HashMap<String, Object>();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            // The Bundle's map dump is preceded by fixed text.
            return MessageFormatter.build("", "",
                    new StringBuilder().append(StringFog.decrypt("", "")).append(dumpMap(map)));
        }

        if (object instanceof SharedPreferences) {
            final SharedPreferences sharedPreferences = (SharedPreferences) object;
            return MessageFormatter.build("", "",
                    new StringBuilder().append(StringFog.decrypt("", "")).append(dumpMap(sharedPreferences.getAll())));
        }

        // Classes outside allowedClasses are never expanded; only the simple class name, fixed
        // text and the hex hashCode print.
        if (!ClassMatcher.matches(object.getClass(), allowedClasses)) {
            return sanitize(object.getClass().getSimpleName() + StringFog.decrypt("", "")
                    + Integer.toHexString(object.hashCode()));
        }

        // Stops recursion past maxDepth and on objects already expanded, using the same short
        // form.
        if (depth > maxDepth || visitedObjects.contains(object)) {
            return sanitize(object.getClass().getSimpleName() + StringFog.decrypt("", "")
                    + Integer.toHexString(object.hashCode()));
        }

        // The object is marked before its fields are walked, so a field that points back to it
        // hits the visited check instead of looping.
        visitedObjects.add(object);
        depth++;

        final StringBuilder stringBuilder = new StringBuilder(StringFog.decrypt("", ""));
        stringBuilder.append(sanitize(object.getClass().getSimpleName()));

        String toString = null;
        try {
            // A custom toString result is kept. If toString throws, the value stays null and this
            // part is skipped.
            toString = object.toString();
            if (!TextUtils.isEmpty(toString)) {
                final String hashText = Integer.toHexString(object.hashCode());
                // A result matching the default pattern, the full or simple class name joined to
                // the hex hash by fixed text, is dropped because it adds nothing beyond the class
                // name already written.
                if (toString.equals(object.getClass().getName() + StringFog.decrypt("", "") + hashText)
                        || toString.equals(object.getClass().getSimpleName() + StringFog.decrypt("", "") + hashText)) {
                    // same as default toString()
                    toString = null;
                }
            }
        } catch (final Throwable t) {
            // toString() of foreign objects may throw
        }

        if (!TextUtils.isEmpty(toString)) {
            stringBuilder.append(StringFog.decrypt("", ""));
            // The same 30-character rule as for plain strings applies and shares seenStrings, so a
            // long toString equal to an earlier string prints the marker.
            if (toString.length() > 30) {
                if (seenStrings.contains(toString)) {
                    stringBuilder.append(StringFog.decrypt("", ""));
                } else {
                    seenStrings.add(toString);
                    stringBuilder.append(sanitize(toString));
                }
            } else {
                stringBuilder.append(sanitize(toString));
            }
        }

        try {
            Class<?> currentClass = object.getClass();
            final List<Field> fields = new ArrayList<Field>();
            // Collects declared fields from the class and each superclass while they still match
            // allowedClasses, stopping at the first that does not; Object's fields are included
            // only if Object itself matches.
            while (currentClass != null && ClassMatcher.matches(currentClass, allowedClasses)) {
                fields.addAll(Arrays.asList(currentClass.getDeclaredFields()));
                currentClass = currentClass.getSuperclass();
            }

            for (final Field field : fields.toArray(new Field[0])) {
                // Static fields of primitive or String type are skipped, but other static fields,
                // such as static object references, are still dumped.
                if (Modifier.isStatic(field.getModifiers())) {
                    final Class<?> fieldType = field.getType();
                    if (fieldType.isPrimitive()) {
                        continue;
                    }
                    if (fieldType == String.class) {
                        continue;
                    }
                }
                // If setAccessible or get throws, control jumps to the catch and field output for
                // this object ends, keeping whatever was already appended.
                field.setAccessible(true);
                Object fieldValue = field.get(object);

                if (fieldValue instanceof WeakReference<?>) {
                    fieldValue = ((WeakReference<?>) fieldValue).get();
                } else if (fieldValue instanceof AtomicReference<?>) {
                    fieldValue = ((AtomicReference<?>) fieldValue).get();
                }

                // Values that isEmpty2 treats as empty, including zero and false, are left out
                // entirely, so an absent field means an empty value.
                if (isEmpty2(fieldValue)) {
                    continue;
                }

                stringBuilder.append(StringFog.decrypt("", ""));
                stringBuilder.append(field.getName());
                stringBuilder.append(StringFog.decrypt("", ""));
                stringBuilder.append(dump(fieldValue));
            }
        } catch (final Throwable t) {
            // Protected to avoid unexpected exceptions
        }

        // Runs even after a caught failure, so depth stays balanced for sibling objects;
        // visitedObjects keeps its entry.
        depth--;
        return stringBuilder.append(StringFog.decrypt("", "")).toString();
    }

    /**
     * Writes each non-empty element through dump, joined by fixed text. Empty elements are skipped
     * before a separator is decided, so for "a", "" and "b" only two entries and one separator are
     * written.
     */
    public final String dumpCollection(Collection<?> collection) {
        final StringBuilder stringBuilder = new StringBuilder(StringFog.decrypt("", ""));
        boolean first = true;
        for (Object obj : collection) {
            if (isEmpty2(obj)) {
                continue;
            }
            if (!first) {
                stringBuilder.append(StringFog.decrypt("", ""));
            }
            stringBuilder.append(dump(obj));
            first = false;
        }
        return stringBuilder.append(StringFog.decrypt("", "")).toString();
    }

    /**
     * Writes each entry with a non-empty value as the sanitized key, fixed text, then the dumped
     * value. Keys go through String.valueOf, so a null key prints as "null", and entry order
     * follows the map's own iterator.
     */
    public final String dumpMap(Map<?, ?> map) {
        final StringBuilder stringBuilder = new StringBuilder(StringFog.decrypt("", ""));
        boolean first = true;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (isEmpty2(entry.getValue())) {
                continue;
            }
            if (!first) {
                stringBuilder.append(StringFog.decrypt("", ""));
            }
            stringBuilder.append(sanitize(String.valueOf(entry.getKey())));
            stringBuilder.append(StringFog.decrypt("", ""));
            stringBuilder.append(dump(entry.getValue()));
            first = false;
        }
        return stringBuilder.append(StringFog.decrypt("", "")).toString();
    }
}
