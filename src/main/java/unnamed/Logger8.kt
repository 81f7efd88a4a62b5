package unnamed

object Logger8 {
    /**
     * Because the function is inline and the lambda is never invoked, call sites build no message.
     */
    inline fun log(message: () -> String) {
        // Logging is disabled; the message is never evaluated.
    }
}
