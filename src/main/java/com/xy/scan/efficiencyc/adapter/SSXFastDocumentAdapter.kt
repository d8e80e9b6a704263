/*
 * Binds a saved record to a list row: its title, its creation time formatted to the minute, and
 * the first image path of its JSON images array loaded by Glide.
 */
package com.xy.scan.efficiencyc.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.dao.FileDaoBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文档列表：标题、创建时间和第一页。
 */
class SSXFastDocumentAdapter : BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.duod_item_document) {

    override fun convert(holder: BaseViewHolder, item: FileDaoBean) {
        holder.setText(R.id.tv_title, item.title)
        // creatTime is read as epoch milliseconds in the device's locale and time zone.
        holder.setText(R.id.tv_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.creatTime)))
        // A null images value parses to null, so Glide gets null for the first page, as it also
        // does for an empty array.
        val pages = Gson().fromJson(item.images, Array<String>::class.java)
        Glide.with(context).load(pages?.firstOrNull()).into(holder.getView<ImageView>(R.id.iv_page))
    }
}
