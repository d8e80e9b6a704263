/*
 * Saves a changed file record through the repository in a coroutine, then reports keyEvent on a
 * new status LiveData.
 */
package com.xy.scan.efficiencyc.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.xy.scan.efficiencyc.dao.FileDaoBean
import kotlinx.coroutines.launch

fun FastCameraViewModel.updateFile(photoDaoBean: FileDaoBean, keyEvent: String) {
    status = MutableLiveData<String>()
    viewModelScope.launch {
        cameraRepository.updateFile(photoDaoBean)
        // Runs only after updateFile returns; viewModelScope runs on the main thread, which
        // setValue requires.
        status.setValue(keyEvent)
    }
}
