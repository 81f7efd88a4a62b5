/*
 * Supplies one shared Marker instance and a helper that adds it to an annotation array. equals
 * accepts any Marker and hashCode is 0, which matches the rule for an annotation with no members.
 */
package unnamed;

import java.lang.annotation.Annotation;

/** Implementation of {@code @Marker}. */
public final class MarkerAnnotation implements Marker {
  public static final Marker INSTANCE = new MarkerAnnotation();

  public static Annotation[] withMarker(Annotation[] annotations) {
    if (AnnotationUtils.containsType(annotations, Marker.class)) {
      return annotations;
    }

    // Example: a 2-element input gives 3 elements, with INSTANCE at index 0 and the inputs at 1
    // and 2.
    Annotation[] result = new Annotation[annotations.length + 1];
    result[0] = INSTANCE;
    System.arraycopy(annotations, 0, result, 1, annotations.length);
    return result;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return Marker.class;
  }

  @Override
  public String toString() {
    return "@" + Marker.class.getName() + "()";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Marker;
  }

  @Override
  public int hashCode() {
    return 0;
  }
}
