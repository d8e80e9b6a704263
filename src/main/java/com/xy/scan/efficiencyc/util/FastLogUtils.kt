/*
 * Error-level logging that writes a null message as the text null.
 */
package com.xy.scan.efficiencyc.util

import android.util.Log

object FastLogUtils {

    fun eTag(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }
}
