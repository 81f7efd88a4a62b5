package com.lanverel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Near to EndPoint annotation, identify the path to execute the request.
 */
@Retention(RetentionPolicy.RUNTIME) 
public @interface Path{
	String value();
    boolean isFull() default false;
}
