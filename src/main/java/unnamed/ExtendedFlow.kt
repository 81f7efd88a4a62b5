/*
 * Marker type for flows that behave as a plain Flow2.
 */
package unnamed

interface ExtendedFlow<out T> : Flow2<T>
