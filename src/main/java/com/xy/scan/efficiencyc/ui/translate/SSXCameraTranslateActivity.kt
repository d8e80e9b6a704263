/*
 * A tap creates a jpg named by the millisecond clock in the scan folder and gives it to the system
 * camera as the output file. When the camera returns OK for request 100, the photo is shown, a new
 * token is fetched, and FastCameraViewModel.getTranslation is called with text form parts and the
 * image part. The translation and tanslationsError LiveData observed in startObserve then replace
 * the status text with the result or a failure message. photoFile is the only state linking the
 * tap to the returned result.
 */
package com.xy.scan.efficiencyc.ui.translate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.ui.base.BaseSSXVMActivity
import com.xy.scan.efficiencyc.ui.ssxscan.FastFileUtilSup
import com.xy.scan.efficiencyc.ui.ssxscan.FastOcrUtilSup
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.vm.FastCameraViewModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * 拍照翻译：系统相机拍一张图，连同翻译参数以 multipart 发给图片翻译接口，显示译文。
 */
class SSXCameraTranslateActivity : BaseSSXVMActivity<FastCameraViewModel>() {

    /**
     * Set on each tap and read back in onActivityResult. Until the first tap it is null, and
     * results are then ignored.
     */
    var photoFile: File? = null

    override fun setLayoutId(): Int = R.layout.duod_activity_camera_translate

    override fun initVM(): FastCameraViewModel? = getViewModel(FastCameraViewModel::class)

    override fun initView(savedInstanceState: Bundle?) {
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        FastRxUtils.doubleClick(findViewById<TextView>(R.id.tv_take), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                // The millisecond clock gives each capture its own file name.
                photoFile = FastFileUtilSup.getSaveFile(this@SSXCameraTranslateActivity, System.currentTimeMillis().toString() + ".jpg")
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent, 100)
            }
        })
    }

    override fun initData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture, or a missing photoFile, leaves the screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && photoFile != null) {
            translate(photoFile!!)
        }
    }

    private fun translate(file: File) {
        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.iv_photo))
        // This status text stays until a token failure, the translation or the error LiveData
        // replaces it.
        findViewById<TextView>(R.id.tv_result).text = "翻译中…"
        // The success listener is null because only the token matters here. initOcr fetches a new
        // token even when one is cached.
        FastOcrUtilSup.initOcr(this, null, object : FastOcrUtilSup.TokenListener {
            override fun onResult(token: String?) {
                if (token.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_result).text = "翻译失败"
                    return
                }
                // Every field goes as a text/plain part, with the source language set to auto and
                // the target to zh.
                val text = MediaType.parse("text/plain")
                val body = HashMap<String, RequestBody>()
                body["from"] = RequestBody.create(text, "auto")
                body["to"] = RequestBody.create(text, "zh")
                body["v"] = RequestBody.create(text, "3")
                body["paste"] = RequestBody.create(text, "0")
                // The photo goes as the form-data part named image and keeps the file's own name.
                val image = MultipartBody.Part.createFormData("image", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
                // The outcome arrives later through the LiveData observed in startObserve, not
                // from this call.
                mViewModel.getTranslation(token, body, image)
            }
        })
    }

    override fun startObserve() {
        mViewModel.translation.observe(this, Observer {
            // A null value is ignored, so the status text stays as it was.
            if (it != null) {
                findViewById<TextView>(R.id.tv_result).text = it.sumDst
            }
        })
        mViewModel.tanslationsError.observe(this, Observer {
            // Only true marks a failure; false or null leave the text alone.
            if (it == true) {
                findViewById<TextView>(R.id.tv_result).text = "翻译失败"
            }
        })
    }
}
