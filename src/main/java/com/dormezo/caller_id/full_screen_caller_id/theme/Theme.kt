/*
 * Sealed parcelable theme type whose cases are RemoteTheme and DefaultTheme.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import android.os.Parcelable

sealed interface Theme: Parcelable
