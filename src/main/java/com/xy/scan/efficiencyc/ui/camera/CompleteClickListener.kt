/*
 * Completion handler for the preview screen. For the two text types it runs general OCR on the
 * page in view and opens the identify-text dialog. For every other type it asks for a file name
 * and builds a FileDaoBean from the preview state, then inserts it through the view model. When
 * the view model's id emits, it flags the document list for reload and closes the screen.
 */
package com.xy.scan.efficiencyc.ui.camera

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.WordsResultBean
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.dialog.SSXEditContentDialog
import com.xy.scan.efficiencyc.ui.ssxscan.FastOcrUtilSup
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastToastUtils

/**
 * 拍图识字(2)、试卷分析(4)：识别当前页文字；其余：命名后保存为文件记录
 */
class CompleteClickListener(private val activity: SSXPhotoPreviewActivity) : FastRxUtils.OnEvent {

    override fun onEventClick() {
        // Nothing happens until the preview has photos.
        val photos = activity.photos ?: return
        if (activity.contentType == 2 || activity.contentType == 4) {
            // The pager position picks the page, so only the page currently shown is recognised.
            val index = activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
            FastOcrUtilSup.generalText(activity, photos.paths!![index], object : FastOcrUtilSup.WordsListener {
                override fun onResult(words: List<WordsResultBean>?) {
                    if (words.isNullOrEmpty()) {
                        FastToastUtils.showShort("无识别结果")
                        return
                    }
                    // 弹窗持有这个列表，只能原地替换内容
                    activity.identifyText.clear()
                    activity.identifyText.addAll(words)
                    activity.showIdentifyTextDialog(index)
                }
            })
            return
        }
        // The name dialog is built once and reused; its initial text is the title at the moment it
        // was first built.
        if (activity.editContentDialog == null) {
            activity.editContentDialog = SSXEditContentDialog(activity, "保存文件", "请输入文件名", photos.title)
        }
        // The confirm listener is set again on every click, replacing the previous one, so it
        // captures the current photos.
        activity.editContentDialog!!.setConfirmListen(object : SSXEditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // An empty name only toasts; nothing is saved.
                if (content.isEmpty()) {
                    FastToastUtils.showShort("请输入文件名")
                    return
                }
                // The typed name also becomes the title of the preview's photo set.
                photos.title = content
                val bean = FileDaoBean()
                bean.isFolder = false
                bean.title = content
                bean.creatTime = System.currentTimeMillis()
                bean.level = 0
                bean.type = activity.contentType
                // A null card type is stored as an empty string.
                bean.cardType = activity.cardType ?: ""
                // 加了水印时保存水印图
                bean.images = Gson().toJson((activity.marketPhotos ?: photos).paths)
                // Success is signalled by the view model's id LiveData. When it emits, the
                // "isrefresh" flag makes the document list reload, and this screen finishes.
                activity.mViewModel.id.observe(activity, Observer {
                    FastMmkvUtil.set("isrefresh", true)
                    FastToastUtils.showShort("保存成功")
                    activity.finish()
                })
                activity.mViewModel.insertFile(bean, "save_insert")
            }
        })
        activity.editContentDialog!!.show()
    }
}
