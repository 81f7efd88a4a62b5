/*
 * Marker annotation for classes, kept at runtime so reflection can detect it.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ClassOnlyAnnotation
