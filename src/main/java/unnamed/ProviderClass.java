/*
 * Runtime-visible annotation for types and annotations that names a BaseProvider subclass; when
 * omitted, the value is BaseProvider itself.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderClass {
    Class<? extends BaseProvider> value() default BaseProvider.class;
}
