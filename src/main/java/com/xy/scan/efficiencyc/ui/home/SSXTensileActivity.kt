/*
 * Shows a photo passed in the intent, sends its first image as Base64 to a restore request, and
 * saves the returned image as a new stored record. A click on the right header text compresses the
 * image, gets a token through FastOcrUtilSup and calls stretchRestore on the view model. The
 * GXStretchRestoreData observer in startObserve then writes the result to a PNG file, inserts a
 * FileDaoBean and calls toComplate. toComplate changes the right header text to "重命名", so the same
 * click then opens a rename dialog that updates that stored record. Compression errors, an empty
 * token and an empty result close the progress dialog and show a tip whose confirm closes the
 * screen.
 */
package com.xy.scan.efficiencyc.ui.home

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.SSXFastStretchRestoreResponse
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.dialog.SSXCommonTipDialog
import com.xy.scan.efficiencyc.dialog.SSXEditContentDialog
import com.xy.scan.efficiencyc.dialog.SSXProgressDialog
import com.xy.scan.efficiencyc.ui.base.BaseSSXVMActivity
import com.xy.scan.efficiencyc.ui.ssxscan.FastFileUtilSup
import com.xy.scan.efficiencyc.ui.ssxscan.FastOcrUtilSup
import com.xy.scan.efficiencyc.util.FastFileUtils
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.vm.FastCameraViewModel
import com.xy.scan.efficiencyc.vm.updateFile as updateFileStatus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class SSXTensileActivity : BaseSSXVMActivity<FastCameraViewModel>() {

    /**
     * Set from the intent extra "photos" in initView. The code reads only paths[0] and title, and
     * its !! uses assume both it and its paths are non-null once the restore or rename flow runs.
     */
    var photos: Photo? = null;

    var isLoad: Boolean = false


    /**
     * Null until startObserve stores a restore result. The rename branch dereferences it with !!,
     * and that branch is reachable only after toComplate has run in that same observer.
     */
    var photoDaoBean: FileDaoBean? = null;

    var JSCommonTipDialog: SSXCommonTipDialog? = null

    /**
     * Creates the failure dialog on first use and reuses it. The confirm listener is set again on
     * every call and finishes the activity, so each failure path that reaches here ends the screen
     * once the user confirms.
     */
    private fun showTip() {
        if (JSCommonTipDialog == null) {
            JSCommonTipDialog = SSXCommonTipDialog(this, "", "图片恢复失败", false)
        }
        JSCommonTipDialog!!.show()
        JSCommonTipDialog!!.setConfirmListen(object :
            SSXCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
    }

    var GXProgressDialog: SSXProgressDialog? = null
    /**
     * Compresses the first image with Luban, leaving files under 100 KB as they are, as set by
     * ignoreBy. Only on success does it ask FastOcrUtilSup for a token. The request then reads the
     * bytes of photos.paths[0] from disk.
     */
    internal fun startTensile() {
        val tensile = Luban.with(this)
        tensile.load(photos!!.paths!![0])
        tensile.ignoreBy(100)
        tensile.setCompressListener(object : OnCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(file: File) {
                FastOcrUtilSup.initOcr(this@SSXTensileActivity, null, object : FastOcrUtilSup.TokenListener {
                    override fun onResult(token: String?) {

                        try {
                            val buffer: ByteArray = FastFileUtils.readFileByBytes(photos!!.paths!![0])
                            // NO_WRAP keeps the Base64 text on one line. Every three input bytes
                            // become four characters, so a 300 KB image gives about 400 KB of text
                            // in the "image" parameter.
                            var base64 =
                                String(Base64.encode(buffer, Base64.NO_WRAP))


// 修复
                            val parsms: HashMap<String, String> = HashMap();
                            parsms["image"] = base64
                            // With a null or empty token no request is made; the progress dialog
                            // closes and the failure tip shows.
                            if (!token.isNullOrEmpty()) {
                                mViewModel.stretchRestore(
                                    token,
                                    parsms
                                )
                            } else {
                                GXProgressDialog?.dismiss()
                                showTip()
                            }


                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            if (GXProgressDialog != null) {
                                GXProgressDialog!!.dismiss()
                            }
                        }
                    }
                })
            }

            // A compression error closes the progress dialog and shows the failure tip.
            override fun onError(e: Throwable) {
                GXProgressDialog?.dismiss()
                showTip()
            }

        })
        // launch starts the compression, and the listener set above receives its result.
        tensile.launch()
    }

    /**
     * Switches the header to its finished state. The right text becomes "重命名", which the click
     * handler in initView checks to choose the rename branch, and the content view shows the saved
     * file at path.
     */
    private fun toComplate(path: String) {
        findViewById<TextView>(R.id.tv_right).setText("重命名")
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_home_back)
        findViewById<TextView>(R.id.tv_title).setText(photos!!.title)
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.iv_tensile_content))
    }

    override fun initView(savedInstanceState: Bundle?) {

        FastStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        if (intent != null) {
            // getParcelableExtra may return null, in which case no image is loaded below.
            photos = intent.getParcelableExtra("photos")
        }
        if (photos != null) {
            Glide.with(this).load(photos!!.paths!![0]).into(findViewById<ImageView>(R.id.iv_tensile_content))


        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sets the "isFirst" flag in MMKV before closing, whether or not a restore was
                // done.
                FastMmkvUtil.set("isFirst", true);
                finish()
            }
        })


        findViewById<TextView>(R.id.tv_title).setText("图像恢复")


        findViewById<TextView>(R.id.tv_right).setText("下一步")
        var tv_right: TextView = findViewById(R.id.tv_right)
        // One listener serves both header states. The branch is chosen by the button's current
        // text: "下一步" before a restore and "重命名" after toComplate.
        FastRxUtils.doubleClick(tv_right, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                var right = tv_right.getText().toString()
                if (right.trim().equals("下一步")) {

                    if (GXProgressDialog == null) {
                        // Made once and reused by later clicks. showDialog attaches it through the
                        // fragment manager before the restore starts.
                        GXProgressDialog =
                            SSXProgressDialog(this@SSXTensileActivity, buette = 2);
                    }
                    GXProgressDialog!!.showDialog(supportFragmentManager)
                    GXProgressDialog!!.updateProgress(0, 2)

                    startTensile()


                } else {
                    if (right.trim().equals("重命名")) {

                        // The dialog is built once, with the title text read at that moment. Later
                        // clicks reuse it, so its initial text is not refreshed after a rename.
                        if (editContentDialog == null) {
                            var name = photos!!.title;
                            var title = findViewById<TextView>(R.id.tv_title).getText()
                                .toString().trim();
                            editContentDialog =
                                SSXEditContentDialog(this@SSXTensileActivity, "重命名", title, name);

                        }


                        editContentDialog!!.setConfirmListen(object :
                            SSXEditContentDialog.OnClickListen {
                            // Runs only for non-empty names; an empty string leaves the title and
                            // stored record untouched.
                            override fun onClickConfrim(content: String) {
                                if (!content.isEmpty()) {
                                    photoDaoBean!!.title = content
                                    // The tag "update_tensile_insert" is passed to the update and
                                    // compared with the view model's status below. The title text
                                    // and the "isrefresh" flag change only after that matching
                                    // status arrives.
                                    mViewModel.updateFileStatus(photoDaoBean!!, "update_tensile_insert")
                                    mViewModel.status.observe(this@SSXTensileActivity,
                                        object : Observer<String> {
                                            override fun onChanged(status: String?) {
                                                if (status!!.equals("update_tensile_insert")) {
                                                    FastMmkvUtil.set("isrefresh", true)
                                                    findViewById<TextView>(R.id.tv_title).setText(
                                                        content
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                        })
                        editContentDialog!!.show()
                    }

                }

            }
        })


    }

    var editContentDialog: SSXEditContentDialog? = null;

    override fun startObserve() {
        // Each result first closes the progress dialog. An absent or empty image goes to the
        // failure tip, and nothing is stored.
        mViewModel.GXStretchRestoreData.observe(this,
            object : Observer<SSXFastStretchRestoreResponse?> {
                override fun onChanged(response: SSXFastStretchRestoreResponse?) {
                    GXProgressDialog?.dismiss()
                    if (response?.image.isNullOrEmpty()) {
                        showTip()
                        return
                    }
                    // The file name is the current time in milliseconds plus ".png".
                    // Base64.DEFAULT decoding also accepts line breaks in the returned text.
                    val file = FastFileUtilSup.getSaveFile(this@SSXTensileActivity, System.currentTimeMillis().toString() + ".png")
                    file.writeBytes(Base64.decode(response!!.image, Base64.DEFAULT))
                    // The repository sets the record's id on this bean when it stores it.
                    photoDaoBean = FileDaoBean()
                    photoDaoBean!!.title = photos!!.title
                    photoDaoBean!!.creatTime = System.currentTimeMillis()
                    // images holds a JSON array of paths, so one file at /x/a.png is stored as
                    // ["/x/a.png"].
                    photoDaoBean!!.images = Gson().toJson(listOf(file.absolutePath))
                    mViewModel.insertFile(photoDaoBean!!, "tensile_insert")
                    // Sets the "isrefresh" flag in MMKV, as the rename branch also does after a
                    // matching update status.
                    FastMmkvUtil.set("isrefresh", true)
                    toComplate(file.absolutePath)
                }

            })
    }

    override fun initVM(): FastCameraViewModel? {
        // Obtains the view model through Koin's getViewModel.
        return getViewModel(FastCameraViewModel::class)
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_tensile
    }


}
