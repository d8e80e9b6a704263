/*
 * Runs SplashActivityZs through its consent dialog and checks what agreeing, declining and a
 * repeat launch do. Agreeing saves consent, starts Koin, registers shortcuts, copies keys into
 * FastMmkvUtil and opens MainActivity after four seconds. The init block sets the ssx.* system
 * properties whose values agreeing copies into storage. The last test covers how the four
 * agreement URLs are fetched from the server, kept when the fetch fails, and replaced for another
 * channel.
 */
package com.xy.scan.efficiencyc.home

import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.ui.MainActivity
import com.xy.scan.efficiencyc.ui.splash.SplashActivityZs
import com.xy.scan.efficiencyc.ui.web.SSXWebActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class SplashTest : AppTest() {

    init {
        // Each property's value is k- plus its own name, so a stored value shows which property it
        // came from.
        listOf("baidu.ak", "baidu.sk", "appkey", "huoshan.ak", "huoshan.sk").forEach { System.setProperty("ssx.$it", "k-$it") }
    }

    private fun launch() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()

    /**
     * Pins the delay to four seconds: nothing has started after 3900 ms, and MainActivity has
     * opened after 100 ms more.
     */
    private fun opensMainIn4s(splash: SplashActivityZs) {
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstLaunchAgreeSavesConsentStartsSdkAndOpensMain() {
        val splash = launch()
        assertNull(KoinContextHandler.getOrNull())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_agree).performClick()

        assertTrue(SSXFastAppConfig.isAgree())
        assertNotNull(KoinContextHandler.getOrNull())
        val shortcuts = splash.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Shortcut ids in order, each with the extra that MainActivity reads on launch.
        assertEquals(listOf("拍照翻译", "车型识别", "合格证识别", "文档扫描"), shortcuts.map { it.id })
        assertEquals(listOf("trans", "clsb", "clhgzsb", "DCScan"), shortcuts.map { it.intent!!.getStringExtra("intent") })
        // Each dotted property lands under an underscored key; ssx.baidu.ak gives k-baidu.ak
        // stored as baidu_ak.
        listOf("baidu_ak" to "baidu.ak", "baidu_sk" to "baidu.sk", "appkey" to "appkey", "huoshan_ak" to "huoshan.ak", "huoshan_sk" to "huoshan.sk")
            .forEach { (key, prop) -> assertEquals("k-$prop", FastMmkvUtil.getString(key)) }
        opensMainIn4s(splash)
    }

    @Test
    fun dialogOpensEachAgreementAndAgreeStillWorks() {
        val splash = launch()
        // Waits for the agreement URLs to be fetched before clicking, so the links carry the
        // server's URLs.
        idleUntil { FastMmkvUtil.getString("detailed_list_agreement") != null }
        val dialog = ShadowDialog.getLatestDialog()
        // Type 2 is the user agreement and type 1 the privacy policy. Each link opens
        // SSXWebActivity on agreement/<type>.html and leaves the dialog showing.
        for ((id, type, title) in listOf(Triple(R.id.tv_user_agreement, 2, "用户协议"), Triple(R.id.tv_privacy_agreement, 1, "隐私政策"))) {
            dialog.findViewById<android.view.View>(id).performClick()
            val web = shadowOf(splash).nextStartedActivity
            assertEquals(SSXWebActivity::class.java.name, web.component!!.className)
            assertEquals(server.baseUrl() + "agreement/$type.html", web.getStringExtra("url"))
            assertEquals(title, web.getStringExtra("title"))
            assertTrue(dialog.isShowing)
        }
        dialog.findViewById<android.view.View>(R.id.tv_agree).performClick()
        assertTrue(SSXFastAppConfig.isAgree())
        opensMainIn4s(splash)
    }

    @Test
    fun declineClosesSplashAndSavesNothing() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_disagree).performClick()
        // Idling five seconds, past the four-second handoff, shows that declining never schedules
        // MainActivity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)

        assertTrue(splash.isFinishing)
        assertFalse(SSXFastAppConfig.isAgree())
        assertNull(FastMmkvUtil.getString("baidu_ak"))
        assertNull(KoinContextHandler.getOrNull())
        assertTrue(splash.getSystemService(ShortcutManager::class.java).dynamicShortcuts.isEmpty())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun secondLaunchSkipsDialog() {
        agree()
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        opensMainIn4s(splash)
    }

    @Test
    fun agreementUrlsComeFromTheBackendOrTheBaiduChannel() {
        val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
        launch()
        idleUntil { FastMmkvUtil.getString(keys[3]) != null }
        // The four keys map to agreement types 1, 2, 7 and 8 in that order.
        assertEquals(listOf(1, 2, 7, 8).map { server.baseUrl() + "agreement/$it.html" }, keys.map { FastMmkvUtil.getString(it) })

        keys.forEach { FastMmkvUtil.set(it, "kept") }
        // When the agreement fetch fails, the values already stored must survive.
        server.failNext("agreement")
        launch()
        idleUntil(1000)
        assertEquals(List(4) { "kept" }, keys.map { FastMmkvUtil.getString(it) })

        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_META_DATA)
        // Setting the CHANNEL meta-data to baidu and reinstalling the package switches the app to
        // fixed protocol-config URLs. These are already stored when launch returns, with no
        // idling.
        info.applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        shadowOf(app.packageManager).installPackage(info)
        launch()
        assertTrue(keys.all { FastMmkvUtil.getString(it)!!.startsWith("https://h5.protocols.example/protocol-config/") })
    }
}
