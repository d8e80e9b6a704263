// Stand-in for the Luban image compressor (top.zibin.luban), which is not served: re-encodes the
// image as JPEG into the cache dir off the main thread; files under ignoreBy KB pass unchanged.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class Luban private constructor(private val ctx: Context) {
    private var path: String? = null
    private var ignoreKb = 100
    private var listener: OnCompressListener? = null

    fun load(path: String): Luban = apply { this.path = path }

    fun ignoreBy(kb: Int): Luban = apply { ignoreKb = kb }

    fun setCompressListener(listener: OnCompressListener): Luban = apply { this.listener = listener }

    // onStart runs now; onSuccess / onError are posted to the main thread.
    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val file = compress()
                main.post { listener?.onSuccess(file) }
            } catch (e: Throwable) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    private fun compress(): File {
        val src = File(path ?: throw FileNotFoundException("no image"))
        if (!src.isFile) throw FileNotFoundException(src.path)
        if (src.length() <= ignoreKb * 1024L) return src
        // Decodes the full-size bitmap with no downsampling or EXIF rotation before encoding,
        // unlike the library, which picks a sample size and rotates JPEGs first.
        val bitmap = BitmapFactory.decodeFile(src.path) ?: throw IOException("cannot decode " + src.path)
        val out = File(ctx.cacheDir, "luban_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return out
    }

    companion object {
        @JvmStatic
        fun with(ctx: Context): Luban = Luban(ctx)
    }
}
