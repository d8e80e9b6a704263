// Stand-in for the Baidu OCR UI library's FrameOverlayView (com.baidu.ocr.ui.crop), which is not
// served: holds and draws the crop frame.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class FrameOverlayView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    // The crop frame; reset to the whole view when the view changes size.
    var frameRect = Rect()
        set(value) {
            field = value
            invalidate()
        }
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        frameRect = Rect(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(frameRect, paint)
    }
}
