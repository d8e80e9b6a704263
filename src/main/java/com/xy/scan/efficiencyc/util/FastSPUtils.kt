/*
 * A second preferences store in the file sp_utils, kept apart from FastMmkvUtil's mmkv file.
 */
package com.xy.scan.efficiencyc.util

import android.content.Context
import com.xy.scan.efficiencyc.app.SSXFastMyApplication

class FastSPUtils private constructor() {

    private val sp = SSXFastMyApplication.CONTEXT.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * Each call builds a new instance, but all of them read and write the same file.
     */
    companion object {
        @JvmStatic
        fun getInstance() = FastSPUtils()
    }
}
