/*
 * Lists the reasons a user can pick when deleting an account, each pairing an analytics string
 * with the string resource used as its label.
 */
package unnamed

import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * analyticsValue is kept apart from the localized label, so translating the text leaves the
 * reported values unchanged.
 */
enum class DeleteAccountReason(val analyticsValue: String, @StringRes val labelRes: Int) {
    TOO_EXPENSIVE("too_expensive", R.string.delete_account__reason_too_expensive),
    NOT_USEFUL("not_useful", R.string.delete_account__reason_not_useful),
    FOUND_ALTERNATIVE("found_alternative", R.string.delete_account__reason_found_alternative),
    TECHNICAL_ISSUES("technical_issues", R.string.delete_account__reason_technical_issues),
    OTHER("other", R.string.delete_account__reason_other),
}
