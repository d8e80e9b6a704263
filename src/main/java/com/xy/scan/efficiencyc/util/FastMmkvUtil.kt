/*
 * All reads and writes go through the application context to one private preferences file named
 * mmkv, so every screen sees the same values.
 */
package com.xy.scan.efficiencyc.util

import android.content.Context
import android.content.SharedPreferences
import com.xy.scan.efficiencyc.app.SSXFastMyApplication

/**
 * Key-value store of the app, kept in SharedPreferences.
 */
object FastMmkvUtil {

    private fun prefs(): SharedPreferences =
        SSXFastMyApplication.CONTEXT.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but the new value can be read at once. Storing null
     * removes the key.
     */
    fun set(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    fun set(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    fun set(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    /**
     * Reading a key that was stored under another type throws ClassCastException.
     */
    fun getString(key: String): String? = prefs().getString(key, null)

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs().getBoolean(key, def)

    fun getLong(key: String, def: Long = 0L): Long = prefs().getLong(key, def)
}
