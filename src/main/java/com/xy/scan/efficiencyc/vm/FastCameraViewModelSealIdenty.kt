/*
 * Pairs a FastCameraViewModel with one token and one request body. sealIdenty calls the model's
 * cameraRepository and, on success, writes the data into the model's sealIdentyData, which
 * observers of the model receive.
 */
package com.xy.scan.efficiencyc.vm

import com.xy.scan.efficiencyc.bean.base.SSXFastResultData
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the seal identification request off the main thread and publishes a successful result.
 */
class FastCameraViewModelSealIdenty(
    private val model: FastCameraViewModel,
    private val accessToken: String,
    private val body: HashMap<*, *>
) {

    /**
     * Must be called from the main thread, or a dispatcher that may set LiveData value, because
     * the result is assigned after withContext returns.
     */
    suspend fun sealIdenty() {
        val result = withContext(Dispatchers.IO) {
            model.cameraRepository.sealIdenty(accessToken, body)
        }
        // Any non-Success result is dropped silently, so sealIdentyData keeps its previous value
        // and observers see no change.
        when (result) {
            is SSXFastResultData.Success -> model.sealIdentyData.value = result.data
            else -> {
            }
        }
    }
}
