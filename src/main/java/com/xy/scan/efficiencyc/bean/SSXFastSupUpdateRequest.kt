/*
 * Body of api/config/update; null fields are omitted from the JSON.
 */
package com.xy.scan.efficiencyc.bean

data class SSXFastSupUpdateRequest(
    var appSource: String? = null,
    var channelName: String? = null,
    var configKey: String? = null
)
