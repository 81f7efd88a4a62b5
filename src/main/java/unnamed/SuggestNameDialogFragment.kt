/*
 * Shows a dialog where the user types a name for a phone number, either as a suggested caller name
 * or for adding to the address book. The companion's newInstance puts the mode, name and number
 * into the fragment arguments. onCreateDialog reads them back into the lateinit fields before
 * anything else uses them. It then inflates the layout and wires the person/company toggles, the
 * close button, the save button and the keyboard action. Save and the keyboard action both go
 * through submitName. That method validates the input, notifies a listener and calls saveName,
 * which forwards the change to CallerIdNameUpdater.
 */
package unnamed

import android.annotation.SuppressLint
import com.dormezo.syncmecore.utils.getOrCreateArguments
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.View.OnClickListener
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R
import com.dormezo.ui.utils.DormeZoCheckableImageView

@StabilityInferred(parameters = 0)
class SuggestNameDialogFragment : DialogFragment() {

    /**
     * Assigned only in onCreateDialog, so reading these fields before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactName: String
    lateinit var contactPhoneNumber: String
    lateinit var suggestNameMode: SuggestNameMode

    enum class SuggestNameMode {
        SUGGEST_NAME, ADD_TO_AB
    }

    /**
     * submitName looks for this on the parent fragment first, then on the activity; if neither
     * implements it, no callback happens but the name is still saved.
     */
    interface OnContactNameUpdateListener {
        fun onContactNameUpdate(newSuggestedName: String, suggestNameMode: SuggestNameMode)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = getOrCreateArguments()

        // Only API levels above TIRAMISU use the typed getSerializable, so TIRAMISU itself takes
        // the untyped call with a safe cast. A missing or wrong-typed mode becomes null, and the
        // !! then throws, so the fragment must be built through newInstance.
        suggestNameMode = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            runCatching { arguments.getSerializable("EXTRA_SUGGESTED_NAME_MODE", SuggestNameMode::class.java) }.getOrNull()
        } else {
            runCatching { arguments.getSerializable("EXTRA_SUGGESTED_NAME_MODE") as? SuggestNameMode }.getOrNull()
        }!!

        // A null name falls back to an empty string, which bindContent treats as "no name yet";
        // the phone number has no fallback and its absence throws.
        contactName = arguments.getString("EXTRA_CONTACT_NAME") ?: ""
        contactPhoneNumber = arguments.getString("EXTRA_CONTACT_PHONE_NUMBER")!!

        val activity = requireActivity()

        @SuppressLint("InflateParams")
        val inflate = View.inflate(activity, R.layout.dialog_suggest_name_v2, null)
        val name = inflate.findViewById<EditText>(R.id.dialog_suggest_name_v2_txt_name)
        val title = inflate.findViewById<TextView>(R.id.dialog_suggest_name_v2_title)
        // Must come after the fields above are assigned, since bindContent reads suggestNameMode
        // and contactName.
        bindContent(title = title, nameEditText = name)

        val person: DormeZoCheckableImageView = inflate.findViewById(R.id.dialog_suggest_name_v2_img_person)
        val company: DormeZoCheckableImageView = inflate.findViewById(R.id.dialog_suggest_name_v2_img_company)
        val personCard: View = inflate.findViewById(R.id.dialog_suggest_name_v2_person_card)
        val companyCard: View = inflate.findViewById(R.id.dialog_suggest_name_v2_company_card)

        // The icon and its card share one listener, so tapping either selects the same option.
        val selectPersonClick = OnClickListener {
            updateSelection(
                selected = person,
                deselected = company,
                nameEditText = name,
                isPerson = true
            )
        }
        val selectCompanyClick = OnClickListener {
            updateSelection(
                selected = company,
                deselected = person,
                nameEditText = name,
                isPerson = false
            )
        }

        person.setOnClickListener(selectPersonClick)
        personCard.setOnClickListener(selectPersonClick)
        company.setOnClickListener(selectCompanyClick)
        companyCard.setOnClickListener(selectCompanyClick)

        // Copies the icons' initial checked state onto the cards, because updateSelection only
        // syncs them after a click.
        personCard.isSelected = person.isChecked
        companyCard.isSelected = company.isChecked

        // The keyboard's action submits exactly like the save button, using the current text and
        // the person toggle.
        name.onImeAction {
            submitName(
                suggestedNameEd = name.text,
                isPersonChecked = person.isChecked,
            )
        }

        inflate.findViewById<View>(R.id.dialog_suggest_name_v2_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        inflate.findViewById<View>(R.id.dialog_suggest_name_v2_btn_save).setOnClickListener {
            submitName(
                suggestedNameEd = name.text,
                isPersonChecked = person.isChecked
            )
        }

        val dialog = AlertDialog
            .Builder(activity)
            .setView(inflate)
            .create().apply {
                // Runs when the dialog is shown, so the window exists to be made transparent,
                // letting the layout's clipped outline be the visible shape; the keyboard is
                // opened for the name field at the same time.
                setOnShowListener {
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    inflate.clipToOutline = true
                    DimensionUtils2.showKeyboard(name)
                }
            }


        return dialog
    }

    fun bindContent(
        title: TextView,
        nameEditText: EditText
    ) {
        // SUGGEST_NAME picks its title by whether a name is already known, while ADD_TO_AB always
        // uses one fixed title; both modes prefill the current name.
        when (suggestNameMode) {
            SuggestNameMode.SUGGEST_NAME -> {
                title.setText(
                    if (contactName.isEmpty()) {
                        R.string.com_dormezo_after_call_activity_tell_who_this_is_dialog_title__no_name
                    } else {
                        R.string.com_dormezo_after_call_activity_tell_who_this_is_dialog_title__already_has_name
                    }
                )
                nameEditText.setText(contactName)
            }
            SuggestNameMode.ADD_TO_AB -> {
                nameEditText.setText(contactName)
                title.setText(R.string.com_dormezo_after_call_activity_tell_who_this_is_dialog_empty_name)
            }
        }
        // Puts the caret after the prefilled text, e.g. "Ann" gives selection index 3, so typing
        // appends.
        nameEditText.setSelection(nameEditText.text.length)
    }

    /** Submits the suggested name.
     *
     * @param suggestedNameEd The text containing the suggested name.
     * @param isPersonChecked If this is a company name or a person's name.
     */
    fun submitName(
        suggestedNameEd: Editable,
        isPersonChecked: Boolean,
    ) {
        // Trimming means "  Bob " is compared and saved as "Bob", and whitespace-only input counts
        // as empty.
        val newName = suggestedNameEd.toString().trim()

        // Empty input only shows a toast and leaves the dialog open. An unchanged name just closes
        // the dialog in SUGGEST_NAME mode. In ADD_TO_AB mode even an unchanged name still notifies
        // the listener and is saved.
        if (newName.isEmpty()) {
            Toast.makeText(
                requireContext(),
                R.string.com_dormezo_after_call_activity_tell_who_this_is_dialog_empty_name,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // If it's the same name, only close the dialog.
        if (contactName == newName && suggestNameMode != SuggestNameMode.ADD_TO_AB) {
            dismissAllowingStateLoss()
            return
        }
        (parentFragment as? OnContactNameUpdateListener ?: activity as? OnContactNameUpdateListener)?.onContactNameUpdate(newSuggestedName = newName, suggestNameMode = suggestNameMode)
        // The listener is told before the update is saved, and the dialog closes only after both.
        saveName(newName, isPersonChecked)
        dismissAllowingStateLoss()
    }

    fun saveName(insertedText: String, isPerson: Boolean): Boolean {
        // Reached with empty text only if called from outside submitName, which already rejects
        // empty names.
        if (insertedText.isEmpty()) {
            return false
        }
        // Passes the old name, the new name and the number, so the updater receives both the
        // previous and the new value for that number.
        CallerIdNameUpdater.updateSuggestedName(
            contactName,
            insertedText,
            contactPhoneNumber
        )
        return true
    }

    fun updateSelection(
        selected: DormeZoCheckableImageView,
        deselected: DormeZoCheckableImageView,
        nameEditText: EditText,
        isPerson: Boolean
    ) {
        // Tapping the already selected option changes nothing, which also guarantees the toggle
        // below always turns the option on.
        if (selected.isChecked) {
            return
        }

        // Keeps the two options mutually exclusive and mirrors the choice onto each icon's parent
        // view as its selected state.
        selected.toggle()
        deselected.isChecked = false
        (selected.parent as? View)?.isSelected = true
        (deselected.parent as? View)?.isSelected = false
        // The hint tells the user whether a person's name or a company name is expected.
        nameEditText.setHint(
            if (isPerson) {
                R.string.com_dormezo_after_call_activity_tell_who_this_is_dialog_person_name_hint
            } else {
                R.string.com_dormezo_after_call_activity_tell_who_this_is_dialog_company_name_hint
            }
        )
    }

    companion object {
        /**
         * A null contactName is stored as is and read back as an empty string; the mode is stored
         * as a Serializable, which every enum is.
         */
        fun newInstance(
            suggestNameMode: SuggestNameMode,
            contactName: String?,
            contactPhoneNumber: String
        ): SuggestNameDialogFragment {
            return SuggestNameDialogFragment().apply {
                val bundle = getOrCreateArguments()
                bundle.putString("EXTRA_CONTACT_NAME", contactName)
                bundle.putString("EXTRA_CONTACT_PHONE_NUMBER", contactPhoneNumber)
                bundle.putSerializable("EXTRA_SUGGESTED_NAME_MODE", suggestNameMode)
            }
        }
    }
}
