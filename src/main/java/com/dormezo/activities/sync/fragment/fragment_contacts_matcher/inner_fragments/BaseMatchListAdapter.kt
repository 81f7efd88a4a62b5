/*
 * Shows a list of matched contacts, each row with a name, a circular photo or placeholder, a
 * premium marker and one icon per sync field that any active network supplies. The adapter also
 * attaches a sticky header decoration that groups rows by the uppercased first letter of the
 * display name. Binding is driven by onBindViewHolder: it sets the name, refreshes the field
 * icons, then builds one Glide request for the photo. Icon views are created once per holder in
 * ContactsAdapterViewHolder and only have their visibility toggled on each bind. Clicks go through
 * handleItemClick to the optional OnItemClickListener.
 */
package com.dormezo.activities.sync.fragment.fragment_contacts_matcher.inner_fragments

import unnamed.sizeOrZeroCollection
import unnamed.GlideTransformations
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.extractors.ISyncFieldCollectionExtractor
import com.dormezo.sync.sync_model.extractors.ISyncFieldExtractor
import com.dormezo.syncmeapp.R
import com.dormezo.utils.images.CircularImageUtil
import java.util.EnumSet
import java.util.Locale
import unnamed.BindingViewHolder
import unnamed.PhotoNetworkPriorities
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import unnamed.ManualMatchingItemBinding
import unnamed.PopupTextProvider
import com.dormezo.syncmeapp.databinding.SectionHeaderBinding
import unnamed.StickyHeaderDecorationBuilder
import unnamed.StickyHeaderHandler
import com.dormezo.syncmeapp.databinding.SyncFieldIconBinding
import unnamed.sizeOrZero
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import android.graphics.drawable.Drawable

/**
 * A null items list counts as zero rows. recyclerView is used only to attach the header
 * decoration, and a null onItemClickListener makes clicks do nothing.
 */
class BaseMatchListAdapter(
    val context: Context,
    private val useInitialWhenNoImageFound: Boolean,
    recyclerView: RecyclerView,
    private val items: List<ContactExtraData>?,
    private val onItemClickListener: OnItemClickListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PopupTextProvider {

    private val inflater: LayoutInflater
    /**
     * Pixel size used as both width and height override for every photo request, so Glide decodes
     * at the displayed size.
     */
    private val contactPhotoImageSize =
        context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

    init {
        // Together with getItemId returning the position, each row's stable id is simply its
        // index.
        setHasStableIds(true)
        inflater = LayoutInflater.from(context)

        val stickyHeaderDecoration =
            StickyHeaderDecorationBuilder()
                .setAdapter(this)
                .setRecyclerView(recyclerView)
                .setHeaderHandler(
                    object : StickyHeaderHandler<BindingViewHolder<SectionHeaderBinding>> {
                        // Ids come from the header letter: for "alice" the header is "A", code 65,
                        // so the id is 66. The +1 keeps every letter apart from 0, which is
                        // reserved for names with no header.
                        override fun getHeaderId(position: Int): Long {
                            val item = getItem(position)
                            val header = getHeader(item)
                            return if (header.isEmpty()) {
                                0
                            } else header[0].code
                                .toLong() + 1
                        }

                        override fun onCreateViewHolder(
                            parent: ViewGroup,
                        ): BindingViewHolder<SectionHeaderBinding> =
                            BindingViewHolder(SectionHeaderBinding.inflate(inflater, parent, false))

                        override fun onBindViewHolder(
                            holder: BindingViewHolder<SectionHeaderBinding>,
                            position: Int,
                        ) {
                            val item = getItem(position)
                            val header = getHeader(item)
                            holder.binding.headerTextView.text = header
                        }
                    },
                    true,
                )
                .build()
        recyclerView.addItemDecoration(stickyHeaderDecoration)
    }

    /**
     * Returns the first character uppercased in the default locale, so "alice" and "Adam" share
     * the header "A". A null or empty name gives "", which getHeaderId maps to 0.
     */
    private fun getHeader(contactExtraData: ContactExtraData): String {
        val locale = Locale.getDefault()
        val displayName = contactExtraData.contactEntity.contact.displayName
        return if (displayName.isNullOrEmpty()) {
            ""
        } else {
            displayName.substring(0, 1).uppercase(locale)
        }
    }

    private fun getItem(position: Int): ContactExtraData = items!![position]


    /* ============================== adapter ===================================== */

    override fun getItemCount() = items.sizeOrZeroCollection()

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Unlike getHeader, this keeps the first character as stored, so the popup can show "a" while
     * the header shows "A".
     */
    override fun getPopupText(view: View, position: Int): CharSequence {
        val item = getItem(position)
        val displayName = item.contactEntity.contact.displayName
        if (displayName.isNullOrEmpty()) {
            return ""
        }
        return displayName.substring(0, 1)
    }


    fun cancelAllTasks() {}

    /**
     * Shows the icon of each field that at least one active network holds a value for. The sync
     * fields container is hidden when no field matches.
     */
    private fun updateSyncFieldsIcons(holder: ContactsAdapterViewHolder, model: ContactExtraData) {
        for (iv in holder.iconImageViews.values) {
            // Holders are recycled, so icons left visible by a previous contact must be cleared
            // first.
            iv.visibility = GONE
        }

        val matchedFields = EnumSet.noneOf(SyncFieldType::class.java)
        for (socialNetwork in model.activeNetworksMap.values) {
            for (field in SyncFieldType.SYNC_FIELDS_ORDER_TO_SHOW_IN_UI) {
                // JOB_TITLE and COMPANY share a single icon - the company one
                if (matchedFields.contains(field)) continue

                // Fields without a view, such as PHONE, are skipped.
                val imageView = holder.iconImageViews[field] ?: continue
                // A new extractor is created by reflection for every field and network checked. A
                // collection field counts only when its first element is non-null.
                val valueExists =
                    if (!field.details.isCollection) {
                        (field.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<Any?>).getValue(
                            socialNetwork,
                        ) != null
                    } else {
                        (
                            field.syncFieldHandlerClass.newInstance()
                                as ISyncFieldCollectionExtractor<Any?>
                        ).getValue(socialNetwork)
                            ?.firstOrNull() != null
                    }

                if (valueExists) {
                    // Once a field is matched, later networks skip it. If one network has only a
                    // job title and another has only a company, both mark the one shared company
                    // icon visible.
                    matchedFields.add(field)
                    imageView.visibility = VISIBLE
                }
            }
        }

        holder.itemBinding.syncFields.visibility =
            if (matchedFields.isNotEmpty()) VISIBLE else GONE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val contactsAdapterViewHolder = holder as ContactsAdapterViewHolder

        val socialNetworksMap = item.activeNetworksMap

        val displayName = item.contactEntity.contact.displayName
        contactsAdapterViewHolder.itemBinding.friendNameTextView.text = displayName

        updateSyncFieldsIcons(contactsAdapterViewHolder, item)

        val glideRequest: RequestBuilder<Drawable>
        // Built before the branch because it serves either as the whole image or as the
        // placeholder and error image. The display name is passed only when initials are wanted,
        // and the flag also selects the identity or question resource.
        val drawable =
            CircularImageUtil.createCircularPlaceholder(
                null,
                null,
                null,
                if (useInitialWhenNoImageFound) {
                    displayName
                } else {
                    null
                },
                if (useInitialWhenNoImageFound) R.drawable.ic_identity_white else R.drawable.question,
            )
        // With no active networks there is no photo to fetch, so the placeholder itself is loaded
        // and circle-cropped.
        if (socialNetworksMap.isEmpty()) {
            contactsAdapterViewHolder.itemBinding.premiumSyncIndicatorGroup.visibility = GONE
            glideRequest =
                Glide.with(context)
                    .load(drawable)
                    .apply(RequestOptions().circleCrop())
                    .override(contactPhotoImageSize, contactPhotoImageSize)
                    as RequestBuilder<Drawable>
        } else {
            // The premium marker depends only on whether SYNC_PREMIUM is among the active
            // networks.
            contactsAdapterViewHolder.itemBinding.premiumSyncIndicatorGroup.visibility =
                if (socialNetworksMap.containsKey(SocialNetworkType.SYNC_PREMIUM)) VISIBLE else GONE

            val bestAvailableSocialNetwork: SocialNetwork? =
                PhotoNetworkPriorities.findPhotoNetwork(socialNetworksMap.values)
            // A null network yields a null URL. The same drawable is set as both placeholder and
            // error, so it shows while loading, on failure and for a null URL.
            val photoUrl = bestAvailableSocialNetwork?.smallImageUrl
            glideRequest =
                Glide.with(context)
                    .load(photoUrl)
                    .apply(RequestOptions().placeholder(drawable).error(drawable).circleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(contactPhotoImageSize, contactPhotoImageSize)
                    as RequestBuilder<Drawable>
        }

        // The cross-fade applies to both branches.
        glideRequest
            .transition(GlideTransformations.crossFade())
            .into(contactsAdapterViewHolder.itemBinding.friendPhotoImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ManualMatchingItemBinding.inflate(inflater, parent, false)
        val holder = ContactsAdapterViewHolder(binding)
        // The listener is set once per holder at creation. The row is looked up only at click
        // time, so a recycled holder reports its current item.
        binding.root.setOnClickListener { handleItemClick(this, holder, it) }
        return holder
    }

    fun interface OnItemClickListener {
        fun onItemClick(item: ContactExtraData)
    }

    /**
     * View Holder to build the view
     */
    class ContactsAdapterViewHolder(
        val itemBinding: ManualMatchingItemBinding,
    ) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Maps each sync field to its icon view. PHONE has no entry, and JOB_TITLE points to the
         * same view as COMPANY.
         */
        val iconImageViews =
            HashMap<SyncFieldType, ImageView>()

        init {
            val layoutInflater = LayoutInflater.from(itemBinding.root.context)
            for (field in SyncFieldType.SYNC_FIELDS_ORDER_TO_SHOW_IN_UI) {
                // JOB_TITLE shares the company icon
                if (field == SyncFieldType.JOB_TITLE) {
                    continue
                }

                // phone numbers get no icon here
                if (field == SyncFieldType.PHONE) {
                    continue
                }

                // Inflated unattached and then added, so icons appear in the container in display
                // order.
                val matchIconImageView =
                    SyncFieldIconBinding.inflate(
                        layoutInflater,
                        itemBinding.syncFields,
                        false,
                    )

                matchIconImageView.root.setImageResource(field.matchIcon)

                iconImageViews[field] = matchIconImageView.root
                itemBinding.syncFields.addView(matchIconImageView.root)
            }

            // Requires COMPANY to be in SYNC_FIELDS_ORDER_TO_SHOW_IN_UI, otherwise the !! throws
            // while the holder is being built.
            iconImageViews[SyncFieldType.JOB_TITLE] = iconImageViews[SyncFieldType.COMPANY]!!
        }
    }

    companion object {
        private fun handleItemClick(
            adapter: BaseMatchListAdapter,
            holder: ContactsAdapterViewHolder,
            v: View,
        ) {
            // Uses the holder's current adapter position, not the position at creation time.
            val pos = holder.bindingAdapterPosition
            val contact = adapter.getItem(pos)
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener.onItemClick(contact)
            }
        }
    }
}
