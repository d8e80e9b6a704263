/*
 * Single-button notice that shows the given message; the button only closes it.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//我知道了提示弹窗
class SSXIKnowTipDialog(activity: Activity, private val message: String) :
    Dialog(activity, R.style.UpdateDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_iknow_tip)
        findViewById<TextView>(R.id.tv_content).text = message
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { dismiss() }
    }
}
