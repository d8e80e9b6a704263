/*
 * Keeps FileDaoBean records in SQLite. values() and bean() map fields to columns and back.
 * SQLiteOpenHelper creates the table on first open. Rows are keyed by the autoincrement id, and
 * update and delete find their row by bean.id.
 */
package com.xy.scan.efficiencyc.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * SQLite store of the file records (table file).
 */
class FileDatabase(context: Context) : SQLiteOpenHelper(context, "file.db", null, 1) {

    /**
     * Runs only when file.db does not exist yet.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, creatTime INTEGER, updateTime INTEGER," +
                " type INTEGER, cardType TEXT, images TEXT, isFolder INTEGER, level INTEGER)"
        )
    }

    /**
     * Version 1 is the only schema, so a higher version number would leave the existing table
     * unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * values() omits id, so SQLite assigns it. The new row id, or -1 on failure, is returned, and
     * the bean's id is not set.
     */
    fun insert(bean: FileDaoBean): Long = writableDatabase.insert("file", null, values(bean))

    /**
     * Returns the number of rows changed, which is 0 when no row has bean.id.
     */
    fun update(bean: FileDaoBean): Int =
        writableDatabase.update("file", values(bean), "id = ?", arrayOf(bean.id.toString()))

    fun delete(bean: FileDaoBean): Int = writableDatabase.delete("file", "id = ?", arrayOf(bean.id.toString()))

    /**
     * use closes the cursor even on exceptions; the result is null when no row matches.
     */
    fun query(id: Long): FileDaoBean? =
        readableDatabase.query("file", null, "id = ?", arrayOf(id.toString()), null, null, null)
            .use { if (it.moveToFirst()) bean(it) else null }

    /**
     * Ordered by id, which is insertion order; the list is empty when the table is.
     */
    fun queryAll(): List<FileDaoBean> =
        readableDatabase.query("file", null, null, null, null, null, "id").use {
            val list = ArrayList<FileDaoBean>()
            while (it.moveToNext()) list.add(bean(it))
            list
        }

    private fun values(bean: FileDaoBean) = ContentValues().apply {
        put("title", bean.title)
        put("creatTime", bean.creatTime)
        put("updateTime", bean.updateTime)
        put("type", bean.type)
        put("cardType", bean.cardType)
        put("images", bean.images)
        put("isFolder", if (bean.isFolder) 1 else 0)
        put("level", bean.level)
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column. SQL NULL reads
     * as 0 in numeric columns and as null in text columns.
     */
    private fun bean(c: Cursor) = FileDaoBean().apply {
        id = c.getLong(c.getColumnIndexOrThrow("id"))
        title = c.getString(c.getColumnIndexOrThrow("title"))
        creatTime = c.getLong(c.getColumnIndexOrThrow("creatTime"))
        updateTime = c.getLong(c.getColumnIndexOrThrow("updateTime"))
        type = c.getInt(c.getColumnIndexOrThrow("type"))
        cardType = c.getString(c.getColumnIndexOrThrow("cardType"))
        images = c.getString(c.getColumnIndexOrThrow("images"))
        isFolder = c.getInt(c.getColumnIndexOrThrow("isFolder")) == 1
        level = c.getInt(c.getColumnIndexOrThrow("level"))
    }
}
