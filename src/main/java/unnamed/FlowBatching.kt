package unnamed

fun <T : Any> ko5<T>.chunkedWithTimeout(maxSize: Int, timeout: Long): ko5<List<T>> = j {
    val buffer = mutableListOf<T>()
    var timer: hp7? = null

    collect { item ->
        // Settle the pending timer before buffering the next item
        timer?.g()

        buffer.add(item)
        // A full buffer is flushed at once and no new timer is started.
        if (buffer.size >= maxSize) {
            // A copy is emitted because the buffer is cleared and reused right after.
            B(buffer.toList())
            buffer.clear()
        } else {
            // Launch a new timer
            timer = d {
                c(timeout)
                if (buffer.isNotEmpty()) {
                    B(buffer.toList())
                    buffer.clear()
                }
            }
        }
    }

    // Settle the last timer
    timer?.g()

    // Send any remaining items in the buffer
    if (buffer.isNotEmpty()) {
        B(buffer.toList())
        buffer.clear()
    }
}
