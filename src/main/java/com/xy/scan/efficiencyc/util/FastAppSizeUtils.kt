/*
 * Compares dotted version strings for update checks.
 */
package com.xy.scan.efficiencyc.util

object FastAppSizeUtils {

    /**
     * True when the dotted [server] version is newer than [local]; parts compare as numbers and a
     * missing part counts as 0.
     */
    fun isUpdata(local: String, server: String): Boolean {
        val l = local.split(".")
        val s = server.split(".")
        for (i in 0 until maxOf(l.size, s.size)) {
            val a = l.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = s.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // Example: local 1.2.10 against server 1.2.9 differs at the third part, and 9 < 10
            // gives false. Equal versions such as 1.2 and 1.2.0 also give false.
            if (a != b) return b > a
        }
        return false
    }
}
