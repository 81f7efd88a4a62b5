package com.lanverel.annotations

/**
 * The (optional) @Callback annotation, set on one of the method declaration's parameters means that it is of type [com.lanverel.annotations.Callback] or
 * [com.lanverel.ResponseCallback] and it will be responsible for the network response.
 * In case @Callback is not set, method must have return a response value.
 *
 *
 * Notes:
 * <ul>
 * <li>@Callback method may return only void or other return value.
 * <li>@Callback method may be annotated @[Async] or cannot (Will follow the method declaration/interface which defines it or if none is set, as callback will be fired immediately with the network thread)
 * <li>@Callback param, when exists, must be marked with this annotation.
 * <li>@Callback method may be combined with [CustomUrl]-based methods, [com.lanverel.ResponseCallback] may be available.
 * </ul>
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Callback
