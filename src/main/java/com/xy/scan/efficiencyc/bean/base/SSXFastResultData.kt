/*
 * Outcome of a call: data, a caught exception, or an error text. getData yields data only for
 * Success, and Java callers see it as dataOrNull.
 */
package com.xy.scan.efficiencyc.bean.base

sealed class SSXFastResultData<out T : Any> {

    data class Success<out T : Any>(val data: T) : SSXFastResultData<T>()

    data class Error(val exception: Exception) : SSXFastResultData<Nothing>()

    data class ErrorMessage(val message: String?) : SSXFastResultData<Nothing>()

    @JvmName("dataOrNull")
    fun getData(): T? = (this as? Success)?.data
}
