// Stand-in for the Baidu OCR UI library's FrameOverlayView (com.baidu.ocr.ui.crop), which is not
// served: holds and draws the crop frame, whose corners the user drags.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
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

    // The corner being dragged: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; -1 none.
    private var corner = -1
    private val touchRadius = 24 * resources.displayMetrics.density

    // A touch near a corner drags it; the frame stays inside the view and at least touchRadius wide and high.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.coerceIn(0f, width.toFloat()).toInt()
        val y = event.y.coerceIn(0f, height.toFloat()).toInt()
        val r = Rect(frameRect)
        val min = touchRadius.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> corner = listOf(r.left to r.top, r.right to r.top, r.left to r.bottom, r.right to r.bottom)
                .indexOfFirst { (cx, cy) -> Math.hypot((cx - x).toDouble(), (cy - y).toDouble()) <= touchRadius }
            MotionEvent.ACTION_MOVE -> if (corner >= 0) {
                if (corner % 2 == 0) r.left = minOf(x, r.right - min) else r.right = maxOf(x, r.left + min)
                if (corner < 2) r.top = minOf(y, r.bottom - min) else r.bottom = maxOf(y, r.top + min)
                frameRect = r
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> corner = -1
        }
        return corner >= 0 || event.actionMasked == MotionEvent.ACTION_UP
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(frameRect, paint)
    }
}
