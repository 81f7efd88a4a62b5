/*
 * Data class holding one SyncDeviceContact, equal when contacts are equal.
 */
package com.dormezo.utils.glide

import com.dormezo.sync.sync_model.SyncDeviceContact

data class SyncDeviceContactModel(val contact: SyncDeviceContact)
