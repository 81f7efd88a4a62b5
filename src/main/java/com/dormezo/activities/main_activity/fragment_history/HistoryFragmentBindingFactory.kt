/*
 * Function object that binds an already inflated view to the history fragment's generated binding
 * class.
 */
package com.dormezo.activities.main_activity.fragment_history

import android.view.View
import unnamed.FragmentHistoryBinding

internal object HistoryFragmentBindingFactory : (View) -> FragmentHistoryBinding {
    override fun invoke(view: View): FragmentHistoryBinding = FragmentHistoryBinding.bind(view)
}
