/*
 * Gives binders a context and permission state taken from their binding, and gives BinderData
 * checks for name, phone and remote caller id that tolerate missing data.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import android.content.Context
import com.dormezo.caller_id.HasRemoteCallerId
import com.dormezo.caller_id.hasName
import com.dormezo.caller_id.hasPhoneNumber
import com.dormezo.caller_id.hasRemoteCallerId
import unnamed.CallerIdModule
import unnamed.PermissionState

val IAfterCallBinder.context: Context
    get() = binding.root.context

/**
 * Calls createState on every read; nothing is cached here.
 */
val IAfterCallBinder.permissionState: PermissionState
    get() = CallerIdModule.createState(context)

/**
 * True if either the contact or the notification person has a name.
 */
fun BinderData.hasName(): Boolean =
    (contact?.hasName() ?: false) || (sbnPerson?.hasName == true)

fun BinderData.hasPhone(): Boolean =
    contact?.hasPhoneNumber() ?: false

fun BinderData.hasRemoteCallerId(): HasRemoteCallerId =
    contact?.hasRemoteCallerId() ?: HasRemoteCallerId.Unknown

fun IAfterCallBinder.isEnablePermissionMode(): Boolean =
    permissionState.isPermissionModeEnabled
