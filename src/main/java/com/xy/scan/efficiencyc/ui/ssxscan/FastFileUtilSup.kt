/*
 * Writes recognised text to files in the app's private scan folder, as plain text, as RTF under a
 * .doc name, or as an A4 PDF drawn with PdfDocument. writeTxtToFile picks the extension and format
 * from the type code, gets the file through getSaveFile, and returns the absolute path.
 */
package com.xy.scan.efficiencyc.ui.ssxscan

import android.content.Context
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.File

object FastFileUtilSup {

    // A file of that name in the app's "scan" folder (created when missing).
    fun getSaveFile(ctx: Context, name: String): File {
        val dir = File(ctx.filesDir, "scan")
        dir.mkdirs()
        return File(dir, name)
    }

    // Writes text to "<id>.pdf" (type 1), "<id>.doc" (type 2) or "<id>.txt" (any other type) in the
    // scan folder and returns its path.
    fun writeTxtToFile(ctx: Context, id: Long, text: String?, type: Int): String {
        // E.g. id 42 with type 2 gives scan/42.doc. A null text is written as an empty document in
        // every format.
        val file = getSaveFile(ctx, "$id." + when (type) { 1 -> "pdf"; 2 -> "doc"; else -> "txt" })
        when (type) {
            1 -> writePdf(file, text ?: "")
            // Word opens RTF whatever the file is called; characters past ASCII go in as \u escapes.
            2 -> file.writeText((text ?: "").map { c ->
                when {
                    c == '\\' || c == '{' || c == '}' -> "\\$c"
                    c == '\n' -> "\\par\n"
                    c.code > 127 -> "\\u${c.code.toShort()}?"
                    else -> c.toString()
                }
            }.joinToString("", "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 SimSun;}}\\f0 ", "}"))
            else -> file.writeText(text ?: "")
        }
        return file.absolutePath
    }

    // A4 pages of 45 rows, each line wrapped to the page's width.
    private fun writePdf(file: File, text: String) {
        val paint = Paint().apply { textSize = 12f }
        val rows = ArrayList<String>()
        for (line in text.split("\n")) {
            var rest = line
            do {
                // breakText counts how many characters fit in 515 points, which with the x of 40
                // below leaves 40 spare on the 595-point page. Forcing at least 1 keeps the loop
                // moving, and an empty line still yields one blank row.
                val n = maxOf(1, paint.breakText(rest, true, 515f, null))
                rows.add(rest.take(n))
                rest = rest.drop(n)
            } while (rest.isNotEmpty())
        }
        val pdf = PdfDocument()
        rows.chunked(45).forEachIndexed { i, chunk ->
            val page = pdf.startPage(PdfDocument.PageInfo.Builder(595, 842, i + 1).create())
            // Rows sit 16 points apart from a baseline of 60, so row 45 lands at 764, inside the
            // 842-point page.
            chunk.forEachIndexed { j, row -> page.canvas.drawText(row, 40f, 60f + j * 16, paint) }
            pdf.finishPage(page)
        }
        file.outputStream().use { pdf.writeTo(it) }
        pdf.close()
    }
}
