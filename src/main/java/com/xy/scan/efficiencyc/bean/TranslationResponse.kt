package com.xy.scan.efficiencyc.bean

import java.io.Serializable

/**
 * Picture translation data: `sumSrc` is the recognised source text, `sumDst` its translation.
 */
data class TranslationResponse(
    var from: String? = null,
    var to: String? = null,
    var sumSrc: String? = null,
    var sumDst: String? = null
) : Serializable
