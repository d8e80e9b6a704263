/*
 * Starts SSXWebActivity with the URL read from FastMmkvUtil under the given key. A key that was
 * never stored gives a null url and a blank page.
 */
package com.xy.scan.efficiencyc.ui.web

import android.app.Activity
import android.content.Intent
import com.xy.scan.efficiencyc.util.FastMmkvUtil

object SSXWebHelper {

    /**
     * Opens the web screen on the URL stored under [key], titled [title].
     */
    fun showWeb(activity: Activity, key: String, title: String, type: Int = 0) {
        val intent = Intent(activity, SSXWebActivity::class.java)
        intent.putExtra("url", FastMmkvUtil.getString(key))
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}
