/*
 * Confirmation dialog, centred on a transparent window. Tapping outside or cancel just closes it,
 * while sure closes it and then calls the listener.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//撤销协议弹窗
class SSXDeleteUserDialog(activity: Activity) : Dialog(activity, R.style.UpdateDialog) {
    private var listen: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_delete_user_sup)
        setCanceledOnTouchOutside(true)
        window!!.attributes.gravity = Gravity.CENTER
        // Color 0 is fully transparent, leaving only the layout visible.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // Nothing happens beyond dismissing if no listener was set.
            listen?.onClickSure()
        }
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
