/*
 * Per-screen rule that decides whether an ad is shown and which platform number serves it.
 */
package com.dormezo.ads.screens

import android.content.Context

interface IScreenStrategy {
    fun isNeededToShowAd(context: Context): Boolean
    fun getAdPlatform(): Int
}
