/*
 * Keeps a history list as one JSON string under the key history_manager. Every change reads the
 * whole list through getHistoryList, edits it in memory and writes it back through setHistoryList.
 * An empty history is stored as an empty string.
 */
package com.xy.scan.efficiencyc.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xy.scan.efficiencyc.bean.SSXFastSupHistoryBean

object FastScanResultUtils {

    fun clearHistory() {
        FastMmkvUtil.set("history_manager", "")
    }

    /**
     * Removes the last entry whose id matches. When the list ends up empty, it clears the stored
     * string directly, because setHistoryList ignores empty lists.
     */
    fun deleteHistory(beanSup: SSXFastSupHistoryBean): Boolean {
        return try {
            val list = getHistoryList()
            var bean: SSXFastSupHistoryBean? = null
            list.forEach {
                if(it.id==beanSup.id){
                    bean=it
                }
            }
            if (null != bean) {
                list.remove(bean)

            }
            if (list.size > 0) {

                setHistoryList(list)


            } else {
                FastMmkvUtil.set("history_manager", "")
            }
            true
        } catch (e: Exception) {
            false
        }

    }


    /**
     * Ids are compared as strings, so the argument must match the id's toString form; if ids
     * repeat, the last match wins.
     */
    fun findHistoryById(id: String): SSXFastSupHistoryBean? {
        var bean: SSXFastSupHistoryBean? = null
        val list = getHistoryList()

        if (list.size > 0) {
            list.forEach {
                if (TextUtils.equals(id, it.id.toString())) {
                    bean = it
                }
            }
        }
        return bean
    }


    fun getHistoryList(): MutableList<SSXFastSupHistoryBean> {
        val list = mutableListOf<SSXFastSupHistoryBean>()
        val listS = FastMmkvUtil.getString("history_manager")
        if (TextUtils.isEmpty(listS)) {
            return list
        }

        val type = object : TypeToken<List<SSXFastSupHistoryBean>>() {}.type
        return Gson().fromJson<MutableList<SSXFastSupHistoryBean>>(listS, type)
    }

    fun insertHistory(supHistoryEntity: SSXFastSupHistoryBean) {

        val list = getHistoryList()
        list.add(supHistoryEntity)
        setHistoryList(list)
    }

    fun setHistoryList(list: List<SSXFastSupHistoryBean>) {
        // An empty list is never written, so removing the final entry leaves the old JSON in place
        // unless the caller clears the key, as deleteHistory does.
        if (list.isEmpty()) {
            return
        }
        FastMmkvUtil.set("history_manager", Gson().toJson(list))

    }

    fun updateHistory(supHistoryEntity: SSXFastSupHistoryBean): Boolean {
        return try {
            val list = getHistoryList()
            list.forEach {
                if (it.id == supHistoryEntity.id) {

                    // Only result is copied onto each matching entry; with no match, the list is
                    // written back unchanged.
                    it.result = supHistoryEntity.result
                }
            }
            setHistoryList(list)
            true
        } catch (e: Exception) {
            false
        }


    }
}
