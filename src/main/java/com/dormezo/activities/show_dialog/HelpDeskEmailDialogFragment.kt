/*
 * Gets an email address for the help desk and then opens the help desk screen that the host
 * activity's intent asks for. The dialog opens on a loading view while a loader reads the stored
 * user email in the background. A valid stored email is used right away and the dialog closes
 * without any input. Otherwise the email field and the buttons appear, and OK saves the typed
 * address to PrefsStore. Either path ends in onEmailEntered. Any dismissal except one during a
 * configuration change finishes the host activity.
 */
package com.dormezo.activities.show_dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dormezo.invitations.EmailManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.data.validator.validator.EmailValidator
import unnamed.AsyncLoaderBase
import unnamed.BaseDialogFragment
import unnamed.DialogHelpDeskEmailBinding
import unnamed.DialogListener
import unnamed.HelpDeskManager
import unnamed.LoaderCallbacks
import unnamed.PrefsStore
import unnamed.SimpleTextWatcher
import unnamed.ActivityUtils
import unnamed.setBuilderBinding
import unnamed.showKeyboard
import unnamed.switchDisplayedChildById
import unnamed.switchDisplayedView

class HelpDeskEmailDialogFragment : BaseDialogFragment() {

    /**
     * Loads the stored user email off the main thread and maps both null and empty to null, so
     * callers test a single "nothing usable" case.
     */
    class UserEmailLoader(context: Context) : AsyncLoaderBase<String?>(context) {
        @WorkerThread
        override fun loadInBackground(): String? {
            val userEmail = EmailManager.getUserEmail(context)
            if (!userEmail.isNullOrEmpty()) {
                return userEmail
            }
            return null
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)

        val binding = DialogHelpDeskEmailBinding.inflate(layoutInflater).also { builder.setBuilderBinding(it) }

        // The loading child is shown first, and the input layout stays hidden until the loader
        // reports back.
        binding.loaderSwitcher.switchDisplayedChildById(R.id.loaderContainer)

        // The OK button is enabled only while the current text passes checkEmail, so the saved
        // value has already been validated.
        builder.setPositiveButton(R.string.dialog_option_ok) { dialog, _ ->
            val email = binding.emailInput.text.toString()
            PrefsStore.userEmail = email
            onEmailEntered(email)
        }
        builder.setNegativeButton(R.string.dialog_option_cancel, null)

        val dialog = builder.create()

        // The dialog buttons exist only once it is shown, so all button and loader wiring happens
        // in this listener.
        dialog.setOnShowListener { dialogInterface ->
            val validator = EmailValidator(activity!!)
            val saveEmailButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            // Both buttons are hidden while loading, so the user cannot confirm an empty field
            // before the stored email is checked. INVISIBLE keeps their layout space.
            saveEmailButton.visibility = View.INVISIBLE
            cancelButton.visibility = View.INVISIBLE

            fun checkEmail(email: String?) {
                // Example: null or "" disables OK without calling the validator. Any other text is
                // enabled only if validator.isValid accepts it.
                saveEmailButton.isEnabled = email?.isNotEmpty() == true && validator.isValid(email)
            }

            // Sets the initial enabled state before the first text change.
            checkEmail(binding.emailInput.text?.toString())

            binding.emailInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    checkEmail(s.toString())
                }
            })

            // The loader is scoped to the activity and keyed by the class-wide loaderId, so
            // LoaderManager reuses an existing loader with that id instead of creating a new one.
            LoaderManager.getInstance(activity!!).initLoader(loaderId, null, object :
                LoaderCallbacks<String?>() {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<String?> {
                    return UserEmailLoader(
                        activity!!
                    )
                }

                override fun onLoadFinished(loader: Loader<String?>, data: String?) {
                    super.onLoadFinished(loader, data)

                    // Example: a stored "" or an address the validator rejects falls back to
                    // manual entry. A valid address skips the form completely and is not written
                    // to PrefsStore again.
                    if (data.isNullOrEmpty() || !validator.isValid(data)) {
                        binding.loaderSwitcher.switchDisplayedView(binding.contentLayout)

                        saveEmailButton.visibility = View.VISIBLE
                        cancelButton.visibility = View.VISIBLE

                        binding.emailInput.showKeyboard()
                    } else {
                        onEmailEntered(data)
                        dialogInterface.dismiss()
                    }
                }
            })
        }

        // Finishes the host activity after OK, cancel or the automatic path, but not when the
        // activity is unusable or is being recreated for a configuration change.
        setDialogListener(object : DialogListener() {
            override fun onDismiss(dialog: DialogInterface) {
                super.onDismiss(dialog)
                activity?.let {
                    if (!ActivityUtils.isActivityUnusable(it) && !it.isChangingConfigurations) {
                        it.finish()
                    }
                }
            }
        })

        return dialog
    }

    private fun onEmailEntered(email: String) {
        val activity = this.activity!!

        HelpDeskManager.setUserIdentity(activity, email)

        // Falls back to MAIN_KNOWLEDGE_BASE when the intent has no target extra. If fromId returns
        // null, the help desk is not opened, although the identity has already been set.
        val target = HelpDeskManager.HelpDeskScreen.fromId(
            activity.intent.getIntExtra(
                "EXTRA_HELP_DESK_TARGET",
                HelpDeskManager.HelpDeskScreen.MAIN_KNOWLEDGE_BASE.id
            )
        )

        val subject = activity.intent?.getStringExtra("EXTRA_HELP_DESK_REQUEST_SUBJECT")
        target?.let { HelpDeskManager.showHelpDesk(activity, it, subject) }
    }

    companion object {
        private val className = HelpDeskEmailDialogFragment::class.java.canonicalName!!
        val fragmentTag: String
            get() = className

        /**
         * Created once when the companion is initialized, so every instance of this fragment
         * shares the same loader id.
         */
        private val loaderId = AsyncLoaderBase.getNewUniqueLoaderId()
    }
}
