/*
 * Turns calls on a Retrofit-style service into SSXFastResultData results. Each method that calls
 * the service first builds a new SSXFastRetrofitClient(1) and takes its service, then awaits a
 * single call. The recognition methods return the raw response as Success without checking it.
 * Translation, feedback and update-status look at the response code before choosing the result.
 * feedback and getUpdateStatu reach requestFeedback and updateStatu through safeApiCall, and no
 * state is kept between calls.
 */
package com.xy.scan.efficiencyc.repository.datasource

import com.xy.scan.efficiencyc.util.safeApiCall

import java.io.IOException
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import vision.car.model.result.CarIdentyResponse
import vision.car.model.result.SealIdentyResponse

/**
 * 远程数据源，封装各接口请求
 */
public class SSXRemoteDataSource {

    /**
     * Any response that arrives becomes Success, because there is no code check here. A failure
     * reaches the caller only as an exception thrown by the service call.
     */
    suspend fun businessLicense(authentication: String, paramsMap: HashMap<String, String>): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.BusinessLicenseResponse> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.businessLicense(authentication, paramsMap)
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response)
    }

    /**
     * Follows the same pattern as businessLicense: the whole response object, not a data field
     * inside it, is the Success payload.
     */
    suspend fun carIdenty(authentication: String, paramsMap: HashMap<String, String>): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<CarIdentyResponse> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.carIdenty(authentication, paramsMap)
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response)
    }

    suspend fun carQuality(authentication: String, paramsMap: HashMap<String, String>): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.CarQualityResponse> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.carQuality(authentication, paramsMap)
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response)
    }

    /**
     * Goes through safeApiCall to requestFeedback. A non-200 code comes back as Error, and what
     * happens to a thrown exception is up to safeApiCall.
     */
    suspend fun feedback(faqBean: com.xy.scan.efficiencyc.bean.SSXFastSupFeedbackBean): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<String> {
        return safeApiCall(call = { requestFeedback(faqBean) })
    }

    suspend fun getTranslation(authentication: String, paramsMap: HashMap<String, RequestBody>, multiParts: MultipartBody.Part): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.TranslationResponse> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.getTranslation(authentication, paramsMap, multiParts)
        // Translation treats code 0 as success, while requestFeedback and updateStatu test for
        // 200. Using one convention for the other would misread replies.
        if (response.code == 0) {
            // A zero code with empty data still counts as a failure and gets a fixed message, not
            // the server's text.
            if (!com.xy.scan.efficiencyc.util.FastObjectUtils.isEmpty(response.data)) {
                return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response.data)
            } else {
                return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.ErrorMessage("failed to translation")
            }
        }
        // Any nonzero code passes the server's message through as ErrorMessage rather than Error,
        // so callers get text instead of an exception.
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.ErrorMessage(response.message)
    }

    /**
     * Goes through safeApiCall to updateStatu, the same way feedback goes to requestFeedback.
     */
    suspend fun getUpdateStatu(faqBean: com.xy.scan.efficiencyc.bean.SSXFastSupUpdateRequest): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.SSXFastSupUpdateBean> {
        return safeApiCall(call = { updateStatu(faqBean) })
    }

    suspend fun redWine(authentication: String, paramsMap: HashMap<String, String>): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.RedWineResponse> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.redWine(authentication, paramsMap)
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response)
    }

    suspend fun requestFeedback(faqBean: com.xy.scan.efficiencyc.bean.SSXFastSupFeedbackBean): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<String> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.getFeedResult(faqBean)
        // For example, code 200 yields Success(response.data). Code 500 with message "busy" yields
        // Error wrapping an IOException whose text is "Failed to get feedbackbusy", since the
        // message is joined with no separator.
        if (response.code == 200)
            return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response.data)
        else return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Error(IOException("Failed to get feedback" + response.message))
    }

    suspend fun sealIdenty(authentication: String, paramsMap: HashMap<String, String>): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<SealIdentyResponse> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.sealIdenty(authentication, paramsMap)
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response)
    }

    suspend fun stretchRestore(
        authentication: String,
        paramsMap: HashMap<String, String>
    ): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.SSXFastStretchRestoreResponse> {
        // Like the other recognition calls, a new client is built for each request and the
        // response is returned as Success without any check.
        val retrofit =
            com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.stretchRestore(authentication, paramsMap)
        return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response)
    }

    suspend fun updateStatu(faqBean: com.xy.scan.efficiencyc.bean.SSXFastSupUpdateRequest): com.xy.scan.efficiencyc.bean.base.SSXFastResultData<com.xy.scan.efficiencyc.bean.SSXFastSupUpdateBean> {
        val retrofit = com.xy.scan.efficiencyc.api.SSXFastRetrofitClient(1)
        val service = retrofit.service
        val response = service.getUpdate(faqBean)
        // Same 200 rule as requestFeedback, but the error text is "Failed to " followed directly
        // by the server message.
        if (response.code == 200)
            return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Success(response.data)
        else return com.xy.scan.efficiencyc.bean.base.SSXFastResultData.Error(IOException("Failed to " + response.message))
    }
}
