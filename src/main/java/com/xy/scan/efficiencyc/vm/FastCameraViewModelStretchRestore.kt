/*
 * Built like FastCameraViewModelSealIdenty, but for the stretch restore request. The model's
 * cameraRepository gets the token and body, and a Success is written into the model's
 * GXStretchRestoreData.
 */
package com.xy.scan.efficiencyc.vm

import com.xy.scan.efficiencyc.bean.base.SSXFastResultData
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the stretch restore request off the main thread and publishes a successful result.
 */
class FastCameraViewModelStretchRestore(
    private val model: FastCameraViewModel,
    private val accessToken: String,
    private val body: HashMap<*, *>
) {

    /**
     * Call from the main thread, since GXStretchRestoreData.value is assigned on the caller's
     * dispatcher once the IO call resumes.
     */
    suspend fun stretchRestore() {
        // Non-Success results fall through to the empty branch, leaving GXStretchRestoreData
        // unchanged.
        when (val result = withContext(Dispatchers.IO) {
            // An exception thrown here propagates to the caller; only non-Success results that are
            // returned are dropped.
            model.cameraRepository.stretchRestore(accessToken, body)
        }) {
            is SSXFastResultData.Success -> model.GXStretchRestoreData.value = result.data
            else -> {
            }
        }
    }
}
