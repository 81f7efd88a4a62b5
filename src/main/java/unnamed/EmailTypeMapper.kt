/*
 * Maps Android contact email type codes to a three-value enum, each entry storing its platform
 * code.
 */
package unnamed

import android.provider.ContactsContract

object EmailTypeMapper {

    enum class EmailType(val emailTypeNum: Int) {
        HOME(ContactsContract.CommonDataKinds.Email.TYPE_HOME),
        WORK(ContactsContract.CommonDataKinds.Email.TYPE_WORK),
        OTHER(ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
    }

    /**
     * Any code other than the three stored ones falls back to OTHER.
     */
    fun fromEmailTypeNum(nativeNum: Int): EmailType = when (nativeNum) {
        EmailType.HOME.emailTypeNum -> EmailType.HOME
        EmailType.WORK.emailTypeNum -> EmailType.WORK
        EmailType.OTHER.emailTypeNum -> EmailType.OTHER
        else -> EmailType.OTHER
    }
}
