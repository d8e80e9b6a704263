/*
 * Drives MainActivity through Robolectric to check tab switching, double-back exit, fragment reuse
 * after recreation, and the screen each shortcut extra or home entry opens. launch passes an
 * optional "intent" extra, the value that shortcuts carry. opened takes the next started activity
 * and renders it as a class name plus contentType, so one string comparison covers both. opened
 * consumes the started intent, so each check sees only what the action just before it opened.
 * Shortcuts open at once with a saved token, fetch a token first when only keys are stored, and
 * open nothing when refused or offline.
 */
package com.xy.scan.efficiencyc.home

import android.content.Intent
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.ui.MainActivity
import com.xy.scan.efficiencyc.ui.camera.SSXCameraNewActivity
import com.xy.scan.efficiencyc.ui.home.SSXHomeFragment
import com.xy.scan.efficiencyc.ui.mine.SSXMineDocumentFragment
import com.xy.scan.efficiencyc.ui.mine.SSXProtectActivity
import com.xy.scan.efficiencyc.ui.translate.SSXCameraTranslateActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import kotlinx.android.synthetic.main.duod_activity_main_sup.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    @Before
    fun setUp() = agree()

    private fun launch(extra: String? = null) =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("intent", extra)).setup()

    /** The screen the activity opened last: its class and, for the camera, its contentType. */
    private fun MainActivity.opened(): String? = shadowOf(this).nextStartedActivity?.let {
        // Keeps only the part after the last dot; a camera intent with contentType 8 becomes
        // "SSXCameraNewActivity 8".
        it.component!!.shortClassName.substringAfterLast('.') + (if (it.hasExtra("contentType")) " " + it.getIntExtra("contentType", -1) else "")
    }

    @Test
    fun tabsSwitchCameraOpensAndTwoBacksClose() {
        val main = launch().get()
        // Selecting a tab swaps the selection state, the text colour and the icon resource on both
        // tabs, so each check covers the pair.
        main.ll_two.performClick()
        assertTrue(main.ll_two.isSelected && !main.ll_one.isSelected)
        assertEquals(main.getColor(R.color.colorAccent), main.tv_two.currentTextColor)
        assertEquals(main.getColor(R.color.color_cccccc), main.tv_one.currentTextColor)
        assertEquals(R.mipmap.icon_document_selector, shadowOf(main.iv_two.drawable).createdFromResId)
        assertEquals(R.mipmap.icon_home, shadowOf(main.iv_one.drawable).createdFromResId)
        main.ll_one.performClick()
        assertTrue(main.ll_one.isSelected && !main.ll_two.isSelected)
        assertEquals(R.mipmap.icon_home_selector, shadowOf(main.iv_one.drawable).createdFromResId)
        assertEquals(R.mipmap.icon_document, shadowOf(main.iv_two.drawable).createdFromResId)

        main.iv_three.performClick()
        assertEquals("SSXCameraNewActivity 0", main.opened())

        // The first back press only shows the exit-hint toast, and a second press right after
        // finishes the activity.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatedScreenKeepsOneFragmentPerTab() {
        val controller = launch()
        controller.get().ll_two.performClick()
        // After recreate, the home fragment is the one shown, even though the second tab was
        // selected before.
        val main = controller.recreate().get()
        fun shown() = main.supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(SSXHomeFragment::class.java), shown())
        main.ll_two.performClick()
        // Idling the main looper lets the pending fragment transaction commit before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SSXMineDocumentFragment::class.java), shown())
        // Two fragments in total shows that tab switching reuses the restored fragments instead of
        // adding duplicates.
        assertEquals(2, main.supportFragmentManager.fragments.size)
    }

    @Test
    fun shortcutExtrasOpenTheirScreens() {
        // A saved token lets shortcuts open their screen without fetching one first.
        SSXFastAppConfig.saveToken("t")
        val controller = launch("trans")
        assertEquals("SSXCameraTranslateActivity", controller.get().opened())
        // A shortcut's NEW_TASK|CLEAR_TOP reaches the running screen's onNewIntent only when it is singleTop.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.packageManager.getActivityInfo(controller.get().componentName, 0).launchMode)
        // Each extra maps to a contentType: clsb to 8, clhgzsb to 7, DCScan to 0.
        listOf("clsb" to 8, "clhgzsb" to 7, "DCScan" to 0).forEach { (extra, type) ->
            controller.newIntent(Intent(app, MainActivity::class.java).putExtra("intent", extra))
            assertEquals("SSXCameraNewActivity $type", controller.get().opened())
        }
    }

    /**
     * Stores each key name as its own value, so a token fetch has keys to send.
     */
    private fun storeKeys() = listOf("baidu_ak", "baidu_sk").forEach { FastMmkvUtil.set(it, it) }

    @Test
    fun shortcutWithoutTokenFetchesItFirst() {
        storeKeys()
        val main = launch("clsb").get()
        var opened: String? = null
        // Captures the first non-null result inside the wait, because opened consumes the intent
        // it returns.
        idleUntil { main.opened().also { opened = it } != null }
        assertEquals("SSXCameraNewActivity 8", opened)
        assertTrue(SSXFastAppConfig.hasGotToken())
    }

    @Test
    fun shortcutOpensNothingWhenTokenRefused() {
        storeKeys()
        // The server now refuses the stored keys. The finally block restores akExpected even when
        // an assertion fails.
        server.akExpected = "another_ak"
        try {
            val main = launch("DCScan").get()
            // Uses a fixed wait because nothing is expected to happen.
            idleUntil(2000)
            assertNull(main.opened())
            assertFalse(SSXFastAppConfig.hasGotToken())
        } finally {
            server.akExpected = null
        }
    }

    @Test
    fun shortcutOfflineToastsAndOpensNothing() {
        // A null active network makes the app see itself as offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val controller = launch("trans")
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("intent", "clsb"))
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        // Two toasts, one for the launch extra and one for the onNewIntent extra, show that both
        // shortcuts hit the offline check.
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(controller.get().opened())
    }

    @Test
    fun homeEntriesOpenTheirScreens() {
        val main = launch().get()
        // Clicks a view and returns what it opened; the settings text and the settings icon must
        // open the same screen.
        fun tap(id: Int) = main.findViewById<View>(id).performClick().let { main.opened() }
        assertEquals("SSXProtectActivity", tap(R.id.tv_setting))
        assertEquals("SSXProtectActivity", tap(R.id.iv_setting))
        assertEquals("SSXCameraTranslateActivity", tap(R.id.tv_pzfy))
        assertEquals("SSXCameraNewActivity 7", tap(R.id.tv_clsb))
        assertEquals("SSXCameraNewActivity 8", tap(R.id.iv_card_model))
        assertEquals("SSXCameraNewActivity 0", tap(R.id.ll_home_document))

        val tiles = main.findViewById<RecyclerView>(R.id.ry_child_function)
        // Each of the nine tiles opens the camera with contentType 1 and passes its visible label
        // as cardType, so the labels come out in adapter order.
        val types = (0 until 9).map { i ->
            val tile = tiles.findViewHolderForAdapterPosition(i)!!.itemView
            tile.findViewById<View>(R.id.iv_card_bg).performClick()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(1, started.getIntExtra("contentType", -1))
            assertEquals(tile.findViewById<TextView>(R.id.tv_card_type).text, started.getStringExtra("cardType"))
            started.getStringExtra("cardType")
        }
        assertEquals(listOf("银行卡", "身份证", "户口本", "户口本(双拼)", "护照", "驾驶证", "行驶证", "卡证", "卡证(双拼)"), types)
    }
}
