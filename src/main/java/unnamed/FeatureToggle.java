/*
 * Annotation kept at runtime for methods, fields and other annotations, carrying one boolean that
 * is true unless set otherwise.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface FeatureToggle {
    public boolean value() default true;
}
