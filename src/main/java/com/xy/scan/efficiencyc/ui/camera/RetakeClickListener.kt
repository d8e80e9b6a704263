/*
 * Starts the camera in retake mode for the page in view. It records that page's index in aginIndex
 * and passes on the content and card types so the camera keeps them. The camera's answer arrives
 * under request code 600.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.xy.scan.efficiencyc.R

//重拍 当前页，结果 600/601 替换 aginIndex 处的图片
class RetakeClickListener(private val activity: SSXPhotoPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.aginIndex = activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
        val intent = Intent(activity, SSXCameraNewActivity::class.java)
        intent.putExtra("isagin", 1)
        intent.putExtra("contentType", activity.contentType)
        intent.putExtra("cardType", activity.cardType)
        activity.startActivityForResult(intent, 600)
    }
}
