/*
 * Sealed root of the parcelable theme kinds, so `when` checks can be exhaustive.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.os.Parcelable

sealed class Theme : Parcelable
