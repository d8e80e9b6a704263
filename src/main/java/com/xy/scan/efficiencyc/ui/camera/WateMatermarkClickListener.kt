/*
 * Asks for watermark text, then builds marketPhotos as a copy of the current photo set. The
 * activity draws the text on each page, and the result shows either in the page list or, when
 * copyPhotos is set, in the two-sided card views. An empty entry changes nothing.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.dialog.SSXEditContentDialog
import com.xy.scan.efficiencyc.util.FastRxUtils

//水印：每页画上输入的文字，结果存在 marketPhotos
class WateMatermarkClickListener(private val activity: SSXPhotoPreviewActivity) : FastRxUtils.OnEvent {

    override fun onEventClick() {
        val photos = activity.photos ?: return
        val dialog = SSXEditContentDialog(activity, "添加水印", "请输入水印文字", "")
        dialog.setConfirmListen(object : SSXEditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                if (content.isEmpty()) {
                    return
                }
                // A new list is used so marketPhotos does not share the original photos' list.
                val paths = mutableListOf<String>()
                paths.addAll(photos.paths!!)
                // Keeps the original type, title, card type and creation time.
                activity.marketPhotos = Photo(paths, photos.type, photos.title, photos.cardType, 0, photos.creatTime)
                for (index in 0 until photos.paths!!.size) {
                    // A page that cannot be decoded is skipped and keeps its original path in the
                    // copy.
                    val bitmap = BitmapFactory.decodeFile(photos.paths!![index]) ?: continue
                    activity.addMarket(bitmap, content, index)
                }
                if (activity.copyPhotos == null) {
                    activity.mAdapter.setNewInstance(activity.marketPhotos!!.paths)
                } else {
                    // 证件双面展示
                    Glide.with(activity).load(paths[0]).into(activity.findViewById<ImageView>(R.id.iv_one))
                    // The second side is loaded only when there are at least two pages.
                    if (paths.size >= 2) {
                        Glide.with(activity).load(paths[1]).into(activity.findViewById<ImageView>(R.id.iv_two))
                    }
                }
            }
        })
        dialog.show()
    }
}
