/*
 * Pairs an integer ad platform with a context-based check for showing an ad, which may throw
 * NameNotFoundException.
 */
package com.dormezo.ads.interstitials.screens

import android.content.Context
import android.content.pm.PackageManager

interface IScreenStrategy {
    val adPlatform: Int

    @Throws(PackageManager.NameNotFoundException::class)
    fun isNeededToShowAd(context: Context): Boolean
}
