/*
 * Base screen that fixes the setup order: set the subclass layout, register with ActivityUtil,
 * then run initView followed by initData. It unregisters the screen on destroy.
 */
package com.xy.scan.efficiencyc.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.xy.scan.efficiencyc.util.ActivityUtil

abstract class BaseSSXActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        ActivityUtil.INSTANCE.addActivity(this)
        // initView runs after setContentView, so findViewById works inside it.
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.INSTANCE.removeActivity(this)
    }
}
