/*
 * Holds two small mappers: one copies an answer-message entity into its AnswerMessage model, and
 * the other turns a ContactsContract website type code into a localized label.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Website

import com.bralero.call.master.dial.contacts.R

fun AnswerMessageEntity.toWebsite(): AnswerMessage = AnswerMessage(
        id = id,
        message = message,
        lastUseMillis = lastUseMillis
)

/**
 * Known codes map to fixed strings; any other code, including TYPE_CUSTOM, uses the caller's label
 * or, when that is null, a generic custom string.
 */
fun Context.getWebsiteTypeLabel(type: Int, customLabel: String?): String = when (type) {
    Website.TYPE_HOMEPAGE -> getString(R.string.website_type_homepage)
    Website.TYPE_BLOG -> getString(R.string.website_type_blog)
    Website.TYPE_PROFILE -> getString(R.string.website_type_profile)
    Website.TYPE_HOME -> getString(R.string.website_type_home)
    Website.TYPE_WORK -> getString(R.string.website_type_work)
    Website.TYPE_FTP -> getString(R.string.website_type_ftp)
    Website.TYPE_OTHER -> getString(R.string.website_type_other)
    else -> customLabel ?: getString(R.string.website_type_custom)
}
