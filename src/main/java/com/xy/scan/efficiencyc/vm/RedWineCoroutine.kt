/*
 * Fetches red wine results on the IO dispatcher, then stores only a Success payload in
 * redWineData.
 */
package com.xy.scan.efficiencyc.vm

import com.xy.scan.efficiencyc.bean.base.SSXFastResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FastCameraViewModel.redWineCoroutine(accessToken: String, body: HashMap<String, Any>) {
    val data = withContext(Dispatchers.IO){
        cameraRepository.redWine(accessToken,body)
    }
    // Any non-Success result leaves redWineData unchanged.
    when(data){
        is SSXFastResultData.Success ->{
            redWineData.value=data.data
        }
        else -> {}
    }
}
