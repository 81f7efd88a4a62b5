package unnamed

import android.provider.ContactsContract.CommonDataKinds.Phone

/** Phone-number kinds of the legacy contact model, by the contacts provider's phone type. */
object PhoneNumberData {
    enum class Type(val typeNum: Int) {
        HOME(Phone.TYPE_HOME),
        MOBILE(Phone.TYPE_MOBILE),
        WORK(Phone.TYPE_WORK),
        OTHER(Phone.TYPE_OTHER)
    }

    /** The type of a Phone.TYPE number; a number without its own type counts as OTHER. */
    fun fromTypeNum(typeNum: Int): Type = Type.values().find { it.typeNum == typeNum } ?: Type.OTHER
}
