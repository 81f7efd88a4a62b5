/*
 * DialogHelper extension that answers whether a possibly null number is blocked.
 */
package unnamed

interface PhoneNumberChecker : DialogHelper {

    fun isNumberBlocked(number: String?): Boolean

}
