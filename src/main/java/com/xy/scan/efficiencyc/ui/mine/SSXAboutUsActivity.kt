/*
 * Builds the about screen from the layout that setLayoutId returns. initView makes the back icon
 * finish the activity. initData adjusts the top bar through the status-bar helper, sets a fixed
 * title and fills in the app version.
 */
package com.xy.scan.efficiencyc.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.util.FastAppUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil

class SSXAboutUsActivity : BaseSSXActivity() {

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_about_us_sup
    }

    override fun initData() {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        FastStatusBarUtil.setPaddingSmart(this, rl_top)
        FastStatusBarUtil.darkMode(this, false)
        val textView = findViewById<TextView>(R.id.tv_title)
        // The title is a fixed Chinese literal rather than a string resource.
        textView.setText("关于我们")
        val tv_version = findViewById<TextView>(R.id.tv_version)
        // The version name gets a "V" prefix, so a version name of 1.2.0 is shown as "V1.2.0".
        tv_version.setText("V" + FastAppUtils.getAppVersionName())
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }
}
