/*
 * Shows the duod_activity_manage_space_sup layout and does nothing else, since initData and
 * initView are empty.
 */
package com.xy.scan.efficiencyc.ui

import android.os.Bundle
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity

/**
 * 管理空间
 */
class SSXManageSpaceActivity : BaseSSXActivity() {
    override fun setLayoutId(): Int = R.layout.duod_activity_manage_space_sup

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
