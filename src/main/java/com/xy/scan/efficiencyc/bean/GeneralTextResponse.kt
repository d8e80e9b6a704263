package com.xy.scan.efficiencyc.bean

/**
 * General text recognition result: one entry per recognised line.
 */
data class GeneralTextResponse(var words_result: List<WordsResultBean>? = null)
