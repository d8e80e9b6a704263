/*
 * A centred agreement dialog that the user cannot cancel. Its two links open the agreement pages
 * in SSXWebHelper's web screen; the URLs are stored under user_agreement and privacy_agreement.
 * The agree and decline buttons each dismiss the dialog and report the choice to AgreementCallBack
 * as onAgree or onDelay.
 */
package com.xy.scan.efficiencyc.ui.splash

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.web.SSXWebHelper

//用户协议与隐私政策弹窗
class SSXAgreementDialog(private val activity: Activity, private val callBack: AgreementCallBack) :
    Dialog(activity, R.style.UpdateDialog) {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.duod_dialog_agreement_sup)
        // With both flags off, neither a touch outside nor the back key closes it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        // The agreements open over the dialog, which stays until agree or decline.
        findViewById<android.view.View>(R.id.tv_user_agreement).setOnClickListener {
            SSXWebHelper.showWeb(activity, "user_agreement", "用户协议", 0)
        }
        findViewById<android.view.View>(R.id.tv_privacy_agreement).setOnClickListener {
            SSXWebHelper.showWeb(activity, "privacy_agreement", "隐私政策", 0)
        }
        findViewById<android.view.View>(R.id.tv_agree).setOnClickListener {
            // Dismissing first means the dialog is already closed when the callback runs.
            dismiss()
            callBack.onAgree()
        }
        findViewById<android.view.View>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            callBack.onDelay()
        }
    }

    companion object {
        fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
            SSXAgreementDialog(activity, callBack).show()
        }
    }
}
