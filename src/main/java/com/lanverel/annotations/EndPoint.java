package com.lanverel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to the interface Denoting a endpoint,\n
 * for example: http://ws.cdyne.com/emailverify/Emailvernotestemail.asmx
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME) 
@Inherited
public @interface EndPoint {
	/**
	 * Base URL for the methods of the annotated interface, readable at runtime.
	 */
	String value();
}
