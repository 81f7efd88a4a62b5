/*
 * Shows a post-call dialog that offers three preset text messages plus a final custom option, then
 * sends the chosen text by SMS or WhatsApp. showDialog stores the phone number, the outgoing-call
 * flag and the messaging app in the fragment arguments, and onCreateDialog reads them back. A
 * preset SMS is handed to the hosting AfterCallActivity. Every other choice becomes an intent from
 * ThirdPartyIntentsUtil, and a toast appears if that intent cannot be started.
 */
package com.dormezo.activities.after_call

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dormezo.syncmeapp.R
import unnamed.BaseDialogFragment
import unnamed.ActivityUtils
import com.dormezo.utils.ThirdPartyIntentsUtil

class AfterCallActivitySmsChooserDialogFragment : BaseDialogFragment() {

    /**
     * SMS with a preset message goes through the host activity; every other combination is sent
     * through an external app intent.
     */
    enum class MessagingAppToUse {
        SMS, WHATSAPP
    }

    companion object {
        private const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
        private const val EXTRA_MESSAGING_APP_TO_USE = "EXTRA_MESSAGING_APP_TO_USE"
        private const val EXTRA_IS_FOR_OUTGOING_CALL = "EXTRA_IS_FOR_OUTGOING_CALL"

        val TAG = AfterCallActivitySmsChooserDialogFragment::class.java.canonicalName

        @JvmStatic
        fun showDialog(activity: AppCompatActivity, phoneNumber: String?, messagingAppToUse: MessagingAppToUse, isForOutgoingCall: Boolean) {
            val dialogFragment = AfterCallActivitySmsChooserDialogFragment()

            val bundle = Bundle()
            bundle.putString(EXTRA_PHONE_NUMBER, phoneNumber)
            bundle.putBoolean(EXTRA_IS_FOR_OUTGOING_CALL, isForOutgoingCall)
            bundle.putSerializable(EXTRA_MESSAGING_APP_TO_USE, messagingAppToUse)
            dialogFragment.arguments = bundle

            dialogFragment.show(activity, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the arguments or the number are missing, for example when the fragment is
        // created without showDialog.
        val phoneNumber = arguments!!.getString(EXTRA_PHONE_NUMBER)!!

        val items = mutableListOf<String>()
        // The outgoing-call flag picks which three presets are shown, so the list always has four
        // items.
        val isForOutgoingCall = arguments!!.getBoolean(EXTRA_IS_FOR_OUTGOING_CALL, false)
        if (isForOutgoingCall) {
            items.add(getString(R.string.activity_after_call__text_message_please_call_me_back))
            items.add(getString(R.string.activity_after_call__text_message_please_call_back_when_you_are_available))
            items.add(getString(R.string.activity_after_call__text_message_i_called_you_but_could_not_reach_you))
        } else {
            items.add(getString(R.string.com_dormezo_missed_call_activity__text_message_option_call_later))
            items.add(getString(R.string.com_dormezo_missed_call_activity__text_message_option_call_in_few_minutes))
            items.add(getString(R.string.com_dormezo_missed_call_activity__text_message_option_cant_talk))
        }
        // The custom option must stay last, because the click handler treats only the final index
        // as custom.
        items.add(getString(R.string.com_dormezo_missed_call_activity__text_message_option_custom))

        return AlertDialog.Builder(context!!)
            .setTitle(R.string.com_dormezo_missed_call_activity__text_message_dialog_title)
            .setItems(items.toTypedArray(),
                      DialogInterface.OnClickListener { _, which ->
                          val messageToSend: String? = if (which != items.size - 1) {
                              items[which]
                          } else {
                              //user chose the last option
                              null
                          }

                          // This is read on each click. A missing value gives null, which is
                          // handled like SMS below. The SMS shortcut casts the host activity, so
                          // it requires an AfterCallActivity.
                          val messagingAppToUse = this@AfterCallActivitySmsChooserDialogFragment.arguments!!.getSerializable(EXTRA_MESSAGING_APP_TO_USE) as MessagingAppToUse?

                          if (messageToSend != null && messagingAppToUse == MessagingAppToUse.SMS) {
                              //sms is special case
                              (activity as AfterCallActivity).sendSmsMessageIfPossible(messageToSend)
                              return@OnClickListener
                          }

                          // This point is reached for WhatsApp, or for the custom SMS option,
                          // where messageToSend is null.
                          var intent = when (messagingAppToUse) {
                              MessagingAppToUse.WHATSAPP -> ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(phoneNumber, messageToSend)
                              MessagingAppToUse.SMS -> ThirdPartyIntentsUtil.prepareSendingSmsIntent(messageToSend, phoneNumber)
                              else -> ThirdPartyIntentsUtil.prepareSendingSmsIntent(messageToSend, phoneNumber)
                          }

                          // These flags launch the messaging app in its own new, cleared task
                          // instead of on top of this activity's task.
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                          // A true result means the app opened, so no toast is needed.
                          if (ActivityUtils.startActivitySafely(this@AfterCallActivitySmsChooserDialogFragment, intent)) {
                              return@OnClickListener
                          }

                          when (messagingAppToUse) {
                              MessagingAppToUse.WHATSAPP -> {
                                  Toast.makeText(activity!!, R.string.failed_to_open_whatsapp_app, Toast.LENGTH_SHORT).show()
                              }
                              // A null app shows the SMS failure toast, matching the SMS intent
                              // that was built for it above.
                              MessagingAppToUse.SMS, null -> {
                                  Toast.makeText(activity!!, R.string.failed_to_open_sms_messaging_app, Toast.LENGTH_SHORT).show()
                              }
                          }
                      })
            .create()
    }
}
