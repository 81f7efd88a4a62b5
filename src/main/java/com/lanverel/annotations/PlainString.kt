package com.lanverel.annotations

/**
 * The (optional) @PlainString annotation, placed on a GET/POST method means that the networking will return a [String]
 * without any parsing of the response
 *
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class PlainString
