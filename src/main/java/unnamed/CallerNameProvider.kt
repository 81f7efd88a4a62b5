package unnamed

/** Base class of the sync matching tasks, telling which [NameSource] a found name came from. */
abstract class CallerNameProvider : ThrowingTask {

    /**
     * Subclasses override this to report their name's source; defaults to UNKNOWN.
     */
    open val nameSource get() = NameSource.UNKNOWN

    enum class NameSource{
        UNKNOWN,
        NAME,
        SMART_CLOUD,
        PHONE,
        NAME_TO_EMAIL
    }

}
