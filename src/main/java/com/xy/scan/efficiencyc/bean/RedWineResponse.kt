/*
 * Every field has a default, so Kotlin provides a no-arg constructor and Gson leaves absent fields
 * at their defaults. Serializable lets both classes travel in Intent extras.
 */
package com.xy.scan.efficiencyc.bean

import java.io.Serializable

/**
 * Red wine result; `result` is put whole into the result screen's intent.
 */
data class RedWineResponse(
    var log_id: Long = 0,
    var result: RedWineResult? = null
) : Serializable

data class RedWineResult(
    var hasdetail: Int = 0,
    var wineNameCn: String? = null,
    var wineNameEn: String? = null,
    var countryCn: String? = null,
    var regionCn: String? = null,
    var wineryCn: String? = null,
    var classifyByColor: String? = null,
    var grapeCn: String? = null,
    var description: String? = null
) : Serializable
