package com.lanverel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define normalize ways to return the result. 
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME) 
public @interface Norm{
    /**
     * Class used to normalize the returned result.
     */
    Class<?> value();
}
