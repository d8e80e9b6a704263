package com.xy.scan.efficiencyc.bean

import java.io.Serializable

/**
 * Image restore result: `image` is the restored picture, base64.
 */
data class SSXFastStretchRestoreResponse(
    var log_id: Long = 0,
    var image: String? = null
) : Serializable
