package com.dormezo.activities.sync.fragment

/**
 * A fragment that handles the back key itself; onBackPressed returns true when it did.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
