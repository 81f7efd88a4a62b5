package unnamed

/** Base class for tasks that provide a [CallerName], telling which [NameSource] the name came from. */
internal abstract class CallerNameProvider : ThrowingTask<CallerName> {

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
