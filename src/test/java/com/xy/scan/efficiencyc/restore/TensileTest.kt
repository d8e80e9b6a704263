/*
 * Runs the image-restore screen SSXTensileActivity against the stub server. photo writes a real
 * 30x20 JPEG to app storage and wraps its path in a Photo. restore stores recognition keys, opens
 * the activity with that Photo, taps the top-right action and waits for either outcome: the action
 * turns into rename, or the tip dialog shows. The tests then check the saved record and file, the
 * isrefresh flag, the failure dialog and renaming.
 */
package com.xy.scan.efficiencyc.restore

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.ui.MainActivity
import com.xy.scan.efficiencyc.ui.camera.SSXCameraNewActivity
import com.xy.scan.efficiencyc.ui.home.SSXTensileActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class TensileTest : AppTest() {

    private fun photo(): Photo {
        val f = File(app.filesDir, "shot.jpg")
        // A decodable image file, not only a path, so the screen has real bytes to send and save.
        f.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Title 原图 is what the restored screen is expected to show before any rename.
        return Photo(mutableListOf(f.path), 0, "原图", "", 0, 1L)
    }

    private fun restore(): SSXTensileActivity {
        agree()
        // Stored before launch so a token can be requested. The stub issues one for any non-empty
        // key pair unless it is told otherwise.
        FastMmkvUtil.set("baidu_ak", "ak")
        FastMmkvUtil.set("baidu_sk", "sk")
        val a = Robolectric.buildActivity(SSXTensileActivity::class.java,
            Intent(app, SSXTensileActivity::class.java).putExtra("photos", photo())).setup().get()
        a.findViewById<View>(R.id.tv_right).performClick()
        // Either condition ends the wait, so the same helper serves both the success test and the
        // failure test.
        idleUntil { a.findViewById<TextView>(R.id.tv_right).text == "重命名" || a.JSCommonTipDialog?.isShowing == true }
        return a
    }

    private fun text(a: SSXTensileActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun homeEntryOpensRestoreOnCameraPicture() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<View>(R.id.tv_tensile).performClick()
        // The home entry first starts the camera for a result rather than the restore screen.
        val cam = shadowOf(a).nextStartedActivityForResult
        assertEquals(SSXCameraNewActivity::class.java.name, cam.intent.component!!.className)
        val p = photo()
        // Answering with code 701 and a photos extra is what makes MainActivity go on to the
        // restore screen with the same paths.
        shadowOf(a).receiveResult(cam.intent, 701, Intent().putExtra("photos", p))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SSXTensileActivity::class.java.name, next.component!!.className)
        assertEquals(p.paths, next.getParcelableExtra<Photo>("photos")!!.paths)
    }

    @Test
    fun nextRestoresSavesAndShows() {
        val a = restore()
        assertEquals("原图", text(a, R.id.tv_title))
        // The progress dialog fragment must be gone once the restore has finished.
        assertFalse(a.GXProgressDialog!!.isAdded)
        // Exactly one record is expected, and single() fails on zero or several.
        val rec = runBlocking { a.mViewModel.cameraRepository.queryFileList() }.single()
        val saved = File(Gson().fromJson(rec.images, Array<String>::class.java)[0])
        // The stub's stretch_restore returns the uploaded image unchanged, so the saved file must
        // match the original photo byte for byte.
        assertArrayEquals(File(a.photos!!.paths!![0]).readBytes(), saved.readBytes())
        assertTrue(FastMmkvUtil.getBoolean("isrefresh"))
    }

    @Test
    fun noImageShowsTipThatCloses() {
        // The next request whose path contains "stretch" gets HTTP 500, and the screen should
        // report that as 图片恢复失败.
        server.failNext("stretch")
        val a = restore()
        assertEquals("图片恢复失败", a.JSCommonTipDialog!!.findViewById<TextView>(R.id.tv_content).text.toString())
        a.JSCommonTipDialog!!.findViewById<View>(R.id.tv_sure).performClick()
        // The tip's confirm button closes the screen.
        assertTrue(a.isFinishing)
        // A failed restore must leave no record behind.
        assertTrue(runBlocking { a.mViewModel.cameraRepository.queryFileList() }.isEmpty())
    }

    private fun rename(a: SSXTensileActivity, name: String) {
        passThrottle()
        a.findViewById<View>(R.id.tv_right).performClick()
        a.editContentDialog!!.findViewById<EditText>(R.id.et_content).setText(name)
        a.editContentDialog!!.findViewById<View>(R.id.tv_sure).performClick()
        // Waits for the title to become the new name, bounded by 1000, since for a blank name it
        // is expected never to change.
        idleUntil(1000) { text(a, R.id.tv_title) == name }
    }

    @Test
    fun renameUpdatesRecordAndTitle() {
        val a = restore()
        FastMmkvUtil.set("isrefresh", false) // set by the restore's own save
        // A name of only a space must be refused: title and flag stay as they were, and nothing is
        // stored.
        rename(a, " ")
        assertEquals("原图", text(a, R.id.tv_title))
        assertFalse(FastMmkvUtil.getBoolean("isrefresh"))
        rename(a, "新名")
        assertEquals("新名", text(a, R.id.tv_title))
        // A real rename sets isrefresh again and updates the stored record's title.
        assertTrue(FastMmkvUtil.getBoolean("isrefresh"))
        assertEquals("新名", runBlocking { a.mViewModel.cameraRepository.queryFileList() }.single().title)
    }
}
