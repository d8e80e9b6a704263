/*
 * Feedback screen. Sending trims the text, refuses an empty message, and posts it with a fixed app
 * tag and the channel from FastChannelUtil. The screen closes only when the data source returns
 * Success; any other result toasts a failure and leaves the text in place for another try.
 */
package com.xy.scan.efficiencyc.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.SSXFastSupFeedbackBean
import com.xy.scan.efficiencyc.bean.base.SSXFastResultData
import com.xy.scan.efficiencyc.repository.datasource.SSXRemoteDataSource
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.util.FastChannelUtil
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.util.FastToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//意见反馈
class SSXFeedbackActivity : BaseSSXActivity() {

    override fun setLayoutId() = R.layout.duod_activity_feedback_sup

    override fun initView(savedInstanceState: Bundle?) {
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val etContent = findViewById<EditText>(R.id.et_content)
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Leading and trailing whitespace is removed, so a message of only spaces counts as
            // empty.
            val content = etContent.text.toString().trim()
            if (content.isEmpty()) {
                FastToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            val bean = SSXFastSupFeedbackBean("xlsmy", FastChannelUtil.getChannel(this), content)
            // The coroutine runs on the main dispatcher, so the toasts and finish after the call
            // happen on the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                // A new data source is created for each send, and only SSXFastResultData.Success
                // counts as delivered.
                if (SSXRemoteDataSource().feedback(bean) is SSXFastResultData.Success) {
                    FastToastUtils.showShort("反馈成功，感谢您的建议")
                    finish()
                } else {
                    FastToastUtils.showShort("反馈失败，请稍后重试")
                }
            }
        }
    }
}
