/*
 * Lets callers attach a click handler as a lambda that receives the clicked view.
 */
package com.xy.scan.efficiencyc.ext

import android.view.View

fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
