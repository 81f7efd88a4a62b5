/*
 * Spinner adapter for the history filter: the closed spinner shows one sort icon, and each
 * drop-down row shows a filter, tinted primary when it matches the fragment's current page.
 * Releasing a touch on a row tracks analytics, leaves deletion mode, switches page or, for an item
 * with no page, hides the FABs and clears recents, and then sends a back key press.
 */
package com.dormezo.activities.main_activity.fragment_history

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.EventToProvider
import unnamed.FilterItemBinding
import unnamed.ThemeUtils
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.syncmecore.utils.getFragmentThemeColor as getThemeColor
import unnamed.setDrawablesRes as setStartDrawable

class FilterItemAdapter(
    list: List<HistoryFragment.FilterItem>,
    private val historyFragment: HistoryFragment,
    activity: FragmentActivity
) : ArrayAdapter<HistoryFragment.FilterItem>(
    activity,
    0,
    list
) {
    /**
     * Built once by getView and reused for every position, so the closed spinner always shows the
     * same view.
     */
    private var spinnerImageView: ImageView? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rebinds a recycled row when given one, otherwise inflates a new row without attaching it
        // to the parent.
        val binding = convertView?.let { FilterItemBinding.bind(it) } ?: FilterItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val filterItem: HistoryFragment.FilterItem = getItem(position)!!
        val isItemSelected = filterItem.historyFragmentPage == historyFragment.historyFragmentPage
        binding.title.run {
            setTextColor(if (isItemSelected) historyFragment.requireActivity().getColorCompat(R.color.colorPrimary) else historyFragment.getThemeColor(android.R.attr.textColorPrimary))
            setText(filterItem.textResId)
        }
        // Only the last row shows its divider; with a count of 4, that is position 3.
        binding.divider.visibility = if (position == count - 1) View.VISIBLE else View.GONE
        binding.title.setStartDrawable(filterItem.imageResId)
        // Handles only ACTION_UP, consuming it; any other action returns false.
        binding.root.setOnTouchListener { _, touchEvent ->
            if (touchEvent.action == MotionEvent.ACTION_UP) {
                historyFragment.analytics.track(EventToProvider.call_history_click, mapOf("sub_screen_name" to "call_history", "action" to "filter_click"))
                historyFragment.cancelDeletionMode()

                // A null page marks an item that clears recent entries instead of switching page.
                filterItem.historyFragmentPage?.let { historyFragment.page = it } ?: run {
                    historyFragment.setShowFabs(false, true, 0)
                    historyFragment.viewModel.clearAllRecent()
                }

                // Sends a complete back key press, down then up, through the spinner's root view
                // after the choice is applied.
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
        binding.root.isClickable = true
        return binding.root
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        spinnerImageView?.let { return it }

        val view = AppCompatImageView(context)
        view.setImageResource(R.drawable.ic_sort_button_with_three_lines)
        // Sizes the icon square, with both sides equal to the theme's actionBarSize dimension.
        ThemeUtils.getAttrDimension(view.context, R.attr.actionBarSize).let {
            view.layoutParams = ViewGroup.LayoutParams(it, it)
        }
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.setBackgroundResource(ThemeUtils.getAttrResourceId(view.context, R.attr.actionBarItemBackground))
        spinnerImageView = view
        return view
    }
}
