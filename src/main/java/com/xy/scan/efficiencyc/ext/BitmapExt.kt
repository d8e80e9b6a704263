/*
 * Image helpers used by the photo screens: stamp a translucent text watermark, read the EXIF
 * rotation, rotate by degrees and write a bitmap to disk. Read and save failures come back as 0 or
 * false instead of throwing, and a failed copy makes drawTextToBitmap return null.
 */
package com.xy.scan.efficiencyc.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * Draws text as a watermark along the bottom of a mutable copy of bitmap.
 */
fun drawTextToBitmap(ctx: Context, bitmap: Bitmap, text: String): Bitmap? {
    val copy = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = Color.argb(128, 128, 128, 128)
    // Text height is a twentieth of the width but never below 12dp. A 1080-pixel-wide image on a
    // density-3 screen gets max(54, 36) = 54 px, and a 200-pixel image gets max(10, 36) = 36 px.
    paint.textSize = maxOf(copy.width / 20f, 12f * ctx.resources.displayMetrics.density)
    // The text starts a twentieth of the width in from the left, with its baseline one text height
    // above the bottom edge. Only the copy is drawn on, so the input bitmap is unchanged.
    Canvas(copy).drawText(text, copy.width / 20f, copy.height - paint.textSize, paint)
    return copy
}

/**
 * The EXIF orientation of the image at path in degrees (0, 90, 180 or 270).
 */
fun readPictureDegree(path: String): Int {
    return try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        // An unreadable file or missing EXIF data counts as unrotated.
        0
    }
}

fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? {
    if (bitmap == null) return null
    val matrix = Matrix()
    matrix.postRotate(degree.toFloat())
    // Filtering smooths the resampled pixels; a rotation of 90 or 270 swaps the width and height
    // of the result.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap? = rotateBitmap(bitmap, angle)

/**
 * Writes bitmap to file, as PNG when the name ends with .png, else as JPEG.
 */
fun saveBitmap(bitmap: Bitmap, file: File): Boolean {
    return try {
        val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        // Quality 90 applies to JPEG, and PNG ignores it. The result is compress's own success
        // flag, and use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(format, 90, it) }
    } catch (e: Exception) {
        false
    }
}
