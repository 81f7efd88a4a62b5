/*
 * Extension checks on ICEContact for a set name, a set number and a remote caller ID.
 */
@file:JvmName("ICEContactKt")

package com.dormezo.caller_id

fun ICEContact.hasName(): Boolean = contactName != null

fun ICEContact.hasPhoneNumber(): Boolean = calledNumber != null

fun ICEContact.hasRemoteCallerId(): HasRemoteCallerId = when (hasRemoteCallerId) {
    true -> HasRemoteCallerId.Yes
    false -> HasRemoteCallerId.No
    // A null flag maps to Unknown, never to No.
    null -> HasRemoteCallerId.Unknown
}
