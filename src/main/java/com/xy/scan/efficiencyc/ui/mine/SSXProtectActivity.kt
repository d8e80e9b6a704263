/*
 * Sets up a settings screen with a back arrow, a push toggle bound to SSXFastScanAC's push flag,
 * an on-demand update check, rows that open agreement pages or other screens, and two account-exit
 * flows. initView wires each row to its handler. The update row launches a main-thread coroutine
 * that requests a config entry, parses its JSON value into SSXFastSupUpdateInfoBean, and then
 * either shows SSXNewVersionDialog or a toast. Both exit flows end by posting mGoUnlockTask on
 * mUnlockHandler with a 3000 ms delay; that task resets the saved agreement, the push flag and the
 * scan history, then pops all activities.
 */
package com.xy.scan.efficiencyc.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.api.SSXFastRetrofitClient
import com.xy.scan.efficiencyc.bean.SSXFastSupUpdateInfoBean
import com.xy.scan.efficiencyc.bean.SSXFastSupUpdateRequest
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.config.SSXFastScanAC
import com.xy.scan.efficiencyc.dialog.SSXDeleteDialog
import com.xy.scan.efficiencyc.dialog.SSXDeleteUserDialog
import com.xy.scan.efficiencyc.dialog.SSXNewVersionDialog
import com.xy.scan.efficiencyc.ext.click
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.ui.web.SSXWebHelper
import com.xy.scan.efficiencyc.util.ActivityUtil
import com.xy.scan.efficiencyc.util.FastAppSizeUtils
import com.xy.scan.efficiencyc.util.FastAppUtils
import com.xy.scan.efficiencyc.util.FastChannelUtil
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastScanResultUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.util.FastToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class SSXProtectActivity : BaseSSXActivity() {

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posts the delayed exit task. mGoUnlockTask clears every pending message on this handler
     * before doing its reset, so the reset runs once even if the task was posted more than once.
     */
    private var mUnlockHandler= Handler(Looper.getMainLooper())
    /**
     * Holds the version dialog from the most recent check that found an update. Each such check
     * builds a new dialog instead of reusing this one.
     */
    private var mVersionDialogPSGX: SSXNewVersionDialog? = null

    override fun setLayoutId() = R.layout.duod_activity_protect_sup

    override fun initData() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Written every time this screen is created, whatever its previous value.
        FastMmkvUtil.set("isFirstHome", true)
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "V " + FastAppUtils.getAppVersionName()
        // The button's selected state starts from the stored push flag. Each click flips the state
        // and writes the new value back, so the button and the flag stay equal.
        findViewById<ImageButton>(R.id.iv_check).isSelected = SSXFastScanAC.getInstance().push
        findViewById<ImageButton>(R.id.iv_check).click {
            findViewById<ImageButton>(R.id.iv_check).isSelected =
                !findViewById<ImageButton>(R.id.iv_check).isSelected
            SSXFastScanAC.getInstance().push = findViewById<ImageButton>(R.id.iv_check).isSelected
        }
        // Each row is wired through FastRxUtils.doubleClick with an OnEvent callback, and the
        // handlers below run when it calls onEventClick.
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    // The request asks for the config entry keyed version_message_info, for this
                    // app source and the current channel.
                    val data = SSXFastSupUpdateRequest()
                    MobclickAgent.onEvent(this@SSXProtectActivity, "jcgx")
                    data.appSource = "xlsmy"
                    data.channelName = FastChannelUtil.getChannel(this@SSXProtectActivity)
                    data.configKey = "version_message_info"
                    // Runs on the main dispatcher, so the toasts and the dialog after the suspend
                    // call are created on the UI thread. The job is kept in updateJob.
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val update = SSXFastRetrofitClient(1).service.getUpdate(data)
                            // A non-200 code, missing data or an empty configValue all lead to the
                            // same latest-version toast.
                            if (update.code == 200 && update.data != null && !update.data!!.configValue.isNullOrEmpty()) {
                                val updateBean = update.data!!
                                val stu =
                                    Gson().fromJson(
                                        updateBean.configValue,
                                        SSXFastSupUpdateInfoBean::class.java
                                    )
                                // A status other than 1 counts as no update. With status 1 but a
                                // null parse result or a null versionId, nothing is shown at all.
                                if (updateBean.status == 1) {
                                    if (stu != null && stu.versionId != null) {
                                        // The installed version name and the remote versionId are
                                        // passed in that order. When isUpdata returns true the
                                        // dialog is shown; otherwise the latest-version toast
                                        // appears.
                                        if (FastAppSizeUtils.isUpdata(
                                                FastAppUtils.getAppVersionName(),
                                                stu.versionId!!
                                            )
                                        ) {
                                            // The !! reads throw if versionBody, downloadUrl or
                                            // mustUpdate is missing from the JSON, and the catch
                                            // below turns that into the toast.
                                            mVersionDialogPSGX = SSXNewVersionDialog(
                                                this@SSXProtectActivity,
                                                stu.versionId!!, stu.versionBody!!,
                                                stu.downloadUrl!!, stu.mustUpdate!!
                                            )
                                            mVersionDialogPSGX!!.show()
                                        } else {
                                            FastToastUtils.showShort("您已是最新版本")
                                        }
                                    }
                                } else {
                                    FastToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                FastToastUtils.showShort("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            FastToastUtils.showShort("您已是最新版本")
                        }
                    }
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@SSXProtectActivity, "xhys")
                    // Opens the agreement page keyed user_agreement with its title. The privacy,
                    // SDK and detailed-list rows use the same helper with other keys.
                    SSXWebHelper.showWeb(this@SSXProtectActivity, "user_agreement", "用户协议", 0)
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@SSXProtectActivity, "gywm")
                    this@SSXProtectActivity.startActivity<SSXAboutUsActivity>()
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@SSXProtectActivity, "yjfk")
                    this@SSXProtectActivity.startActivity<SSXFeedbackActivity>()
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@SSXProtectActivity, "ysxy")
                    SSXWebHelper.showWeb(this@SSXProtectActivity, "privacy_agreement", "隐私政策", 0)
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    // This is the first dialog of the two-step cancellation flow. It is built once
                    // and reused, and its listener is set again on each click, replacing the
                    // earlier one. Agreeing opens the second dialog.
                    if (unRegistAccountDialogGX == null)
                        unRegistAccountDialogGX = SSXDeleteDialog(this@SSXProtectActivity, 0)
                    unRegistAccountDialogGX!!.setSurekListen(object :
                        SSXDeleteDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialogGX!!.show()
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    // Confirming here skips the second step. It shows a toast and schedules the
                    // same reset as showUnRegistAccoutTwo.
                    if (GXDeleteUserDialog == null) {
                        GXDeleteUserDialog = SSXDeleteUserDialog(this@SSXProtectActivity)
                    }
                    GXDeleteUserDialog!!.setSureListen(object : SSXDeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(
                                this@SSXProtectActivity,
                                "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT
                            ).show()
                            // The 3000 ms delay matches the three seconds announced in the toast.
                            mUnlockHandler.postDelayed(mGoUnlockTask, 3000)
                        }
                    })
                    GXDeleteUserDialog!!.show()
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    SSXWebHelper.showWeb(
                        this@SSXProtectActivity,
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            })
        FastRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    SSXWebHelper.showWeb(
                        this@SSXProtectActivity,
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            })
    }
    /**
     * Created with the activity, so it exists before any click can post it. It runs in this order:
     * drop any pending copies, clear the saved agreement, turn push off, clear the scan history,
     * then pop every tracked activity.
     */
    private val mGoUnlockTask = Runnable {
        mUnlockHandler.removeCallbacksAndMessages(null)
        SSXFastAppConfig.saveAgreement(false)
        SSXFastScanAC.getInstance().push=false
        FastScanResultUtils.clearHistory()
        ActivityUtil.INSTANCE.popAllActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears pending callbacks on mHandler and drops a running update check when the screen
        // is destroyed.
        mHandler?.removeCallbacksAndMessages(null);
        updateJob?.cancel()

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Holds only the most recently launched check, because each click on the update row overwrites
     * it.
     */
    private var updateJob: Job? = null
    /**
     * The dialog fields start as null and are created on first use in the click handlers, then
     * reused.
     */
    var GXDeleteUserDialog: SSXDeleteUserDialog? = null
    var unRegistAccountDialogGX: SSXDeleteDialog? = null
    var unRegistAccountDialogTwoGX: SSXDeleteDialog? = null



    /**
     * Second step of the cancellation flow, reached only from the first dialog's agree callback.
     * Its dialog is built once with argument 1 and reused. Agreeing shows a toast and schedules
     * mGoUnlockTask after 3000 ms.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoGX == null) unRegistAccountDialogTwoGX = SSXDeleteDialog(this,1)
        unRegistAccountDialogTwoGX!!.setSurekListen(object : SSXDeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SSXProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                mUnlockHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoGX!!.show()
    }
}
