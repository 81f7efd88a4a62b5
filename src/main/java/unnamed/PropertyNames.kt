/*
 * Annotation attaching any number of name strings to a property.
 */
package unnamed

@Target(AnnotationTarget.PROPERTY)
annotation class PropertyNames(vararg val names: String)
