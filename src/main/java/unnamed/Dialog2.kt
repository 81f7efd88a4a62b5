/*
 * A show and dismiss contract; NO_OP implements both calls to do nothing.
 */
package unnamed

interface Dialog2 {

    fun show()

    fun dismiss()

    companion object {

        val NO_OP = object : Dialog2 {
            override fun show() = Unit

            override fun dismiss() = Unit
        }
    }
}
