package unnamed

import android.provider.ContactsContract.CommonDataKinds.Website

/** Website kinds of the legacy contact model, by the contacts provider's website type. */
object WebsiteData {
    enum class WebsiteType(val typeNum: Int) {
        HOMEPAGE(Website.TYPE_HOMEPAGE),
        BLOG(Website.TYPE_BLOG),
        PROFILE(Website.TYPE_PROFILE),
        HOME(Website.TYPE_HOME),
        WORK(Website.TYPE_WORK),
        FTP(Website.TYPE_FTP),
        OTHER(Website.TYPE_OTHER)
    }

    /** The type of a Website.TYPE number; a number without its own type counts as OTHER. */
    fun fromTypeNum(typeNum: Int): WebsiteType = WebsiteType.values().find { it.typeNum == typeNum } ?: WebsiteType.OTHER
}
