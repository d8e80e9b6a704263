/*
 * Forwards a view's clicks to an OnEvent callback, letting the first tap through and dropping any
 * further taps within the next two seconds.
 */
package com.xy.scan.efficiencyc.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import rx.functions.Action1

object FastRxUtils {

    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(object : Action1<Void> {
                override fun call(v: Void?) {

                    onEvent.onEventClick()
                }

            });
    }
    private var onevent: OnEvent? = null
    interface OnEvent {
        fun onEventClick()

    }
}
