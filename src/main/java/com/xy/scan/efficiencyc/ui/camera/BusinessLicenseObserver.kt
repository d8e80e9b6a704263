/*
 * Reacts to a business-licence response. If words_result is present, it opens the result screen
 * with the first photo under request code 777; otherwise it toasts that nothing was recognised. In
 * both cases it closes the shared progress dialog.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.content.Intent
import androidx.lifecycle.Observer
import com.xy.scan.efficiencyc.bean.BusinessLicenseResponse
import com.xy.scan.efficiencyc.util.FastToastUtils

//营业执照识别结果
class BusinessLicenseObserver(private val activity: SSXPhotoPreviewActivity) : Observer<BusinessLicenseResponse?> {

    override fun onChanged(response: BusinessLicenseResponse?) {
        // Only the presence of words_result is checked, so an empty map still opens the result
        // screen.
        if (response?.words_result != null) {
            activity.startActivityForResult(
                Intent(activity, AllPhotoResultActivity::class.java).putExtra("typeResult", 1)
                    .putExtra("image", activity.photos?.paths?.get(0)).putExtra("businessLicenseResult", response), 777
            )
        } else {
            FastToastUtils.showShort("无识别结果")
        }
        activity.dialogGX?.dismiss()
    }
}
