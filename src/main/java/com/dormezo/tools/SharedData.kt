/*
 * Builds Play Store links for a package, either as a market: URI or as a web URL, and holds fixed
 * site links.
 */
package com.dormezo.tools

import android.content.Context

/**
 * Run-time data or constants, which needs to be saved and reused
 */
object SharedData {

    fun getLinkToMarket(packageName: String): String {
        return "market://details?id=" + packageName
    }

    /**
     * Passes the calling app's own package name, so the result is the web link for this app.
     */
    fun getWebLinkToMarket(context: Context): String {
        return getWebLinkToMarket(context.packageName)
    }

    fun getWebLinkToMarket(packageName: String): String {
        return "https://play.google.com/store/apps/details?id=$packageName"
    }

    const val LINK_TO_SYNC_ME_WEB = "contactsapp.example"
    const val DOWNLOAD_LINK = "https://contactsapp.example/@download"

}
