/*
 * Previews the photos passed in by the launching Intent in a ViewPager2 and lets the user edit
 * them before they are saved or sent for recognition. The integer contentType sets the title and
 * which bottom actions show. Three Photo objects share page indexes with the pager position:
 * photos, marketPhotos (used in preference when it is set) and copyPhotos, a working copy for the
 * two-sided card rotate panel that is written back only on confirm. Recognition results arrive
 * through FastCameraViewModel LiveData and open AllPhotoResultActivity with request code 777. That
 * activity's result code decides whether insertFile stores a FileDaoBean before this screen
 * finishes.
 */
package com.xy.scan.efficiencyc.ui.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.adapter.SSXFastPhotoPreviewAdapter
import com.xy.scan.efficiencyc.bean.WordsResultBean
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.dialog.SSXCommonTipDialog
import com.xy.scan.efficiencyc.dialog.SSXEditContentDialog
import com.xy.scan.efficiencyc.dialog.SSXIKnowTipDialog
import com.xy.scan.efficiencyc.dialog.SSXIdentifyTextDialog
import com.xy.scan.efficiencyc.dialog.SSXProgressDialog
import com.xy.scan.efficiencyc.ext.drawTextToBitmap
import com.xy.scan.efficiencyc.ext.readPictureDegree
import com.xy.scan.efficiencyc.ext.rotaingImageView
import com.xy.scan.efficiencyc.ext.rotateBitmap
import com.xy.scan.efficiencyc.ext.saveBitmap
import com.xy.scan.efficiencyc.ui.base.BaseSSXVMActivity
import com.xy.scan.efficiencyc.ui.ssxscan.FastFileUtilSup
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.util.FastToastUtils
import com.xy.scan.efficiencyc.vm.FastCameraViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

/****
 *
 * 文档扫描
 * 证件扫描
 *
 */
class SSXPhotoPreviewActivity : BaseSSXVMActivity<FastCameraViewModel>() {
    /**
     * Read from the "isEdit" extra; when true the delete button is hidden for the whole session.
     */
    var isEdit = false
    /**
     * Pages being previewed, from the "photos" extra; paths is a mutable list whose positions
     * match pager positions, and most handlers dereference it with !!, so they expect it to be
     * present.
     */
    var photos: Photo? = null
    /**
     * From the "contentType" extra, default 0; selects the title, the right-hand button and the
     * bottom bar, and is stored as FileDaoBean.type in insertFile.
     */
    var contentType: Int = 0
    var commonTipDialog: SSXCommonTipDialog? = null
    /**
     * Created only in initView for contentType 1 with a matching cardType; holds its own list so
     * rotations in the rotate panel leave photos unchanged until iv_left_complate copies them
     * back.
     */
    var copyPhotos: Photo? = null
    /**
     * Page index that onActivityResult overwrites when a request-600 result arrives; it starts at
     * 0.
     */
    var aginIndex = 0
    /**
     * Lazy, so the adapter is built on first use in initView, after the activity exists.
     */
    val mAdapter: SSXFastPhotoPreviewAdapter by lazy {
        SSXFastPhotoPreviewAdapter(this@SSXPhotoPreviewActivity)
    }
    /**
     * Progress dialog read by updateProgress and dismissed by every recognition observer, whether
     * or not there was a result.
     */
    var dialogGX: SSXProgressDialog? = null
    var cardType: String? = null
    /**
     * When non-null, the crop, delete, rotate-panel and request-600 paths write the same index
     * here as in photos, and addMarket stores its files here; crop and the rotate panel read from
     * it in preference to photos.
     */
    var marketPhotos: Photo? = null
    var editContentDialog: SSXEditContentDialog? = null
    /**
     * List handed to SSXIdentifyTextDialog when that dialog is first created.
     */
    var identifyText = mutableListOf<WordsResultBean>()

    /**
     * Gets the ViewModel from Koin; mViewModel in startObserve refers to it.
     */
    override fun initVM(): FastCameraViewModel = getViewModel(FastCameraViewModel::class)
    override fun setLayoutId(): Int = R.layout.duod_activity_photo_preview
    override fun initData() {}
    /**
     * Reads the extras first, because every later step branches on photos, contentType, cardType
     * or isEdit; then sets the title and bottom bar, binds the pager and registers every click
     * handler.
     */
    override fun initView(savedInstanceState: Bundle?) {
        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        val intent = intent
        // With no Intent all fields keep their defaults: contentType 0, no photos, and no adapter
        // gets attached.
        if (intent != null) {
            photos = intent.getParcelableExtra("photos")
            contentType = intent.getIntExtra("contentType", 0)
            cardType = intent.getStringExtra("cardType")
            isEdit = intent.getBooleanExtra("isEdit", false)
            if (isEdit){
                findViewById<ImageView>(R.id.iv_delete).visibility=View.GONE
            }
        }
        // The top-left back arrow goes through the same confirmation dialog as the system back
        // key.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showBackTip()
            }

        })
        // Only contentType 3, 7 and 8 relabel the right-hand text and give it a
        // RetakeClickListener bound to this activity.
        if (contentType==3||contentType==7||contentType==8){
            findViewById<TextView>(R.id.tv_right).text="重拍"
            findViewById<TextView>(R.id.tv_right).setOnClickListener(RetakeClickListener(this))
        }
        // Values 0 to 8 each set a title; any other value keeps whatever title the layout has.
        when (contentType) {
            0 -> {
                findViewById<TextView>(R.id.tv_title).text = "文档扫描"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "证件扫描"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "拍图识字"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "营业执照核验"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "试卷分析"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title).text = "格式转换"
            }
            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "拍照翻译"
            }
            7 -> {
                findViewById<TextView>(R.id.tv_title).text = "合格证识别"
            }
            8 -> {
                findViewById<TextView>(R.id.tv_title).text = "车型识别"
            }
        }

        //预览 pager
        findViewById<ViewPager2>(R.id.imgs_viewpager).offscreenPageLimit = 1
        // The adapter is attached only when photos exists; the counter starts at page 1, so three
        // paths show "1/3".
        if (photos != null) {
            findViewById<ViewPager2>(R.id.imgs_viewpager).adapter = mAdapter
            mAdapter.setNewInstance(photos?.paths)
            findViewById<TextView>(R.id.tv_photo_number).text = "1/" + photos?.paths?.size
        }
        // Sets up the bottom bar per content type; types 0, 5 and 6 keep the layout defaults.
        when (contentType) {
            1 -> {
                // 证件扫描 双面拍摄
                if (cardType?.contains("身份证") == true
                    || cardType?.contains("户口本(双拼)") == true
                    ||  cardType?.contains("卡证(双拼)") == true) {
                    // A fresh list is filled so copyPhotos.paths and photos.paths are separate
                    // lists and edits to one do not change the other.
                    val paths = mutableListOf<String>()
                    paths.addAll(photos!!.paths!!)
                    copyPhotos = Photo(paths, photos!!.type, photos!!.title,cardType?:"",0,photos!!.creatTime)
                    // showCardTwo reads photos.paths[0] with !!, so this branch needs at least one
                    // page.
                    showCardTwo()
                    // From here the pager shows copyPhotos' list, while the counter and the delete
                    // handler still work from photos' list.
                    if (copyPhotos!=null){
                        mAdapter.setNewInstance(copyPhotos?.paths)
                    }
                }
            }
            // Type 2 relabels the crop action, hides retake and watermark, swaps the confirm
            // layout for complte_next and shows left rotation.
            2 -> {
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<TextView>(R.id.complte_next).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.complte_dui).visibility = View.GONE
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
            }
            // Type 4 is the same as type 2, except that the retake action stays visible.
            4 -> {
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<TextView>(R.id.complte_next).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.complte_dui).visibility = View.GONE
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
            }
            // Types 3, 7 and 8 hide every editing action and the finish layout, leaving only the
            // identify button.
            3 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即识别"
            }
            7 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即识别"
            }
            8 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即识别"
            }
        }

        // Updates the counter and arrow states on every page change. With 3 pages, position 0
        // gives outIndex 1 and only back is greyed; position 2 gives outIndex 3, equal to size, so
        // only next is greyed; a single page greys both.
        findViewById<ViewPager2>(R.id.imgs_viewpager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    //判断是否是最后一张图片
                    if (photos != null) {
                        // ViewPager2 positions start at 0, while the counter starts at 1.
                        val outIndex = position + 1
                        findViewById<TextView>(R.id.tv_photo_number).text =
                            outIndex.toString() + "/" + photos?.paths?.size
                        if (photos?.paths?.size == 1) {
                            //关闭
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey)
                        } else if (outIndex == 1) {
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey)
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo)
                        } else if (outIndex == photos?.paths?.size) {
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo)
                        } else {
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo)
                        }
                    }

                }


            })

        // Steps one page back; at the first page the callback above has already disabled this
        // button.
        findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(
                findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1
            )
        }

        // Steps one page forward; the last page disables it the same way.
        findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(
                findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1
            )
        }
        // Removes the current page from photos, and the same index from copyPhotos and
        // marketPhotos when those lists are long enough, so the three lists stay aligned.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener { _ ->
            if (photos != null) {
                // Skips the removal when the pager position is outside photos' list.
                if (photos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {

                    photos!!.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    if (copyPhotos != null) {
                        if (copyPhotos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            copyPhotos!!.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                    }

                    if (marketPhotos!=null){
                        if (marketPhotos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            marketPhotos!!.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                    }

                    // A full refresh is used because removing an item shifts the positions of
                    // every later page.
                    mAdapter.notifyDataSetChanged()
                    // Deleting the last page closes the screen; the counter is set to "0/0" first.
                    if (photos!!.paths!!.size == 0) {
                        //空了
                        findViewById<TextView>(R.id.tv_photo_number).text = 0.toString() + "/" + 0
                        finish()
                    } else {
                        // After a delete the pager may sit on the same index, now showing the next
                        // page. The counter is 1-based, and at most the number of pages left.
                        findViewById<TextView>(R.id.tv_photo_number).text =
                            "${minOf(findViewById<ViewPager2>(
                                R.id.imgs_viewpager
                            ).currentItem + 1, photos!!.paths!!.size)}/" + photos!!.paths!!.size
                        // Reloads the two-image view: index 0 goes to iv_one and each later index
                        // is loaded into iv_two, where each Glide request replaces the previous
                        // one on that view.
                        for (index in 0 until photos!!.paths!!.size) {
                            if (index == 0) {
                                Glide.with(this).load(photos!!.paths!![index])
                                    .into(findViewById(R.id.iv_one))
                            } else {
                                Glide.with(this).load(photos!!.paths!![index])
                                    .into(findViewById(R.id.iv_two))
                            }
                        }
                    }
                }
            }

        }

        //重新拍摄
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_agin_shoot),
            AginShootClickListener(this)
        )


        //水印
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_wate_matermark),
            WateMatermarkClickListener(this)
        )


        //复制
        FastRxUtils.doubleClick(findViewById<TextView>(R.id.tv_copy), object : FastRxUtils.OnEvent {
            // Copies photos.qrtext to the clipboard and shows a toast; when there is no photo or
            // qrtext is null, the click does nothing.
            override fun onEventClick() {
                val photo = photos
                if (photo!=null){
                    if (photo.qrtext!=null){
                        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        var clip = ClipData.newPlainText("Label", photo.qrtext)
                        clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(this@SSXPhotoPreviewActivity.application,"复制成功",Toast.LENGTH_SHORT).show()
                    }
                }
            }

        })


        //导出
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_export),
            ExportClickListener(this)
        )

        //裁剪编辑
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_corp_photo),
            object : FastRxUtils.OnEvent {
                // Opens the crop panel on the current page.
                override fun onEventClick() {
                    showCorp(true)
                }

            })

        FastRxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_corp_colse),
            object : FastRxUtils.OnEvent {
                override fun onEventClick() {
                    // Closes the crop panel without changing any path.
                    showCorp(false)
                }

            })


        FastRxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_corp_complate),
            object : FastRxUtils.OnEvent {
                // Crops the current page to the overlay's frame rectangle, saves the result to a
                // new PNG, and puts that file's path at the current index in marketPhotos and
                // photos.
                override fun onEventClick() {
                    val rect = findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
                    val bm = findViewById<CropView>(R.id.crop_view).crop(rect)
                    // When crop returns null the panel stays open and nothing changes.
                    if (bm != null) {
                        // Each edit writes a new file named from the current time in milliseconds,
                        // so earlier files are not overwritten.
                        val file = FastFileUtilSup.getSaveFile(this@SSXPhotoPreviewActivity, System.currentTimeMillis().toString()+".png")
                        if (saveBitmap(bm, file)) {
                            bm.recycle()
                            if (marketPhotos != null) {
                                marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] =
                                    file.absolutePath
                            }
                            photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] =
                                file.absolutePath
                            // Only the edited page is rebound; the other pages and their positions
                            // are unchanged.
                            mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                        // The panel closes whether or not saving succeeded; on a failed save the
                        // paths keep their old files.
                        showCorp(false)
                    }
                }

            })

        //左旋转
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_to_left),
            object : FastRxUtils.OnEvent {
                // Turns the current page: decodes the file, applies any orientation that
                // readPictureDegree reports, turns it with -90, saves a new PNG and replaces the
                // path at the current index in photos.
                override fun onEventClick() {
                    if (photos != null) {
                        if (photos!!.paths!!.size > 0) {
                            var drawble: Bitmap? = null
                            val options = BitmapFactory.Options()
                            // BitmapFactory.decodeFile returns null when the file can't be
                            // decoded.
                            drawble = BitmapFactory.decodeFile(
                                photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                                options
                            )
                            val degree = readPictureDegree(photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                            // A non-zero degree is applied before the -90 turn, so the turn starts
                            // from the orientation readPictureDegree reported.
                            if (degree != 0) {// 旋转图片
                                drawble =
                                    rotateBitmap(drawble, degree)
                            }
                            if (drawble != null) {
                                val rotated = rotaingImageView(-90,drawble)
                                if (rotated!=null){
                                    val file = FastFileUtilSup.getSaveFile(
                                        this@SSXPhotoPreviewActivity,
                                        System.currentTimeMillis().toString() + ".png"
                                    )
                                    // The path is replaced and the page refreshed only after the
                                    // new file is written.
                                    if (saveBitmap(rotated, file)) {
                                        rotated.recycle()
                                        photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] =
                                            file.absolutePath
                                        mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                                    }
                                }

                            }
                        }
                    }
                }
            })


        //证件双面模式 - 进入旋转
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_to_left_one),
            object : FastRxUtils.OnEvent {
                // Enters the rotate panel: copyPhotos gets a fresh copy of marketPhotos' paths if
                // set, otherwise of photos', so each session starts from the current pages. It
                // relies on copyPhotos, which only two-sided mode creates.
                override fun onEventClick() {
                    if (marketPhotos != null) {

                        val paths = mutableListOf<String>()
                        paths.addAll(marketPhotos!!.paths!!)

                        copyPhotos!!.paths = paths
                    } else {
                        val paths = mutableListOf<String>()
                        paths.addAll(photos!!.paths!!)
                        copyPhotos!!.paths = paths
                    }
                    // Rebinds the pager to the working copy before the panel is shown.
                    mAdapter.setNewInstance(copyPhotos!!.paths)
                    showLeftTwo()
                }

            })

        //关闭旋转
        FastRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left_colse), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                // Leaves the rotate panel without copying copyPhotos back; the next entry
                // overwrites the working copy anyway.
                closeLeftTwo()
            }

        })


        FastRxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_left_complate),
            object : FastRxUtils.OnEvent {
                // Confirms the rotate panel: copies copyPhotos' paths into a new list on
                // marketPhotos if set, otherwise on photos, then reloads the two-image view and
                // closes the panel.
                override fun onEventClick() {
                    if (marketPhotos != null) {
                        val paths = mutableListOf<String>()
                        paths.addAll(copyPhotos!!.paths!!)
                        marketPhotos!!.paths = paths
                        Glide.with(this@SSXPhotoPreviewActivity).load(marketPhotos!!.paths!![0])
                            .into(findViewById(R.id.iv_one))
                        // With fewer than two pages the second image view is hidden instead of
                        // loaded.
                        if (marketPhotos!!.paths!!.size >= 2) {
                            Glide.with(this@SSXPhotoPreviewActivity)
                                .load(marketPhotos!!.paths!![1]).into(findViewById(R.id.iv_two))
                        } else {
                            findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                        }
                    } else {
                        val paths = mutableListOf<String>()
                        paths.addAll(copyPhotos!!.paths!!)
                        photos!!.paths = paths
                        Glide.with(this@SSXPhotoPreviewActivity).load(photos!!.paths!![0])
                            .into(findViewById(R.id.iv_one))
                        if (photos!!.paths!!.size >= 2) {
                            Glide.with(this@SSXPhotoPreviewActivity).load(photos!!.paths!![1])
                                .into(findViewById(R.id.iv_two))
                        } else {
                            findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                        }
                    }
                    closeLeftTwo()
                }

            })

//证件双面模式 - 左旋转
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_to_left_one_action),
            object : FastRxUtils.OnEvent {
                // Same rotation as tv_to_left, applied to copyPhotos, so changes stay local to the
                // panel until confirmed.
                override fun onEventClick() {
                    if (copyPhotos != null) {
                        if (copyPhotos!!.paths!!.size > 0) {
                            var drawble: Bitmap? = null
                            val options = BitmapFactory.Options()
                            drawble = BitmapFactory.decodeFile(
                                copyPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                                options
                            )
                            val degree = readPictureDegree(copyPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                            if (degree != 0) {// 旋转图片
                                drawble =
                                    rotateBitmap(drawble, degree)
                            }
                            if (drawble != null) {
                                val rotated = rotaingImageView(-90,drawble)
                                if (rotated!=null){
                                    val file = FastFileUtilSup.getSaveFile(
                                        this@SSXPhotoPreviewActivity,
                                        System.currentTimeMillis().toString() + ".png"
                                    )
                                    if (saveBitmap(rotated, file)) {
                                        rotated.recycle()
                                        copyPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] =
                                            file.absolutePath
                                        // A full refresh is used here, while tv_to_left refreshes
                                        // only one item.
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }

                            }
                        }
                    }
                }

            })

        // Identify button for types 3, 7 and 8; the listener gets this activity.
        FastRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_immediate_verification),
            ImmediateVerificationClickListener(this)
        )
        // Finish layout; the listener gets this activity.
        FastRxUtils.doubleClick(
            findViewById<LinearLayout>(R.id.ly_complte),
            CompleteClickListener(this)
        )
    }


    /**
     * Each observer turns a recognition result into an AllPhotoResultActivity launch with request
     * code 777, whose result onActivityResult handles; the business-licence data goes to
     * BusinessLicenseObserver.
     */
    override fun startObserve() {
        mViewModel.businessLicenseData.observe(
            this@SSXPhotoPreviewActivity,
            BusinessLicenseObserver(this)
        )

        // A non-null result launches the result screen with typeResult 2, the first page path and
        // the whole response; otherwise it shows a "no result" toast. The progress dialog closes
        // in both cases.
        mViewModel.carIdentyData.observe(this, Observer {
            if (it?.result != null) {
                startActivityForResult(
                    Intent(this,AllPhotoResultActivity::class.java).putExtra("typeResult",2).putExtra("image",photos?.paths?.get(0))?.putExtra("carResult",it), 777
                )

            } else {
                FastToastUtils.showShort("无识别结果")
            }
            dialogGX?.dismiss()

        })
        // Same as the car observer, but it sends typeResult 0 with only the result field and no
        // image path.
        mViewModel.redWineData.observe(this, androidx.lifecycle.Observer {
            if (it?.result != null) {
                startActivityForResult(
                    Intent(this,AllPhotoResultActivity::class.java).putExtra("typeResult",0).putExtra("redWineResult",it?.result), 777
                )

            } else {
                FastToastUtils.showShort("无识别结果")
            }
            dialogGX?.dismiss()

        })

        // Same pattern with typeResult 3, the first page path and the whole response.
        mViewModel.sealIdentyData.observe(this, Observer {
            if (it?.result != null) {
                startActivityForResult(
                    Intent(this,AllPhotoResultActivity::class.java).putExtra("typeResult",3).putExtra("image",photos?.paths?.get(0))?.putExtra("sealResult",it), 777
                )

            } else {
                FastToastUtils.showShort("无识别结果")
            }
            dialogGX?.dismiss()

        })

        // Checks words_result instead of result and sends it with typeResult 4 and the first page
        // path.
        mViewModel.carQualityData.observe(this, Observer {
            if (it?.words_result != null) {
                startActivityForResult(
                    Intent(this,AllPhotoResultActivity::class.java).putExtra("typeResult",4).putExtra("image",photos?.paths?.get(0))?.putExtra("carQualityResult",it?.words_result), 777
                )

            } else {
                FastToastUtils.showShort("无识别结果")
            }
            dialogGX?.dismiss()

        })
    }


    ///左侧关闭
    private fun closeLeftTwo() {
        // Leaves the rotate panel: shows the two-image view and the bottom bar, and hides the
        // pager frame, the rotate bar and the page selector; showLeftTwo does exactly the reverse.
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE

    }

    ///左侧展开2
    private fun showLeftTwo() {
        // Shows the pager frame, rotate bar and page selector, and hides the two-image view and
        // bottom bar, so only rotate actions can be used.
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
    }

    ///证件双面展示
    private fun showCardTwo() {
        // Switches to the two-image layout, loads pages 0 and 1 into iv_one and iv_two, and hides
        // crop and retake in favour of the rotate-panel entry. It reads page 0 with !!, so photos
        // must have at least one path.
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        Glide.with(this@SSXPhotoPreviewActivity).load(photos!!.paths!![0])
            .into(findViewById(R.id.iv_one))
        if (photos!!.paths!!.size >= 2) {
            Glide.with(this@SSXPhotoPreviewActivity).load(photos!!.paths!![1])
                .into(findViewById(R.id.iv_two))
        }
        findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_to_left_one).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE

    }


    public fun addMarket(bitmap: Bitmap, tip: String,index:Int): Boolean {
        // Draws tip onto bitmap, saves the result as a new PNG and stores its path at index in
        // marketPhotos. It returns true only when the file was written, and it needs marketPhotos
        // to be set, because the log lines dereference it.
        val newBitmap = drawTextToBitmap(this, bitmap, tip)
        if (newBitmap != null) {
            // The input bitmap is recycled once a new bitmap exists, so callers must not use it
            // after this call, whatever the result.
            bitmap.recycle()
            val file = FastFileUtilSup.getSaveFile(this, System.currentTimeMillis().toString()+".png")
            Log.v("fiflepath",photos!!.paths!![0])
            Log.v("fiflepathMarket",marketPhotos!!.paths!![0])
            if (saveBitmap(newBitmap, file)) {
                marketPhotos!!.paths!![index] = file.absolutePath
                Log.v("fiflepath",photos!!.paths!![0])
                Log.v("fiflepathMarket",marketPhotos!!.paths!![0])
                return true
            } else {
                // On a failed save the drawn bitmap is recycled as well, and marketPhotos is left
                // unchanged.
                newBitmap.recycle()
            }

        }
        return false
    }

    private fun showCorp(isShow: Boolean) {
        // Opening hides the pager, selector and bottom bar, shows the crop frame and loads the
        // current page from marketPhotos if set, otherwise from photos, but only when the pager
        // index is inside that list.
        if (isShow) {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.VISIBLE
            if (marketPhotos != null) {
                if (marketPhotos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {

                    findViewById<CropView>(R.id.crop_view).setFilePath(
                        marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem]
                    )
                }

            } else {

                if (photos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {

                    findViewById<CropView>(R.id.crop_view).setFilePath(
                        photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem]
                    )
                }

            }
        } else {
            // Closing restores the pager and bars and clears the crop view's file with
            // setFilePath(null).
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.GONE
            findViewById<CropView>(R.id.crop_view).setFilePath(null)
        }


    }


    private fun insertFile() {
        // Builds a non-folder FileDaoBean at level 0 with the current time, contentType and
        // cardType ("" when null), then inserts it tagged "save_insert".
        if (photos != null) {
            // Reports step 0 before the loop and each page after it; with 3 pages the dialog sees
            // 0/3, 1/3, 2/3 and 3/3.
            updateProgress(0)
            val bean = FileDaoBean()
            bean.isFolder = false
            bean.title = photos!!.title
            bean.creatTime = System.currentTimeMillis()
            bean.level = 0
            bean.type = contentType
            bean.cardType = cardType?:""
            val images = mutableListOf<String>()
            for (index in 0 until photos!!.paths!!.size) {
                images.add(photos!!.paths!![index])
                updateProgress(index + 1)
            }
            // Paths are stored as a Gson JSON array string, for example two pages give
            // ["a.png","b.png"].
            bean.images = Gson().toJson(images)
            mViewModel.insertFile(bean, "save_insert")
            // Sets the "isrefresh" flag in MMKV to true after the insert is requested.
            FastMmkvUtil.set("isrefresh", true)
        }
    }


    fun updateProgress(index: Int) {

        // Forwards (index, page count) only while the progress dialog exists and its dialog is
        // showing; otherwise the update is dropped.
        if (dialogGX!=null){
            if (dialogGX!!.dialog!=null&&dialogGX!!.dialog!!.isShowing){
                dialogGX?.updateProgress(index, photos!!.paths!!.size)
            }
        }

    }

    var DuoDIKnowTipDialogXT:SSXIKnowTipDialog?=null
    var GXIdentifyTextDialog:SSXIdentifyTextDialog?=null
    /**
     * Creates the identify dialog once and reuses it; the select listener is replaced on every
     * call, so it always carries the latest index.
     */
    fun showIdentifyTextDialog(index:Int){
        if (GXIdentifyTextDialog==null){
            GXIdentifyTextDialog=SSXIdentifyTextDialog(this,identifyText)
        }
        GXIdentifyTextDialog!!.showDialog(supportFragmentManager)
        GXIdentifyTextDialog!!.setOnSelectButtonListener(SelectButtonListener(this,index))
    }

    fun showBackTip() {


        // The confirmation dialog is created once; the confirm listener, title and message are set
        // again on each call, and confirming finishes the activity.
        if (commonTipDialog == null) {
            commonTipDialog = SSXCommonTipDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？");
        }
        commonTipDialog!!.setConfirmListen(object : SSXCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {

                finish()
            }

        })
        commonTipDialog!!.show()
        commonTipDialog!!.setTitle("提示")
        commonTipDialog!!.setType("返回将放弃已拍摄页面，确认返回吗？")


    }

    override fun onBackPressed() {
        // The system back key goes through the same confirmation as the back arrow, so it never
        // leaves without asking.
        showBackTip()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception thrown while handling a result is caught and ignored, so the screen stays
        // as it was.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Result 601 for request 600 puts the returned photo's first path at aginIndex in
            // photos and in marketPhotos if set, then refreshes that page; empty or missing data
            // is ignored.
            if (requestCode == 600 && resultCode == 601) {
                if (data == null) {
                    return
                }

                val photo = data.getParcelableExtra<Photo?>("photos")
                if (photo?.paths !=null){
                    if (photo.paths!!.size>0){
                        if (photos!=null) {
                            photos!!.paths!![aginIndex] = photo?.paths!![0]
                            if (marketPhotos != null) {
                                marketPhotos!!.paths!![aginIndex] = photo?.paths!![0]
                            }
                            mAdapter.notifyItemChanged(aginIndex)
                        }
                    }
                }

            }

            // Result 778 for request 777 saves the pages with insertFile, then returns 999 and
            // closes.
            if (requestCode == 777 && resultCode == 778){
                insertFile()
                setResult(999)
                finish()
            }
            // Result 779 for request 777 returns 999 and closes without saving.
            if (requestCode == 777 && resultCode == 779){
                setResult(999)
                finish()
            }
        } catch (e: Exception) {

        }
    }

}
