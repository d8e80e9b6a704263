/*
 * Runs a request and turns any thrown exception into an Error result. It logs errorMessage
 * followed by the exception's message.
 */
package com.xy.scan.efficiencyc.util

import com.xy.scan.efficiencyc.bean.base.SSXFastResultData

suspend fun <T : Any> safeApiCall(call: suspend () -> SSXFastResultData<T>, errorMessage: String = ""): SSXFastResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        FastLogUtils.eTag("safeApiCall", errorMessage + e.message)
        SSXFastResultData.Error(e)
    }
}
