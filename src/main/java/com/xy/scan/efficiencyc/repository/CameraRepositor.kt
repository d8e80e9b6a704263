/*
 * Gives view models one suspend entry point per recognition service and per file-record operation.
 * Recognition calls turn a loose parameter map into fields and pass them through safeApiCall.
 * Record calls stamp the update time and report the row id, or -1 when no row was changed.
 */
package com.xy.scan.efficiencyc.repository

import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.dao.FileDatabase
import com.xy.scan.efficiencyc.repository.datasource.SSXRemoteDataSource
import com.xy.scan.efficiencyc.util.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Recognition calls go to the remote data source (a failed request gives Error); file records live
 * in the SQLite store, read and written on the IO dispatcher. The key arguments only tag the caller's event.
 */
class CameraRepositor(private val remote: SSXRemoteDataSource, private val db: FileDatabase) {

    /**
     * Drops entries whose value is null and stringifies keys and values with toString. For
     * example, {"image" to "abc", "x" to null, "n" to 3} becomes {"image"="abc", "n"="3"}.
     */
    private fun text(map: Map<*, *>): HashMap<String, String> =
        map.entries.filter { it.value != null }.associateTo(HashMap()) { it.key.toString() to it.value.toString() }

    suspend fun businessLicense(token: String, map: Map<*, *>) = safeApiCall(call = { remote.businessLicense(token, text(map)) })

    suspend fun carIdenty(token: String, map: Map<*, *>) = safeApiCall(call = { remote.carIdenty(token, text(map)) })

    suspend fun carQuality(token: String, map: Map<*, *>) = safeApiCall(call = { remote.carQuality(token, text(map)) })

    suspend fun redWine(token: String, map: Map<*, *>) = safeApiCall(call = { remote.redWine(token, text(map)) })

    suspend fun sealIdenty(token: String, map: Map<*, *>) = safeApiCall(call = { remote.sealIdenty(token, text(map)) })

    suspend fun stretchRestore(token: String, map: Map<*, *>) = safeApiCall(call = { remote.stretchRestore(token, text(map)) })

    /**
     * Values that are already request bodies pass through unchanged; any other value is sent as a
     * text/plain body built from its toString.
     */
    suspend fun getTranslation(token: String, map: Map<String, Any>, part: MultipartBody.Part) = safeApiCall(call = {
        val body = HashMap<String, RequestBody>()
        map.forEach { (k, v) -> body[k] = v as? RequestBody ?: RequestBody.create(MediaType.parse("text/plain"), v.toString()) }
        remote.getTranslation(token, body, part)
    })

    suspend fun insertFile(key: String, bean: FileDaoBean): Long = withContext(Dispatchers.IO) {
        // The time is set on the bean before the write so the stored row and the caller's object
        // agree.
        bean.updateTime = System.currentTimeMillis()
        // The bean takes the id returned by insert, so the same object can later be updated or
        // deleted.
        bean.id = db.insert(bean)
        bean.id
    }

    suspend fun updateFile(key: String, bean: FileDaoBean): Long = updateFile(bean)

    suspend fun updateFile(bean: FileDaoBean): Long = withContext(Dispatchers.IO) {
        bean.updateTime = System.currentTimeMillis()
        // Returns the bean's id only if at least one row changed. Zero changed rows, for example
        // an id that was never inserted, gives -1, though the bean's update time has already been
        // reset.
        if (db.update(bean) > 0) bean.id else -1L
    }

    suspend fun deleteFile(bean: FileDaoBean, key: String): Long = deleteFile(bean)

    suspend fun deleteFile(bean: FileDaoBean): Long = withContext(Dispatchers.IO) {
        // Uses the same convention as updateFile: the id if a row was removed, otherwise -1.
        if (db.delete(bean) > 0) bean.id else -1L
    }

    /**
     * The Int id is widened to Long for the store; the result is whatever the store's query
     * returns, which is nullable.
     */
    suspend fun queryFile(id: Int): FileDaoBean? = withContext(Dispatchers.IO) { db.query(id.toLong()) }

    suspend fun queryFileList(): List<FileDaoBean> = withContext(Dispatchers.IO) { db.queryAll() }
}
