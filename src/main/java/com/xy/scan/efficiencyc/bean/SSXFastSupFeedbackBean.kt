/*
 * Body of api/feedback; Gson leaves null fields out of the JSON.
 */
package com.xy.scan.efficiencyc.bean

data class SSXFastSupFeedbackBean(
    var appSource: String? = null,
    var channelName: String? = null,
    var content: String? = null,
    var contact: String? = null
)
