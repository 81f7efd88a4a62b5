/*
 * Shows a dialog of quick messages for a phone number after a call, plus two fixed entries: one
 * that opens the messaging app with no text and one that opens the quick message editor.
 * showDialog stores the number, message type and messaging app in the fragment arguments, and
 * onCreateDialog reads them back. onCreateDialog builds a RecyclerView adapter over the items list
 * and fills that list from the activity-scoped view model's LiveData. The adapter, the click
 * handlers and the observer all share the items list. Choosing a message either hands it to the
 * hosting AfterCallActivity or starts an SMS intent.
 */
package com.dormezo.activities.after_call

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.quick_messages_editor.QuickMessagesEditorActivity
import com.dormezo.syncmecore.utils.getOrCreateArguments
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.tryStartActivity
import com.dormezo.syncmeapp.databinding.FragmentAfterCallActivitySmsChooserBinding as DialogRecyclerBinding
import com.dormezo.syncmeapp.databinding.FragmentAfterCallActivitySmsChooserListItemBinding as ItemSmsChooserBinding
import unnamed.BaseDialogFragment
import unnamed.BindingViewHolder
import unnamed.QuickMessageDao

@SuppressLint("UseRequireInsteadOfGet")
class AfterCallActivityMessageChooserDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Used as the fragment manager tag when the dialog is shown.
         */
        val TAG: String = AfterCallActivityMessageChooserDialogFragment::class.java.canonicalName!!

        private const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
        private const val EXTRA_MESSAGING_APP_TO_USE = "EXTRA_MESSAGING_APP_TO_USE"
        /**
         * EXTRA_MESSAGE_TYPE is also the extra key used when starting QuickMessagesEditorActivity.
         */
        private const val EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE"

        fun showDialog(
            activity: AppCompatActivity,
            phoneNumber: String?,
            messagingAppToUse: MessagingAppToUse,
            messageType: QuickMessageDao.MessageType2
        ) {
            // Values go into the arguments bundle rather than fields, so they survive recreation
            // of the fragment. A null phoneNumber is accepted here, but onCreateDialog reads it
            // with !! and would throw.
            AfterCallActivityMessageChooserDialogFragment().apply {
                getOrCreateArguments().apply {
                    putString(EXTRA_PHONE_NUMBER, phoneNumber)
                    putSerializable(EXTRA_MESSAGE_TYPE, messageType)
                    putSerializable(EXTRA_MESSAGING_APP_TO_USE, messagingAppToUse)
                }
            }.show(activity, TAG)
        }
    }

    enum class MessagingAppToUse {
        SMS, //currently the only one
    }

    /**
     * Holds stored messages first and the two fixed entries last; the observer rebuilds it on each
     * LiveData emission.
     */
    val items = arrayListOf<AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem>()

    private fun sendMessageOrOpenMessageApp(message: String?, phoneNumber: String, messagingAppType: MessagingAppToUse?) {
        // A non-blank message with SMS chosen is passed to the host activity, which must be an
        // AfterCallActivity or the cast throws. A null or blank message, or no app type, falls
        // through to the intent path.
        if (!message.isNullOrBlank() && messagingAppType == MessagingAppToUse.SMS) {
            (activity as AfterCallActivity).sendSmsMessageIfPossible(message)
            return
        }

        // The message may be null here, for example from the send-via-app entry, so the intent is
        // built with only the number.
        val smsIntent = ThirdPartyIntentsUtil.prepareSendingSmsIntent(message, phoneNumber)
        // These flags start the messaging app in its own task and clear any existing task for it.
        smsIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        val success = tryStartActivity(smsIntent)
        // The toast appears only when the activity could not be started and the type is SMS or
        // missing.
        if (!success && (messagingAppType == null || messagingAppType == MessagingAppToUse.SMS)) { //only show message for SMS
            Toast.makeText(activity!!, R.string.failed_to_open_sms_messaging_app, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The number must be present; a missing one throws while the dialog is created.
        val phoneNumber = arguments!!.getString(EXTRA_PHONE_NUMBER)!!

        val binding = DialogRecyclerBinding.inflate(layoutInflater)
        val root = binding.root
        val recyclerView = binding.recyclerView

        // Scoping to the activity shares the model with the host and keeps it across dialog
        // recreation.
        val model = ViewModelProvider(activity!!)
            .get(AfterCallActivitySmsChooserDialogFragmentViewModel::class.java)

        // Above TIRAMISU the typed getSerializable overload is used; otherwise the result is cast
        // with as?, so a missing or wrong value becomes null and then throws on !!.
        val messageType =
            (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                arguments!!.getSerializable(EXTRA_MESSAGE_TYPE, QuickMessageDao.MessageType2::class.java)
            else
                arguments!!.getSerializable(EXTRA_MESSAGE_TYPE) as? QuickMessageDao.MessageType2)!!

        val messagingAppType =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                // Unlike messageType, this may stay null. sendMessageOrOpenMessageApp then takes
                // the intent path.
                arguments!!.getSerializable(EXTRA_MESSAGING_APP_TO_USE, MessagingAppToUse::class.java)
            else
                arguments!!.getSerializable(EXTRA_MESSAGING_APP_TO_USE) as? MessagingAppToUse

        // Requested before the observer is attached; the list is filled only from model.liveData
        // below.
        model.getItemsToShow(messageType)

        recyclerView.adapter = object : RecyclerView.Adapter<BindingViewHolder<ItemSmsChooserBinding>>() {
            init {
                // Stable ids let notifyDataSetChanged keep rows matched to their views across
                // refills.
                setHasStableIds(true)
            }

            override fun getItemCount() = items.size

            // ids 0 and 1 belong to the extra items, so stored messages start at 2
            override fun getItemId(position: Int) = when (val item = items[position]) {
                AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemSendMessageViaApp -> 0
                AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemCustomizeQuickMessages -> 1
                is AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.DbItem -> item.quickMessageTextDTO.id + 2
            }

            override fun onBindViewHolder(holder: BindingViewHolder<ItemSmsChooserBinding>, position: Int) {
                val textView = holder.binding.textView
                val imageView = holder.binding.imageView

                when (val item = items[position]) {
                    is AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.DbItem -> {
                        textView.text = item.getMessage(activity!!)
                        imageView.setImageResource(R.drawable.ic_textsms_24_px)
                    }

                    AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemSendMessageViaApp -> {
                        textView.text = item.getMessage(activity!!)
                        imageView.setImageResource(R.drawable.pencil)
                    }

                    AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemCustomizeQuickMessages -> {
                        textView.text = item.getMessage(activity!!)
                        imageView.setImageResource(R.drawable.ic_settings_white)
                    }
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BindingViewHolder<ItemSmsChooserBinding> {
                // attachToParent is false because the RecyclerView adds the row itself.
                val itemBinding = ItemSmsChooserBinding.inflate(layoutInflater, parent, false)

                val holder = object : BindingViewHolder<ItemSmsChooserBinding>(itemBinding) {}
                itemBinding.root.setOnClickListener {
                    // The position is read at click time, so it matches the current contents of
                    // items even after a refill.
                    when (val item = items[holder.bindingAdapterPosition]) {
                        is AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.DbItem -> {
                            sendMessageOrOpenMessageApp(item.getMessage(activity!!), phoneNumber, messagingAppType)
                            dismiss()
                        }

                        AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemSendMessageViaApp -> {
                            sendMessageOrOpenMessageApp(null, phoneNumber, messagingAppType)
                            dismiss()
                        }

                        AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemCustomizeQuickMessages -> {
                            // This entry does not dismiss, so the dialog stays open behind the
                            // editor.
                            startActivity(Intent(context!!, QuickMessagesEditorActivity::class.java).apply {
                                putExtra(EXTRA_MESSAGE_TYPE, messageType)
                            })
                        }
                    }
                }
                return holder
            }
        }

        // The fixed entries are appended after whatever is already in items, then the whole
        // adapter is refreshed.
        val showExtraItems = Runnable {
            items.add(AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemSendMessageViaApp)
            items.add(AfterCallActivitySmsChooserDialogFragmentViewModel.ListItem.ExtraItemCustomizeQuickMessages)

            recyclerView.adapter!!.notifyDataSetChanged()
        }
        // Before the first emission, the dialog shows only the two fixed entries.
        showExtraItems.run()

        // The fragment is the lifecycle owner, so updates stop when it is destroyed. LiveData also
        // delivers its latest value when the observer becomes active.
        model.liveData.observe(this) { items ->
            this.items.clear()
            this.items.addAll(items)
            // For example, an emission of stored messages with ids 3 and 8 gives items [3, 8,
            // send-via-app, customize] with adapter ids 5, 10, 0 and 1.
            showExtraItems.run()
        }

        // The dialog has only the custom view and no buttons; tapping a row is the only action.
        return AlertDialog.Builder(context!!)
            .setView(root).create()
    }
}
