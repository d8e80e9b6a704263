/*
 * Refreshes fileList from the repository inside viewModelScope, keeping the same LiveData so
 * existing observers receive the update.
 */
package com.xy.scan.efficiencyc.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun FastCameraViewModel.queryFileListBody() {
    viewModelScope.launch {
        fileList.value = cameraRepository.queryFileList()
    }
}
