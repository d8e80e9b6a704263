package com.xy.scan.efficiencyc.bean

import java.io.Serializable

/**
 * One recognised text line or field value, as the recognition cloud names it (`words`).
 */
data class WordsResultBean(var words: String? = null) : Serializable
