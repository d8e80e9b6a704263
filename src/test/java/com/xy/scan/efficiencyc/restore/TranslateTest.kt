/*
 * Runs the camera-translate screen against the stub server's picture-translation endpoint.
 * translate stores keys, taps take and checks that an image-capture intent went out. It then
 * writes a 30x20 JPEG into the activity's photoFile as the camera would, returns RESULT_OK and
 * waits until the result text leaves its 翻译中… placeholder.
 */
package com.xy.scan.efficiencyc.restore

import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.translate.SSXCameraTranslateActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TranslateTest : AppTest() {

    private fun translate(): String {
        agree()
        FastMmkvUtil.set("baidu_ak", "ak")
        FastMmkvUtil.set("baidu_sk", "sk")
        val a = Robolectric.buildActivity(SSXCameraTranslateActivity::class.java).setup().get()
        a.findViewById<View>(R.id.tv_take).performClick()
        val shot = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The capture intent only gets a target file, so the picture is written there before the
        // result comes back.
        a.photoFile!!.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null)
        val result = a.findViewById<TextView>(R.id.tv_result)
        idleUntil { result.text.toString() != "翻译中…" }
        return result.text.toString()
    }

    @Test
    fun showsTranslatedText() {
        // The stub's successful answer carries 你好世界 as its translated text.
        assertEquals("你好世界", translate())
    }

    @Test
    fun failureSaysSo() {
        // HTTP 500 on the next pictrans request should show 翻译失败.
        server.failNext("pictrans")
        assertEquals("翻译失败", translate())
    }
}
