/*
 * Adds a view model to the base screen. It is created before the base onCreate so initView and
 * initData can use it, and observers are registered only after those two have run.
 */
package com.xy.scan.efficiencyc.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseSSXVMActivity<VM : ViewModel> : BaseSSXActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        // initVM must return a non-null model; otherwise the !! throws.
        mViewModel = initVM()!!
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
