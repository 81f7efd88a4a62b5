/*
 * Parameter annotation that names a multipart section and its PartType; neither element has a
 * default, so every use must set both.
 */
package com.lanverel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define parts inside a multi-part request.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME) 
public @interface Part{
    String name();
	PartType type();
}
