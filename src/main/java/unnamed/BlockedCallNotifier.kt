/*
 * Shows a notification for a blocked call. It looks up the caller's base contact data and picks
 * the message text: the contact's name with the number, a hidden-number text, or the bare number.
 * It then passes the number and that text to the call notifier.
 */
package unnamed

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.bralero.call.master.dial.contacts.R

import javax.inject.Inject

@StabilityInferred(parameters = 1)
class BlockedCallNotifier @Inject constructor(
    private val app: App2,
    private val contactsRepository: ContactDataSource,
    private val notificationsManager: CallNotifier
) : AsyncExecutor<String, Unit> {

    override suspend fun execute(input: String) {
        val contactModel = contactsRepository.fetchContactData(input, ContactDataSource.ContactDataType.Base)
        val context: Context = app.context
        val processedInput = contactModel?.let { model ->
            context.getString(R.string.blocked_call_number_text, "${model.displayName}($input)")
        } ?: when {
            // A blank number with no contact match counts as hidden, so an empty string gets the
            // hidden-number text.
            input.isBlank() -> {
                context.getString(R.string.blocked_call_hidden_number_text)
            }
            else -> {
                context.getString(R.string.blocked_call_number_text, input)
            }
        }

        notificationsManager.showBlockedCallNotification(input, processedInput)
    }
}
