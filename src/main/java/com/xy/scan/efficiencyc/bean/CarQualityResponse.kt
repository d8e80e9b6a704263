package com.xy.scan.efficiencyc.bean

import java.io.Serializable

/**
 * Vehicle certificate result: `words_result` maps each field name to its text.
 */
data class CarQualityResponse(
    var log_id: Long = 0,
    var words_result_num: Int = 0,
    var words_result: HashMap<String, String>? = null
) : Serializable
