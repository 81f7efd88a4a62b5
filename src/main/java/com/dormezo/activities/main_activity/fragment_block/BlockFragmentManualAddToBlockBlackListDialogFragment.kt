/*
 * Holds the layout resource id for the manual add-to-block-blacklist dialog.
 */
package com.dormezo.activities.main_activity.fragment_block

import com.dormezo.syncmeapp.R

private const val LAYOUT_RES_ID = R.layout.dialog_fragment_manual_add_to_block_blacklist
