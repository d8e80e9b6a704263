/*
 * The push flag lives in FastMmkvUtil and reads true until set. Every getInstance returns a new
 * object over the same store.
 */
package com.xy.scan.efficiencyc.config

import com.xy.scan.efficiencyc.util.FastMmkvUtil

class SSXFastScanAC private constructor() {

    var push: Boolean
        get() = FastMmkvUtil.getBoolean("push", true)
        set(value) = FastMmkvUtil.set("push", value)

    companion object {
        @JvmStatic
        fun getInstance() = SSXFastScanAC()
    }
}
