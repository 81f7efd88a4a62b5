package com.dormezo.syncmeapp.permissions

import android.content.Context
import unnamed.PermissionGroupDefaults
import unnamed.PermissionRequirement

/**
 * Permission sets that background features check before they act.
 */
object PermissionChecker {
    /** The app's required groups: SMS, phone and contacts. */
    @JvmField
    val REQUIRED_PERMISSIONS = Permissions(PermissionGroupDefaults)

    class Permissions(private val requirement: PermissionRequirement) {
        fun areGranted(context: Context): Boolean = requirement.arePermissionsGranted(context)
    }
}
