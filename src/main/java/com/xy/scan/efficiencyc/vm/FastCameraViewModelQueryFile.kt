/*
 * Loads one file by id asynchronously into fileBean.
 */
package com.xy.scan.efficiencyc.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun FastCameraViewModel.queryFileBody(id: Int) {
    // Replaced on every call, so observers must attach after calling this.
    fileBean = MutableLiveData()
    viewModelScope.launch {
        fileBean.value = cameraRepository.queryFile(id)
    }
}
