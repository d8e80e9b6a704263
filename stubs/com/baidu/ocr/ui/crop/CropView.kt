// Stand-in for the Baidu OCR UI library's CropView (com.baidu.ocr.ui.crop), which is not served:
// shows an image file and cuts a region out of it.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView

class CropView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var bitmap: Bitmap? = null

    // Shows the image at path; null clears the view.
    fun setFilePath(path: String?) {
        bitmap = path?.let { BitmapFactory.decodeFile(it) }
        setImageBitmap(bitmap)
    }

    // The part of the image inside rect (image coordinates, clamped to the image); null when there
    // is no image or the region is empty. Always a new bitmap, so the caller may recycle it.
    fun crop(rect: Rect): Bitmap? {
        val bm = bitmap ?: return null
        val r = Rect(rect)
        if (!r.intersect(0, 0, bm.width, bm.height) || r.isEmpty) return null
        val out = Bitmap.createBitmap(bm, r.left, r.top, r.width(), r.height())
        return if (out === bm) bm.copy(bm.config, false) else out
    }
}
