package com.xy.scan.efficiencyc.vm

import com.xy.scan.efficiencyc.bean.base.SSXFastResultData

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the request on the IO dispatcher and publishes only successful results.
suspend fun carQualityFetch(model: FastCameraViewModel, str: String, map: HashMap<String, Any>) {
    // Results other than Success match no branch and are dropped, so carQualityData keeps its
    // previous value.
    when (val result = withContext(Dispatchers.IO) { model.cameraRepository.carQuality(str, map) }) {
        is SSXFastResultData.Success -> {
            // Runs after withContext returns, so the assignment happens on the caller's dispatcher
            // rather than the IO thread.
            model.carQualityData.value = result.data
        }
        else -> {}

    }
}
