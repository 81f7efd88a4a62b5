/*
 * Property form of Logger3.isTraceEnabled(), inlined at each call site.
 */
package unnamed

internal inline val Logger3.isTraceEnabled: Boolean
    get() = isTraceEnabled()
