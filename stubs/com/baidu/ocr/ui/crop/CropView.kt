// Stand-in for the Baidu OCR UI library's CropView (com.baidu.ocr.ui.crop), which is not served:
// shows an image file and cuts out the part shown inside a region of the view.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class CropView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var bitmap: Bitmap? = null

    // Shows the image at path; null clears the view.
    fun setFilePath(path: String?) {
        bitmap = path?.let { BitmapFactory.decodeFile(it) }
        setImageBitmap(bitmap)
    }

    // The part of the image that the view shows inside rect (view coordinates, mapped back through
    // the image matrix and clamped to the image); null when there is no image or the region is
    // empty. Always a new bitmap, so the caller may recycle it.
    fun crop(rect: Rect): Bitmap? {
        val bm = bitmap ?: return null
        val toImage = Matrix()
        if (!imageMatrix.invert(toImage)) return null
        toImage.postScale(bm.width / drawable.intrinsicWidth.toFloat(), bm.height / drawable.intrinsicHeight.toFloat())
        val mapped = RectF(rect)
        toImage.mapRect(mapped)
        val r = Rect()
        mapped.round(r)
        if (!r.intersect(0, 0, bm.width, bm.height) || r.isEmpty) return null
        val out = Bitmap.createBitmap(bm, r.left, r.top, r.width(), r.height())
        return if (out === bm) bm.copy(bm.config, false) else out
    }
}
