package unnamed

/**
 * A [Counter] kept in memory only, for promos that don't persist this count.
 */
class PromoFrequencyRule : Counter {
    private var value = 0

    override fun increment() {
        value++
    }

    override fun get(): Int = value

    override fun count(): Int = ++value

    override fun clear() {
        value = 0
    }

    override fun set(newValue: Int) {
        value = newValue
    }
}
