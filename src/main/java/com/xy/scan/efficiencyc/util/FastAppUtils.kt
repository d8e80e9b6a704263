/*
 * Reads the installed app's version name from the package manager, or an empty string when none is
 * set.
 */
package com.xy.scan.efficiencyc.util

import com.xy.scan.efficiencyc.app.SSXFastMyApplication

object FastAppUtils {

    fun getAppVersionName(): String {
        val context = SSXFastMyApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
