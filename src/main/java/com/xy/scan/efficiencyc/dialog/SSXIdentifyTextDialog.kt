/*
 * DialogFragment that shows one checkbox per recognised line and hands the chosen lines to the
 * listener as one string.
 */
package com.xy.scan.efficiencyc.dialog

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.xy.scan.efficiencyc.R
import com.xy.scan.efficiencyc.bean.WordsResultBean

//识别文字弹窗
class SSXIdentifyTextDialog(
    activity: FragmentActivity,
    private val words: MutableList<WordsResultBean>
) : SSXCommonDialog() {
    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.UpdateDialog)
    }

    override fun getLayoutId(): Int = R.layout.duod_dialog_identify_text

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        // Never null here, because viewCreated is called from onViewCreated.
        val llWords = view!!.findViewById<LinearLayout>(R.id.ll_words)
        // Checkboxes follow the order of words; a line with null words gets an empty label.
        val boxes = words.map { word ->
            CheckBox(requireContext()).apply { text = word.words }.also { llWords.addView(it) }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Joins the checked lines, or every line when none is checked.
        view.findViewById<TextView>(R.id.tv_select).setOnClickListener {
            // With lines A, B and C and only B checked, this yields "B". With none checked, it
            // yields "A\nB\nC". An empty words list yields "".
            val chosen = boxes.filter { it.isChecked }.ifEmpty { boxes }
            listener?.select(chosen.joinToString("\n") { it.text })
            // The listener gets the text before the dialog closes.
            dismiss()
        }
    }

    interface OnSelectButtonListener {
        fun select(content: String)
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }
}
