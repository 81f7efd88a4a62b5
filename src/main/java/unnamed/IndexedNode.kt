/*
 * Exposes a mutable container reference and an integer position for an element.
 */
package unnamed

interface IndexedNode {
    var node: NodeContainer<*>?
    var index: Int
}
