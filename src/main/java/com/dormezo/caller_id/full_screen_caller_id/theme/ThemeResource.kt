/*
 * Parcelable description of one theme media resource: its id, URL, optional local file path,
 * ResourceType, and optional height and width.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import android.os.Parcelable

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType

import kotlinx.parcelize.Parcelize

@Parcelize
data class ThemeResource(
        val id: Long,
        val url: String,
        val deviceFilePath: String?,
        val type: ResourceType,
        val height: Int? = null,
        val width: Int? = null
) : Parcelable
