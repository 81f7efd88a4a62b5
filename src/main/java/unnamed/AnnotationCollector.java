/*
 * Builds AnnotationMap values from arrays of annotations and expands bundles: when the inspector
 * in _builder reports an annotation as a bundle, the annotations declared on its type are merged
 * in, recursively. Each method passes the map returned by every withAnnotation call on through the
 * loop, so callers must keep the returned map. Target and Retention meta-annotations are skipped
 * during expansion, and the static helpers supply AnnotationInfo arrays.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Helper class used for aggregating annotations, including the meta-annotations
 * of annotation bundles.
 */
public class AnnotationCollector {

    public final static AnnotationInfo[] NO_ANNOTATION_INFOS = new AnnotationInfo[0];
    public final static Annotation[] NO_ANNOTATIONS = new Annotation[0];

    /**
     * Decides which annotations count as bundles; every add method consults it before expanding.
     */
    public final AnnotationInspector _builder;

    public AnnotationCollector(AnnotationInspector b) {
        _builder = b;
    }

    public static AnnotationInfo newInfo() {
        return new AnnotationInfo();
    }

    public static AnnotationInfo[] newInfos(int count) {
        // A zero count returns the one shared empty array rather than a new one.
        if (count == 0) {
            return NO_ANNOTATION_INFOS;
        }
        AnnotationInfo[] infos = new AnnotationInfo[count];
        for (int i = 0; i < count; ++i) {
            infos[i] = newInfo();
        }
        return infos;
    }

    /**
     * Adds the given annotations; for bundles, their meta-annotations are added as well.
     */
    public final AnnotationMap addAnnotations(AnnotationMap old,
                                              Annotation[] anns) {
        // Each annotation is added even if already present; only bundles trigger expansion of
        // their declared annotations.
        for (Annotation ann : anns) {
            old = old.withAnnotation(ann);
            if (_builder.isBundle(ann)) {
                old = addMetaAnnotationsRecursive(old, ann);
            }
        }
        return old;
    }

    /**
     * Same as {@link #addAnnotations}, starting from an empty map.
     */
    public final AnnotationMap collectAnnotations(Annotation[] anns) {
        AnnotationMap res = AnnotationMap.emptyMap();
        for (Annotation ann : anns) {
            res = res.withAnnotation(ann);
            if (_builder.isBundle(ann)) {
                res = addMetaAnnotationsRecursive(res, ann);
            }
        }
        return res;
    }

    /**
     * Adds only the annotations that had not been recorded earlier.
     */
    public final AnnotationMap addAnnotationsIfNotPresent(AnnotationMap old,
                                                          Annotation[] anns) {
        // Unlike addAnnotations, an annotation already in the map is skipped entirely, including
        // its bundle expansion, so entries recorded earlier are kept.
        for (Annotation ann : anns) {
            if (!old.containsAnnotation(ann)) {
                old = old.withAnnotation(ann);
                if (_builder.isBundle(ann)) {
                    // Expansion here goes through addMetaAnnotations, which also leaves
                    // already-present annotations alone.
                    old = addMetaAnnotations(old, ann);
                }
            }
        }
        return old;
    }

    public final AnnotationMap addMetaAnnotations(AnnotationMap old, Annotation mainAnn) {
        // The annotations on the annotation's own type are read through ExceptionWrapper; Target
        // and Retention are ignored because they describe that type rather than the annotated
        // element.
        for (Annotation metaAnn : ExceptionWrapper.declaredAnnotations(mainAnn.annotationType())) {
            if (!isMetaAnnotation(metaAnn)) {
                if (!old.containsAnnotation(metaAnn)) {
                    old = old.withAnnotation(metaAnn);
                    if (_builder.isBundle(metaAnn)) {
                        old = addMetaAnnotationsRecursive(old, metaAnn);
                    }
                }
            }
        }
        return old;
    }

    /**
     * Non-bundle annotations are added even when present; only bundles are checked with
     * containsAnnotation first, which stops the recursion on cycles, e.g. bundle A marked with
     * bundle B, which is marked with A.
     */
    public final AnnotationMap addMetaAnnotationsRecursive(AnnotationMap old, Annotation metaAnn) {
        for (Annotation ann : ExceptionWrapper.declaredAnnotations(metaAnn.annotationType())) {
            if (!isMetaAnnotation(ann)) {
                if (_builder.isBundle(ann)) {
                    if (!old.containsAnnotation(ann)) {
                        old = old.withAnnotation(ann);
                        old = addMetaAnnotationsRecursive(old, ann);
                    }
                } else {
                    old = old.withAnnotation(ann);
                }
            }
        }
        return old;
    }

    /**
     * Only these two standard meta-annotations are filtered; others such as Documented pass
     * through.
     */
    public static final boolean isMetaAnnotation(Annotation ann) {
        return (ann instanceof Target) || (ann instanceof Retention);
    }
}
