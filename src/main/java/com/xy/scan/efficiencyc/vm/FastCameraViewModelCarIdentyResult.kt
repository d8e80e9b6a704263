package com.xy.scan.efficiencyc.vm

import java.util.HashMap

//车辆识别请求
suspend fun FastCameraViewModel.carIdentyResult(
    accessToken: String,
    body: HashMap<String, Any?>
) = cameraRepository.carIdenty(accessToken, body)
