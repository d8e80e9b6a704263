/*
 * Two-step confirmation dialog, centred on a transparent window. The confirm button dismisses it,
 * then calls the listener, which a caller may use to open the second step.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//注销账号弹窗，mode 0：第一步  1：再次确认
class SSXDeleteDialog(activity: Activity, private val mode: Int) :
    Dialog(activity, R.style.UpdateDialog) {
    private var listen: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_delete_sup)
        setCanceledOnTouchOutside(true)
        // The window is centred with a fully transparent background, so only the layout's own
        // shape shows.
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(0))
        // Any mode other than 1 keeps the layout's own texts.
        if (mode == 1) {
            findViewById<TextView>(R.id.tv_title).text = "再次确认"
            findViewById<TextView>(R.id.tv_content).text = "注销后账号数据将无法恢复，确定继续注销吗？"
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            // The listener runs after dismiss and is skipped when none was set.
            listen?.onClickAgree()
        }
    }

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
