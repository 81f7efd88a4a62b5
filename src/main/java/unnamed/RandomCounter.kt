/*
 * Keeps one shared atomic counter, reseeded by randomize and read as a float.
 */
package unnamed

import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicInteger

object RandomCounter {
    @JvmField
    val counter = AtomicInteger(nextRandom())
    val currentValue: Float
        get() = counter.get().toFloat()

    /**
     * The result ranges from 0 to 9 inclusive.
     */
    fun nextRandom(): Int = ThreadLocalRandom.current().nextInt(10)

    fun randomize() {
        counter.set(nextRandom())
    }
}
