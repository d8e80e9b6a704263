/*
 * Name editing dialog, prefilled with the current name. Confirm closes it and passes the trimmed
 * text to the listener.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//编辑名称弹窗
class SSXEditContentDialog(
    activity: Activity,
    private val title: String,
    private val hint: String,
    private val name: String?
) : Dialog(activity, R.style.UpdateDialog) {
    private var listen: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_edit_content)
        findViewById<TextView>(R.id.tv_title).text = title
        val etContent = findViewById<EditText>(R.id.et_content)
        etContent.hint = hint
        // A null name leaves the field empty, so only the hint shows.
        etContent.setText(name)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // Trimmed input can be empty, so a blank entry reaches the listener as "".
            listen?.onClickConfrim(etContent.text.toString().trim())
        }
    }

    fun setConfirmListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }
}
