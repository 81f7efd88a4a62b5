/*
 * Runtime-retained annotation holding a list of classes. It can be placed on annotation types,
 * methods, fields, parameters and types, and defaults to an empty array.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.TYPE})
public @interface UsesClasses {
    Class<?>[] value() default {};
}
