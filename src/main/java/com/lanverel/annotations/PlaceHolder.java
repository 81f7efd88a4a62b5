package com.lanverel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to describe parameters, in the path, who will be executed with the request
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME) 
public @interface PlaceHolder{
	/**
	 * Names the path placeholder this argument fills. removeSpecialChars is false unless it is
	 * set.
	 */
	String value();
    boolean removeSpecialChars() default false; 
}
