/*
 * Adds init and release lifecycle calls to PhoneNumberChecker and DialogHelper.
 */
package unnamed

interface ComponentLifecycle : PhoneNumberChecker, DialogHelper {

    fun init()

    fun release()
}
