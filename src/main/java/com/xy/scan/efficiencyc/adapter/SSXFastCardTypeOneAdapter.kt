/*
 * Binds each card type bean's type text into a list row. A tap on the row's background image is
 * routed to the adapter's child click listener, not to the item click listener.
 */
package com.xy.scan.efficiencyc.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.SSXFastCardTypeBean

//首页证件类型
class SSXFastCardTypeOneAdapter(activity: Activity) :
    BaseQuickAdapter<SSXFastCardTypeBean, BaseViewHolder>(R.layout.item_card_type_one) {

    init {
        // Only registered ids reach the child click listener.
        addChildClickViewIds(R.id.iv_card_bg)
    }

    override fun convert(holder: BaseViewHolder, item: SSXFastCardTypeBean) {
        holder.setText(R.id.tv_card_type, item.type)
    }
}
