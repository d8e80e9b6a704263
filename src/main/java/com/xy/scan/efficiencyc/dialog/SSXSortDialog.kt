/*
 * Shows a sort-order picker as a dialog fragment built on SSXCommonDialog. It has six radio
 * options and a cancel text that only closes the dialog. Each option reports its own view id to
 * the registered OnSelectSaveListener and then closes. The listener has to be set before a tap,
 * and setDefalut needs the view to exist already.
 */
package com.xy.scan.efficiencyc.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.xy.scan.efficiencyc.R

//排序弹窗
class SSXSortDialog(val mContext: Context) : SSXCommonDialog() {
    /**
     * When this is null, tapping a sort option does nothing and the dialog stays open; only cancel
     * closes it then.
     */
    var listener: OnSelectSaveListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the no-title style and the
        // popwindowDialog theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.duod_dialog_sort
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handlers are wired only here because initView reads view!!, which throws while the view
        // is still null.
        initView()
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Each option passes its RadioButton's resource id, for example R.id.rv_sort_creat, so the
        // receiver has to compare against these layout ids rather than a position.
        view!!.findViewById<RadioButton>(R.id.rv_sort_creat).setOnClickListener {
            listener?.let {
                it.save(view!!.findViewById<RadioButton>(R.id.rv_sort_creat).id)
                dismiss()
            }
        }

        view!!.findViewById<RadioButton>(R.id.rv_sort_creat_u).setOnClickListener {
            listener?.let {
                it.save(view!!.findViewById<RadioButton>(R.id.rv_sort_creat_u).id)
                dismiss()
            }
        }

        view!!.findViewById<RadioButton>(R.id.rv_sort_update_u).setOnClickListener {
            listener?.let {
                it.save(view!!.findViewById<RadioButton>(R.id.rv_sort_update_u).id)
                dismiss()
            }
        }

        view!!.findViewById<RadioButton>(R.id.rv_sort_update).setOnClickListener {
            listener?.let {
                it.save(view!!.findViewById<RadioButton>(R.id.rv_sort_update).id)
                dismiss()
            }
        }
        view!!.findViewById<RadioButton>(R.id.rb_sort_a).setOnClickListener {
            listener?.let {
                it.save(view!!.findViewById<RadioButton>(R.id.rb_sort_a).id)
                dismiss()
            }
        }
        view!!.findViewById<RadioButton>(R.id.rb_sort_z).setOnClickListener {
            listener?.let {
                it.save(view!!.findViewById<RadioButton>(R.id.rb_sort_z).id)
                dismiss()
            }
        }
    }

    /**
     * Acts only when isDefault is true and then checks rv_sort_creat; false leaves every button as
     * it was. Calling it before the view exists throws at view!!.
     */
    fun setDefalut(isDefault: Boolean) {
        if (isDefault) {
            val defaultb = view!!.findViewById<RadioButton>(R.id.rv_sort_creat)
            defaultb?.isChecked = true
        }
    }

    //保存按钮点击监听器
    interface OnSelectSaveListener {
        fun save(id: Int)
    }

    /**
     * Passing null clears the listener, which leaves all six options inert.
     */
    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }
}
