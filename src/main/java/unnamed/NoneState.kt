package unnamed

/**
 * State holding no value.
 */
object NoneState : StateValue<Nothing?>() {
    /**
     * Always null, since Nothing? admits no other value.
     */
    override val value: Nothing? = null

    override fun toString(): String = "None"
}
