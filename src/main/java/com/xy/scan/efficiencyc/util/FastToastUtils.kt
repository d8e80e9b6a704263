/*
 * Shows short toasts with the application context, so callers need no activity.
 */
package com.xy.scan.efficiencyc.util

import android.widget.Toast
import com.xy.scan.efficiencyc.app.SSXFastMyApplication

object FastToastUtils {

    fun showShort(msg: CharSequence) {
        Toast.makeText(SSXFastMyApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }
}
