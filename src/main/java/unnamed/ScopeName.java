/*
 * Runtime-retained annotation with a required string value, usable on types, methods, fields,
 * parameters and other annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention( RetentionPolicy.RUNTIME)
public @interface ScopeName
{
    String value();
}
