package com.lanverel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.lanverel.HttpMethod;

/**
 * Annotation to look for the HttpMethod method in the execution of a method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME) 
public @interface HttpRequestMethod{
	/**
	 * HTTP method used for the annotated call, readable at runtime.
	 */
	HttpMethod value();
}
