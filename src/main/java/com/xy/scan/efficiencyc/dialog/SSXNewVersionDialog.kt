/*
 * Version notice showing the version and its notes. The update button opens downloadUrl in
 * whatever app handles it. With mustUpdate, back, outside taps and the close button are all
 * disabled, and the dialog stays open after update is tapped.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//新版本弹窗，强制更新时不可关闭
class SSXNewVersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : Dialog(activity, R.style.UpdateDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_new_version_sup)
        // Cancelable is false under mustUpdate, so back press does nothing.
        setCancelable(!mustUpdate)
        setCanceledOnTouchOutside(!mustUpdate)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(0))
        findViewById<TextView>(R.id.tv_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_body).text = versionBody
        val tvClose = findViewById<TextView>(R.id.tv_close)
        tvClose.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        tvClose.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // Throws ActivityNotFoundException when no app can view the URL.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A forced update keeps the dialog up, so the app cannot be used behind it.
            if (!mustUpdate) dismiss()
        }
    }
}
