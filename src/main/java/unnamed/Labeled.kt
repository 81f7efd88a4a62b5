/*
 * Declares a single read-only label that implementing types must provide.
 */
package unnamed

interface Labeled {
    val label: String
}
