/*
 * Retrofit interface in which every suspend method becomes one HTTP call. The JSON answer is
 * converted into the declared type by the client's Gson converter. The recognition calls share one
 * shape: a form-encoded POST whose map entries become form fields, plus the token from getToken.
 * The backend calls send or receive beans wrapped in SSXFastApiResult.
 */
package com.xy.scan.efficiencyc.api

import com.xy.scan.efficiencyc.bean.BusinessLicenseResponse
import com.xy.scan.efficiencyc.bean.CarQualityResponse
import com.xy.scan.efficiencyc.bean.GeneralTextResponse
import com.xy.scan.efficiencyc.bean.RedWineResponse
import com.xy.scan.efficiencyc.bean.SSXFastAgreementConfig
import com.xy.scan.efficiencyc.bean.SSXFastStretchRestoreResponse
import com.xy.scan.efficiencyc.bean.SSXFastSupFeedbackBean
import com.xy.scan.efficiencyc.bean.SSXFastSupUpdateBean
import com.xy.scan.efficiencyc.bean.SSXFastSupUpdateRequest
import com.xy.scan.efficiencyc.bean.SSXFastTokenBean
import com.xy.scan.efficiencyc.bean.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import vision.car.model.result.CarIdentyResponse
import vision.car.model.result.SealIdentyResponse

/**
 * Backend (api/...) and recognition cloud (oauth, rest, file) calls; the cloud takes the token as access_token.
 */
interface SSXFastApiService {

    /**
     * The three values travel in the query string of a POST with no body. A non-2xx status makes
     * the suspend call throw HttpException instead of returning a bean.
     */
    @POST("oauth/2.0/token")
    suspend fun getToken(
        @Query("grant_type") grantType: String,
        @Query("client_id") ak: String,
        @Query("client_secret") sk: String
    ): SSXFastTokenBean

    /**
     * Each map entry is sent as one URL-encoded form field. A null key or value in the map makes
     * Retrofit throw IllegalArgumentException before sending.
     */
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/general_basic")
    suspend fun generalText(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): GeneralTextResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/business_license")
    suspend fun businessLicense(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): BusinessLicenseResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/car")
    suspend fun carIdenty(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): CarIdentyResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/vehicle_certificate")
    suspend fun carQuality(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/redwine")
    suspend fun redWine(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/seal")
    suspend fun sealIdenty(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): SealIdentyResponse

    /**
     * Same form shape as the other recognition calls; the answer carries the restored picture.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/stretch_restore")
    suspend fun stretchRestore(@Query("access_token") token: String, @FieldMap params: HashMap<String, String>): SSXFastStretchRestoreResponse

    /**
     * Multipart request: each PartMap entry becomes a named part whose content type comes from its
     * RequestBody. The image part carries the name and file name it was built with.
     */
    @Multipart
    @POST("file/2.0/mt/pictrans/v1")
    suspend fun getTranslation(
        @Query("access_token") token: String,
        @PartMap params: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part
    ): SSXFastApiResult<TranslationResponse>

    /**
     * The bean is serialised to JSON by Gson, which leaves null fields out.
     */
    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: SSXFastSupFeedbackBean): SSXFastApiResult<String>

    @POST("api/config/update")
    suspend fun getUpdate(@Body bean: SSXFastSupUpdateRequest): SSXFastApiResult<SSXFastSupUpdateBean>

    /**
     * Both the envelope's data and the list inside may be null, so callers check before iterating.
     */
    @GET("api/agreement/config")
    suspend fun getAgreementConfig(): SSXFastApiResult<List<SSXFastAgreementConfig>?>
}
