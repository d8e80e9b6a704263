/*
 * Builds the home screen, where each entry button opens a camera, translation or settings screen
 * and a list of card types opens the camera with the chosen card type. Setup happens in initView:
 * it finds views in requireView() and registers handlers, most through FastRxUtils.doubleClick,
 * that start activities with a "contentType" extra and usually set the "isFirst" value in
 * FastMmkvUtil first. The card list is the datas field, shown by mAdapter, and the item click
 * handler reads from that same list by position. One entry starts the camera for result 700, and
 * onActivityResult passes the returned photo on to SSXTensileActivity.
 */
package com.xy.scan.efficiencyc.ui.home

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.umeng.analytics.MobclickAgent
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.adapter.SSXFastCardTypeOneAdapter
import com.xy.scan.efficiencyc.bean.SSXFastCardTypeBean
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.ui.base.BaseSSXFragment
import com.xy.scan.efficiencyc.ui.camera.SSXCameraNewActivity
import com.xy.scan.efficiencyc.ui.mine.SSXProtectActivity
import com.xy.scan.efficiencyc.ui.translate.SSXCameraTranslateActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import org.jetbrains.anko.support.v4.startActivity

class SSXHomeFragment : BaseSSXFragment() {
    /**
     * Backing list for mAdapter; initView appends to it and the item click handler reads datas[i],
     * so list order must match the adapter positions.
     */
    var datas: MutableList<SSXFastCardTypeBean> = ArrayList()
    /**
     * Created on first access in initView; requireActivity() needs the fragment to be attached at
     * that point.
     */
    private val mAdapter: SSXFastCardTypeOneAdapter by lazy {
        SSXFastCardTypeOneAdapter(requireActivity())
    }
    override fun setLayoutResId(): Int {
        return  R.layout.duod_fragment_home_sup
    }

    override fun initData() {

    }

    /**
     * Shared launcher for the entries that need no result: it stores "isFirst" as true, then
     * passes i as the "contentType" extra to SSXCameraNewActivity.
     */
    private fun toCamera(i: Int) {
        FastMmkvUtil.set("isFirst", true)
        val intent = Intent(requireContext(), SSXCameraNewActivity::class.java)
        intent.putExtra("contentType", i)
        startActivity(intent)
    }


    override fun initView() {
        FastStatusBarUtil.setMargin(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.ll_home_top)
        )
        // Stores "isFirstHome" as true each time the view is set up.
        FastMmkvUtil.set("isFirstHome",true)
        //设置
        val tvSetting: TextView = requireView().findViewById(R.id.tv_setting)
        // Every entry below registers its handler through FastRxUtils.doubleClick, not a plain
        // click listener.
        FastRxUtils.doubleClick(tvSetting, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "ssxlsmy_setting")
                startActivity<SSXProtectActivity>()
            }
        })
        //拍照翻译
        val tvPzfy : ImageView = requireView().findViewById(R.id.tv_pzfy)
        FastRxUtils.doubleClick(tvPzfy, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), SSXCameraTranslateActivity::class.java))
            }
        })
        val ivSetting : ImageView = requireView().findViewById(R.id.iv_setting)
        FastRxUtils.doubleClick(ivSetting, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), SSXProtectActivity::class.java))
            }
        })

        val tvClsb = requireView().findViewById<ImageView>(R.id.tv_clsb)
        //车辆识别
        FastRxUtils.doubleClick(tvClsb, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(7)
            }
        })
        val ivCardModel = requireView().findViewById<ImageView>(R.id.iv_card_model)
        FastRxUtils.doubleClick(ivCardModel, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(8)
            }
        })

        // Nine card types are added in a fixed order, each with false as the second argument; the
        // position of each entry is the index that the click handler reads back.
        datas.add(SSXFastCardTypeBean("银行卡", false))
        datas.add(SSXFastCardTypeBean("身份证", false))
        datas.add(SSXFastCardTypeBean("户口本", false))
        datas.add(SSXFastCardTypeBean("户口本(双拼)", false))
        datas.add(SSXFastCardTypeBean("护照", false))
        datas.add(SSXFastCardTypeBean("驾驶证", false))
        datas.add(SSXFastCardTypeBean("行驶证", false))
        datas.add(SSXFastCardTypeBean("卡证", false))
        datas.add(SSXFastCardTypeBean("卡证(双拼)", false))
        // This looks up ry_child_function and attaches the adapter to it before the data is
        // set.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ry_child_function).run {
            adapter = mAdapter
        }
        // The adapter gets the same datas instance, so its positions match datas indexes.
        mAdapter.setNewInstance(datas)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // Only taps on the child view iv_card_bg react; other child clicks are ignored.
                // This path sets "isFirst" and uses contentType 1, and it also adds datas[i].type
                // as a string under "cardType". For example, a tap at position 1 sends the type of
                // the second entry added above.
                if (view.id == R.id.iv_card_bg) {
                    FastMmkvUtil.set("isFirst", true)
                    val intent = Intent(requireContext(), SSXCameraNewActivity::class.java)
                    intent.putExtra("contentType", 1)
                    intent.putExtra("cardType", "${datas[i].type}")
                    startActivity(intent)
                }
            }
        })


        //图像恢复
        val tvTensile: TextView = requireView().findViewById(R.id.tv_tensile)
        FastRxUtils.doubleClick(tvTensile, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                // Started with request code 700 and not through toCamera, so onActivityResult can
                // get the captured photo back; "isFirst" is not set here.
                startActivityForResult(Intent(requireContext(), SSXCameraNewActivity::class.java).putExtra("contentType", 0), 700)
            }
        })

        //文档扫描
        val tvLlHomeDocument: ImageView = requireView().findViewById(R.id.ll_home_document)
        FastRxUtils.doubleClick(tvLlHomeDocument, object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(0)
            }
        })

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 700 paired with result code 701; any other result, including
        // a cancel, is ignored.
        if (requestCode == 700 &&  resultCode == 701){
            // Stores "isFirst" as false, the opposite of what the launch paths store.
            FastMmkvUtil.set("isFirst", false)
            // A null result intent skips the forward.
            data?.let {
                var photos =
                    it.getParcelableExtra<Parcelable>("photos") as Photo
                // The photo is passed on under the same "photos" key it came back with.
                startActivity(
                    Intent(requireActivity(),
                        SSXTensileActivity::class.java).putExtra("photos",photos)
                )


            }

        }
    }
    /**
     * Only calls the superclass method.
     */
    override fun onResume() {
        super.onResume()
    }
}
