/*
 * Provides two store helpers: one tells whether a package name is among the installed packages,
 * the other opens an app's details page inside a chosen store app. A null context makes the first
 * return false and the second do nothing.
 */
package com.zendeto.app.oil.download

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUpDataUtil {

    /** Whether the package is installed. */
    @JvmStatic
    fun isAvilible(context: Context?, packageName: String): Boolean =
            context?.packageManager?.getInstalledPackages(0)?.any { it.packageName == packageName } ?: false

    /** Opens the app's page in the given store. */
    @JvmStatic
    fun launchAppDetail(context: Context?, appPkg: String, marketPkg: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPkg"))
        intent.setPackage(marketPkg)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }
}
