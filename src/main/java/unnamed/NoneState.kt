package unnamed

/**
 * State holding no value.
 */
object NoneState : StateValue<Nothing>() {
    /**
     * Always null: there is no value.
     */
    override val value: Nothing? = null

    override fun toString(): String = "None"
}
