/*
 * Fills three caller views from a contact that may be null: a likely-caller label, an extra-data
 * text view and a subtitle. A null contact clears and hides all three views. Otherwise a common
 * binding is applied first. It binds the label, shows the extra data in white, shows the label
 * icon only when there is no extra data, and keeps the subtitle's visibility. A when block then
 * picks one case from the fraud, business and spam flags, and that case overrides parts of the
 * common binding.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.dormezo.caller_id.ICEContact
import com.dormezo.ui.CallerExtraDataTextView
import com.dormezo.ui.LikelyCallerLabelView

class CallerInfoBinder(

    private val subtitleTextView: TextView,
    private val extraDataTextView: CallerExtraDataTextView,
    private val likelyCallerLabelView: LikelyCallerLabelView
) {

    fun bind(contact: ICEContact?) {
        if (contact == null) {
            likelyCallerLabelView.visibility = View.GONE
            likelyCallerLabelView.text = null
            extraDataTextView.setExtraDataText(null)
            subtitleTextView.visibility = View.GONE
            return
        }

        val isFraud = contact.isFraud
        val isBusiness = contact.isBusiness
        // A contact counts as spam-flagged if it was reported at least once, or if it is a big
        // spammer and not fraud. For example, reportedAsSpam = 2 gives true even for a fraud
        // contact, but the next line forces isSpammer to false for any fraud contact.
        val isSpamFlagged = contact.reportedAsSpam > 0 || (!isFraud && contact.isBigSpammer)
        val isSpammer = if (isFraud) false else isSpamFlagged

        val companyName = contact.company?.trim()?.takeIf { it.isNotEmpty() }
        val subtitleParts = listOfNotNull(
            contact.jobTitle,
            contact.companyDomain,
            contact.websiteDomain,
        ).map { it.trim() }.filter { it.isNotEmpty() }

        val subtitleWasHidden = subtitleTextView.visibility == View.GONE
        // A null, empty or whitespace-only value such as "  " becomes null here, so hasExtraData
        // is false for all of them.
        val extraDataText = contact.formattedExtraData.takeUnless { it.isNullOrBlank() }
        val hasExtraData = extraDataText != null

        likelyCallerLabelView.bindContact(contact)
        likelyCallerLabelView.setIconVisible(extraDataText == null)
        extraDataTextView.setExtraDataText(extraDataText)
        extraDataTextView.setTextColor(Color.WHITE)
        // Keeps the visibility as it was: GONE stays GONE, and any other value, including
        // INVISIBLE, becomes VISIBLE.
        subtitleTextView.visibility = if (subtitleWasHidden) View.GONE else View.VISIBLE

        // The first matching case wins, so a fraud contact that is also a business never reaches
        // the business branch.
        when {
            isFraud -> {
                likelyCallerLabelView.bindContact(contact)
                extraDataTextView.setExtraDataText(extraDataText)
            }
            isBusiness && isSpammer -> {
                likelyCallerLabelView.bindContact(contact)
                extraDataTextView.setExtraDataText(extraDataText)
            }
            // A non-business, non-spam contact with extra data shows only that extra data; the
            // label and subtitle are hidden.
            !isBusiness && !isSpammer && hasExtraData -> {
                likelyCallerLabelView.visibility = View.GONE
                likelyCallerLabelView.text = null
                extraDataTextView.setExtraDataText(extraDataText)
                subtitleTextView.visibility = View.GONE
            }
            isBusiness -> {
                val hasCompanyName = companyName != null
                val subtitlePartCount = subtitleParts.size

                // With no company name but at least one subtitle part, no case matches and the
                // common binding above stays in place.
                when {
                    !hasCompanyName && subtitlePartCount == 0 -> {
                        likelyCallerLabelView.bindContact(contact)
                        extraDataTextView.setExtraDataText(null)
                        subtitleTextView.visibility = View.GONE
                    }
                    hasCompanyName && subtitlePartCount == 0 -> {
                        likelyCallerLabelView.bindContact(contact)
                        extraDataTextView.setExtraDataText(null)
                        subtitleTextView.visibility = View.GONE
                    }
                    // For example, jobTitle " Engineer " with no domains gives the parts
                    // ["Engineer"], and that single part becomes the subtitle text.
                    hasCompanyName && subtitlePartCount == 1 -> {
                        likelyCallerLabelView.bindContact(contact)
                        extraDataTextView.setExtraDataText(null)
                        subtitleTextView.text = subtitleParts.first()
                        subtitleTextView.visibility = View.VISIBLE
                    }
                    // With two or more parts, such as a job title and a company domain, the
                    // subtitle is hidden and the extra data is shown instead.
                    hasCompanyName && subtitlePartCount > 1 -> {
                        likelyCallerLabelView.bindContact(contact)
                        extraDataTextView.setExtraDataText(extraDataText)
                        subtitleTextView.visibility = View.GONE
                    }
                }
            }
        }
    }

}
