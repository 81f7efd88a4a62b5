/*
 * Singleton ResultWithMessage marking a successful login; it adds no properties.
 */
package unnamed

data object LoginSuccess : ResultWithMessage()
