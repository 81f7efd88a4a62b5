/*
 * Builds an EventSource2 by wrapping this builder's map in Parameters2.
 */
package unnamed

class BoundedSetBuilder(capacity: Int) : CaseInsensitiveStringValues(true, capacity), ConfigBuilder {

    public override fun build(): EventSource2 {
        return Parameters2(this.map)
    }
}
