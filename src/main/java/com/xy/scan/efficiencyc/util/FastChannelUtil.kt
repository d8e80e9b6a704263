/*
 * Reads the build channel from the manifest's meta-data.
 */
package com.xy.scan.efficiencyc.util

import android.content.Context
import android.content.pm.PackageManager

object FastChannelUtil {

    /** The channel written in the manifest's "CHANNEL" meta-data. */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // No meta-data, no CHANNEL key, or a value that is not a string all give an empty string.
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
