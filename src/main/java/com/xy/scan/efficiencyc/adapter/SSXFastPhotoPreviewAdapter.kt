/*
 * Shows one image path per row, loaded by Glide into the row's ImageView.
 */
package com.xy.scan.efficiencyc.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.scan.efficiencyc.R

//预览页 每页一张图片
class SSXFastPhotoPreviewAdapter(private val activity: Activity) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.duod_item_photo_preview) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Glide is tied to the activity, so pending loads stop when it is destroyed.
        Glide.with(activity).load(item).into(holder.getView<ImageView>(R.id.iv_photo))
    }
}
