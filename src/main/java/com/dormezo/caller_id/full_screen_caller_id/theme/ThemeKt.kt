/*
 * Extension properties give every Theme a uniform id, title, premium flag and video flag by
 * branching on RemoteTheme versus DefaultTheme. Because Theme is sealed, each when needs no else
 * branch. The built-in theme reports fixed values: id "default", never premium, never video.
 */
@file:JvmName("ThemeKt")

package com.dormezo.caller_id.full_screen_caller_id.theme

import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType

/**
 * Id of the theme; "default" for the built-in theme.
 */
val Theme.id: String
    get() {
        return when (this) {
            is RemoteTheme -> {
                this.id
            }
            is DefaultTheme -> {
                "default"
            }
        }
    }

val Theme.idOrNull: String?
    get() {
        return when (this) {
            is RemoteTheme -> {
                // An empty remote id becomes null, the same as the built-in theme's value, so
                // callers cannot tell these two cases apart from this property alone.
                this.id.let { if(it.isNotEmpty()) it else null }
            }
            is DefaultTheme -> {
                null
            }
        }
    }
/**
 * Title of the theme; for the built-in theme, its string resource id as text.
 */
val Theme.title: String
    get() {
        return when (this) {
            is RemoteTheme -> {
                this.title
            }
            is DefaultTheme -> {
                this.titleResId.toString()
            }
        }
    }
val Theme.isPremium: Boolean
    get() {
        return when (this) {
            is RemoteTheme -> {
                this.isPremium
            }
            is DefaultTheme -> {
                false
            }
        }
    }
val Theme.isVideo: Boolean
    get() {
        return when (this) {
            is RemoteTheme -> {
                // Video is judged only by the type of the full resource.
                this.full.type == ResourceType.VIDEO
            }
            is DefaultTheme -> {
                false
            }
        }
    }
