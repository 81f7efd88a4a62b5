package unnamed

import java.util.concurrent.atomic.AtomicInteger

// Atomically sets the given bits; returns 0 if any of them was already set, otherwise the new value.
fun AtomicInteger.addFlagsOnce(flags: Int): Int {
    while (true) {
        val current = this.get()
        if ((current and flags) != 0) return 0
        val updated = current or flags
        // If another thread changed the value, the loop rereads it and checks the bits again.
        if (this.compareAndSet(current, updated)) return updated
    }
}
