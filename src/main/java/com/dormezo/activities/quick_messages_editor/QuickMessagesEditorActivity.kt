/*
 * Shows the quick messages of one message type in a list where the user can drag rows into a new
 * order, long-press rows to select them for deletion, and tap a row or the FAB to open an editor.
 * The view model supplies the list through LiveData, and each emission replaces `messages`,
 * redraws the adapter and refreshes the action mode. Selection is kept as message ids in
 * `selectedIds`, which are saved to the instance state and restored from it. The action mode is
 * started when that set gains an id and finished when it empties, and its presence decides whether
 * rows show checkboxes or drag handles.
 */
package com.dormezo.activities.quick_messages_editor

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.db.quick_message_text.QuickMessageTextDTO
import com.dormezo.syncmecore.utils.argumentsOf
import com.dormezo.syncmecore.utils.getThemeColor as resolveThemeColor
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.BindingViewHolder
import unnamed.CollectionUtils
import unnamed.QuickMessageDao.MessageType2 as MessageType
import unnamed.QuickMessageItemBinding
import unnamed.QuickMessagesEditorBinding
import unnamed.ThemeUtils
import unnamed.onMenuItemClick as setOnClickAction
import unnamed.setContentViewBinding as bind
import unnamed.showInActivity
import unnamed.sizeOrZero
import java.util.HashSet
import kotlin.LazyThreadSafetyMode

class QuickMessagesEditorActivity : TrackableBaseActionBarActivity() {
    /**
     * Inflated lazily without locking, so the first access has to come from a single thread, here
     * the UI thread during onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { QuickMessagesEditorBinding.inflate(layoutInflater) }
    lateinit var viewModel: QuickMessagesViewModel
    /**
     * Stays null until the first LiveData emission, and the adapter reports zero rows while it is
     * null because it uses sizeOrZero.
     */
    private var messages: MutableList<QuickMessageTextDTO>? = null
    private var actionMode: ActionMode? = null
    /**
     * Selection is held by message id rather than by position, so it follows rows that are dragged
     * to a new place.
     */
    private val selectedIds = HashSet<Long>()

    /**
     * With an empty selection this only finishes the mode, and onDestroyActionMode then resets the
     * state. Otherwise it hides the FAB, starts the mode if none is running and refreshes the
     * title.
     */
    private fun updateActionMode() {
        when (selectedIds.isEmpty()) {
            true -> actionMode?.finish()
            else -> {
                if (!binding.fab.isOrWillBeHidden)
                    binding.fab.hide()

                when (actionMode) {
                    null -> {
                        val callback = object : ActionMode.Callback {
                            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = menu.add(R.string.delete_selected_items)
                                .setIcon(getDrawable(R.drawable.contacts_ic_delete)!!.mutate().apply { setTint(resolveThemeColor(android.R.attr.textColorPrimary)) })
                                .setOnClickAction {
                                    // The ids are copied before mode.finish(), because finishing
                                    // runs onDestroyActionMode, which clears selectedIds.
                                    val items = ArrayList(selectedIds)
                                    QuickMessagesDeleteListener(this@QuickMessagesEditorActivity, items).also { binding.fab.show(it) }
                                    mode.finish()
                                }
                                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                                .run { true }

                            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                                mode.finish()
                                return true
                            }

                            // actionMode is set to null before the adapter is notified, since
                            // onBindViewHolder reads it to hide the checkboxes and show the drag
                            // handles again.
                            override fun onDestroyActionMode(mode: ActionMode?) {
                                selectedIds.clear()
                                actionMode = null

                                binding.recyclerView.adapter?.notifyDataSetChanged()

                                if (!binding.fab.isOrWillBeShown)
                                    binding.fab.show()
                            }
                        }

                        // startSupportActionMode calls onCreateActionMode, which adds the delete
                        // item.
                        actionMode = startSupportActionMode(callback)
                    }
                }

                updateActionTitle()
            }
        }
    }

    /**
     * The format arguments are the selected count and the total count, so 2 selected rows out of 7
     * messages pass 2 and 7.
     */
    private fun updateActionTitle() {
        if (messages.isNullOrEmpty())
            actionMode?.title = ""
        else
            actionMode?.title = getString(R.string.activity_quick_messages_editor__multi_selection_title, selectedIds.count(), messages.sizeOrZero)
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        bind(binding)
        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false)

        // The !! relies on onSaveInstanceState having written this key, because every bundle it
        // produces contains it.
        savedInstanceState?.also {
            CollectionUtils.addAllLongs(it.getLongArray(KEY_SELECTED_ITEMS_IDS)!!, selectedIds)
        }

        // Kept hidden until the first emission decides whether the list is empty.
        binding.emptyView.visibility = View.GONE

        // The typed overload is taken only above TIRAMISU, so API 33 itself uses the deprecated
        // call with a cast. A missing extra or one of the wrong type falls back to
        // MissedIncomingCall.
        val type = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_MESSAGE_TYPE", MessageType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXTRA_MESSAGE_TYPE") as? MessageType
        } ?: MessageType.MissedIncomingCall

        // setMessageType runs on every onCreate, before the observer is attached.
        viewModel = ViewModelProvider(this)[QuickMessagesViewModel::class.java].also {
            it.setMessageType(type)
            // updateActionMode runs after messages is set, so a selection restored from the bundle
            // restarts the action mode with a correct title.
            it.getLiveData().observe(this) {
                messages = it
                binding.recyclerView.adapter?.notifyDataSetChanged()
                updateActionMode()

                binding.emptyView.visibility = if (it.isEmpty())
                    View.VISIBLE
                else
                    View.GONE
            }
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.adapter = object : RecyclerView.Adapter<BindingViewHolder<QuickMessageItemBinding>>() {
            private val touchHelper: ItemTouchHelper

            init {
                // Stable ids come from message ids, which lets the RecyclerView match rows across
                // notifyDataSetChanged.
                setHasStableIds(true)

                // Only vertical dragging is allowed and swiping is off. Long-press drag is
                // disabled because a long press toggles selection, so a drag begins only through
                // startDrag from the handle.
                touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
                    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                        val swipeFlags = 0

                        return makeMovementFlags(dragFlags, swipeFlags)
                    }

                    override fun isLongPressDragEnabled() = false

                    // The list is changed in place as the row moves. Dragging index 1 to 3 in
                    // [A,B,C,D] removes B to give [A,C,D], then inserts it at 3 to give [A,C,D,B].
                    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                        val initialPosition = viewHolder.bindingAdapterPosition
                        val targetPosition = target.bindingAdapterPosition
                        messages!!.also {
                            it.add(targetPosition, it.removeAt(initialPosition))
                        }
                        recyclerView.adapter!!.notifyItemMoved(initialPosition, targetPosition)

                        return true
                    }

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = throw Exception("swiping not implemented")

                    // The whole list is handed to the view model once the drag returns to idle,
                    // rather than on each onMove step.
                    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                        super.onSelectedChanged(viewHolder, actionState)
                        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            viewModel.saveOrder(messages!!)
                        }
                    }
                }).apply { this.attachToRecyclerView(binding.recyclerView) }
            }

            override fun getItemCount() = messages.sizeOrZero

            override fun getItemId(position: Int) = messages!![position].id

            override fun onBindViewHolder(holder: BindingViewHolder<QuickMessageItemBinding>, position: Int) {
                val item = messages!![position]

                holder.binding.textView.text = item.getDisplayMessage(this@QuickMessagesEditorActivity)

                // The checkbox and the drag handle are never visible together; actionMode alone
                // decides which one shows.
                holder.binding.checkbox.visibility = if (actionMode != null) View.VISIBLE else View.GONE
                holder.binding.checkbox.isChecked = selectedIds.contains(item.id)

                holder.binding.dragHandle.visibility = if (actionMode == null) View.VISIBLE else View.GONE
            }

            // The touch listener starts drags without calling performClick, which is why the lint
            // warning is suppressed.
            @SuppressLint("ClickableViewAccessibility")
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<QuickMessageItemBinding> {
                val holder = QuickMessageItemBinding.inflate(LayoutInflater.from(this@QuickMessagesEditorActivity), parent, false)
                    .let { BindingViewHolder(it) }
                holder.binding.root.setOnClickListener { onItemClicked(holder) }
                holder.binding.root.setOnLongClickListener { onItemLongClicked(holder) }
                holder.binding.dragHandle.setOnTouchListener { view, event -> onItemTouched(holder, view, event) }

                return holder
            }

            // A tap opens the editor for this message when no action mode is running, and toggles
            // selection when one is.
            private fun onItemClicked(holder: BindingViewHolder<QuickMessageItemBinding>) {
                val position = holder.bindingAdapterPosition
                val message = messages!![position]

                when (actionMode) {
                    null -> QuickMessageEditorFragment()
                        .also { it.argumentsOf.putParcelable("EXTRA_EXISTING_MESSAGE", message) }
                        .also { it.showInActivity(this@QuickMessagesEditorActivity) }

                    else -> toggleSelection(holder)
                }
            }

            private fun onItemLongClicked(holder: BindingViewHolder<QuickMessageItemBinding>): Boolean {
                toggleSelection(holder)

                return true
            }

            // Returning false leaves the touch event unconsumed while the drag begins on
            // ACTION_DOWN.
            private fun onItemTouched(holder: BindingViewHolder<QuickMessageItemBinding>, view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchHelper.startDrag(holder)
                    }
                }
                return false
            }

            // Deselecting the last id finishes the mode. Selecting the first id calls
            // notifyDataSetChanged before updateActionMode, and the rebind happens on the next
            // layout pass, after actionMode is set, so every row then shows a checkbox.
            private fun toggleSelection(holder: BindingViewHolder<QuickMessageItemBinding>) {
                val position = holder.bindingAdapterPosition
                val message = messages!![position]

                when (selectedIds.contains(message.id)) {
                    true -> {
                        selectedIds.remove(message.id)
                        holder.binding.checkbox.isChecked = false

                        when (selectedIds.isEmpty()) {
                            true -> actionMode?.finish()

                            else -> updateActionTitle()
                        }
                    }

                    else -> {
                        selectedIds.add(message.id)
                        holder.binding.checkbox.isChecked = true

                        when (actionMode) {
                            null -> {
                                notifyDataSetChanged()
                                updateActionMode()
                            }

                            else -> updateActionTitle()
                        }
                    }
                }
            }
        }

        // The FAB opens the editor for a new message of the type this screen was opened with.
        binding.fab.setOnClickListener {
            QuickMessageEditorFragment()
                .also { it.argumentsOf.putSerializable("EXTRA_MESSAGE_TYPE", type) }
                .also { it.showInActivity(this) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the selected ids are saved; the list itself comes back from the view model's
        // LiveData.
        outState.putLongArray(KEY_SELECTED_ITEMS_IDS, selectedIds.toLongArray())
    }

    companion object {
        private const val KEY_SELECTED_ITEMS_IDS = "SAVED_STATE_SELECTED_ITEMS_IDS"
    }
}
