package com.dormezo.activities.main_activity.fragment_history

import android.view.View
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity._id
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.BoundedExecutor
import com.dormezo.utils.images.CircularImageLoader
import com.dormezo.utils.images.ContactImagesManager
import com.dormezo.utils.types.PhoneTypeUtils

/**
 * Fills one history row from its item: the name (or number) with the call count, the call type,
 * number type and time, the photo, and the selection and progress marks.
 */
internal class ContactBinder(
    private val adapter: ContactsAdapter,
    private val holder: ContactViewHolder,
    private val item: HistoryListItem.Contact,
    private val colors: ContactsAdapter.Colors,
) {
    companion object {
        private val imageLoader = CircularImageLoader()
        private val imageLoaderExecutor = BoundedExecutor(1, 3, 60)
    }

    private val binding = holder.itemBinding
    private val context = binding.root.context
    private val data = item.data
    private val entity: ContactIdEntity = data.contactIdEntity

    fun bindCallerIdEntity() {
        val callerId = entity as CallerIdEntity
        val callTypeIcon = when {
            callerId.isBlocked -> R.drawable.ic_b_notification_block
            callerId.isMissed -> R.drawable.ic_missedcall_red
            callerId.isIncoming -> R.drawable.ic_incomingcall_grey
            else -> R.drawable.ic_outgoingcall_grey
        }
        bindCommon(callTypeIcon, isSpamOrBlocked = callerId.isBlocked || isSpam())
    }

    fun bindSearchEntity() {
        bindCommon(R.drawable.ic_action_search, isSpamOrBlocked = isSpam())
    }

    private fun isSpam() = entity.reportedAsSpam > 0 || entity.isBigSpammer

    private fun bindCommon(callTypeIcon: Int, isSpamOrBlocked: Boolean) {
        holder.item = item

        bindTitle()
        binding.titleText.setTextColor(
            when {
                entity.isFraud -> colors.fraudColor
                isSpamOrBlocked -> colors.spamOrBlocked
                else -> colors.titleText
            }
        )

        // A known name shows the number type (or the number) beside the time; an unknown caller
        // already shows the number as the title.
        val numberText = if (data.name.isNullOrEmpty()) null
        else data.phoneType?.let { PhoneTypeUtils().getDescription(context, it) } ?: data.formattedPhoneNumber
        binding.descriptionText.text = listOfNotNull(numberText, data.formattedDate).joinToString(" · ")
        binding.descriptionText.setTextColor(colors.descText)
        binding.descriptionText.setCompoundDrawablesRelativeWithIntrinsicBounds(callTypeIcon, 0, 0, 0)

        bindPhoto()
        holder.setSelected(adapter.selectedContactIds.contains(entity._id), false)
        updateProgressOnly()
    }

    private fun bindTitle() {
        val title = data.name?.takeIf { it.isNotEmpty() }
            ?: data.formattedPhoneNumber
            ?: entity.phoneNumber
            ?: context.getString(R.string.private_number)
        binding.titleText.text = if (item.size > 1) {
            context.getString(R.string.fragment_history__recent_call_title_format_with_count, title, item.size)
        } else {
            title
        }
    }

    private fun bindPhoto() {
        val photoSize = context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
        imageLoader.load(
            ContactImagesManager,
            imageLoaderExecutor,
            entity.phoneNumber,
            data.contactKey,
            entity.thumbnailPath ?: entity.photoPath,
            data.name,
            photoSize,
            holder
        )
    }

    fun updateSelectionOnly() {
        holder.setSelected(adapter.selectedContactIds.contains(entity._id), true)
    }

    fun updateProgressOnly() {
        binding.photoProgress.visibility = if (entity._id in adapter.contactsInProgress) View.VISIBLE else View.GONE
    }

    fun updateCallCountOnly() {
        holder.item = item
        bindTitle()
    }
}
