/*
 * Declares how a social network supplies a dialog shown after login.
 */
package com.dormezo.sn_managers.base.api

import android.app.Activity
import android.app.Dialog

interface IViralSocialNetwork {
    fun createDialogAfterLogin(activity: Activity): Dialog
}
