/*
 * Every test class extends this. Before each test it points the app's base URL at the shared stub
 * server and swaps RxJava's computation scheduler for a manual clock. After each test it stops
 * Koin and resets the hooks. Tests move time forward with passThrottle and wait for background
 * work with idleUntil.
 */
package com.xy.scan.efficiencyc

import android.os.Looper
import com.xy.scan.efficiencyc.app.SSXFastMyApplication
import com.xy.scan.efficiencyc.config.SSXFastAppConfig
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import stubserver.LocalStubServer
import java.util.concurrent.TimeUnit

/** Base of the app's tests: the stub server, consent and Koin, the click throttle's clock, and waiting for async work. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Time on this scheduler moves only when passThrottle advances it.
     */
    private val rxClock = TestScheduler()

    val app: SSXFastMyApplication get() = RuntimeEnvironment.getApplication() as SSXFastMyApplication

    @Before
    fun setUpAppTest() {
        // Each Robolectric sandbox has its own server; the base-URL setting is the JVM's, so point it at this one.
        System.setProperty("ssx.base.url", server.baseUrl())
        RxJavaHooks.setOnComputationScheduler { rxClock }
    }

    @After
    fun tearDownAppTest() {
        // The app starts Koin each time it is created for a test. Stopping Koin here lets the next
        // start succeed.
        stopKoin()
        RxJavaHooks.reset()
    }

    /** Lets the next tap of a view pass FastRxUtils' 2 s throttle. */
    fun passThrottle() = rxClock.advanceTimeBy(3, TimeUnit.SECONDS)

    /** What agreeing on the splash does for the app: consent saved and the SDKs started. */
    fun agree() {
        SSXFastAppConfig.saveAgreement(true)
        app.initSDK()
    }

    /** Runs the main looper until done() holds or the timeout passes (network and IO work runs on other threads). */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean = { false }) {
        // A wall-clock deadline, because the work being waited on runs on real threads. With the
        // default 5000 ms it gives up about five seconds after the call.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            // A short sleep lets background threads post their results before the next idle.
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * Started on first use, then shared by every test that runs in the same sandbox.
         */
        val server: LocalStubServer by lazy { LocalStubServer.start(0) }
    }
}
