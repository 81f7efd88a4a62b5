/*
 * Runtime-retained marker for fields, methods and other annotations, carrying a string that
 * defaults to "defaultReference" when omitted.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD})
@Retention( RetentionPolicy.RUNTIME)
public @interface DefaultReference
{

    String value() default "defaultReference";
}
