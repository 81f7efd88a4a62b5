/*
 * Runtime-retained method annotation with a retry count and a delay, both defaulting to zero, so
 * reflection can read them.
 */
package com.dormezo.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RetryRequired {
    int Retries() default 0;

    int Delay() default 0;
}
