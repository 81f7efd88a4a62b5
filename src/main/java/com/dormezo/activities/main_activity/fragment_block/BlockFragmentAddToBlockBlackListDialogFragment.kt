/*
 * Holds the layout resource id for the add-to-block-blacklist dialog.
 */
package com.dormezo.activities.main_activity.fragment_block

import com.dormezo.syncmeapp.R

private const val LAYOUT_RES_ID = R.layout.dialog_fragment_block_fragment_add_to_block_blacklist
