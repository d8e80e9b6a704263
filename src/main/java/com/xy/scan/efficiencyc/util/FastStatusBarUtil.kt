/*
 * Adjusts views in a layout drawn under the status bar, using the system's status_bar_height
 * dimension.
 */
package com.xy.scan.efficiencyc.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object FastStatusBarUtil {

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Gives 0 when the system has no such dimension, so the adjustments then do nothing.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /** Pads the view's top by the status bar height, so its content is not drawn under the bar. */
    fun setPaddingSmart(activity: Activity, view: View) {
        val height = statusBarHeight(activity)
        // A fixed height grows by the bar height so the extra padding does not shrink the content.
        // wrap_content and match_parent are negative and are left as they are. Calling this twice
        // pads twice.
        if (view.layoutParams.height > 0) view.layoutParams.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Moves the view down by the status bar height. */
    fun setMargin(activity: Activity, view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += statusBarHeight(activity)
            // Reassigning the params makes the view lay out again with the new margin. Views
            // without margin params are skipped.
            view.layoutParams = it
        }
    }

    /** Dark status bar icons on a light bar when dark is true. */
    fun darkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        // Only the light status bar flag changes; all other flags stay as they were.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
