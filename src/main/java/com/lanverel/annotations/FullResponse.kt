package com.lanverel.annotations

/**
 * The (optional) @FullResponse annotation, placed on a GET or POST method declaration, means that the networking should handle and also return the full [retrofit2.Response].
 * Default is the extracted [retrofit2.Response.body]
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class FullResponse
