/*
 * Exposes a fixed ContactList as a JobOwner's job, and the owner always reports itself inactive.
 */
package unnamed

class CallListHolder(private val list: ContactList) : JobOwner {

    override fun getJob(): ContactList {
        return list
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun toString(): String {
        return super.toString()
    }
}
