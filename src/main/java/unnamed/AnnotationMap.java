/*
 * Accumulates annotations keyed by annotation type and carries an arbitrary value along with them.
 * Accumulation starts from emptyMap() and grows through withAnnotation: an empty holder becomes a
 * SingleAnnotationHolder, a second type becomes a MultiAnnotationHolder, and further types stay in
 * that map. Holders change in place where they can, so the result of withAnnotation must always be
 * kept. toMap turns a holder into a lookup view sized to its contents: the shared EMPTY_MAP, a
 * one-entry map, a two-entry map or an AnnotationBag.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AnnotationMap
    {
    /**
     * Shared empty annotations instance.
     */
    public final static Annotations EMPTY_MAP = new EmptyAnnotationMap();

    /**
     * Copied into every holder that withAnnotation creates, so a chain started from emptyMap()
     * carries null throughout.
     */
    public final Object value;

    public AnnotationMap(Object v) {
        value = v;
    }

    /**
     * Returns the same shared EMPTY_MAP object that EmptyAnnotationHolder.toMap hands out.
     */
    public static Annotations defaultMap() { return EMPTY_MAP; }

    /**
     * The shared empty holder is the usual start of accumulation, and its value is null.
     */
    public static AnnotationMap emptyMap() {
        return EmptyAnnotationHolder.INSTANCE;
    }

    /**
     * Implementations either update this object and return it or return a larger holder, so
     * callers must replace their reference with the result.
     */
    public abstract AnnotationMap withAnnotation(Annotation ann);

    public abstract AnnotationBag toAnnotationBag();

    public abstract Annotations toMap();

    public abstract boolean containsAnnotation(Annotation ann);
    
    public static class SingleAnnotationHolder extends AnnotationMap
    {
        public Class<?> annotationType;
        public Annotation annotation;
        
        public SingleAnnotationHolder(Object v, Class<?> annClass, Annotation ann) {
            super(v);
            annotationType = annClass;
            annotation = ann;
        }
        
        @Override
        public AnnotationMap withAnnotation(Annotation newAnn) {
            Class<?> newType = newAnn.annotationType();
            /* Same type: replace the stored annotation in place
             */
            if (annotationType == newType) {
                annotation = newAnn;
                return this;
            }
            // A different type promotes to a two-entry MultiAnnotationHolder built from the stored
            // pair plus the new one. This holder itself is not changed.
            return new MultiAnnotationHolder(value, annotationType, annotation, newType, newAnn);
        }

        @Override
        public AnnotationBag toAnnotationBag() {
            return AnnotationBag.of(annotationType, annotation);
        }

        @Override
        public Annotations toMap() {
            return new SingleAnnotationMap(annotationType, annotation);
        }

        @Override
        public boolean containsAnnotation(Annotation ann) {
            // Matches by type only, so another instance of the same annotation type counts as
            // present.
            return ann.annotationType() == annotationType;
        }
    }

    /**
     * Keyed by annotation type, so adding a type that is already present replaces the earlier
     * annotation. withAnnotation always returns this same object.
     */
    public static class MultiAnnotationHolder extends AnnotationMap
    {
        public final HashMap<Class<?>,Annotation> annotations = new HashMap<>();
        
        /**
         * If key1 equals key2, the second put overwrites the first and the map holds one entry.
         */
        public MultiAnnotationHolder(Object v, Class<?> key1, Annotation value1, Class<?> key2, Annotation value2) {
            super(v);
            annotations.put(key1, value1);
            annotations.put(key2, value2);
        }
        
        @Override
        public AnnotationMap withAnnotation(Annotation newAnn) {
            annotations.put(newAnn.annotationType(), newAnn);
            return this;
        }

        @Override
        public AnnotationBag toAnnotationBag() {
            AnnotationBag map = new AnnotationBag();
            // Annotations are added in HashMap iteration order, not in the order they were added
            // here.
            for (Annotation curr : annotations.values()) {
                map.addAnnotation(curr);
            }
            return map;
        }

        @Override
        public Annotations toMap() {
            // Exactly two entries produce the compact DualAnnotationMap. Any other size, for
            // example after a third distinct type, produces an AnnotationBag.
            final int size = annotations.size();
            if (size == 2) {
                final Set<Map.Entry<Class<?>, Annotation>> entries = annotations.entrySet();
                Iterator<Map.Entry<Class<?>, Annotation>> it = entries.iterator();
                Map.Entry<Class<?>, Annotation> first = it.next();
                Map.Entry<Class<?>, Annotation> second = it.next();
                return new DualAnnotationMap(first.getKey(), first.getValue(),
                        second.getKey(), second.getValue());
            }
            return new AnnotationBag(annotations);
        }

        @Override
        public boolean containsAnnotation(Annotation ann) {
            return annotations.containsKey(ann.annotationType());
        }
    }

    /**
     * Holds nothing. The first withAnnotation returns a new SingleAnnotationHolder that carries
     * this holder's value.
     */
    public static class EmptyAnnotationHolder extends AnnotationMap {
        public final static EmptyAnnotationHolder INSTANCE = new EmptyAnnotationHolder(null);

        public EmptyAnnotationHolder(Object v) { super(v); }

        @Override
        public AnnotationMap withAnnotation(Annotation newAnn) {
            return new SingleAnnotationHolder(value, newAnn.annotationType(), newAnn);
        }

        @Override
        public AnnotationBag toAnnotationBag() {
            // Builds a new bag on each call, whereas toMap returns the one shared EMPTY_MAP.
            return new AnnotationBag();
        }

        @Override
        public Annotations toMap() {
            return EMPTY_MAP;
        }

        @Override
        public boolean containsAnnotation(Annotation ann) { return false; }
    }

    /**
     * Annotations view with no entries: every type check is false and get returns null.
     */
    public static class EmptyAnnotationMap implements Annotations, Serializable
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean containsAnyType(Class<? extends Annotation>[] classes) {
            return false;
        }

        @Override
        public boolean containsType(Class<?> type) {
            return false;
        }

        @Override
        public <A extends Annotation> A get(Class<A> type) {
            return null;
        }

        @Override
        public int size() { return 0; }
    }

    /**
     * One-entry view that compares types by identity, so only the exact Class object matches.
     */
    public static class SingleAnnotationMap implements Annotations, Serializable
    {
        private static final long serialVersionUID = 1L;

        public final Class<?> type;
        
        public final Annotation annotation;
        
        public SingleAnnotationMap(Class<?> type, Annotation ann) {
            this.type = type;
            annotation = ann;
        }

        @Override
        public boolean containsAnyType(Class<? extends Annotation>[] classes) {
            // An empty array returns false.
            for (Class<? extends Annotation> cls : classes) {
                if (cls == type) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean containsType(Class<?> type0) {
            return type == type0;
        }
        
        @Override
        public <A extends Annotation> A get(Class<A> type0) {
            // Any other type, including null, gives null instead of throwing.
            if (type == type0) {
                return (A) annotation;
            }
            return null;
        }

        @Override
        public int size() { return 1; }
    }

    /**
     * Two-entry view. Lookups check firstType before secondType, so if both types were equal, the
     * first annotation would win.
     */
    public static class DualAnnotationMap implements Annotations, Serializable
    {
        private static final long serialVersionUID = 1L;

        public final Class<?> firstType;
        public final Annotation firstAnnotation;
        public final Class<?> secondType;
        public final Annotation secondAnnotation;

        public DualAnnotationMap(Class<?> type, Annotation ann,
                Class<?> type2, Annotation ann2) {
            firstType = type;
            firstAnnotation = ann;
            secondType = type2;
            secondAnnotation = ann2;
        }

        @Override
        public boolean containsAnyType(Class<? extends Annotation>[] classes) {
            for (Class<? extends Annotation> cls : classes) {
                if (cls == firstType || cls == secondType) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean containsType(Class<?> type0) {
            return (firstType == type0) || (secondType == type0);
        }

        @Override
        public <A extends Annotation> A get(Class<A> type0) {
            if (firstType == type0) { return (A) firstAnnotation; }
            if (secondType == type0) { return (A) secondAnnotation; }
            return null;
        }

        @Override
        public int size() {
            return 2;
        }
    }
}
