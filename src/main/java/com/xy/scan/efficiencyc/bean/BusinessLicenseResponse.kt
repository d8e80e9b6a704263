package com.xy.scan.efficiencyc.bean

import java.io.Serializable

/**
 * Business licence result: `words_result` maps each field name (e.g. "单位名称") to its words.
 */
data class BusinessLicenseResponse(
    var log_id: Long = 0,
    var words_result_num: Int = 0,
    var words_result: HashMap<String, WordsResultBean>? = null
) : Serializable
