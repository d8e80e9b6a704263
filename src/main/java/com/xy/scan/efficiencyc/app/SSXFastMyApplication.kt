/*
 * Application entry point. It stores itself in CONTEXT, then starts Koin only when the stored
 * consent flag is set. The module holds one SSXRemoteDataSource, one FileDatabase and one
 * CameraRepositor built from those two, plus a view model per owner.
 */
package com.xy.scan.efficiencyc.app

import android.app.Application
import android.content.Context
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.dao.FileDatabase
import com.xy.scan.efficiencyc.repository.CameraRepositor
import com.xy.scan.efficiencyc.repository.datasource.SSXRemoteDataSource
import com.xy.scan.efficiencyc.vm.FastCameraViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class SSXFastMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        // Nothing that needs the user's consent starts before it is given.
        if (SSXFastAppConfig.isAgree()) {
            initSDK()
        }
    }

    /**
     * startKoin throws if Koin is already running, so this must run once per process.
     */
    fun initSDK() {
        val appModule = module {
            single { SSXRemoteDataSource() }
            single { FileDatabase(androidContext()) }
            single { CameraRepositor(get(), get()) }
            // Each owner gets its own FastCameraViewModel, sharing the single CameraRepositor.
            viewModel { FastCameraViewModel(get()) }
        }
        startKoin {
            androidContext(this@SSXFastMyApplication)
            modules(appModule)
        }
    }

    companion object {
        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var CONTEXT: Context
    }
}
