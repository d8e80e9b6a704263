/*
 * Drives the scan screens under Robolectric: taking photos in SSXCameraNewActivity, editing pages
 * in SSXPhotoPreviewActivity, saving records to the FileDatabase from Koin, and showing
 * recognition results in AllPhotoResultActivity from the stub server's answers. Each test builds a
 * screen from a real intent and acts on it through tap and confirm. It then checks pixels, result
 * codes, toasts or database rows. Taps are throttled and results come from other threads, so tap
 * always advances the throttle clock, and network tests wait with idleUntil.
 */
package com.xy.scan.efficiencyc.camera

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.dao.FileDatabase
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.ext.saveBitmap
import com.xy.scan.efficiencyc.ui.camera.AllPhotoResultActivity
import com.xy.scan.efficiencyc.ui.camera.SSXCameraNewActivity
import com.xy.scan.efficiencyc.ui.camera.SSXPhotoPreviewActivity
import com.xy.scan.efficiencyc.ui.mine.FastUsageDialogActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Native graphics give real pixels, which the size, crop and watermark checks compare.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest : AppTest() {

    /**
     * Consent comes first, then non-empty keys, so fetchToken goes on to request a token instead
     * of returning null.
     */
    @Before
    fun keys() {
        agree()
        FastMmkvUtil.set("baidu_ak", "ak")
        FastMmkvUtil.set("baidu_sk", "sk")
    }

    /**
     * Saves a red image w wide and 100 high to f. Pages of different widths, such as 201 and 202,
     * can still be told apart after edits.
     */
    private fun pic(f: File, w: Int = 200) =
        saveBitmap(Bitmap.createBitmap(w, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, f)

    /**
     * Width and height of the decoded image, e.g. 201 to 100 for the first preview page.
     */
    private fun size(path: String) = BitmapFactory.decodeFile(path).let { it.width to it.height }
    /**
     * Reads the same FileDatabase the app got from Koin, so saved records show up here.
     */
    private fun records() = KoinContextHandler.get().get<FileDatabase>().queryAll()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Clicks, then moves the Rx clock past the throttle so the next tap is not dropped, then runs
     * 50 ms of main-looper work posted by the click.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        passThrottle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * Acts on whichever dialog opened last. Any text goes into its et_content field before tv_sure
     * is clicked.
     */
    private fun confirm(text: String? = null) {
        val d = ShadowDialog.getLatestDialog()
        text?.let { d.findViewById<EditText>(R.id.et_content).setText(it) }
        d.findViewById<View>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates n pages named p1.png onwards, 201, 202 and so on pixels wide, and opens the preview
     * on them.
     */
    private fun preview(type: Int, n: Int = 1, card: String? = null): SSXPhotoPreviewActivity {
        val paths = (1..n).map { File(app.filesDir, "p$it.png").also { f -> pic(f, 200 + it) }.path }
        val i = Intent(app, SSXPhotoPreviewActivity::class.java).putExtra("contentType", type).putExtra("cardType", card)
            .putExtra("photos", Photo(paths.toMutableList(), type, "doc", card, 0, 1L))
        return Robolectric.buildActivity(SSXPhotoPreviewActivity::class.java, i).setup().get()
    }

    /**
     * Taps the shutter and checks that the system capture intent was requested. It then writes a
     * 120 by 100 image at the EXTRA_OUTPUT path, returns RESULT_OK, and hands back that path.
     */
    private fun shoot(cam: Activity): String {
        cam.tap(R.id.iv_shoot)
        val req = shadowOf(cam).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.action)
        val out = req.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!
        pic(File(out), 120)
        shadowOf(cam).receiveResult(req.intent, Activity.RESULT_OK, null)
        return out
    }

    /**
     * Opens a one-page preview of the given type and taps recognise. It waits until a result
     * screen is requested or a toast appears; on toast paths the returned request is null.
     */
    private fun recognise(type: Int): Pair<SSXPhotoPreviewActivity, IntentForResult?> {
        val p = preview(type)
        p.tap(R.id.tv_immediate_verification)
        // peek leaves the request in place, so the call below can still take it.
        idleUntil { shadowOf(p).peekNextStartedActivityForResult() != null || ShadowToast.getLatestToast() != null }
        return p to shadowOf(p).nextStartedActivityForResult
    }

    @Test
    fun captureOpensPreviewWithPages() {
        val cam = Robolectric.buildActivity(SSXCameraNewActivity::class.java,
            Intent(app, SSXCameraNewActivity::class.java).putExtra("contentType", 1).putExtra("cardType", "身份证")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Content type 1 with a card type shows three function entries and the card type strip.
        assertEquals(3, cam.findViewById<LinearLayout>(R.id.ll_functions).childCount)
        assertTrue(cam.shown(R.id.hsv_card_types))
        cam.tap(R.id.iv_help)
        val help = shadowOf(cam).nextStartedActivity
        assertEquals(FastUsageDialogActivity::class.java.name, help.component!!.className)
        val usage = Robolectric.buildActivity(FastUsageDialogActivity::class.java, help).setup().get()
        // The usage screen's animation is already running once the screen is set up.
        assertTrue(usage.drawable!!.isRunning)
        // Two shots in a row; the preview must receive both paths in that order, along with the
        // card type.
        val shots = listOf(shoot(cam), shoot(cam))
        cam.tap(R.id.tv_done)
        val next = shadowOf(cam).nextStartedActivity
        assertEquals(SSXPhotoPreviewActivity::class.java.name, next.component!!.className)
        assertEquals(shots, next.getParcelableExtra<Photo>("photos")!!.paths)
        assertEquals("身份证", next.getStringExtra("cardType"))
    }

    @Test
    fun retakeReplacesCurrentPage() {
        // Retaking on page 2 of 2 must replace only that page.
        val p = preview(0, 2)
        p.tap(R.id.iv_next_photo)
        assertEquals("2/2", p.text(R.id.tv_photo_number))
        p.tap(R.id.tv_agin_shoot)
        val req = shadowOf(p).nextStartedActivityForResult
        // 600 is the retake request code, and the camera answers it with 601.
        assertEquals(600, req.requestCode)
        val ctl = Robolectric.buildActivity(SSXCameraNewActivity::class.java, req.intent)
        // Setting the calling activity before setup lets the camera see that it was started for a
        // result.
        shadowOf(ctl.get()).setCallingActivity(p.componentName)
        val cam = ctl.setup().get()
        val shot = shoot(cam)
        cam.tap(R.id.tv_done)
        assertEquals(601, shadowOf(cam).resultCode)
        // Handing the camera's result back replaces index 1, the page that was showing.
        shadowOf(p).receiveResult(req.intent, 601, shadowOf(cam).resultIntent)
        assertEquals(shot, p.photos!!.paths!![1])
    }

    @Test
    fun deletingLastPageCloses() {
        // Each delete removes the current page, and deleting the last one closes the screen.
        val p = preview(0, 2)
        p.tap(R.id.iv_delete)
        assertEquals(1, p.photos!!.paths!!.size)
        p.tap(R.id.iv_delete)
        assertTrue(p.isFinishing)
    }

    @Test
    fun cropKeepsWholePageOrDraggedPart() {
        val p = preview(0)
        // A blue 1200 by 900 page with its top-left 600 by 450 quarter red, so a crop's corner
        // pixel shows which part was kept.
        val page = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        Canvas(page).drawRect(0f, 0f, 600f, 450f, Paint().apply { color = Color.RED })
        saveBitmap(page, File(p.photos!!.paths!![0]))
        p.tap(R.id.tv_corp_photo)
        assertTrue(p.shown(R.id.fl_crop))
        // Completing without dragging keeps the whole 1200 by 900 page.
        p.tap(R.id.iv_corp_complate)
        assertEquals(1200 to 900, size(p.photos!!.paths!![0]))
        assertTrue(p.shown(R.id.fy_imags))
        p.tap(R.id.tv_corp_photo)
        val o = p.findViewById<FrameOverlayView>(R.id.overlay_view)
        val at = IntArray(2).also { o.getLocationInWindow(it) }
        // Drags the frame's bottom-right corner to the centre, which shrinks the selection to the
        // top-left quarter. Positions are offset by the overlay's place in the window because the
        // events go through the decor view.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, o.width - 1, o.height - 1),
                Triple(MotionEvent.ACTION_MOVE, o.width / 2, o.height / 2), Triple(MotionEvent.ACTION_UP, o.width / 2, o.height / 2))) {
            p.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (at[0] + x).toFloat(), (at[1] + y).toFloat(), 0))
        }
        p.tap(R.id.iv_corp_complate)
        val part = BitmapFactory.decodeFile(p.photos!!.paths!![0])
        // A 600 by 450 result with a red pixel at 599, 449 means exactly the red quarter was kept.
        assertEquals(600 to 450, part.width to part.height)
        assertEquals(Color.RED, part.getPixel(599, 449))
    }

    @Test
    fun rotateLeftTurnsPage() {
        val p = preview(2)
        p.tap(R.id.tv_to_left)
        // Page 1 is 201 by 100, so a quarter turn gives 100 by 201.
        assertEquals(100 to 201, size(p.photos!!.paths!![0]))
    }

    @Test
    fun twoSidedCardRotatesAndCommits() {
        val p = preview(1, 2, "身份证")
        // A two-sided card with two pages opens in the two-image view.
        assertTrue(p.shown(R.id.nv_img_two))
        p.tap(R.id.tv_to_left_one)
        assertTrue(p.shown(R.id.ry_to_left))
        // Rotating once in the panel and completing turns page 1 and returns to the two-image
        // view.
        p.tap(R.id.tv_to_left_one_action)
        p.tap(R.id.iv_left_complate)
        assertEquals(100 to 201, size(p.photos!!.paths!![0]))
        assertTrue(p.shown(R.id.nv_img_two))
    }

    @Test
    fun watermarkDrawsText() {
        val p = preview(0)
        p.tap(R.id.tv_wate_matermark)
        confirm("机密")
        val src = BitmapFactory.decodeFile(p.photos!!.paths!![0])
        // The watermarked copy goes to marketPhotos while photos keeps the original, so the two
        // decode to different pixels.
        assertTrue(!src.sameAs(BitmapFactory.decodeFile(p.marketPhotos!!.paths!![0])))
    }

    @Test
    fun backAsksThenCloses() {
        val p = preview(0)
        p.tap(R.id.iv_back)
        assertTrue(!p.isFinishing)
        confirm()
        assertTrue(p.isFinishing)
    }

    @Test
    fun doneSavesNamedRecord() {
        val p = preview(0, 2)
        p.tap(R.id.ly_complte)
        confirm("合同")
        // The record is saved off the main thread, so the test waits until the screen finishes.
        idleUntil { p.isFinishing }
        val rec = records().single()
        assertEquals("合同", rec.title)
        // The record keeps the entered title, and its images include the second page's file.
        assertTrue(rec.images!!.contains("p2.png"))
    }

    @Test
    fun businessLicenceResultSaved() {
        // Type 3's result from the stub server includes the unit-name line checked below.
        val (p, req) = recognise(3)
        val r = Robolectric.buildActivity(AllPhotoResultActivity::class.java, req!!.intent).setup().get()
        assertTrue(r.text(R.id.tv_result).contains("单位名称：示例有限公司"))
        r.tap(R.id.tv_save)
        // The result screen's code is handed back to the preview, which then sets 999 for its own
        // caller.
        shadowOf(p).receiveResult(req.intent, shadowOf(r).resultCode, null)
        assertEquals(999, shadowOf(p).resultCode)
        // The record is written asynchronously, and the isrefresh flag ends up set.
        idleUntil { records().isNotEmpty() }
        assertEquals(1, records().size)
        assertTrue(FastMmkvUtil.getBoolean("isrefresh"))
    }

    @Test
    fun carResultsShown() {
        // Types 7 and 8 each show their own line, with a new preview built for each type.
        for ((type, line) in listOf(7 to "CarBrand：示例牌", 8 to "车型：示例车型")) {
            val req = recognise(type).second!!
            val r = Robolectric.buildActivity(AllPhotoResultActivity::class.java, req.intent).setup().get()
            assertTrue(r.text(R.id.tv_result).contains(line))
        }
    }

    @Test
    fun discardedResultNotSaved() {
        val (p, req) = recognise(3)
        val r = Robolectric.buildActivity(AllPhotoResultActivity::class.java, req!!.intent).setup().get()
        r.tap(R.id.tv_discard)
        // Discarding answers 779, and the preview then closes without writing a record.
        assertEquals(779, shadowOf(r).resultCode)
        shadowOf(p).receiveResult(req.intent, 779, null)
        assertTrue(p.isFinishing)
        assertTrue(records().isEmpty())
    }

    @Test
    fun noResultToasts() {
        // The stub server fails its next vehicle_certificate request, which type 7 makes. No
        // result screen is started and the no-result toast shows instead.
        server.failNext("vehicle_certificate")
        assertNull(recognise(7).second)
        assertEquals("无识别结果", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noTokenToasts() {
        // An empty key makes fetchToken return null before any request, so recognition has no
        // token.
        FastMmkvUtil.set("baidu_ak", "")
        val (p, req) = recognise(8)
        assertNull(req)
        assertEquals("识别服务不可用，请稍后再试", ShadowToast.getTextOfLatestToast())
        // The progress dialog must not be left open; a null dialog also passes.
        assertTrue(p.dialogGX!!.dialog?.isShowing != true)
    }

    @Test
    fun recognisedTextCopiedAndExported() {
        val p = preview(2)
        p.tap(R.id.ly_complte)
        // Waits until the recognised-text dialog has a view; tv_select then stores the lines,
        // joined by a newline, in qrtext.
        idleUntil { p.GXIdentifyTextDialog?.view != null }
        p.GXIdentifyTextDialog!!.requireView().findViewById<View>(R.id.tv_select).performClick()
        assertEquals("识别文字第一行\n识别文字第二行", p.photos!!.qrtext)
        p.tap(R.id.tv_copy)
        // The copy button puts qrtext on the clipboard unchanged.
        val clip = p.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(p.photos!!.qrtext, clip)
        p.tap(R.id.tv_export)
        confirm()
        // The toast shows the exported path after a fixed prefix. The export confirmed without
        // choosing a format reads back as the same plain text.
        val path = ShadowToast.getTextOfLatestToast().removePrefix("已导出到 ")
        assertEquals(p.photos!!.qrtext, File(path).readText())
        // Word: an RTF body in "<id>.doc", the Chinese text as \u escapes.
        p.tap(R.id.tv_export)
        // rl_doc picks the Word format before confirming.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_doc).performClick()
        confirm()
        val doc = File(ShadowToast.getTextOfLatestToast().removePrefix("已导出到 "))
        assertTrue(doc.name.endsWith(".doc") && doc.readText().startsWith("{\\rtf1"))
        // Takes the body after the font-table header, drops the closing brace, and turns paragraph
        // marks back into newlines.
        val body = doc.readText().substringAfter("}}\\f0 ").dropLast(1).replace("\\par\n", "\n")
        // and 0xFFFF undoes the signed 16-bit form, so -25536 becomes 40000 again, the original
        // character code.
        assertEquals(p.photos!!.qrtext, Regex("""\\u(-?\d+)\?""").replace(body) { (it.groupValues[1].toInt() and 0xFFFF).toChar().toString() })
    }
}
