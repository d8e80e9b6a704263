/*
 * Tip dialog with a title, a message, a confirm button and an optional cancel button. setTitle and
 * setType store their text and apply it only once the views exist, so they may be called before or
 * after the dialog is shown.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//提示弹窗
class SSXCommonTipDialog(
    activity: Activity,
    private var title: String,
    private var message: String,
    private val showCancel: Boolean = true
) : Dialog(activity, R.style.UpdateDialog) {
    private var listen: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_common_tip)
        // With showCancel false the cancel button is gone, and only the confirm button and back
        // closing remain.
        findViewById<TextView>(R.id.tv_cancel).visibility = if (showCancel) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // The listener runs after dismiss, so it may show another dialog.
            listen?.onClickConfrim()
        }
        // Applies values given before onCreate, when findViewById still found nothing.
        setTitle(title)
        setType(message)
    }

    fun setTitle(title: String) {
        this.title = title
        findViewById<TextView>(R.id.tv_title)?.let {
            it.text = title
            // An empty title hides the title view entirely.
            it.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setType(message: String) {
        this.message = message
        findViewById<TextView>(R.id.tv_content)?.text = message
    }

    fun setConfirmListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickConfrim()
    }
}
