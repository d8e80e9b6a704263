/*
 * Shows one recognition result: the photo on top, with the result's fields joined into a single
 * text view. The typeResult extra decides which serializable extra is read and which labelled
 * fields are listed. An unknown type, or a missing extra, leaves only the title or an empty body.
 * Save and discard each set a result code before finishing, while back finishes without one, so
 * the caller sees the default cancelled result.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.BusinessLicenseResponse
import com.xy.scan.efficiencyc.bean.RedWineResult
import com.xy.scan.efficiencyc.ui.base.BaseSSXActivity
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import vision.car.model.result.CarIdentyResponse
import vision.car.model.result.SealIdentyResponse

/**
 * 识别结果：typeResult 0 红酒 1 营业执照 2 车型 3 印章 4 合格证。保存回 778，放弃回 779
 */
class AllPhotoResultActivity : BaseSSXActivity() {

    override fun setLayoutId(): Int = R.layout.duod_activity_all_photo_result
    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            setResult(778)
            finish()
        }
        findViewById<TextView>(R.id.tv_discard).setOnClickListener {
            setResult(779)
            finish()
        }
        // Without an image path the image view is hidden rather than left blank.
        val image = intent.getStringExtra("image")
        if (image != null) {
            Glide.with(this).load(image).into(findViewById(R.id.iv_result_image))
        } else {
            findViewById<ImageView>(R.id.iv_result_image).visibility = View.GONE
        }
        // Every branch appends one line per field here; the lines are joined with newlines at the
        // end.
        val lines = mutableListOf<String>()
        // A missing typeResult defaults to 0, the wine branch.
        when (intent.getIntExtra("typeResult", 0)) {
            0 -> {
                findViewById<TextView>(R.id.tv_title).text = "红酒识别"
                val wine = intent.getSerializableExtra("redWineResult") as RedWineResult?
                if (wine != null) {
                    // A null field still gets its label with an empty value, so every wine shows
                    // the same eight lines.
                    lines.add("酒名：${wine.wineNameCn ?: ""}")
                    lines.add("英文名：${wine.wineNameEn ?: ""}")
                    lines.add("国家：${wine.countryCn ?: ""}")
                    lines.add("产区：${wine.regionCn ?: ""}")
                    lines.add("酒庄：${wine.wineryCn ?: ""}")
                    lines.add("类型：${wine.classifyByColor ?: ""}")
                    lines.add("葡萄品种：${wine.grapeCn ?: ""}")
                    lines.add("简介：${wine.description ?: ""}")
                }
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "营业执照核验"
                // Each words_result entry becomes one "key：words" line, in the map's own order. A
                // null response or a null map lists nothing.
                val license = intent.getSerializableExtra("businessLicenseResult") as BusinessLicenseResponse?
                license?.words_result?.forEach { lines.add("${it.key}：${it.value.words ?: ""}") }
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "车型识别"
                // Colour comes first, then each candidate's name, year and score, followed by its
                // baike_info description when present.
                val car = intent.getSerializableExtra("carResult") as CarIdentyResponse?
                if (car != null) {
                    lines.add("颜色：${car.color_result ?: ""}")
                    car.result?.forEach {
                        // For example, a candidate with score 0.93 gives "车型：name year（可信度 0.93）".
                        lines.add("车型：${it.name ?: ""} ${it.year ?: ""}（可信度 ${it.score}）")
                        it.baike_info?.description?.let { d -> lines.add(d) }
                    }
                }
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "印章识别"
                // Each seal adds its type and main text, then one line per minor text.
                val seal = intent.getSerializableExtra("sealResult") as SealIdentyResponse?
                seal?.result?.forEach {
                    lines.add("印章：${it.type ?: ""}")
                    lines.add("主文字：${it.major?.words ?: ""}")
                    it.minor?.forEach { m -> lines.add("其他文字：${m.words ?: ""}") }
                }
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "合格证识别"
                // The cast checks only that the extra is a HashMap, not its element types; each
                // entry becomes a "key：value" line.
                @Suppress("UNCHECKED_CAST")
                val quality = intent.getSerializableExtra("carQualityResult") as HashMap<String, String>?
                quality?.forEach { lines.add("${it.key}：${it.value}") }
            }
        }
        // An empty list leaves the text view empty.
        findViewById<TextView>(R.id.tv_result).text = lines.joinToString("\n")
    }
}
