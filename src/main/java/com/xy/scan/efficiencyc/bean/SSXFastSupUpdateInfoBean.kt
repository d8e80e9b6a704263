/*
 * Parsed from configValue's JSON; any field absent from it stays null.
 */
package com.xy.scan.efficiencyc.bean

data class SSXFastSupUpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
