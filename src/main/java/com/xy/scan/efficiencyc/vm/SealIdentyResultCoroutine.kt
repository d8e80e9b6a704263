/*
 * Returns the repository's seal result as is, without switching dispatchers itself.
 */
package com.xy.scan.efficiencyc.vm

suspend fun FastCameraViewModel.sealIdentyResultCoroutine(accessToken:String,body:HashMap<String,Any>):Any?{
   return cameraRepository.sealIdenty(accessToken,body)
}
