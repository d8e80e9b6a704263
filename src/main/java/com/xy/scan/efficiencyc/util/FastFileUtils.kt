/*
 * Loads a whole file into memory; a missing file throws.
 */
package com.xy.scan.efficiencyc.util

import java.io.File

object FastFileUtils {

    fun readFileByBytes(path: String): ByteArray = File(path).readBytes()
}
