/*
 * Builds the highlighted title and subtitle text for recent-call search rows. formatTitle picks
 * the contact name, or the phone number when there is no name, and adds a call count when the
 * item's size is not 1. highlightMatch then colours the query's word-start match in that title,
 * and highlightPhoneNumber colours a fuzzy match inside the phone number. createRowItem combines
 * both into a FullSearchCallLogItem, and buildRecentRows maps a successful result's contact items
 * to these rows. All highlighting shares one colour, resolved lazily from the application context.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.syncmeapp.R
import com.dormezo.tools.Application
import javax.inject.Inject

class ContactSearchHighlighter @Inject constructor(
    val app: Application
) {

    val context: Context
        get() = app.context

    /**
     * Resolved on first use, after which the same colour int is reused for every span.
     */
    val primaryColor: Int by lazy {
        ContextCompat.getColor(context, R.color.colorPrimary)
    }

    fun highlightMatch(text: String, start: Int, query: String): CharSequence {
        // A negative start, as returned when no word start matches, leaves the text unstyled.
        // Otherwise the span covers query.length characters from start; for example, "Anna Smith"
        // with start 5 and query "Sm" colours characters 5 and 6.
        if (start < ZERO_INDEX) {
            return text
        }
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(primaryColor),
            start,
            start + query.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun formatTitle(item: HistoryListItem.Contact, query: String): CharSequence {
        val entity = item.data.contactIdEntity as CallerIdEntity
        val hasNameFromSource = item.data.name?.isNotEmpty() ?: false
        val count = item.size
        // A missing formatted number returns the private-number string at once, even when a name
        // exists, so no highlighting happens in that case.
        val phone = item.data.formattedPhoneNumber ?: return context.getString(R.string.private_number)

        return if (hasNameFromSource) {
            val name = item.data.name!!
            val callCount = item.size
            // A single call shows the bare name; any other count goes through the count format
            // string. The match index is searched in this final string, not in the raw name.
            val nameToShow = if (callCount == 1) {
                name
            } else {
                context.getString(R.string.fragment_history__recent_call_title_format_with_count, name, callCount)
            }
            val idx = TextUtils3.indexOfWordStart(nameToShow, query)
            highlightMatch(nameToShow, idx, query)
        } else {
            val nameToShow = if (count == 1) {
                phone
            } else {
                context.getString(R.string.fragment_history__recent_call_title_format_with_count, phone, count)
            }
            val idx = TextUtils3.indexOfWordStart(nameToShow, query)
            highlightMatch(nameToShow, idx, query)
        }
    }

    fun highlightPhoneNumber(item: HistoryListItem.Contact, query: String): CharSequence? = when {
        // Any letter in the query means the user is not searching by number, so there is no phone
        // subtitle.
        query.any { it.isLetter() } -> null
        else -> {
            val phoneRaw = item.data.formattedPhoneNumber ?: return null
            val range = TextUtils3.fuzzyMatchRange(
                phoneRaw,
                query,
                TextUtils3.getAllowedChars()
            )

            // Both a missing range and an empty range give a null subtitle, so a subtitle appears
            // only when some characters matched.
            if (range != null && range.first < range.second) {
                val spannable = SpannableString(phoneRaw)
                spannable.setSpan(
                    ForegroundColorSpan(primaryColor),
                    range.first,
                    range.second,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable
            } else {
                null
            }
        }
    }

    fun createRowItem(item: HistoryListItem.Contact, query: String): ContactRow {
        // Missing numbers become empty strings instead of null in the row.
        val phoneDigitsSaved = item.data.contactIdEntity.phoneNumber ?: ""
        val phoneNumber = item.data.formattedPhoneNumber ?: ""
        val title = formatTitle(item, query)
        val subtitle = highlightPhoneNumber(item, query)

        return FullSearchCallLogItem(
            item.data,
            item.recentCallsIds,
            title,
            subtitle,
            normalizedPhone = phoneDigitsSaved,
            formatterPhone = phoneNumber
        )
    }

    /**
     * A non-success result, a result with no Contact items, or an empty list all produce an empty
     * list.
     */
    fun buildRecentRows(
        recentResult: ResultHolder,
        query: String
    ): List<ContactRow> =
        recentResult.takeIf { it is ResultHolder.Success }
            ?.let { (it as ResultHolder.Success).items.filterIsInstance<HistoryListItem.Contact>() }
            ?.takeIf { it.isNotEmpty() }
            ?.map { createRowItem(it, query) }
            .orEmpty()

    companion object {
        const val ZERO_INDEX = 0
    }
}
