package unnamed

/**
 * A single yes/no check; [none] is for cases where a gate is required but nothing may pass.
 */
interface Gate {
    fun check(): Boolean

    companion object {
      // Gate whose check never passes.
      val none: Gate = object : Gate {
        override fun check(): Boolean = false
      }
    }
}
