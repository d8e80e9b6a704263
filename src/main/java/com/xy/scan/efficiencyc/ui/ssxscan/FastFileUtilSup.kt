package com.xy.scan.efficiencyc.ui.ssxscan

import android.content.Context
import java.io.File

object FastFileUtilSup {

    // A file of that name in the app's "scan" folder (created when missing).
    fun getSaveFile(ctx: Context, name: String): File {
        val dir = File(ctx.filesDir, "scan")
        dir.mkdirs()
        return File(dir, name)
    }

    // Writes text to "<id>.txt" in the scan folder and returns its path.
    fun writeTxtToFile(ctx: Context, id: Long, text: String?): String {
        val file = getSaveFile(ctx, "$id.txt")
        file.writeText(text ?: "")
        return file.absolutePath
    }
}
