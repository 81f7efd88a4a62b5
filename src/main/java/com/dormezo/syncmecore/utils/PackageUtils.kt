package com.dormezo.syncmecore.utils

import android.content.Context

object PackageUtils {
    @JvmStatic
    fun getInstalledPackageNames(context: Context): List<String> =
        context.packageManager.getInstalledApplications(0).map { it.packageName }
}
