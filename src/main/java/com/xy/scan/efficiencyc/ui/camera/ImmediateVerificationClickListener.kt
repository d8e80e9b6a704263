/*
 * Starts online recognition of the first photo. It shows the shared progress dialog, fetches an
 * OCR token, then sends the Base64-encoded image to the view-model call for the content type.
 * Displaying the result and closing the dialog are left to the observers.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.util.Base64
import com.xy.scan.efficiencyc.dialog.SSXProgressDialog
import com.xy.scan.efficiencyc.ui.ssxscan.FastOcrUtilSup
import com.xy.scan.efficiencyc.util.FastFileUtils
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastToastUtils

/**
 * 立即识别：营业执照(3)、合格证(7)、车型(8)，以第一页识别，结果由 startObserve 的观察者处理
 */
class ImmediateVerificationClickListener(private val activity: SSXPhotoPreviewActivity) : FastRxUtils.OnEvent {

    override fun onEventClick() {
        // Without a first photo, nothing is shown or sent.
        val path = activity.photos?.paths?.getOrNull(0) ?: return
        if (activity.dialogGX == null) {
            // Created once and kept on the activity so the result observers can dismiss it.
            activity.dialogGX = SSXProgressDialog(activity, buette = 1)
        }
        activity.dialogGX!!.showDialog(activity.supportFragmentManager)
        FastOcrUtilSup.initOcr(activity, null, object : FastOcrUtilSup.TokenListener {
            override fun onResult(token: String?) {
                // With no token no request follows, so the dialog is closed here rather than by an
                // observer.
                if (token.isNullOrEmpty()) {
                    activity.dialogGX?.dismiss()
                    FastToastUtils.showShort("识别服务不可用，请稍后再试")
                    return
                }
                val parsms: HashMap<String, String> = HashMap()
                // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                parsms["image"] = String(Base64.encode(FastFileUtils.readFileByBytes(path), Base64.NO_WRAP))
                // Any other content type sends nothing.
                when (activity.contentType) {
                    3 -> activity.mViewModel.businessLicense(token, parsms)
                    7 -> activity.mViewModel.carQuality(token, parsms)
                    8 -> activity.mViewModel.carIdenty(token, parsms)
                }
            }
        })
    }
}
