package com.lanverel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class: Content
 * <p>
 * all methods in an annotated interface will return this type 
 * <p>
 * set the Return type and enconding for the request 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME) 
@Inherited
public @interface Content{
    /**
     * Template of the content, it can be formatted like "String.format"\n
     * for example: "<soap:header>%s</soap:header>" 
     */
    String Template() default "%s";
    
	/**
	 * Type of the media returned 
	 */
	String Type() default "application/json";
	
	/**
	 * Type of the encoding used to the content
	 */
	String Encoding() default "utf-8";
}
