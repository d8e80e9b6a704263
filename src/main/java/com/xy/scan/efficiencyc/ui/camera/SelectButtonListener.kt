/*
 * Takes the text chosen in the identify-text dialog as the page text that ExportClickListener
 * exports, and reveals the row of text actions.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.view.View
import android.widget.LinearLayout
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.dialog.SSXIdentifyTextDialog

//选中的识别文字作为页面文字，可复制、导出
class SelectButtonListener(private val activity: SSXPhotoPreviewActivity, private val index: Int) :
    SSXIdentifyTextDialog.OnSelectButtonListener {

    override fun select(content: String) {
        activity.photos?.qrtext = content
        activity.findViewById<LinearLayout>(R.id.ly_text_actions).visibility = View.VISIBLE
    }
}
