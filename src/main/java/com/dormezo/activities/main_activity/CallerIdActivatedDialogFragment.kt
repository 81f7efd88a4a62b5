package com.dormezo.activities.main_activity

import com.dormezo.syncmeapp.R

/**
 * File-private, so other files in this package can reuse the name.
 */
private const val LAYOUT_RES = R.layout.dialog_fragment_main_activity_caller_id_activated_gift
