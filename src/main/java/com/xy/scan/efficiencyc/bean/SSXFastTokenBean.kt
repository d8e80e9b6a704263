package com.xy.scan.efficiencyc.bean

/**
 * OAuth answer of the recognition cloud; access_token is absent when the keys are refused.
 */
data class SSXFastTokenBean(var access_token: String? = null, var expires_in: Long = 0)
