/*
 * Lifecycle callbacks for an item that is shown and updated with DuringCallInfo.
 */
package unnamed

interface ItemListener {
    fun onStop()
    fun onShow(info: DuringCallInfo)
    fun onUpdate(info: DuringCallInfo)
    fun onRelease()
    fun init()
}
