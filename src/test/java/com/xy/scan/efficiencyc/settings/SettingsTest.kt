/*
 * Covers the settings screen SSXProtectActivity and the screens it opens, with the stub server
 * standing in for the update, agreement and feedback backend. open builds a fully set-up activity.
 * tap calls passThrottle before clicking and then drains the main looper, dialogTap clicks inside
 * the latest dialog, and toast waits for a toast text. resetServer puts the update switches back
 * after every test, and the up-to-date test also calls it between cases, so each run starts from a
 * newer optional version with code 200 and status 1.
 */
package com.xy.scan.efficiencyc.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.SSXFastSupHistoryBean
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.config.SSXFastScanAC
import com.xy.scan.efficiencyc.dialog.SSXNewVersionDialog
import com.xy.scan.efficiencyc.ui.SSXManageSpaceActivity
import com.xy.scan.efficiencyc.ui.mine.*
import com.xy.scan.efficiencyc.ui.web.SSXWebActivity
import com.xy.scan.efficiencyc.util.FastAppSizeUtils.isUpdata
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastScanResultUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SettingsTest : AppTest() {

    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    /**
     * Draining the main looper after the click lets posted work, such as dialogs and started
     * activities, happen before the caller checks.
     */
    private fun tap(a: Activity, id: Int) { passThrottle(); a.findViewById<View>(id).performClick(); shadowOf(getMainLooper()).idle() }
    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    /**
     * Waits until a toast exists; callers reset ShadowToast first so that an earlier toast does
     * not count.
     */
    private fun toast(): String? { idleUntil { ShadowToast.getTextOfLatestToast() != null }; return ShadowToast.getTextOfLatestToast() }

    /**
     * Same values as LocalStubServer's field initializers.
     */
    @After fun resetServer() = server.run { versionId = "9.9.9"; mustUpdate = false; updateCode = 200; updateStatus = 1 }

    @Test fun pushToggleShowsAndStoresSetting() {
        // Starts from push off, so the toggle has a known unselected state.
        SSXFastScanAC.getInstance().push = false
        val b = open(SSXProtectActivity::class.java).findViewById<View>(R.id.iv_check)
        assertFalse(b.isSelected)
        b.performClick()
        // Each tap must flip both the check's selection and the stored push setting together.
        assertTrue(b.isSelected && SSXFastScanAC.getInstance().push)
        b.performClick()
        assertFalse(b.isSelected || SSXFastScanAC.getInstance().push)
    }

    @Test fun newerVersionOpensForcedDialogWhoseUpdateOpensDownload() {
        // The stub then reports 9.9.9 as required, which should give a dialog that cannot be
        // dismissed.
        server.mustUpdate = true
        val a = open(SSXProtectActivity::class.java)
        tap(a, R.id.rl_update1)
        idleUntil { ShadowDialog.getLatestDialog() is SSXNewVersionDialog }
        val d = ShadowDialog.getLatestDialog() as SSXNewVersionDialog
        // Forced means not cancelable and no close button.
        assertTrue(d.isShowing && !shadowOf(d).isCancelable)
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_close).visibility)
        dialogTap(R.id.tv_update)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        // The stub builds the URL as baseUrl plus download/app-, the version and .apk.
        assertEquals(server.baseUrl() + "download/app-9.9.9.apk", i.dataString)
        // The dialog stays up after the download starts, so a forced update cannot be skipped.
        assertTrue(d.isShowing)
    }

    @Test fun olderEqualOffBadCodeOrFailureSayUpToDate() {
        val a = open(SSXProtectActivity::class.java)
        // Five ways of having nothing to install: an older version, "1.0" against the app's 1.0.0
        // (equal once the missing part counts as 0), status 0, code 500 (the stub then sends no
        // data), and an HTTP failure. Each must give the same toast and no dialog.
        val cases = listOf({ server.versionId = "0.9.9" }, { server.versionId = "1.0" },
            { server.updateStatus = 0 }, { server.updateCode = 500 }, { server.failNext("config/update") })
        for (set in cases) {
            // Resetting first undoes the previous case's switch; clearing toasts makes toast()
            // wait for this case's own.
            resetServer(); set(); ShadowToast.reset()
            tap(a, R.id.rl_update1)
            assertEquals("您已是最新版本", toast())
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    @Test fun isUpdataComparesDottedVersionsNumerically() {
        // The second argument is the newer one when compared part by part as numbers: 2 against 10
        // gives true, which a string compare would get wrong.
        assertTrue(isUpdata("1.2.9", "1.10"))
        // An extra part makes a version newer: 1.2 is read as 1.2.0, which is below 1.2.1.
        assertTrue(isUpdata("1.2", "1.2.1"))
        assertFalse(isUpdata("1.2.0", "1.2"))
        // The first part decides: 2 beats 1 whatever follows.
        assertFalse(isUpdata("2.0", "1.99.9"))
    }

    @Test fun agreementRowsOpenWebOnStoredUrlAndAboutShowsVersion() {
        val a = open(SSXProtectActivity::class.java)
        // Row id mapped to the storage key its URL is read from and the title the web page should
        // show.
        val rows = mapOf(R.id.rl_invite1 to ("user_agreement" to "用户协议"), R.id.rl_ys to ("privacy_agreement" to "隐私政策"),
            R.id.rl_sdk to ("sdk_list_agreement" to "第三方SDK列表"), R.id.rl_detailed to ("detailed_list_agreement" to "收集个人信息明示清单"))
        for ((id, kt) in rows) {
            // The stub answers any .html path, so the loaded URL can be checked without a real
            // page.
            FastMmkvUtil.set(kt.first, server.baseUrl() + kt.first + ".html")
            tap(a, id)
            val i = shadowOf(a).nextStartedActivity
            // Opens the web screen with the very intent the row started.
            val w = open(SSXWebActivity::class.java, i)
            assertEquals(kt.second, w.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals(server.baseUrl() + kt.first + ".html", shadowOf(w.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        tap(a, R.id.rl_gywm)
        val about = open(SSXAboutUsActivity::class.java, shadowOf(a).nextStartedActivity)
        // The about screen should show the version with a V prefix.
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        tap(about, R.id.iv_back)
        assertTrue(about.isFinishing)
    }

    @Test fun feedbackIsSentOrRefusedWhenEmpty() {
        val a = open(SSXProtectActivity::class.java)
        tap(a, R.id.rl_yjfk)
        val f = open(SSXFeedbackActivity::class.java, shadowOf(a).nextStartedActivity)
        // Counted first, so the check at the end sees exactly one new post.
        val sent = server.feedbacks().size
        tap(f, R.id.tv_send)
        // Empty text is refused before any request is sent.
        assertEquals("请输入反馈内容", toast())
        f.findViewById<EditText>(R.id.et_content).setText("扫描很好用")
        // Only the next feedback request fails, so the later tap is sent normally.
        server.failNext("api/feedback"); ShadowToast.reset()
        tap(f, R.id.tv_send)
        assertEquals("反馈失败，请稍后重试", toast())
        ShadowToast.reset()
        tap(f, R.id.tv_send)
        assertEquals("反馈成功，感谢您的建议", toast())
        // The failed attempt never reaches the stub's list, because the failure answer is given
        // before the backend handler records the body.
        assertEquals(sent + 1, server.feedbacks().size)
        assertTrue(server.feedbacks().last().contains("扫描很好用"))
    }

    /**
     * Sets up an agreed, push-on state with one history entry, taps the row and confirms through
     * the given dialog buttons. It then checks the timing of the delayed reset. At 2900 ms nothing
     * is undone yet and the activity is alive. At 3100 ms agreement, push and history are cleared
     * and the activity is finishing, so the reset fires between the two.
     */
    private fun resetFlow(row: Int, vararg buttons: Int, msg: String) {
        SSXFastAppConfig.saveAgreement(true)
        SSXFastScanAC.getInstance().push = true
        FastScanResultUtils.insertHistory(SSXFastSupHistoryBean(1, "x"))
        val a = open(SSXProtectActivity::class.java)
        tap(a, row)
        for (b in buttons) dialogTap(b)
        assertEquals(msg, ShadowToast.getTextOfLatestToast())
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertTrue(SSXFastAppConfig.isAgree() && !a.isFinishing)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(SSXFastAppConfig.isAgree() || SSXFastScanAC.getInstance().push)
        assertTrue(FastScanResultUtils.getHistoryList().isEmpty() && a.isFinishing)
    }

    @Test fun revokeAgreementResetsAndClosesAfter3s() =
        resetFlow(R.id.rl_delete_user, R.id.tv_sure, msg = "已撤销协议，3s后将自动退出应用")

    /**
     * Account deletion goes through two dialogs, each confirmed with tv_agree.
     */
    @Test fun deleteAccountAfterTwoDialogsResetsAndCloses() =
        resetFlow(R.id.rl_delete, R.id.tv_agree, R.id.tv_agree, msg = "已注销，3s后将自动退出应用")

    @Test fun manageSpaceIsManifestEntryAndShowsLayout() {
        // The manifest must name this activity as the app's manage-space entry.
        assertEquals(SSXManageSpaceActivity::class.java.name, app.applicationInfo.manageSpaceActivityName)
        assertNotNull(open(SSXManageSpaceActivity::class.java).findViewById<TextView>(R.id.tv_manage_space))
    }
}
