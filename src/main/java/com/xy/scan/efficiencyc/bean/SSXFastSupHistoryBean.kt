/*
 * A record id paired with a nullable result text.
 */
package com.xy.scan.efficiencyc.bean

data class SSXFastSupHistoryBean(var id: Long = 0, var result: String? = null)
