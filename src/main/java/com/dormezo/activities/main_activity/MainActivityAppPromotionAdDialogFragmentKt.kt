/*
 * Declares a private constant for the promotion dialog's layout resource.
 */
package com.dormezo.activities.main_activity

import com.dormezo.syncmeapp.R

private const val LAYOUT_RES_ID = R.layout.activity_main_app_promotion_dialog
