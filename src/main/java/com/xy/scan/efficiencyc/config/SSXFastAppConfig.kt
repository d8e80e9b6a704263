/*
 * Persists the consent flag and the recognition token through FastMmkvUtil. hasGotToken is true
 * only when a non-empty token is stored.
 */
package com.xy.scan.efficiencyc.config

import com.xy.scan.efficiencyc.util.FastMmkvUtil

object SSXFastAppConfig {

    fun isAgree(): Boolean = FastMmkvUtil.getBoolean("is_agree")

    fun saveAgreement(agree: Boolean) = FastMmkvUtil.set("is_agree", agree)

    fun hasGotToken(): Boolean = !getToken().isNullOrEmpty()

    fun saveToken(token: String?) = FastMmkvUtil.set("ocr_token", token)

    fun getToken(): String? = FastMmkvUtil.getString("ocr_token")
}
