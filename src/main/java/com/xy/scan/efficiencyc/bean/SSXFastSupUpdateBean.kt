package com.xy.scan.efficiencyc.bean

/**
 * Update config: `configValue` is a JSON text of SSXFastSupUpdateInfoBean; status 1 means it is in force.
 */
data class SSXFastSupUpdateBean(var configValue: String? = null, var status: Int = 0)
