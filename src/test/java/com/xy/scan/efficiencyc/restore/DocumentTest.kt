/*
 * Drives the document tab of MainActivity under Robolectric. openTab stores two records through
 * the Koin-provided CameraRepositor, updates one of them, opens the activity, switches to the tab
 * and waits for both rows. The tests then read row titles top to bottom to check the default
 * order, the order after each sort choice, the reload after a preview save, and the extras a row
 * tap sends to the preview screen. Every test must call openTab first, because list, titles and
 * sort read the activity field it sets.
 */
package com.xy.scan.efficiencyc.restore

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.dialog.SSXSortDialog
import com.xy.scan.efficiencyc.repository.CameraRepositor
import com.xy.scan.efficiencyc.ui.MainActivity
import com.xy.scan.efficiencyc.ui.camera.SSXPhotoPreviewActivity
import com.xy.scan.efficiencyc.ui.mine.SSXMineDocumentFragment
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DocumentTest : AppTest() {

    private lateinit var a: MainActivity
    /**
     * Fetched from Koin on every access rather than held, so it always reads the current
     * container.
     */
    private val repo get() = KoinJavaComponent.get(CameraRepositor::class.java)

    private fun save(title: String, time: Long) = FileDaoBean().apply {
        // images is a JSON array holding one path built from the title, so record b points at
        // /p/b.jpg, which the tap test expects back.
        this.title = title; creatTime = time; images = "[\"/p/$title.jpg\"]"; type = 1; cardType = "身份证"
        runBlocking { repo.insertFile("k", this@apply) }
    }

    private fun list(): RecyclerView = a.findViewById(R.id.ry_document)

    /**
     * Concatenates the title of each attached row in order, so rows a then b read as "ab".
     */
    private fun titles() = (0 until list().childCount).joinToString("") { list().getChildAt(it).findViewById<TextView>(R.id.tv_title).text }

    private fun openTab() {
        agree()
        // Creation times 1000 for b and 3000 for a make a the newer record by creation, which puts
        // it first in the default order "ab".
        val b = save("b", 1000)
        save("a", 3000)
        // The sort test expects b to lead by update time while a leads by creation time. The pause
        // keeps b's update after a's save.
        Thread.sleep(5)
        runBlocking { repo.updateFile(b) }
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<View>(R.id.ll_two).performClick()
        // Returns only once both saved records are laid out as rows.
        idleUntil { list().childCount == 2 }
    }

    private fun sort(option: Int) {
        passThrottle()
        a.findViewById<View>(R.id.iv_sort).performClick()
        idleUntil(0)
        // The sort dialog is shown by the document fragment with tag "sort", so it is found in
        // that fragment's child manager, not the activity's.
        val fragment = a.supportFragmentManager.fragments.first { it is SSXMineDocumentFragment }
        val dialog = fragment.childFragmentManager.findFragmentByTag("sort") as SSXSortDialog
        dialog.requireView().findViewById<View>(option).performClick()
        idleUntil(0)
    }

    @Test
    fun listsSavedRecordsAndReloadsAfterPreviewSave() {
        openTab()
        assertEquals("ab", titles())
        // Leaves the tab so that coming back to it at ll_two makes the list load again.
        a.findViewById<View>(R.id.ll_one).performClick()
        idleUntil(0)
        // A one-page Photo titled c, as the preview screen receives it from the camera.
        val i = Intent(app, SSXPhotoPreviewActivity::class.java).putExtra("photos", Photo(mutableListOf("/p/c.jpg"), 0, "c", null, 0, 1L))
        val p = Robolectric.buildActivity(SSXPhotoPreviewActivity::class.java, i).setup().get()
        p.findViewById<View>(R.id.ly_complte).performClick()
        // Confirms the save dialog that the complete button opens; the preview then finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        idleUntil { p.isFinishing }
        a.findViewById<View>(R.id.ll_two).performClick()
        idleUntil { list().childCount == 3 }
        // The new record c has the latest creation time, so it lands before a and b.
        assertEquals("cab", titles())
        // The reload is expected to clear isrefresh once the list has picked up the new record.
        assertFalse(FastMmkvUtil.getBoolean("isrefresh"))
    }

    @Test
    fun sortOptionsReorderAndCancelKeeps() {
        openTab()
        // Each pair is a choice in the sort dialog and the order it should give. Descending
        // creation (3000 before 1000) gives "ab", and ascending gives "ba". Descending update time
        // puts the updated b first. Names A to Z give "ab", Z to A "ba". Cancel comes after the
        // creation choice and must leave its "ab" as it was.
        for ((option, order) in listOf(R.id.rv_sort_creat_u to "ba", R.id.rb_sort_a to "ab", R.id.rv_sort_update to "ba",
                R.id.rv_sort_update_u to "ab", R.id.rb_sort_z to "ba", R.id.rv_sort_creat to "ab", R.id.tv_cancel to "ab")) {
            sort(option)
            assertEquals(order, titles())
        }
    }

    @Test
    fun tapOpensPreviewToEdit() {
        openTab()
        // Row 1 is b in the default order "ab".
        list().getChildAt(1).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(SSXPhotoPreviewActivity::class.java.name, i.component!!.className)
        // The preview receives the paths from b's images JSON.
        assertEquals(listOf("/p/b.jpg"), i.getParcelableExtra<Photo>("photos")!!.paths)
        assertEquals(1, i.getIntExtra("contentType", 0))
        assertTrue(i.getBooleanExtra("isEdit", false))
    }
}
