/*
 * Shows the user's favorite contacts as a grid with a full-width sync header, and lets the user
 * call a contact, reorder favorites by dragging, open a per-item context menu and add new
 * favorites. The activity-scoped FavoritesFragmentViewModel emits view states; onViewCreated
 * collects them into FavoritesAdapter.items. Drag reordering changes that same list in place and
 * hands it back to the view model once the drag ends. Tapping a cell calls right away when the
 * number is unambiguous, and otherwise opens a chooser dialog that can store the picked number as
 * the default. onCreateView must create the view model before onViewCreated and onResume use it,
 * and initRecyclerView sets cellFrameSize before any cell is bound.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import unnamed.GlideTransformations
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListPopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.contacts_search.ContactsSearchActivity
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.fragment_favorites.activity_add_favorite.AddFavoriteActivity
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.setDebounceClickListener
import com.dormezo.utils.tryStartActivity
import com.dormezo.utils.types.PhoneTypeUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.EnumSet
import java.util.Locale
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.launch
import unnamed.BindingViewHolder
import unnamed.ContactCache
import unnamed.ContactImageLoader
import unnamed.ContactsPermissionRule
import unnamed.DialogPhonesChooserBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.FavoriteGridItemBinding
import unnamed.FragmentFavoritesBinding
import com.bumptech.glide.request.RequestOptions
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SingleContactPhoneItemBinding
import unnamed.SyncHeaderBinding
import unnamed.fragmentViewBinding
import unnamed.setBuilderBinding
import unnamed.sizeOrZero
import com.bumptech.glide.load.resource.bitmap.CircleCrop

@SuppressLint("UseRequireInsteadOfGet")
@AndroidEntryPoint
class FavoritesFragment : Hilt_FavoritesFragment(R.layout.fragment_favorites) {

    /**
     * REQUEST_ADD_FAVORITE and REQUEST_PHONE_PERMISSION are the request codes this class passes to
     * the activities it starts. onActivityResult acts only on REQUEST_ADD_FAVORITE.
     */
    companion object {
        private const val REQUEST_PERMISSIONS = 2
        private const val REQUEST_ACCEPT_TERMS_AND_PERMISSIONS = 3
        private const val REQUEST_PHONE_PERMISSION = 4
        private const val REQUEST_ADD_FAVORITE = 5

        /**
         * These are read once from ContactsPermissionRule.instance, when the companion object is
         * initialised.
         */
        internal val REQUIRED_PERMISSIONS = ContactsPermissionRule.instance.requiredPermissions
        internal val REQUIRE_SYSTEM_OVERLAY_PERMISSION = ContactsPermissionRule.instance.isOverlayRequired

        /**
         * This is a floor on the column count. On a narrow screen the grid keeps 3 columns and
         * shrinks each cell rather than dropping to fewer columns.
         */
        private const val MIN_GRID_COLUMNS_TO_USE = 3
    }

    @Inject
    lateinit var loadProfilePhotoUseCase: ContactImageLoader

    @Inject
    lateinit var analytics: Analytics

    private lateinit var viewModel: FavoritesFragmentViewModel
    private val binding by fragmentViewBinding(FragmentFavoritesBinding::bind)
    /**
     * The adapter lives as long as the fragment, not its view, so it is reattached to the new
     * RecyclerView whenever the view is recreated.
     */
    private val adapter = FavoritesAdapter()
    private val configsAppState = PrefsStore
    /**
     * This is assigned in initRecyclerView and used by each normal cell's long-click listener to
     * start a drag manually.
     */
    lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Gives the pixel side length requested from Glide for each avatar. It stays 0 until
     * initRecyclerView runs.
     */
    private var cellFrameSize: Int = 0

    private fun initRecyclerView() {
        binding.recyclerview.adapter = adapter

        val widthPixels = resources.displayMetrics.widthPixels
        val gridMinimalMargin = resources.getDimensionPixelSize(R.dimen.fragment_favorites__grid_item__frame_minimal_margin) * 2
        val cellFrameSize = resources.getDimensionPixelSize(R.dimen.fragment_favorites__grid_item__frame_size)
        // Example: widthPixels 1080, a margin dimen of 8 px (16 after doubling) and a frame dimen
        // of 200 px give 1080 / 216 = 5 columns. With widthPixels 600 the division gives 2, which
        // max raises to 3.
        val recyclerViewColumnsSize = max(MIN_GRID_COLUMNS_TO_USE, widthPixels / (gridMinimalMargin + cellFrameSize))

        val layoutManager = object : GridLayoutManager(context, recyclerViewColumnsSize) {}
        binding.recyclerview.layoutManager = layoutManager

        // The local cellFrameSize above shadows this field. The field gets the width actually
        // available per column, e.g. 1080 / 5 - 16 = 200, or 600 / 3 - 16 = 184 on the narrow
        // screen.
        this.cellFrameSize = widthPixels / recyclerViewColumnsSize - gridMinimalMargin

        // The header spans the whole row and each favorite takes one column. Any other view type
        // throws.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = binding.recyclerview.adapter!!.getItemViewType(position)

                val spanSize = when (itemViewType) {
                    FavoritesFragmentViewModel.ITEM_TYPE_HEADER -> layoutManager.spanCount
                    FavoritesFragmentViewModel.ITEM_TYPE_NORMAL_ITEM -> 1
                    else -> throw Exception("unknown item type")
                }

                return spanSize
            }
        }

        // Drags start only through startDrag in the adapter's long-click listener, because
        // automatic long-press drag and swiping are both turned off here.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

            override fun isLongPressDragEnabled() = false

            override fun isItemViewSwipeEnabled() = false

            // Header rows get no drag directions, so they can never be picked up. Normal rows can
            // move in all four directions, and the swipe flags are always 0.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                makeMovementFlags(
                    if (viewHolder.itemViewType == FavoritesFragmentViewModel.ITEM_TYPE_HEADER) 0
                    else ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Refusing moves across view types keeps a dragged favorite from taking the
                // header's slot.
                if (target.itemViewType != viewHolder.itemViewType) return false

                val fromItemPosition = viewHolder.bindingAdapterPosition
                val toItemPosition = target.bindingAdapterPosition

                val currentList = adapter.items ?: return false

                // The item is moved inside the adapter's own list, without going through the items
                // setter. Example: dragging from 4 to 1 removes index 4 and inserts it at 1, which
                // shifts the old entries at 1 to 3 down by one. notifyItemMoved then animates the
                // move without rebinding every cell.
                val draggedItem = currentList.removeAt(fromItemPosition)
                currentList.add(toItemPosition, draggedItem)

                recyclerView.adapter?.notifyItemMoved(fromItemPosition, toItemPosition)
                return true
            }

            // This is unreachable while swiping is disabled and the swipe flags are 0.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int): Nothing = throw Exception("swiping not implemented")

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)

                // The state returns to IDLE when the dragged item is released. The whole reordered
                // list, including any header entry, is then passed to the view model to persist.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    val newOrderedList = adapter.items ?: return
                    viewModel.saveItemsOrder(newOrderedList)
                }
            }
        })
        itemTouchHelper.attachToRecyclerView(binding.recyclerview)
    }

    private fun onItemClicked(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        // The position is negative (NO_POSITION) when the holder is no longer bound to an adapter
        // item, e.g. during a data refresh. The cast below relies on only normal cells having this
        // click listener.
        if (position < 0) return

        val item = adapter.items!![position] as FavoritesFragmentViewModel.Item.NormalItem
        val contact = item.contactUiModel
        val contactPhones = contact.phones
        if (contactPhones.isEmpty()) return

        // The order of checks decides how a tap is handled. A single phone is called directly,
        // then a non-blank assigned number is called, and only otherwise does the chooser appear.
        // Example: 3 phones with a blank assigned number shows the chooser.
        if (contactPhones.size == 1) {
            startPhoneCall(contactPhones[0].number)
            return
        }

        val assignedPhoneNumber = item.favoriteSpeedDialDTO.assignedPhoneNumber
        if (assignedPhoneNumber != null && assignedPhoneNumber.isNotBlank()) {
            startPhoneCall(assignedPhoneNumber)
            return
        }

        //show dialog to choose number
        val contentViewBinding = DialogPhonesChooserBinding.inflate(layoutInflater)
        val title = getString(R.string.fragment_favorites__phone_chooser_dialog_title, item.contactUiModel.displayName)
        contentViewBinding.titleTextView.setText(title)

        // The dialog is created before the chooser adapter, so each row's click listener can
        // dismiss it.
        val dialog = AlertDialog.Builder(activity!!)
            .setBuilderBinding(contentViewBinding)
            .create()

        // The rows are built straight from contactPhones, so the row index matches the phone
        // index.
        contentViewBinding.phonesRecyclerView.adapter = object : RecyclerView.Adapter<BindingViewHolder<SingleContactPhoneItemBinding>>() {
            override fun getItemCount() = contactPhones.size

            override fun onBindViewHolder(holder: BindingViewHolder<SingleContactPhoneItemBinding>, position: Int) {
                val phone = contactPhones[position]
                holder.binding.phoneTypeTextView.setText(PhoneTypeUtils().getDescription(activity!!, phone.type))
                holder.binding.phoneNumberTextView.setText(PhoneHelper.formatNumber(phone.number))
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SingleContactPhoneItemBinding> {
                val phoneItemBinding = SingleContactPhoneItemBinding.inflate(layoutInflater, parent, false)
                val holderFinal = BindingViewHolder(phoneItemBinding)
                holderFinal.itemView.setOnClickListener {
                    val clickedPosition = holderFinal.bindingAdapterPosition
                    val clickedPhoneNumber = contactPhones[clickedPosition].number

                    // When the checkbox is ticked, the number is stored on the DTO and saved. The
                    // grid cell is then refreshed so its chooser icon shows. Here `position` is
                    // the grid position captured in onItemClicked, not the chooser row.
                    val setAsDefault = contentViewBinding.setAsDefaultCheckBox.isChecked
                    if (setAsDefault) {
                        item.favoriteSpeedDialDTO.assignedPhoneNumber = clickedPhoneNumber
                        viewModel.saveItem(item)

                        binding.recyclerview.adapter!!.notifyItemChanged(position)
                    }

                    // The call is started before the dialog is dismissed. Both happen whether or
                    // not the number was saved as the default.
                    startPhoneCall(clickedPhoneNumber)
                    dialog.dismiss()
                }
                return holderFinal
            }
        }
        dialog.show()
    }

    /**
     * Holds the open context menu, so a second request while it is showing is ignored.
     */
    private var gridItemPopupWindow: ListPopupWindow? = null

    private fun onItemLongTouch(holder: RecyclerView.ViewHolder) {
        if (gridItemPopupWindow?.isShowing == true) return

        val position = holder.bindingAdapterPosition
        if (position < 0) return
        val item = adapter.items!![position] as FavoritesFragmentViewModel.Item.NormalItem

        // The menu is anchored to the cell's photo rather than the whole cell.
        val contextMenuAnchor = FavoriteGridItemBinding.bind(holder.itemView).photoImageView

        gridItemPopupWindow = FavoriteItemContextMenu.show(
            activity!!,
            contextMenuAnchor,
            item,
            object : FavoriteItemContextMenu.ContextMenuItemListener {
                override fun onChosenToRemoveItem(favoriteItem: FavoritesFragmentViewModel.Item.NormalItem) = viewModel.removeItem(favoriteItem)

                override fun onChosenToViewItem(favoriteItem: FavoritesFragmentViewModel.Item.NormalItem) {
                    // The full contact is looked up in ContactCache by key and id. When no contact
                    // is found, nothing is opened.
                    favoriteItem.contactUiModel
                        .let { ContactCache.instance.findContact(it.contactKey, it.id, true) }
                        ?.let {
                            val intent = Intent(activity, ContactDetailsActivity::class.java)
                            ContactDetailsActivity.putContact(intent, it)
                            ContactDetailsActivity.prepareIntent(intent, it, null, ContactDetailsAnalyzer::class.java)

                            startActivity(intent)
                        }
                }

                override fun onClickOnPhoneNumber(favoriteItem: FavoritesFragmentViewModel.Item.NormalItem, phone: FavoriteContactUiModel.FavoritePhoneUiModel) {
                    startPhoneCall(phone.number)
                }

                // A long click on a number uses dialPhone, while a normal click goes through
                // startPhoneCall.
                override fun onLongClickOnPhoneNumber(favoriteItem: FavoritesFragmentViewModel.Item.NormalItem, phone: FavoriteContactUiModel.FavoritePhoneUiModel) {
                    ThirdPartyIntentsUtil.dialPhone(activity!!, phone.number)
                }
            }
        )
    }

    /**
     * The chosen favorite comes back through onActivityResult with REQUEST_ADD_FAVORITE.
     */
    private fun onRequestedToAddNewFavorite() = startActivityForResult(Intent(activity!!, AddFavoriteActivity::class.java), REQUEST_ADD_FAVORITE)

    private fun startPhoneCall(phoneNumber: String) {
        // When tryStartActivity returns false, the phone permission flow is started with
        // REQUEST_PHONE_PERMISSION instead of placing the call.
        if (!tryStartActivity(ThirdPartyIntentsUtil.preparePhoneCallIntent(context!!, phoneNumber))) {
            PermissionDialogActivity.startIfNeededForResult(
                activity = activity!!,
                fragment = this,
                requestId = REQUEST_PHONE_PERMISSION,
                systemAlertPermissionRequired = false,
                permissionGroups = EnumSet.of(PermissionGroup.PHONE)
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_FAVORITE && data != null) {
            // Only SDK levels above TIRAMISU use the typed getParcelableExtra. Level 33 itself
            // takes the deprecated untyped call with a safe cast. In both branches runCatching
            // turns any exception into null.
            val favoriteDTO = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                runCatching { data.getParcelableExtra("EXTRA_RESULT_CHOSEN_ITEM", FavoriteSpeedDialDTO::class.java) }.getOrNull()
            } else {
                runCatching {
                    @Suppress("DEPRECATION")
                    data.getParcelableExtra<Parcelable>("EXTRA_RESULT_CHOSEN_ITEM") as? FavoriteSpeedDialDTO
                }.getOrNull()
            }

            // Nothing is saved or tracked when the extra is missing or has another type.
            if (favoriteDTO != null) {
                viewModel.saveAsNewItem(favoriteDTO)
                analytics.track(EventToProvider.add_favorite_success, mapOf("sub_screen_name" to "favorites"))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping to the activity shares the view model with anything else in the same activity
        // and keeps it across view recreation. It must be assigned here, because onViewCreated and
        // onResume use it.
        viewModel = ViewModelProvider(activity!!).get(FavoritesFragmentViewModel::class.java)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only the search key is consumed. Other keys return false so they can be handled elsewhere.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startSearch()
            return true
        }

        return false
    }

    override fun onResume() {
        super.onResume()

        // The permission is checked again on every resume, so a grant made while the fragment was
        // paused is picked up.
        val contactsPermissionState = PermissionManager.hasPermissionGroup(requireContext(), PermissionGroup.CONTACTS)
        viewModel.onContactsPermissionStateChanged(contactsPermissionState)
    }

    enum class ItemActionState { IDLE, LONG_TOUCH_OR_SOMETHING_ELSE, DRAG, SWIPE; }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // savedInstanceState is null only on a fresh creation, so a restore or rotation does not
        // track the screen view again.
        if (savedInstanceState == null) {
            analytics.track(EventToProvider.app_screen_view, mapOf("sub_screen_name" to "favorites"))
        }

        binding.addFavoriteFab.setOnClickListener { onRequestedToAddNewFavorite() }

        // For right-to-left locales the speed-dial layout is mirrored by a 180-degree rotation
        // around the Y axis.
        val isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
        binding.speedDialLayout.rotationY = if (isRTL) 180f else 0f

        binding.searchBarView.initialize(
            activity!! as AppCompatActivity,
            this,
            R.string.fragment_favorites__search_bar_text,
            0,
            PrePurchaseScreen.FAVORITES_FRAGMENT_VIA_SEARCH_BAR
        ) {
            analytics.track(
                EventToProvider.favorites_click,
                mapOf("sub_screen_name" to "favorites", "action" to "search_contacts")
            )

            startSearch()
        }

        loadProfilePhotoUseCase.setContactImage(binding.searchBarView.avatarView, lifecycleScope)

        fun Int.isInPortrait() = this == Configuration.ORIENTATION_PORTRAIT
        // The speed-dial layout is shown only in portrait orientation.
        binding.speedDialLayout.isGone = !resources.configuration.orientation.isInPortrait()
        initRecyclerView()

        isCurrentFragment = false

        // Collection is tied to the view's lifecycle, so it stops when the view is destroyed. Each
        // state replaces adapter.items, which redraws the whole grid.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is FavoritesFragmentViewModel.FavoritesViewState.ShowContent -> {
                        adapter.items = state.listItems
                        binding.loadingSpinner.isGone = true
                        binding.recyclerview.isInvisible = false

                        binding.addFavoriteFab.isInvisible = !state.addFavoriteFabButtonVisible
                    }
                    else -> {
                        // The FAB is hidden only for ShowEmptyScreen with hasAtLeastOneFavorite
                        // true, and any other non-content state shows it. The list is cleared, but
                        // the RecyclerView's visibility is left unchanged.
                        val hasAtLeastOneFavorite = (state as? FavoritesFragmentViewModel.FavoritesViewState.ShowEmptyScreen)?.hasAtLeastOneFavorite == true
                        binding.loadingSpinner.isGone = true
                        binding.addFavoriteFab.isInvisible = hasAtLeastOneFavorite
                        adapter.items = null
                    }
                }
            }
        }

        binding.fabSpeedDial.setOnClickListener {
            // Clicks that arrive while the fragment is not resumed are ignored, so no dialer is
            // launched from a paused screen.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                startActivity(Intent(context!!, DialerActivity::class.java))
        }
    }

    private fun startSearch() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            startActivity(Intent(context!!, ContactsSearchActivity::class.java))
        }
    }

    inner class FavoritesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every assignment, null included, triggers notifyDataSetChanged. In-place changes made by
         * onMove bypass this setter.
         */
        var items: ArrayList<FavoritesFragmentViewModel.Item>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            // Stable ids come from each item's id, so RecyclerView can keep matching views across
            // notifyDataSetChanged.
            setHasStableIds(true)
        }

        /**
         * Returns 0 while items is null. The `!!` reads below are only reached when this count is
         * above 0.
         */
        override fun getItemCount(): Int = items.sizeOrZero

        override fun getItemId(position: Int): Long = items!![position].id

        override fun getItemViewType(position: Int): Int = items!![position].type

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            FavoritesFragmentViewModel.ITEM_TYPE_NORMAL_ITEM -> {
                val itemBinding = BindingViewHolder(FavoriteGridItemBinding.inflate(layoutInflater, parent, false))

                // Each tap is tracked first and then handled by onItemClicked. The debounce
                // listener keeps rapid repeated taps from starting several calls.
                itemBinding.binding.root.setDebounceClickListener {
                    analytics.track(
                        EventToProvider.favorites_click,
                        mapOf("sub_screen_name" to "favorites", "action" to "call_favorite")
                    )
                    onItemClicked(itemBinding)
                }

                // The menu button opens the same context menu as onItemLongTouch, while a long
                // press on the cell itself starts a drag.
                itemBinding.binding.contextMenuButton.setDebounceClickListener { onItemLongTouch(itemBinding) }

                itemBinding.binding.root.setOnLongClickListener {
                    itemTouchHelper.startDrag(itemBinding)
                    true
                }

                itemBinding
            }

            FavoritesFragmentViewModel.ITEM_TYPE_HEADER -> {
                val itemBinding = SyncHeaderBinding.inflate(layoutInflater, parent, false)
                // The header needs no binding-aware holder, because onBindViewHolder binds nothing
                // for it.
                val viewHolder = object : RecyclerView.ViewHolder(itemBinding.root) {}

                itemBinding.syncButton.setOnClickListener { onSyncClick() }
                itemBinding.syncIcon.setOnClickListener { onSyncClick() }

                viewHolder
            }

            else -> throw Exception("invalid type")
        }

        /**
         * Syncing is delegated to the host activity. The cast requires the fragment to be hosted
         * by MainActivity.
         */
        fun onSyncClick() {
            analytics.track(
                EventToProvider.sync_contacts_click,
                mapOf("sub_screen_name" to "favorites", "action" to "confirm")
            )
            FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.SYNC_WHEN_IN_FAVORITES)

            (activity!! as MainActivity).onRequestedToSync(SyncActivity.SyncRequestScreen.Favorites)
        }

        override fun onBindViewHolder(genericHolder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items!![position]) {
                FavoritesFragmentViewModel.Item.HeaderItem -> { /* do nothing */
                }
                is FavoritesFragmentViewModel.Item.NormalItem -> {
                    @Suppress("UNCHECKED_CAST")
                    val holder = genericHolder as BindingViewHolder<FavoriteGridItemBinding>
                    val contactUiModel = item.contactUiModel
                    val assignedPhoneNumber = item.favoriteSpeedDialDTO.assignedPhoneNumber

                    val displayName = contactUiModel.displayName
                    holder.binding.nameTextView.text = displayName

                    val contactKey = contactUiModel.contactKey
                    // Uses the assigned number if one is set, else the first phone. It is null
                    // when neither exists, and it feeds only the placeholder.
                    val preferredPhoneNumber = assignedPhoneNumber ?: contactUiModel.phones.firstOrNull()?.number

                    val glideModel = contactUiModel.asGlideModel()
                    val placeholder = CircularImageUtil.createCircularPlaceholder(preferredPhoneNumber, contactKey, null, displayName)
                    // Glide.with(fragment) ties the request to the fragment's lifecycle. The
                    // circular placeholder shows while loading and also replaces a null model.
                    // Disk caching is off, and the image is sized to the square cellFrameSize.
                    val requestBuilder = Glide.with(this@FavoritesFragment)
                        .load(glideModel)
                        .apply(RequestOptions().placeholder(placeholder).fallback(placeholder).optionalCircleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(cellFrameSize, cellFrameSize)
                        .transform(GlideTransformations.defaultTransformation())

                    requestBuilder.into(holder.binding.photoImageView)

                    // The chooser icon is visible exactly when a tap calls without opening the
                    // dialog: one phone, or a non-blank assigned number. It is gone for zero
                    // phones.
                    val showChooserMenuImage = contactUiModel.phones.size == 1 || (assignedPhoneNumber != null && assignedPhoneNumber.isNotBlank())
                    fun View.setVisibleOrGone(visible: Boolean) {
                        visibility = if (visible) View.VISIBLE else View.GONE
                    }

                    holder.binding.chooserMenuImageView.setVisibleOrGone(showChooserMenuImage)
                }
            }
        }
    }
}
