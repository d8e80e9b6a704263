/*
 * Covers three small utilities: the FastScanResultUtils history store, the FastRxUtils click
 * throttle, and the loader that supplies the coroutine main dispatcher. History entries persist
 * across calls. updateHistory and deleteHistory match entries by id, so the result text given to
 * deleteHistory does not matter.
 */
package com.xy.scan.efficiencyc.library

import android.os.Looper
import android.view.View
import com.xy.scan.efficiencyc.AppTest
import com.xy.scan.efficiencyc.app.SSXFastMyApplication
import com.xy.scan.efficiencyc.bean.SSXFastSupHistoryBean
import com.xy.scan.efficiencyc.util.FastRxUtils
import com.xy.scan.efficiencyc.util.FastScanResultUtils
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import unnamed.CoroutineServiceLoader

class LibraryTest : AppTest() {
    private fun history() = FastScanResultUtils.getHistoryList()

    @Test
    fun callerKeepsHistoryAcrossCalls() {
        FastScanResultUtils.insertHistory(SSXFastSupHistoryBean(1, "a"))
        FastScanResultUtils.insertHistory(SSXFastSupHistoryBean(2, "b"))
        assertEquals("b", FastScanResultUtils.findHistoryById("2")?.result)
        assertTrue(FastScanResultUtils.updateHistory(SSXFastSupHistoryBean(2, "c")))
        // Delete matches by id alone, so a null result still removes entry 1.
        assertTrue(FastScanResultUtils.deleteHistory(SSXFastSupHistoryBean(1, null)))
        assertEquals(listOf(SSXFastSupHistoryBean(2, "c")), history())
        FastScanResultUtils.clearHistory()
        assertEquals(emptyList<Any>(), history())
    }

    @Test
    fun updateChangesEveryEntryOfTheIdAndDeleteOfTheLastEmptiesTheHistory() {
        FastScanResultUtils.insertHistory(SSXFastSupHistoryBean(7, "a"))
        FastScanResultUtils.insertHistory(SSXFastSupHistoryBean(7, "b"))
        // Both entries with id 7 are rewritten, and after two deletes of id 7 the history is
        // empty.
        FastScanResultUtils.updateHistory(SSXFastSupHistoryBean(7, "x"))
        assertEquals(listOf(SSXFastSupHistoryBean(7, "x"), SSXFastSupHistoryBean(7, "x")), history())
        FastScanResultUtils.deleteHistory(SSXFastSupHistoryBean(7, null))
        FastScanResultUtils.deleteHistory(SSXFastSupHistoryBean(7, null))
        assertEquals(emptyList<Any>(), history())
    }

    @Test
    fun secondTapWithinTwoSecondsDoesNotFire() {
        val view = View(SSXFastMyApplication.CONTEXT)
        var fired = 0
        FastRxUtils.doubleClick(view, object : FastRxUtils.OnEvent {
            override fun onEventClick() { fired++ }
        })
        // The second click falls inside the throttle window and is dropped; passThrottle moves
        // past the window so the third click fires.
        view.performClick()
        view.performClick()
        assertEquals(1, fired)
        passThrottle()
        view.performClick()
        assertEquals(2, fired)
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun factoryDispatcherRunsBlockOnMainLooper() {
        assertNotNull(CoroutineServiceLoader.loadExceptionHandlers().next())
        val dispatcher = CoroutineServiceLoader.loadMainDispatcherFactories().next().createDispatcher(emptyList())
        var ranOn: Looper? = null
        // dispatch only posts the block: it has not run until the main looper is idled, and then
        // it runs on the main looper.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() })
        assertNull(ranOn)
        ShadowLooper.idleMainLooper()
        assertSame(Looper.getMainLooper(), ranOn)
    }
}
