/*
 * Checks that readPictureDegree turns an EXIF orientation tag into degrees, using a real JPEG
 * written by saveBitmap and then retagged through ExifInterface.
 */
package com.xy.scan.efficiencyc.dialogs

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.ext.readPictureDegree
import com.xy.scan.efficiencyc.ext.saveBitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * NATIVE graphics mode makes Robolectric encode real image bytes, so the saved file is a JPEG that
 * ExifInterface can rewrite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapExtTest : AppTest() {

    // The rotate buttons first undo the camera's EXIF turn: a JPEG tagged "rotate 90" reads as 90.
    @Test
    fun readPictureDegreeReadsExifRotation() {
        val file = File(app.cacheDir, "p.jpg")
        saveBitmap(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), file)
        val exif = ExifInterface(file.path)
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
        exif.saveAttributes()
        assertEquals(90, readPictureDegree(file.path))
    }
}
