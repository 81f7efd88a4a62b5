/*
 * Shows the sync progress of one contact: its name, an updated label, a progress bar with
 * formatted text, and one icon for each synced field type. On construction it inflates its binding
 * and adds one icon view per type in SYNC_FIELDS_ORDER_TO_SHOW_IN_UI, except JOB_TITLE, which
 * shares the COMPANY view. Outside edit mode it then hides every icon and both texts. Callers set
 * the name and progress, reveal the texts through the show methods, and pass each contact's
 * updated fields to switch icons on.
 */
package com.dormezo.activities.sync.fragment.fragment_sync

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.SyncUpdateContactBinding
import unnamed.setProgressSafely

class SyncUpdateContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SyncUpdateContactBinding
    /**
     * JOB_TITLE and COMPANY point to the same view, so either field lights that one icon.
     */
    private val iconImageViews = HashMap<SyncFieldType, ImageView>()
    /**
     * The format string is read once, when the view is built.
     */
    private val progressTextFormat: String = context.resources.getString(R.string.fragment_sync__progress_format)

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot set to false, then added explicitly.
        binding = SyncUpdateContactBinding.inflate(inflater, this, false)
        addView(binding.root)

        // inflate icons by order
        for (syncFieldType in SyncFieldType.SYNC_FIELDS_ORDER_TO_SHOW_IN_UI) {
            // JOB_TITLE gets no icon of its own.
            if (syncFieldType == SyncFieldType.JOB_TITLE) continue
            // The container is passed as parent so the icon gets its layout params, and it is
            // added by hand below.
            inflater.inflate(R.layout.fragment_sync__updating_contact__sync_field, binding.fieldsIconsContainer, false).let {
                it as ImageView
                it.setImageResource(syncFieldType.syncIcon)
                iconImageViews[syncFieldType] = it
                binding.fieldsIconsContainer.addView(it)
            }
        }

        // JOB_TITLE uses the COMPANY icon view
        iconImageViews[SyncFieldType.JOB_TITLE] = iconImageViews[SyncFieldType.COMPANY]!!

        // In edit mode, as in a layout preview, the views stay visible.
        if (!isInEditMode) {
            updateContactUpdatesIconsViews(null)
            binding.contactNameTextView.visibility = View.INVISIBLE
            binding.updatedTextView.visibility = View.INVISIBLE
        }
    }

    fun setContactName(fullName: String?) {
        binding.contactNameTextView.text = fullName
    }

    /**
     * For 3 of 10, the text receives 3 then 10 and the bar max becomes 10. The max is set before
     * the progress, so the value is checked against the new max.
     */
    fun setProgress(eventNumber: Int, totalContactsCount: Int) {
        binding.progressTextView.text = String.format(progressTextFormat, eventNumber, totalContactsCount)
        binding.progressBar.max = totalContactsCount
        binding.progressBar.setProgressSafely(eventNumber)
    }

    fun showContactNameView() {
        binding.contactNameTextView.visibility = View.VISIBLE
    }

    fun showUpdatedText() {
        binding.updatedTextView.visibility = View.VISIBLE
    }

    fun updateContactUpdatesIconsViews(updatedFields: List<SyncField>?) {
        // hide all icons, then show only those of the updated fields
        iconImageViews.forEach {
            it.value.visibility = View.GONE
        }

        // A null list leaves every icon hidden, and field types without an icon are skipped.
        updatedFields?.forEach { syncField ->
            val imageView = iconImageViews[syncField.type]
            if (imageView != null) {
                imageView.visibility = View.VISIBLE
            }
        }
    }
}
