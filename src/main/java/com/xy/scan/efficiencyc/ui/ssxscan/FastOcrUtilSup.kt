/*
 * Two steps against the recognition cloud. fetchToken trades the stored keys for an access token
 * and caches it in SSXFastAppConfig. generalText sends a Base64 image with a token and hands back
 * the recognised lines. initOcr always fetches a new token, while generalText reuses a cached one
 * and fetches only when none is cached. Each call starts its own main-thread coroutine.
 */
package com.xy.scan.efficiencyc.ui.ssxscan

import android.content.Context
import android.util.Base64
import com.xy.scan.efficiencyc.api.SSXFastRetrofitClient
import com.xy.scan.efficiencyc.bean.WordsResultBean
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import com.xy.scan.efficiencyc.util.FastFileUtils
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Recognition cloud access: the token is fetched with the stored baidu_ak/baidu_sk and kept by
 * SSXFastAppConfig. Listeners are called on the main thread, with false/null on any failure.
 */
object FastOcrUtilSup {

    interface InitListener {
        fun onResult(result: Boolean?)
    }

    interface TokenListener {
        fun onResult(token: String?)
    }

    interface WordsListener {
        fun onResult(words: List<WordsResultBean>?)
    }

    fun initOcr(ctx: Context, listener: InitListener) = initOcr(ctx, listener, null)

    fun initOcr(ctx: Context, listener: InitListener?, tokenListener: TokenListener?) {
        MainScope().launch {
            val token = fetchToken()
            // The listener is called first, then tokenListener, and either may be null.
            // SSXCameraTranslateActivity passes only the token listener.
            listener?.onResult(token != null)
            tokenListener?.onResult(token)
        }
    }

    /** Recognises the text lines of the image at imagePath. */
    fun generalText(ctx: Context, imagePath: String, listener: WordsListener) {
        MainScope().launch {
            val words = try {
                // Any cached token is used as it is; a fetch happens only when nothing is cached.
                val token = SSXFastAppConfig.getToken() ?: fetchToken()
                // The file is read and encoded on the IO dispatcher. NO_WRAP keeps the Base64 on
                // one line, and a missing file throws and ends in null.
                val image = withContext(Dispatchers.IO) { Base64.encodeToString(FastFileUtils.readFileByBytes(imagePath), Base64.NO_WRAP) }
                if (token == null) null else SSXFastRetrofitClient(1).service.generalText(token, hashMapOf("image" to image)).words_result
            } catch (e: Exception) {
                null
            }
            listener.onResult(words)
        }
    }

    private suspend fun fetchToken(): String? {
        val ak = FastMmkvUtil.getString("baidu_ak")
        val sk = FastMmkvUtil.getString("baidu_sk")
        // Missing or empty keys stop here before any network call. CameraTest's noTokenToasts
        // relies on this.
        if (ak.isNullOrEmpty() || sk.isNullOrEmpty()) return null
        val token = try {
            SSXFastRetrofitClient(1).service.getToken("client_credentials", ak, sk).access_token
        } catch (e: Exception) {
            null
        }
        // Only a successful token is cached, so a failed fetch leaves any earlier cached token in
        // place.
        if (token != null) SSXFastAppConfig.saveToken(token)
        return token
    }
}
