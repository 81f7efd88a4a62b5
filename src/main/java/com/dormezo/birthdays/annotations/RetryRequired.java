/*
 * Marks a method with a retry count and a delay, both zero by default, and keeps them readable
 * through reflection at runtime.
 */
package com.dormezo.birthdays.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RetryRequired {
    int Retries() default 0;
    int Delay() default 0;
}
