package unnamed

/** A sync matcher that matches a network's users to contacts in one pass of [match]. */
abstract class NetworkMatcher : CallerNameProvider() {

    abstract fun match()

    override fun run() {
        match()
    }
}
