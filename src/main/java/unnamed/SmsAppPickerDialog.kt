/*
 * Shows a dialog listing quick messages of one type plus two fixed entries, then either sends the
 * chosen text or opens the SMS app. The show helpers put the phone number, message type and app
 * type into the arguments, and onCreateDialog reads them back. It asks the activity-scoped
 * QuickMessagesViewModel for messages and rebuilds options on each LiveData emission. Item taps go
 * through dispatchMessage, except the customize entry, which opens the editor.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.quick_messages_editor.QuickMessagesEditorActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.SmsAppPickerBinding
import com.dormezo.syncmeapp.databinding.SmsOptionItemBinding
import com.dormezo.syncmecore.utils.ensureArguments
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.tryStartActivity
import unnamed.QuickMessageDao.MessageType2
import unnamed.QuickMessagesViewModel.ListItem.ExtraItemCustomizeQuickMessages as CustomizeItem
import unnamed.QuickMessagesViewModel.ListItem.MessageItem
import unnamed.QuickMessagesViewModel.ListItem.ExtraItemSendMessageViaApp as SendViaAppItem

@SuppressLint("UseRequireInsteadOfGet")
internal class SmsAppPickerDialog : BaseDialogFragment() {
  enum class MessagingAppType {
    SMS
  }

  interface SmsMessageSender {
    fun sendSmsMessageIfPossible(message: String?)
  }

  /**
   * Backs the adapter, with received messages first and SendViaAppItem and CustomizeItem always
   * last.
   */
  val options: ArrayList<QuickMessagesViewModel.ListItem> = ArrayList()

  /**
   * Hands a non-blank SMS [message] to the hosting [SmsMessageSender],
   * otherwise opens the SMS app for [phoneNumber].
   */
  fun dispatchMessage(
      message: String?,
      phoneNumber: String,
      messagingAppType: MessagingAppType?,
  ) {
    // Text goes to the host only when it is non-blank and the type is SMS. A null type, or a null
    // or blank message, falls through to launching the SMS app.
    if (!message.isNullOrBlank() && messagingAppType == MessagingAppType.SMS) {
      // The activity cast is unchecked, so if neither the parent fragment nor the activity
      // implements SmsMessageSender this throws ClassCastException.
      val sender = this.parentFragment as? SmsMessageSender
          ?: this.requireActivity() as SmsMessageSender
      sender.sendSmsMessageIfPossible(message)
    } else {
      when (messagingAppType) {
        null, MessagingAppType.SMS -> {
          val intent = ThirdPartyIntentsUtil.prepareSendingSmsIntent(message, phoneNumber)
              .apply {
                // These flags start the messaging app in a task of its own, clearing any existing
                // task it has, instead of inside this app's task.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
              }
          // A false result from tryStartActivity counts as a failure to open the app and shows a
          // short toast.
          val shouldToastFailure = !this.tryStartActivity(intent)

          if (shouldToastFailure) {
            when (messagingAppType) {
              null, MessagingAppType.SMS -> {
                Toast.makeText(this.requireActivity(), R.string.failed_to_open_sms_messaging_app, Toast.LENGTH_SHORT).show()
              }

              else -> Unreachable.fail()
            }
          }
        }

        else -> Unreachable.fail()
      }
    }
  }

  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val args = this.requireArguments()
    val phoneNumber = args.getString(EXTRA_PHONE_NUMBER)!!

    val binding = SmsAppPickerBinding.inflate(this.layoutInflater)
    val root = binding.root
    val recyclerView = binding.recyclerView

    // Scoped to the activity, so the dialog shares this ViewModel instance with other fragments of
    // that activity.
    val viewModel = ViewModelProvider(this.requireActivity()).get(QuickMessagesViewModel::class.java)

    // Any exception or missing value becomes null here and the !! then throws, so a message type
    // argument is required.
    val messageType = runCatching {
      // The check is strictly greater than, so API 33 itself takes the deprecated untyped
      // getSerializable with a safe cast.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        args.getSerializable(EXTRA_MESSAGE_TYPE, MessageType2::class.java)
      } else {
        @Suppress("DEPRECATION")
        args.getSerializable(EXTRA_MESSAGE_TYPE) as? MessageType2
      }
    }.getOrNull()!!

    // Unlike the message type, this may be null, and dispatchMessage then opens the SMS app but
    // never hands text to the host.
    val messagingAppToUse = runCatching {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        args.getSerializable(EXTRA_MESSAGING_APP_TO_USE, MessagingAppType::class.java)
      } else {
        @Suppress("DEPRECATION")
        args.getSerializable(EXTRA_MESSAGING_APP_TO_USE) as? MessagingAppType
      }
    }.getOrNull()

    // No result is read here; options are filled from the getLiveData emissions observed below.
    viewModel.requestMessages(messageType)

    fun sendMessage(
        message: String?,
        phoneNumber: String,
        messagingAppType: MessagingAppType?,
    ) = this.dispatchMessage(message, phoneNumber, messagingAppType)

    val adapter = object : RecyclerView.Adapter<BindingViewHolder<SmsOptionItemBinding>>() {
      init {
        this.setHasStableIds(true)
      }

      override fun getItemCount(): Int {
        return this@SmsAppPickerDialog.options.size
      }

      // Fixed items take ids 0 and 1, and each message takes its id plus 2, so a message with id 5
      // gets 7. Message ids 0 and 1 then cannot clash with the fixed entries, as stable ids
      // require.
      override fun getItemId(position: Int): Long {
        return this@SmsAppPickerDialog.options[position].let {
          when (it) {
            SendViaAppItem -> 0
            CustomizeItem -> 1
            is MessageItem -> it.getMessage().id + 2
            else -> Unreachable.fail().let { 0 }
          }
        }
      }

      override fun onBindViewHolder(holder: BindingViewHolder<SmsOptionItemBinding>, position: Int) {
        val viewBinding = holder.binding
        val tv = viewBinding.title
        val icon = viewBinding.icon
        this@SmsAppPickerDialog.options[position].let {
          when (it) {
            is MessageItem -> {
              tv.text = it.describe(this@SmsAppPickerDialog.requireActivity())
              icon.setImageResource(R.drawable.ic_textsms_24_px)
            }

            SendViaAppItem -> {
              tv.text = it.describe(this@SmsAppPickerDialog.requireActivity())
              icon.setImageResource(R.drawable.pencil)
            }

            CustomizeItem -> {
              tv.text = it.describe(this@SmsAppPickerDialog.requireActivity())
              icon.setImageResource(R.drawable.ic_settings_white)
            }

            else -> Unreachable.fail()
          }
        }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SmsOptionItemBinding> {
        val viewBinding = SmsOptionItemBinding.inflate(this@SmsAppPickerDialog.layoutInflater, parent, false)
        val viewHolder = MessagingOptionViewHolder(viewBinding)

        viewBinding.root.setOnClickListener {
          this@SmsAppPickerDialog.run {
            // The listener is set once per holder, so it reads the position at click time.
            // NO_POSITION means the item is gone or not laid out, and the click is ignored.
            val position = viewHolder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            when (val optionItem = options[position]) {
              is MessageItem -> {
                // The message's display text is what gets sent, and the dialog then closes.
                sendMessage(optionItem.describe(this.requireActivity()), phoneNumber, messagingAppToUse)
                this@SmsAppPickerDialog.dismiss()
              }

              is SendViaAppItem -> {
                // A null message skips the host sender and opens the SMS app with no text.
                sendMessage(null, phoneNumber, messagingAppToUse)
                this@SmsAppPickerDialog.dismiss()
              }

              is CustomizeItem -> {
                // Opens the editor for the same message type and leaves the dialog open.
                Intent(this@SmsAppPickerDialog.requireContext(), QuickMessagesEditorActivity::class.java)
                    .apply { putExtra(EXTRA_MESSAGE_TYPE, messageType) }
                    .run { this@SmsAppPickerDialog.startActivity(this) }
              }

              else -> Unreachable.fail()
            }
          }
        }

        return viewHolder
      }
    }

    recyclerView.adapter = adapter

    // appends the fixed options after the messages
    val requiredRefresh = {
      this@SmsAppPickerDialog.options.add(SendViaAppItem)
      this@SmsAppPickerDialog.options.add(CustomizeItem)
      adapter.notifyDataSetChanged()
    }
    // Runs once before any emission, so the list first shows only the two fixed entries.
    requiredRefresh()

    with(requireNotNull<QuickMessagesViewModel>(viewModel)) {
      // The dialog is the lifecycle owner. Each emission replaces the whole list and re-appends
      // the fixed entries, so they stay last and are never duplicated.
      this.getLiveData().observe(this@SmsAppPickerDialog) { items ->
        this@SmsAppPickerDialog.options.clear()
        this@SmsAppPickerDialog.options.addAll(items)
        requiredRefresh()
      }
    }

    // create the dialog
    val builder = AlertDialog.Builder(this.requireContext())
        .setView(root)
    return builder.create()
  }

  companion object {
    val TAG = SmsAppPickerDialog::class.java.canonicalName!!

    /**
     * Shown from an activity, the dialog has no parent fragment, so dispatchMessage uses the
     * activity as SmsMessageSender.
     */
    fun showFromActivity(
        activity: AppCompatActivity,
        phoneNumber: String,
        messagingAppToUse: MessagingAppType,
        messageType: MessageType2,
    ) {
      SmsAppPickerDialog()
          .apply {
            ensureArguments().apply {
              putString(EXTRA_PHONE_NUMBER, phoneNumber)
              putSerializable(EXTRA_MESSAGE_TYPE, messageType)
              putSerializable(EXTRA_MESSAGING_APP_TO_USE, messagingAppToUse)
            }
          }
          .show(activity, TAG)
    }

    /**
     * Shows this dialog from [fragment] for sending a message to [phoneNumber].
     */
    fun showFromFragment(
        fragment: Fragment,
        phoneNumber: String,
        messagingAppToUse: MessagingAppType,
        messageType: MessageType2,
    ) {
      // Shown through the child fragment manager, so fragment becomes parentFragment and is tried
      // first as the SmsMessageSender.
      SmsAppPickerDialog()
          .apply {
            ensureArguments().apply {
              putString(EXTRA_PHONE_NUMBER, phoneNumber)
              putSerializable(EXTRA_MESSAGE_TYPE, messageType)
              putSerializable(EXTRA_MESSAGING_APP_TO_USE, messagingAppToUse)
            }
          }
          .show(fragment.childFragmentManager, TAG)
    }

    private const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
    private const val EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE"
    private const val EXTRA_MESSAGING_APP_TO_USE = "EXTRA_MESSAGING_APP_TO_USE"
  }
}
