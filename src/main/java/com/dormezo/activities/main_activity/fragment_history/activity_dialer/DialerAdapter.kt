/*
 * Shows dialer search results in a RecyclerView, one row per DialerSearchItem held in a private
 * list that updateItems replaces wholesale before redrawing. Each bind classifies the item into a
 * caller type, and that type drives both the title badge and the avatar. Fraud and spam rows load
 * a tinted shield placeholder, while other rows load the contact's photo through Glide over a
 * business or generated placeholder. Click listeners are attached once per holder and look the
 * item up by its current adapter position at click time. The context must be an Activity, because
 * rows are inflated with its layout inflater.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import unnamed.sizeOrZeroCollection
import unnamed.GlideTransformations
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.activities.after_call.fragments.horizontal.CallerType.BUSINESS
import com.dormezo.activities.after_call.fragments.horizontal.CallerType.FRAUD
import com.dormezo.activities.after_call.fragments.horizontal.CallerType.SAVED_CONTACT
import com.dormezo.activities.after_call.fragments.horizontal.CallerType.SPAM
import com.dormezo.activities.after_call.fragments.horizontal.CallerType.UNIDENTIFIED_NUMBER
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.CircularPlaceholderDrawable
import unnamed.ActivityUtils
import unnamed.AddressBookItemBinding
import unnamed.BadgeType
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import unnamed.applyCompactBadge
import unnamed.clearCompoundDrawables
import unnamed.logAsError
import unnamed.sizeOrZero
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class DialerAdapter(
    private val context: Context,
    private val contactPhotoSize: Int,
) : RecyclerView.Adapter<DialerAdapter.ViewHolder>() {

    /**
     * Backing list owned by the adapter; only updateItems changes it, so positions match what was
     * last notified.
     */
    private val items = mutableListOf<DialerSearchItem>()

    /**
     * Returns null instead of throwing for out-of-range positions, such as
     * RecyclerView.NO_POSITION (-1) from a holder being removed; callers then do nothing.
     */
    fun getItem(position: Int): DialerSearchItem? = items.getOrNull(position)

    /**
     * The order of checks sets priority: fraud beats spam, spam beats business, and a saved name
     * counts only when no caller-ID flag matched. Example: a contact named "Ann" whose entity has
     * reportedAsSpam = 2 resolves to SPAM, not SAVED_CONTACT. A null callerIdEntity makes every
     * flag test false, so only the name decides.
     */
    private fun resolveCallerType(dialerSearchItem: DialerSearchItem): CallerType {
        val deviceContact = dialerSearchItem.deviceContact
        val callerIdEntity = dialerSearchItem.callerIdEntity
        val hasContact = !deviceContact.displayName.isNullOrBlank()

        return when {
            callerIdEntity?.isFraud == true -> FRAUD
            (callerIdEntity?.reportedAsSpam ?: 0) > 0 || callerIdEntity?.isBigSpammer == true -> SPAM
            callerIdEntity?.isBusiness == true -> BUSINESS
            hasContact -> SAVED_CONTACT
            else -> UNIDENTIFIED_NUMBER
        }
    }

    override fun getItemCount(): Int = items.sizeOrZeroCollection()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A stale position yields no item, and the row keeps whatever it showed before.
        val item = getItem(position) ?: return
        val type = resolveCallerType(item)

        holder.binding.run {
            val formattedName = item.formattedName
            // Falls back to the contact's display name when the formatted name is empty.
            titleTextView.text =
                if (formattedName.isEmpty()) item.deviceContact.displayName else formattedName

            descTextView.text = item.formattedPhone
            // Recycled rows may still carry a badge from an earlier item, so drawables are cleared
            // first; saved and unidentified rows end up with no badge.
            titleTextView.clearCompoundDrawables()

            when (type) {
                FRAUD -> titleTextView.applyCompactBadge(BadgeType.Fraud)
                SPAM -> titleTextView.applyCompactBadge(BadgeType.Spammer)
                BUSINESS -> titleTextView.applyCompactBadge(BadgeType.Business)
                else -> {}
            }

            // The key, raw number and name seed the generated placeholder for saved and
            // unidentified rows.
            val stableId = item.deviceContact.contactKey
            val phone = item.originalPhoneNumber
            val name = item.deviceContact.displayName
            val model = SyncDeviceContactModel(item.deviceContact).asGlideModel()

            // Fraud and spam rows never show the contact photo. The placeholder drawable itself is
            // loaded, and the same drawable serves as placeholder and error, so the row always
            // shows the shield on the fraud or spam color.
            when (type) {
                FRAUD, SPAM -> {
                    val colorRes = if (type == FRAUD) R.color.suspectedFraudColor else R.color.spamColor
                    val placeholder =
                        CircularPlaceholderDrawable(
                            ActivityUtils.getColor(context, colorRes),
                            null,
                            AppCompatResources.getDrawable(context, R.drawable.ic_shiled)
                        )
                    Glide.with(context).load(placeholder)
                        .apply(RequestOptions().placeholder(placeholder).error(placeholder).circleCrop())
                        .override(contactPhotoSize, contactPhotoSize)
                        .transition(GlideTransformations.crossFade())
                        .into(holder.photoImageView)
                }

                else -> {
                    // Business rows get a building icon on the business color; all other types get
                    // a placeholder built from phone, contact key and name.
                    val placeholder = when (type) {
                        BUSINESS -> CircularImageUtil.createCircularPlaceholder(
                            ActivityUtils.getColor(context, R.color.businessBadgeColor),
                            R.drawable.ic_building
                        )

                        else -> CircularImageUtil.createCircularPlaceholder(phone, stableId, null, name)
                    }
                    // Loads the photo through the contact's Glide model; while loading or on
                    // failure the placeholder shows, circle-cropped and sized to contactPhotoSize
                    // square.
                    Glide.with(context).load(model)
                        .apply(RequestOptions().placeholder(placeholder).error(placeholder).circleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(contactPhotoSize, contactPhotoSize)
                        .transition(GlideTransformations.crossFade())
                        .into(holder.photoImageView)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A non-Activity context gives no inflater, and the elvis branch then calls logAsError
        // instead of building a holder.
        val act = context as? Activity

        return act?.layoutInflater?.let { inflater ->
            val binding = AddressBookItemBinding.inflate(inflater, parent, false)

            val vh = ViewHolder(binding)

            // Listeners are set once here, not in onBindViewHolder, and resolve the item at click
            // time from bindingAdapterPosition, so a recycled holder dials the number it currently
            // shows.
            binding.callPersonButton.setOnClickListener {
                getItem(vh.bindingAdapterPosition)?.let { item ->
                    ThirdPartyIntentsUtil.dialPhone(context, item.originalPhoneNumber)
                }
            }

            // Tapping elsewhere on the row opens contact details for the clicked item's device
            // contact.
            vh.itemView.setOnClickListener {
                getItem(vh.bindingAdapterPosition)?.let { item ->
                    ContactDetailsLauncher.startContactDetails(
                        context,
                        item.deviceContact,
                        null,
                        ContactDetailsAnalyzer::class.java
                    )
                }
            }
            vh
        } ?: "Context must be an Activity".logAsError()
    }

    /**
     * Swaps the full list and redraws every row without diffing; the elements are copied into
     * items, so later changes to the newItems list do not reach the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<DialerSearchItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Keeps the binding so bind code can reach every row view; photoImageView is the Glide target.
     */
    class ViewHolder(val binding: AddressBookItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val photoImageView: ImageView = binding.photoImageView
    }
}
