package com.lanverel.annotations

/**
 * The (optional) @Async annotation, placed on a GET or POST method declaration, means that the call
 * should be executed on the [retrofit2.Call.enqueue] / [rx.Single] subscribeOn mode.
 *
 *
 * Note that when annotation is not present, the request would executed in [retrofit2.Call.execute] mode.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class Async
