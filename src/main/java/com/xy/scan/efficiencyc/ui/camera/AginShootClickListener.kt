/*
 * Debounced-click form of retake that delegates to RetakeClickListener, so both start the camera
 * identically.
 */
package com.xy.scan.efficiencyc.ui.camera

import com.xy.scan.efficiencyc.util.FastRxUtils

//重新拍摄
class AginShootClickListener(private val activity: SSXPhotoPreviewActivity) : FastRxUtils.OnEvent {

    override fun onEventClick() {
        RetakeClickListener(activity).onClick(null)
    }
}
