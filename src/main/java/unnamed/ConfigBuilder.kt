/*
 * StringValuesBuilder whose build() is narrowed to return an EventSource2.
 */
package unnamed

interface ConfigBuilder : StringValuesBuilder {
    override fun build(): EventSource2
}
