package com.lanverel.annotations

/**
 * The (optional) @JsonData annotation marks a method's parameter as JSON data of the request.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class JsonData
