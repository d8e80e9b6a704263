/*
 * Shows a non-cancellable, untitled dialog with a single "index/total" counter. updateProgress
 * stores the text, and viewCreated writes the stored text into the newly inflated layout, so the
 * latest count shows however the two calls are timed.
 */
package com.xy.scan.efficiencyc.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.xy.scan.efficiencyc.R

//进度弹窗
class SSXProgressDialog(activity: FragmentActivity, val buette: Int) : SSXCommonDialog() {
    private var progress = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.UpdateDialog)
        // Back presses and outside taps cannot close it, so whoever shows it must dismiss it.
        isCancelable = false
    }

    override fun getLayoutId(): Int = R.layout.duod_dialog_progress

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        view!!.findViewById<TextView>(R.id.tv_progress).text = progress
    }

    // Kept until the view exists, since showDialog adds the dialog asynchronously.
    fun updateProgress(index: Int, total: Int) {
        progress = "$index/$total"
        view?.findViewById<TextView>(R.id.tv_progress)?.text = progress
    }
}
