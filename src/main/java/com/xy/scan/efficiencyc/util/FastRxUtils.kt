package com.xy.scan.efficiencyc.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import ud6a8ud6a8uc18dud6a8ud6a8ub3c4.uc18dud6a8ub3c4uc18duc728ud6a8ub3c4uc728.uc728ud6a8ud6a8uc728uc728uc18d

object FastRxUtils {

    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view)
            .속효도속율효도율(2, TimeUnit.SECONDS)
            .효효속도속효도율(object : uc728ud6a8ud6a8uc728uc728uc18d<Void> {
                override fun call(v: Void?) {

                    // The 2-second argument above governs how often this callback fires for
                    // repeated taps.
                    onEvent.onEventClick()
                }

            });
    }
    private var onevent: OnEvent? = null
    interface OnEvent {
        fun onEventClick()

    }
}
