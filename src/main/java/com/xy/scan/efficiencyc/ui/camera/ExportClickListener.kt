/*
 * Opens the text-export dialog with the current time and the page text chosen in the identify
 * dialog, then toasts the location the dialog reports. With no photos, the dialog gets null text.
 */
package com.xy.scan.efficiencyc.ui.camera

import com.xy.scan.efficiencyc.dialog.SSXTextDCDialog
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastToastUtils

//导出识别出的文字
class ExportClickListener(private val activity: SSXPhotoPreviewActivity) : FastRxUtils.OnEvent {

    override fun onEventClick() {
        val dialog = SSXTextDCDialog(activity, System.currentTimeMillis(), activity.photos?.qrtext)
        dialog.setOnSelectButtonListener(object : SSXTextDCDialog.OnSelectButtonListener {
            override fun sure(result: String) {
                FastToastUtils.showShort("已导出到 $result")
            }
        })
        dialog.show()
    }
}
