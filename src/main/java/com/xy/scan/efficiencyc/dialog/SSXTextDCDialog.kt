/*
 * Lets the user pick an export format for a piece of text in a centered dialog with a transparent
 * background. Confirming writes the text through FastFileUtilSup.writeTxtToFile and hands the
 * returned string back. Tapping one of the three format rows stores a code in type and swaps the
 * highlight images so that only that row shows rb_choose_pop1. Confirm reads type at the moment it
 * is tapped, so the last row tapped wins. Nothing is written unless a listener is set first.
 */
package com.xy.scan.efficiencyc.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.ssxscan.FastFileUtilSup
import com.xy.scan.efficiencyc.util.FastRxUtils

//导出弹窗
class SSXTextDCDialog(
    private val activity: Activity,
    private val id: Long? = 0,
    private val content: String? = null
) :
    Dialog(activity, R.style.UpdateDialog) {
    /**
     * Stays 0 until an option is tapped; sure() hands it to writeTxtToFile, which writes plain text
     * for 0 as for 3.
     */
    private var type = 0 //1：pdf  2：doc  3：.txt
    /**
     * This also guards the write: when it is null, confirming skips writeTxtToFile altogether and
     * just closes.
     */
    var listener: OnSelectButtonListener? = null
    private lateinit var ivPdf: ImageView
    private lateinit var ivDoc: ImageView
    private lateinit var ivTxt: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_text_dc_sup)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Centers the dialog and gives the window a ColorDrawable(0) background, which is fully
        // transparent, so only the layout's own shapes show.
        val localLayoutParams = window!!.attributes
        localLayoutParams.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(0))
        initView()
    }

    private fun initView() {
        // These are looked up before any handler is attached because every row handler repaints
        // all three images.
        ivPdf = findViewById(R.id.iv_pdf)
        ivDoc = findViewById(R.id.iv_doc)
        ivTxt = findViewById(R.id.iv_txt)

        FastRxUtils.doubleClick(findViewById(R.id.rl_pdf), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                // Every row sets its code and repaints all three images, so exactly one shows the
                // chosen state whatever was tapped earlier.
                type = 1
                ivPdf.setBackgroundResource(R.mipmap.rb_choose_pop1)
                ivDoc.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt.setBackgroundResource(R.mipmap.iv_dc)
            }
        })

        FastRxUtils.doubleClick(findViewById(R.id.rl_doc), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                type = 2
                ivPdf.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc.setBackgroundResource(R.mipmap.rb_choose_pop1)
                ivTxt.setBackgroundResource(R.mipmap.iv_dc)
            }
        })

        FastRxUtils.doubleClick(findViewById(R.id.rl_txt), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt.setBackgroundResource(R.mipmap.rb_choose_pop1)
            }
        })

        FastRxUtils.doubleClick(findViewById(R.id.tv_sure), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                if (listener != null) {
                    // id!! throws if the dialog was built with a null id, while the default 0
                    // passes. content may be null and is passed on unchanged.
                    listener?.sure(FastFileUtilSup.writeTxtToFile(activity, id!!, content, type))
                }
                // Runs whether or not a listener is set, so confirm always closes the dialog.
                dismiss()
            }
        })
    }

    //保存按钮点击监听器
    interface OnSelectButtonListener {
        /**
         * Receives the string that writeTxtToFile returns for the chosen type.
         */
        fun sure(result: String)
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }
}
