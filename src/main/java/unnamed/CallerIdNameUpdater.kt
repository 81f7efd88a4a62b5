/*
 * Takes a suggested caller name for a phone number on the UI thread and, when both are usable,
 * schedules an UpdateCallerIdJobTask with the raw number and saves the suggestion on a background
 * coroutine. The save normalizes the number, updates the existing SuggestedNameEntity or creates
 * one, stores it and dispatches a NameUpdatedEvent. A true result means only that validation
 * passed, since the save finishes later.
 */
package unnamed

import androidx.annotation.UiThread
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity
import com.dormezo.caller_id.events.NameUpdatedEvent
import com.dormezo.job_task.UpdateCallerIdJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.utils.withIoContext
import kotlinx.coroutines.launch

object CallerIdNameUpdater {

    /**
     * submit a suggested name for a phoneNumber
     */
    @UiThread
    fun updateSuggestedName(contactName: String?, inputSuggestedName: String?, contactPhoneNumber: String?): Boolean {
        val phoneNumber = contactPhoneNumber?.takeIf { it.isNotBlank() }
        // Trimmed before the check but compared with the untrimmed contactName, e.g. ' Home '
        // against 'Home' becomes 'Home', which is equal, so the call returns false.
        val suggestedName = inputSuggestedName?.trim()?.takeIf { it.isNotEmpty() && it != contactName }

        return when {
            phoneNumber != null && suggestedName != null -> {
                saveSuggestedName(phoneNumber, suggestedName)
                UpdateCallerIdJobTask(phoneNumber, contactName, suggestedName).schedule(App.getInstance())
                true
            }

            else -> false
        }
    }

    private fun saveSuggestedName(phoneNumber: String, suggestedName: String) {
        BackgroundExecutors.getScope().launch {
            withIoContext {

                val normalizedNumber = PhoneHelper.normalizePhone(phoneNumber)
                // A number that cannot be normalized stops the save and the event, although the
                // job task was already scheduled.
                if(normalizedNumber == null) {
                    return@withIoContext
                }

                val suggestedNameEntity = CallerIdDBManager.getSuggestedNameEntity(normalizedNumber)?.apply {
                    this.suggestedName = suggestedName
                } ?: SuggestedNameEntity().apply {
                    this.phone = normalizedNumber
                    this.suggestedName = suggestedName
                }

                CallerIdDBManager.addUpdateSuggestedPhone(suggestedNameEntity)
                NameUpdatedEvent(normalizedNumber, suggestedName).dispatch()
            }
        }
    }

}
