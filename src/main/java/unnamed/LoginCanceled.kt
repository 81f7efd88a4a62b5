/*
 * Singleton ResultWithMessage case for a canceled login, with equality and toString supplied by
 * data object.
 */
package unnamed

data object LoginCanceled : ResultWithMessage()
