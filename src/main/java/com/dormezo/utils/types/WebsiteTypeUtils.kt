/*
 * Maps website kinds between Android contact type numbers, case-insensitive names and localized
 * labels, and picks HOME for new items. Both lookups in the companion fall back to OTHER, so every
 * input yields a type.
 */
package com.dormezo.utils.types

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds
import com.dormezo.syncmeapp.R

class WebsiteTypeUtils : AbstractTypeUtil<WebsiteTypeUtils.WebsiteType>() {
    enum class WebsiteType(val websiteTypeNum: Int, val typeName: String) {
        HOME_PAGE(CommonDataKinds.Website.TYPE_HOMEPAGE, "home page"),
        HOME(CommonDataKinds.Website.TYPE_HOME, "home"),
        WORK(CommonDataKinds.Website.TYPE_WORK, "work"),
        OTHER(CommonDataKinds.Website.TYPE_OTHER, "other");
    }

    /**
     * A null type gets an empty string, not a label.
     */
    override fun getDescription(context: Context, type: WebsiteType?) =
            when (type) {
                WebsiteType.HOME -> context.getString(R.string.com_dormezo_website_type_home)
                WebsiteType.WORK -> context.getString(R.string.com_dormezo_website_type_work)
                WebsiteType.HOME_PAGE -> context.getString(R.string.com_dormezo_website_type_home_page)
                WebsiteType.OTHER -> context.getString(R.string.com_dormezo_website_type_other)
                else -> ""
            }

    /**
     * Delegates to the name lookup, so unmatched names become OTHER.
     */
    override fun getTypeByName(websiteTypeName: String) = getType(websiteTypeName)

    override fun getDefaultTypeForNewItem() = WebsiteType.HOME

    companion object {

        @JvmStatic
        fun getType(websiteTypeName: String?): WebsiteType {
            // A null name skips the scan and returns OTHER. A name is compared with each typeName,
            // ignoring case: "Work" gives WORK, "blog" gives OTHER.
            websiteTypeName?.let {
                for (websiteType in WebsiteType.values()) {
                    if (websiteType.typeName.equals(websiteTypeName, ignoreCase = true)) {
                        return websiteType
                    }
                }
            }
            return WebsiteType.OTHER
        }

        /**
         * Matches against the contacts type constants. A number not listed here, such as a custom
         * type, gives OTHER.
         */
        fun getType(websiteTypeNum: Int): WebsiteType {
            WebsiteType.values().forEach {
                if (it.websiteTypeNum == websiteTypeNum) {
                    return it
                }
            }

            return WebsiteType.OTHER
        }
    }
}
