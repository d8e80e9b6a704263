/*
 * Document list that feeds the view model's fileList into the adapter after sorting it by the
 * current sortId. Tapping a row rebuilds a Photo from the record and opens the preview in edit
 * mode. Picking a sort option re-sorts the data the adapter already holds without querying again.
 * The list loads once when the view is created and then only when the refresh flag is found set.
 */
package com.xy.scan.efficiencyc.ui.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.adapter.SSXFastDocumentAdapter
import com.xy.scan.efficiencyc.dao.FileDaoBean
import com.xy.scan.efficiencyc.dao.Photo
import com.xy.scan.efficiencyc.dialog.SSXSortDialog
import com.xy.scan.efficiencyc.ui.base.BaseSSXFragment
import com.xy.scan.efficiencyc.ui.camera.SSXPhotoPreviewActivity
import com.xy.scan.efficiencyc.util.FastMmkvUtil
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastStatusBarUtil
import com.xy.scan.efficiencyc.vm.FastCameraViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 文档页：列出保存的文件记录，可排序，点开进入预览编辑。
 */
class SSXMineDocumentFragment : BaseSSXFragment() {

    /**
     * Assigned in initView, so it is not available before the view exists.
     */
    lateinit var mViewModel: FastCameraViewModel

    private val mAdapter = SSXFastDocumentAdapter()

    // The sort dialog reports the id of the chosen option; newest created first until one is chosen.
    var sortId = R.id.rv_sort_creat

    override fun setLayoutResId(): Int = R.layout.duod_fragment_mine_document

    override fun initView() {
        mViewModel = getViewModel(FastCameraViewModel::class)
        FastStatusBarUtil.setMargin(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        requireView().findViewById<RecyclerView>(R.id.ry_document).adapter = mAdapter
        // The position indexes the adapter's current, already sorted data.
        mAdapter.setOnItemClickListener { _, _, position -> toPreview(mAdapter.data[position]) }
        FastRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_sort), object : FastRxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = SSXSortDialog(requireContext())
                dialog.setOnSelectSaveListener(object : SSXSortDialog.OnSelectSaveListener {
                    override fun save(id: Int) {
                        sortId = id
                        // sortedBy returns a new list, which replaces the adapter's data.
                        mAdapter.setList(sort(mAdapter.data))
                    }
                })
                dialog.show(childFragmentManager, "sort")
            }
        })
        // A null list shows as empty, and every emission is sorted with the current sortId.
        // Observing on viewLifecycleOwner stops updates once the view is destroyed.
        mViewModel.fileList.observe(viewLifecycleOwner, Observer { mAdapter.setList(sort(it ?: ArrayList())) })
    }

    override fun initData() {
        mViewModel.queryFileList()
    }

    /**
     * rv_sort_creat_u gives oldest created first. rv_sort_update and rv_sort_update_u give newest
     * and oldest updated first. rb_sort_a and rb_sort_z sort titles ascending and descending, with
     * a null title treated as an empty string. Any other id, including the default, gives newest
     * created first, and ties keep their order.
     */
    private fun sort(list: List<FileDaoBean>): List<FileDaoBean> = when (sortId) {
        R.id.rv_sort_creat_u -> list.sortedBy { it.creatTime }
        R.id.rv_sort_update -> list.sortedByDescending { it.updateTime }
        R.id.rv_sort_update_u -> list.sortedBy { it.updateTime }
        R.id.rb_sort_a -> list.sortedBy { it.title ?: "" }
        R.id.rb_sort_z -> list.sortedByDescending { it.title ?: "" }
        else -> list.sortedByDescending { it.creatTime }
    }

    private fun toPreview(bean: FileDaoBean) {
        // images is decoded as the JSON string array that CompleteClickListener writes.
        val paths = Gson().fromJson(bean.images, Array<String>::class.java).toMutableList()
        val photo = Photo(paths, bean.type, bean.title, bean.cardType, 0, bean.creatTime)
        startActivity(
            Intent(requireContext(), SSXPhotoPreviewActivity::class.java).putExtra("photos", photo)
                .putExtra("contentType", bean.type).putExtra("cardType", bean.cardType).putExtra("isEdit", true)
        )
    }

    // Screens that save or change a record set "isrefresh"; the list reloads when shown again.
    private fun refresh() {
        if (FastMmkvUtil.getBoolean("isrefresh")) {
            // The flag is cleared before reloading, so a second resume does not reload again.
            FastMmkvUtil.set("isrefresh", false)
            mViewModel.queryFileList()
        }
    }

    override fun onResume() {
        // onResume covers returning from another activity; onHiddenChanged covers being shown
        // again by hide and show within the same activity.
        super.onResume()
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }
}
