/*
 * Shows a dialog that lists recent callers or SMS senders, loaded by a view model, and lets the
 * user tap one to add its number to a block list or an allow list. showDialog packs the item kind
 * and the list kind into the fragment arguments. onCreate and a lazy property read them back, and
 * onCreateDialog builds the view model, shows the loader and starts loading. Each state the view
 * model emits goes to handleState, which switches the animator between loader, empty view and
 * list, and dismisses the dialog once saving is done. A tap checks the number against the
 * already-blocked set and for validity before asking the view model to save it.
 */
package com.dormezo.activities.main_activity.fragment_block

import unnamed.GlideTransformations
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.date_generator.DateNameGenerator
import com.dormezo.utils.glide.ContactIdEntityModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.activities.main_activity.fragment_block.AddToBlockListDialogFragmentViewModel.AddToBlockBlackListState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AddToBlockBlackListDialogBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import unnamed.PhoneHelper
import unnamed.isUnusable
import unnamed.setBuilderBinding as setBinding
import unnamed.switchDisplayedChildById
import com.bumptech.glide.load.resource.bitmap.CircleCrop

@AndroidEntryPoint
@SuppressLint("UseRequireInsteadOfGet")
class AddToBlockListDialogFragment : Hilt_AddToBlockListDialogFragment() {
    companion object {
        private const val ADD_ITEM_TYPE = "add_item_type"
        val TAG = AddToBlockListDialogFragment::class.java.canonicalName!!

        fun showDialog(
            activity: AppCompatActivity,
            addItemType: AddItemType,
            listType: ListType
        ) {
            val fragment = AddToBlockListDialogFragment()
            // Both enums are stored by name and read back with valueOf, so a stored string that
            // matches no constant would throw when it is read.
            fragment.arguments = bundleOf(
                ADD_ITEM_TYPE to addItemType.name,
                "list_type" to listType.name
            )
            fragment.show(activity.supportFragmentManager, TAG)
        }
    }

    enum class ListType {
        Black, White
    }

    enum class AddItemType {
        SMS_SENDER, CALLER
    }


    /**
     * Inflated once on first use and shared by the dialog builder, handleState and showList. NONE
     * skips locking, so it must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        AddToBlockBlackListDialogBinding.inflate(layoutInflater)
    }

    /**
     * Stays null when the argument is missing. In that case no title is set, no click event is
     * tracked and loadItems receives null.
     */
    private var addItemType: AddItemType? = null

    private lateinit var viewModel: AddToBlockListDialogFragmentViewModel

    @Inject
    lateinit var analytics: Analytics

    /**
     * Falls back to Black when no list_type argument was passed.
     */
    private val listType by lazy {
        val listTypeName = arguments?.getString("list_type") ?: return@lazy ListType.Black
        ListType.valueOf(listTypeName)
    }

    /**
     * Both fields are copied from the view model only on LIST_LOADED. showList, the adapter and
     * onItemClicked dereference them with !!, so the list must not be built or clicked before that
     * state arrives.
     */
    private var contactsToShow: List<ContactIdEntity>? = null
    private var alreadyBlockedPhoneNumbers: Set<String>? = null

    /**
     * Finds its views by the platform ids icon, text1 and text2, which the item layout must use.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoImageView: ImageView = itemView.findViewById(android.R.id.icon)
        val timeStampTextView: TextView = itemView.findViewById(android.R.id.text2)
        val nameTextView: TextView = itemView.findViewById(android.R.id.text1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addItemType = arguments?.getString(ADD_ITEM_TYPE)?.let { AddItemType.valueOf(it) }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoping the view model to this fragment keeps its state across dialog re-creation.
        viewModel = ViewModelProvider(this).get(AddToBlockListDialogFragmentViewModel::class.java)

        // The dialog opens on the loader before any state has been delivered.
        binding.animator.switchDisplayedChildById(R.id.loaderContainer)
        binding.okButton.setOnClickListener { onCancelClicked(it) }

        // Only the Black list with a known item type gets a title. For example, White, or Black
        // with a null type, leaves titleRes null and the builder sets no title.
        @StringRes val titleRes = when (listType) {
            ListType.Black -> when (addItemType) {
                AddItemType.SMS_SENDER ->
                    R.string.fragment_block__dialog_add_from_sms_senders_to_block_black_list__title
                AddItemType.CALLER ->
                    R.string.fragment_block__dialog_add_from_recent_callers_to_block_black_list__title
                else -> null
            }
            ListType.White -> null
        }

        return AlertDialog.Builder(activity!!, R.style.MainActivity_SpamDialog)
            .apply {
                titleRes?.let { setTitle(it) }
            }.setBinding(binding)
            .create().also { dialog ->
                viewModel.stateLiveData.observe(this, Observer(::handleState))
                // Loading is requested every time the dialog is created, passing the item type
                // that may be null.
                viewModel.loadItems(addItemType)
            }
    }

    private fun handleState(state: AddToBlockBlackListState?) {
        // A null state is handled the same as loading and keeps the loader visible.
        when (state) {
            null,
            AddToBlockBlackListState.UNINITIALIZED,
            AddToBlockBlackListState.LOADING -> {
                binding.animator.switchDisplayedChildById(R.id.loaderContainer)
                binding.loadingTextView.setText(R.string.loading)
            }
            // The analytics event fires each time LIST_LOADED is delivered, not only on the first
            // load.
            AddToBlockBlackListState.LIST_LOADED -> {
                contactsToShow = viewModel.contactEntities
                alreadyBlockedPhoneNumbers = viewModel.alreadyBlockedPhoneNumbers
                showList()

                analytics.track(event = EventToProvider.add_spammer_popup, params = mapOf("sub_screen_name" to "call_blocker"))
            }
            AddToBlockBlackListState.SAVING -> {
                binding.animator.switchDisplayedChildById(R.id.loaderContainer)
                binding.loadingTextView.setText(R.string.saving_)
            }
            // Saving is started from onItemClicked, and this state is what closes the dialog after
            // a successful add.
            AddToBlockBlackListState.DONE_SAVING -> dismiss()
        }
    }

    private fun onCancelClicked(it: View) {
        this.dismiss()
    }

    @Suppress("JoinDeclarationAndAssignment")
    private fun showList() {
        val contacts = contactsToShow!!
        // An empty result shows the empty view and never creates an adapter.
        if (contacts.isEmpty()) {
            binding.animator.switchDisplayedChildById(R.id.empty)
            return
        }

        val activity = this.activity
        // If the activity cannot be used, the method returns without switching views, so the
        // loader stays on screen.
        if (activity.isUnusable)
            return

        val dateFormatter: DateNameGenerator
        val contactImageSize: Int
        // The formatter and the pixel size are computed once per list build and captured by every
        // bind call.
        dateFormatter = DateNameGenerator.DateNameGenerator1(activity!!, true, false)
        contactImageSize = activity.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

        binding.recyclerView.adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder>() {

            override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddToBlockListDialogFragment.ViewHolder {
                // Create a new view, which defines the UI of the list item
                val v = layoutInflater.inflate(R.layout.fragment_block__dialog_black_list_item, viewGroup, false)
                val vh = ViewHolder(v)
                // The listener reads the holder's position at click time, so it stays correct
                // after rebinding.
                v.setOnClickListener { view -> onItemClicked(this@AddToBlockListDialogFragment, vh, activity, view) }
                return vh
            }

            override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
                val contactId = contactsToShow!![position]
                // A name made up only of characters at or below space counts as blank. For
                // example, a name of "  " falls back to the formatted phone number. If both are
                // empty, the name view is hidden.
                val displayName = contactId.name?.takeIf { it.trim { c -> c <= ' ' }.isNotEmpty() }
                    ?: PhoneHelper.formatNumber(contactId.phoneNumber)

                viewHolder.nameTextView.visibility = if (displayName.isNullOrEmpty()) View.GONE else View.VISIBLE
                viewHolder.nameTextView.text = displayName
                viewHolder.timeStampTextView.text = dateFormatter.formatDate(contactId.timestamp)

                // Big spammers always get the fixed spam avatar. Other contacts load their photo,
                // and a generated circular placeholder fills in while it loads and if it fails.
                if (contactId.isBigSpammer) {
                    Glide.with(this@AddToBlockListDialogFragment)
                            .load(R.drawable.ic_spammark_white_avatar_small)
                            .apply(RequestOptions().circleCrop())
                            .override(contactImageSize, contactImageSize)
                            .transform(GlideTransformations.circleCrop())
                            .into(viewHolder.photoImageView)
                } else {
                    val placeholder = CircularImageUtil.createCircularPlaceholder(
                            contactId.phoneNumber,
                            contactId.contactKey,
                            null,
                            contactId.name,
                            R.drawable.ic_identity_white)
                    Glide.with(this@AddToBlockListDialogFragment)
                            .load(ContactIdEntityModel(contactId).asGlideModel())
                            .apply(RequestOptions().placeholder(placeholder)
                                    .error(placeholder)
                                    .circleCrop())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(contactImageSize, contactImageSize)
                            .transform(GlideTransformations.circleCrop())
                            .into(viewHolder.photoImageView)
                }
            }

            override fun getItemCount(): Int {
                return contactsToShow!!.size
            }
        }

        binding.animator.switchDisplayedChildById(R.id.recyclerView)
    }

    private fun onItemClicked(fragment: AddToBlockListDialogFragment, holder: ViewHolder, activity: FragmentActivity, v: View) {
        // An event is tracked only when the item type is known.
        val eventName = when (fragment.addItemType) {
            AddItemType.SMS_SENDER -> "recent_sms"
            AddItemType.CALLER -> "recent_calls"
            else -> null
        }

        eventName?.let {
            fragment.analytics.track(event = EventToProvider.add_spammer_popup_click, params = mapOf(
                    "sub_screen_name" to "call_blocker",
                    "action" to eventName
            ))
        }

        val item = fragment.contactsToShow!![holder.bindingAdapterPosition]
        val phoneNumber = item.phoneNumber
        val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumber)
        // A number counts as valid only if parsing it yields a normalized form.
        val isValidPhoneNumber = phoneNumberEx?.normalizedPhoneNumber != null
        // The raw number string is compared exactly against the set the view model reported.
        val isAlreadyBlocked = phoneNumber in fragment.alreadyBlockedPhoneNumbers!!

        // The already-blocked check runs first, so a blocked number that is also invalid shows the
        // blocked toast. Both rejection paths close the dialog without saving.
        if (isAlreadyBlocked) {
            Toast.makeText(activity,
                R.string.fragment_block__dialog_add_from_rto_block_black_list__item_already_blocked_toast,
                Toast.LENGTH_SHORT)
                .show()

            fragment.dismiss()
        } else if (!isValidPhoneNumber) {
            Toast.makeText(activity, R.string.invalid_phone_number, Toast.LENGTH_SHORT).show()
            fragment.dismiss()
        } else {
            // For White, only the number is saved. For Black, the item type and the whole entity
            // are passed. The dialog stays open until DONE_SAVING dismisses it.
            when (fragment.listType) {
                ListType.White -> fragment.viewModel.addItemToWhiteList(phoneNumber!!)
                ListType.Black -> fragment.viewModel.addItemToBlockedItems(
                        fragment.addItemType,
                        item
                )
            }
        }
    }
}
