/*
 * Sends a business-licence recognition request off the main thread and publishes only a successful
 * result to businessLicenseData; failures are dropped silently.
 */
package com.xy.scan.efficiencyc.vm

import androidx.lifecycle.viewModelScope
import com.xy.scan.efficiencyc.bean.base.SSXFastResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

//识别营业执照
fun FastCameraViewModel.businessLicense(
    accessToken: String,
    body: HashMap<String, Any?>
) {
    viewModelScope.launch {
        val rData = withContext(Dispatchers.IO) {
            cameraRepository.businessLicense(accessToken, body)
        }

        when (rData) {
            is SSXFastResultData.Success -> {
                // setValue is legal here because viewModelScope resumes on the main thread once
                // withContext returns.
                businessLicenseData.setValue(rData.data)
            }
            else -> {}
        }
    }
}
