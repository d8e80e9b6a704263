/*
 * Base view model whose launchUI runs work in viewModelScope. That scope runs on the main
 * dispatcher and is cancelled when the view model is cleared.
 */
package com.xy.scan.efficiencyc.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class FastBaseViewModel : ViewModel() {

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }
}
