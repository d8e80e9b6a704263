/*
 * Capture screen that collects photos one at a time from the system camera, then hands them on as
 * one Photo. Incoming extras set the content type, card type and retake flag. The view model
 * supplies function names and card types, which are drawn as rows of tappable text items with the
 * selected one coloured. Each shutter tap launches the camera with a fresh output file, and only a
 * non-empty file is kept. Done wraps the paths with a timestamped title, then either returns them
 * to the caller or opens the preview.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.SSXFastCardTypeBean
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.ui.base.BaseSSXVMActivity
import com.xy.scan.efficiencyc.ui.mine.FastUsageDialogActivity
import com.xy.scan.efficiencyc.ui.ssxscan.FastFileUtilSup
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.util.FastToastUtils
import com.xy.scan.efficiencyc.vm.FastCameraViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/****
 * 拍摄：系统相机逐张拍摄，完成后进入预览；被 startActivityForResult 打开时把拍摄页返回
 * （重拍 isagin=1 回 601，否则 701）
 */
class SSXCameraNewActivity : BaseSSXVMActivity<FastCameraViewModel>() {
    /**
     * Index of the chosen function; tapping the function row changes it, except in retake mode.
     */
    var contentType: Int = 0
    /**
     * Only kept for contentType 1; complete() restores the incoming value for any other type.
     */
    var cardType: String? = null
    var isagin = 0
    /**
     * Absolute paths of the kept photos, in shooting order.
     */
    val paths = mutableListOf<String>()
    /**
     * The file the camera was last told to write to. onActivityResult checks it because a camera
     * given EXTRA_OUTPUT returns no path in its result.
     */
    var photoFile: File? = null

    override fun initVM(): FastCameraViewModel = getViewModel(FastCameraViewModel::class)
    override fun setLayoutId(): Int = R.layout.duod_activity_camera_new

    override fun initView(savedInstanceState: Bundle?) {
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        contentType = intent.getIntExtra("contentType", 0)
        cardType = intent.getStringExtra("cardType")
        isagin = intent.getIntExtra("isagin", 0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_help).setOnClickListener {
            startActivity(Intent(this, FastUsageDialogActivity::class.java))
        }
        FastRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_shoot), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                takePhoto()
            }
        })
        FastRxUtils.doubleClick(findViewById<TextView>(R.id.tv_done), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                complete()
            }
        })
    }

    override fun initData() {
        // The observers are attached later in startObserve, after initData; LiveData still
        // delivers the latest value when they attach.
        mViewModel.getFuncationData(isagin, contentType)
        mViewModel.getCardType()
    }

    override fun startObserve() {
        mViewModel.functions.observe(this, Observer { showFunctions(it) })
        mViewModel.cardTypes.observe(this, Observer { showCardTypes(it) })
    }

    // 首次拍摄时第 i 项即 contentType i（""为文档扫描）；重拍只列当前一项
    private fun showFunctions(functions: List<String>) {
        val layout = findViewById<LinearLayout>(R.id.ll_functions)
        layout.removeAllViews()
        // On a first shot the item whose index equals contentType is highlighted. When retaking,
        // every listed item is highlighted and none is tappable.
        functions.forEachIndexed { index, name ->
            val textView = newItem(layout, if (name.isEmpty()) "文档扫描" else name, isagin == 1 || index == contentType)
            if (isagin == 0) {
                textView.setOnClickListener {
                    contentType = index
                    // The card row is redrawn too, if card types have loaded, because its
                    // visibility depends on contentType.
                    showFunctions(functions)
                    mViewModel.cardTypes.value?.let { showCardTypes(it) }
                }
            }
        }
    }

    // 证件扫描时选择证件类型，未指定时取默认选中项
    private fun showCardTypes(types: List<SSXFastCardTypeBean>) {
        // The card row is visible only for contentType 1.
        findViewById<HorizontalScrollView>(R.id.hsv_card_types).visibility =
            if (contentType == 1) View.VISIBLE else View.GONE
        if (cardType == null && contentType == 1) {
            // The default is the first type flagged selected; if none is flagged, cardType stays
            // null.
            cardType = types.firstOrNull { it.selected }?.type
        }
        val layout = findViewById<LinearLayout>(R.id.ll_card_types)
        layout.removeAllViews()
        // Items are matched by type string, so the highlighted item is the card type picked or
        // passed in.
        types.forEach { bean ->
            newItem(layout, bean.type, bean.type == cardType).setOnClickListener {
                cardType = bean.type
                // Redraws the whole row to move the highlight.
                showCardTypes(types)
            }
        }
    }

    private fun newItem(layout: LinearLayout, text: String, selected: Boolean): TextView {
        // Inflated with attachToRoot false so the item takes the row's layout params, then added
        // explicitly.
        val textView = layoutInflater.inflate(R.layout.duod_item_camera_option, layout, false) as TextView
        textView.text = text
        textView.setTextColor(resources.getColor(if (selected) R.color.colorAccent else R.color.color_999999))
        layout.addView(textView)
        return textView
    }

    private fun takePhoto() {
        // The timestamp plus the current count keeps names distinct; for example, the third shot
        // at time T is named T_2.jpg.
        val file = FastFileUtilSup.getSaveFile(this, "${System.currentTimeMillis()}_${paths.size}.jpg")
        // Recorded before launch because the result callback needs to know which file to check.
        photoFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        try {
            startActivityForResult(intent, 100)
        } catch (e: ActivityNotFoundException) {
            FastToastUtils.showShort("没有可用的相机")
        }
    }

    private fun complete() {
        // Done with nothing shot only toasts.
        if (paths.isEmpty()) {
            FastToastUtils.showShort("请先拍摄")
            return
        }
        // The title is 扫描 followed by a 14-digit stamp running from year to second.
        val title = "扫描" + SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        // 证件类型只属于证件扫描
        if (contentType != 1) {
            // Discards any card type picked while on type 1 and restores the value the caller
            // passed.
            cardType = intent.getStringExtra("cardType")
        }
        val photo = Photo(paths, contentType, title, cardType, 0, System.currentTimeMillis())
        // callingActivity is set only when this screen was started for a result, as
        // RetakeClickListener does. A retake answers 601, any other caller 701.
        if (callingActivity != null) {
            setResult(if (isagin == 1) 601 else 701, Intent().putExtra("photos", photo))
        } else {
            // Started without a result request, it opens the preview with the photos and the
            // chosen types.
            val intent = Intent(this, SSXPhotoPreviewActivity::class.java)
            intent.putExtra("photos", photo)
            intent.putExtra("contentType", contentType)
            intent.putExtra("cardType", cardType)
            startActivity(intent)
        }
        // The capture screen closes in both cases.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = photoFile
        // A cancelled shot or an empty file is ignored; the count and the thumbnail change only
        // when a photo is kept.
        if (requestCode == 100 && resultCode == RESULT_OK && file != null && file.length() > 0) {
            paths.add(file.absolutePath)
            findViewById<TextView>(R.id.tv_count).text = "已拍 ${paths.size} 张"
            Glide.with(this).load(file).into(findViewById(R.id.iv_last_photo))
        }
    }
}
