/*
 * Base DialogFragment that inflates getLayoutId() and hands the view to viewCreated. A shown flag,
 * set in show and cleared in onDismiss, gates showDialog and dismiss.
 */
package com.xy.scan.efficiencyc.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

//弹窗基类
abstract class SSXCommonDialog : DialogFragment() {
    private var shown = false

    abstract fun getLayoutId(): Int

    /**
     * Hook for subclasses, called from onViewCreated with the inflated view.
     */
    open fun viewCreated(view: View?, savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    // Shows the dialog once; a second call while it is up does nothing.
    fun showDialog(fm: FragmentManager) {
        if (!shown) show(fm, javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Set before the fragment transaction runs, so a quick second showDialog is already
        // ignored.
        shown = true
        super.show(manager, tag)
    }

    // Safe when the dialog was never shown.
    override fun dismiss() {
        // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
        if (shown) dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared here so the same instance can be shown again.
        shown = false
    }
}
