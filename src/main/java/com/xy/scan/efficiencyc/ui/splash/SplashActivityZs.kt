/*
 * Runs the launch screen. On setup it stores the agreement page addresses, then proceeds at once
 * if consent was saved earlier, or shows a consent dialog. In that dialog, agreeing saves consent
 * and initialises the application's SDKs before proceeding, and declining closes the screen.
 * Proceeding publishes launcher shortcuts while a stored flag is unset, starts a remote account
 * configuration fetch, and posts a task that opens MainActivity 4000 ms later. onDestroy empties
 * both handler queues, so a splash that is already gone never opens the home screen.
 */
package com.xy.scan.efficiencyc.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.api.SSXFastApiResult
import com.xy.scan.efficiencyc.api.SSXFastRetrofitClient
import com.xy.scan.efficiencyc.app.SSXFastMyApplication
import com.xy.scan.efficiencyc.bean.SSXFastAgreementConfig
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.ui.MainActivity
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.util.FastChannelUtil
import com.xy.scan.efficiencyc.util.FastLogUtils
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastSPUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import accountsdk.remote.config.EventListener
import accountsdk.remote.config.AccountInfoApi

class SplashActivityZs : BaseSSXActivity() {
    /**
     * Main-looper handler whose queue is also emptied in onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())
    override fun setLayoutId(): Int {
        return R.layout.duod_activity_splash_sup
    }

    override fun initView(bundle: Bundle?) {
        // Runs on every launch before the consent check, so the addresses are stored whether or
        // not the user has agreed yet.
        getAgreementList()
        if (SSXFastAppConfig.isAgree()) {
            next()
        } else {
            SSXAgreementDialog.Companion.showAgreementDialog(this@SplashActivityZs, object : SSXAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    SSXFastAppConfig.saveAgreement(true)
                    // SDK initialisation happens here only on the launch where consent is first
                    // given. On later launches isAgree is true and this branch is skipped. The
                    // cast fails if CONTEXT is not an SSXFastMyApplication.
                    val application = SSXFastMyApplication.CONTEXT
                    (application as SSXFastMyApplication).initSDK()
                    next()
                }

                override fun onDelay() {
                    // Declining ends the splash without scheduling the home task.
                    finish()
                }
            })
        }
    }

    /**
     * Carries the delayed home task posted by next.
     */
    val mHandler = Handler()

    /**
     * Runs once, 4000 ms after next posts it, unless onDestroy removed it first.
     */
    val mGoMainTask = Runnable {
        FastLogUtils.eTag("splash", "goMain")
        openHome()
    }

    //创建动态快捷方式
    @SuppressLint("NewApi")
    private fun createIntent(tags: String?): Intent? {
        val intent = Intent(this, MainActivity::class.java)
        intent.setAction("android.intent.action.MAIN")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The tag passed in, such as "trans", is stored under the extra key "intent". With
        // NEW_TASK and CLEAR_TOP, launching from a shortcut starts a task for MainActivity and
        // clears activities above an existing one.
        intent.putExtra("intent", tags) // 传递一些参数给目标 Activity（可选）
        return intent
    }

    @SuppressLint("NewApi")
    private fun createShortcut() {
        // Dynamic shortcuts need API 25 (N_MR1), so older devices skip the whole step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {

                // The flag is written only after setDynamicShortcuts returns. If anything throws,
                // the flag stays false and the next launch tries again.
                val isShortcutCreated =
                    FastSPUtils.getInstance().getBoolean("isShortcutCreated", false)
                if (!isShortcutCreated) {
                    //获取系统创建快捷方式的系统服务
                    val shortcutManager =
                        getSystemService<ShortcutManager?>(ShortcutManager::class.java)
                    // Rank orders the entries: document scan 0, car model 1, translation 2,
                    // certificate 6. Entries that come back null are left out of the list.
                    val shortcutList: MutableList<ShortcutInfo?> = ArrayList<ShortcutInfo?>()
                    //tag 意图标题
                    val translateShortcut = createShortcutInfo("拍照翻译", "拍照翻译", 2, R.mipmap.icon_trans, "trans")
                    if (translateShortcut != null) {
                        shortcutList.add(translateShortcut)
                    }

                    //tag 意图标题
                    val carModelShortcut = createShortcutInfo("车型识别", "车型识别", 1, R.mipmap.icon_clsb, "clsb")
                    if (carModelShortcut != null) {
                        shortcutList.add(carModelShortcut)
                    }

                    val certificateShortcut = createShortcutInfo("合格证识别", "合格证识别", 6, R.mipmap.icon_clhgz, "clhgzsb")
                    if (certificateShortcut != null) {
                        shortcutList.add(certificateShortcut)
                    }

                    val documentShortcut = createShortcutInfo("文档扫描", "文档扫描", 0, R.mipmap.ic_do, "DCScan")
                    if (documentShortcut != null) {
                        shortcutList.add(documentShortcut)
                    }
                    // The list replaces the app's current dynamic shortcuts. If the service lookup
                    // gave null, nothing is published, but the flag is still set.
                    shortcutManager?.setDynamicShortcuts(shortcutList)
                    FastSPUtils.getInstance().put("isShortcutCreated", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("NewApi")
    private fun createShortcutInfo(
        id: String?, label: String, rank: Int, iconRes: Int,
        actionName: String?
    ): ShortcutInfo? {
        // Stays null below API 25 or when no intent is built, and callers skip null results.
        var shortcutInfo: ShortcutInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(actionName)
            if (intent != null) {
                // The id string becomes the shortcut id and the same label serves as both the
                // short and the long label. The four ids here are all distinct.
                shortcutInfo = ShortcutInfo.Builder(this@SplashActivityZs, id)
                    .setShortLabel(label).setLongLabel(label)
                    .setRank(rank) // 设置排序值
                    .setIcon(Icon.createWithResource(this, iconRes)).setIntent(intent).build()
            }
        }
        return shortcutInfo
    }

    private fun getAccountInfro() {
        // Results arrive through callbacks. Each callback writes the values it receives into MMKV
        // under fixed keys, for later readers of those keys.
        AccountInfoApi.fetchConfig("xlsmy", false, listener = object : EventListener() {
            override fun baiduInfro(ak: String?, sk: String?) {
                FastMmkvUtil.set("baidu_ak", ak)
                FastMmkvUtil.set("baidu_sk", sk)
            }

            override fun jishuInfro(appKey: String?) {
                FastMmkvUtil.set("appkey", appKey)
            }

            override fun zijieInfro(key: String?, value: String?) {
                FastMmkvUtil.set("huoshan_ak", key)
                FastMmkvUtil.set("huoshan_sk", value)
            }
        })
    }

    private fun getAgreementList() {
        // Only the "baidu" channel gets these fixed addresses. Every other channel fetches the
        // addresses from the server in the else branch.
        if (FastChannelUtil.getChannel(this).equals("baidu")) {
            FastMmkvUtil.set(
                "privacy_agreement",
                "https://h5.protocols.example/protocol-config/xlsmy/979e650ae2c5488a90b4f3c7552d36da.html"
            )
            FastMmkvUtil.set(
                "user_agreement",
                "https://h5.protocols.example/protocol-config/xlsmy/7c493e56ba464a6992e5f5fbcfc0dbb9.html"
            )
            FastMmkvUtil.set(
                "sdk_list_agreement",
                "https://h5.protocols.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"
            )
            FastMmkvUtil.set(
                "detailed_list_agreement",
                "https://h5.protocols.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            // This scope is not bound to the activity, so the fetch continues after the splash
            // finishes or is destroyed.
            CoroutineScope(Dispatchers.IO).launch(block = {
                var apiResult: SSXFastApiResult<List<SSXFastAgreementConfig>?>? = null
                try {
                    apiResult = SSXFastRetrofitClient(1).getService().getAgreementConfig()
                } catch (e: java.lang.Exception) {
                    // A failed request ends the coroutine without changes, leaving any addresses
                    // stored on earlier launches in place.
                    return@launch
                }
                try {
                    // Addresses are written only for code 200 with non-null data. Protocol types
                    // map as 1 to privacy, 2 to user, 7 to SDK list and 8 to detailed list, and
                    // other types are ignored. If two entries share a type, the later one
                    // overwrites the earlier.
                    if (apiResult.getCode() == 200) {
                        if (apiResult.getData() != null) {
                            apiResult.getData()!!.forEach { cf ->
                                if (cf != null && cf.getProtocolType() == 1) {
                                    FastMmkvUtil.set("privacy_agreement", cf.getProtocolUrl())
                                }
                                if (cf != null && cf.getProtocolType() == 2) {
                                    FastMmkvUtil.set("user_agreement", cf.getProtocolUrl())
                                }
                                if (cf != null && cf.getProtocolType() == 7) {
                                    FastMmkvUtil.set("sdk_list_agreement", cf.getProtocolUrl())
                                }
                                if (cf != null && cf.getProtocolType() == 8) {
                                    FastMmkvUtil.set("detailed_list_agreement", cf.getProtocolUrl())
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {

                }
            })
        }
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Emptying both queues stops the pending home task from starting MainActivity after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    fun next() {
        createShortcut()
        getAccountInfro()
        // For example, if consent is given at time t, MainActivity opens at t + 4000 ms.
        mHandler.postDelayed(mGoMainTask, 4000)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed so the user cannot leave during the wait. Every other key falls through
        // to the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun openHome() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        // The flags are replaced by CLEAR_TOP alone. Calling finish afterwards keeps the splash
        // off the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
