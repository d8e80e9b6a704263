/*
 * Pages an in-memory list through Continuation.fetchPage. Each test wraps a list in a Connection
 * whose size and get read the list directly, asks for a page by its 1-based number and checks the
 * returned data, counts and next key. No state is shared between tests.
 */
package com.xy.scan.efficiencyc.library

import app.core.paging.PageFetchException
import app.core.paging.source.Connection
import app.core.paging.source.continuation.Continuation
import org.junit.Assert.*
import org.junit.Test

class PagingTest {
    private fun connection(items: List<Any?>) = object : Connection {
        override fun size() = items.size
        override fun get(index: Int) = items[index]
    }

    @Test
    fun callerPagesThroughItsConnection() {
        // Item 3 is null, so the list mixes 44 values with one null that must still come back in
        // place.
        val items = (1..45).map { if (it == 3) null else it }
        var key: Int? = 1
        val seen = mutableListOf<Any?>()
        val sizes = mutableListOf<Int>()
        // Starts at page 1 and follows nextKey until it is null, which ends the loop after the
        // last page.
        while (key != null) {
            val page = Continuation.fetchPage(connection(items), key)
            seen.addAll(page.data)
            sizes += page.pageSize
            assertEquals(44, page.totalSize)
            key = page.nextKey
        }
        assertEquals(items, seen)
        // At 20 items a page, the 45 items fill pages of 20, 20 and 5. The first page holds the
        // null, so its pageSize is 19. The three sizes add up to the totalSize of 44, which skips
        // the null while data keeps it.
        assertEquals(listOf(19, 20, 5), sizes)
    }

    @Test
    fun pageZeroIsRefused() {
        val e = assertThrows(IllegalArgumentException::class.java) { Continuation.fetchPage(connection(listOf(1)), 0) }
        assertEquals("The page number must be greater than or equal to 1.", e.message)
    }

    @Test
    fun pageAfterTheLastIsEmpty() {
        // Twenty items exactly fill page 1, so page 2 starts past the end and must come back empty
        // with no next key rather than fail.
        val page = Continuation.fetchPage(connection((1..20).toList()), 2)
        assertEquals(emptyList<Any>(), page.data)
        assertNull(page.nextKey)
    }

    @Test
    fun failingConnectionReachesCallerWithCause() {
        val cause = IllegalStateException("closed")
        val failing = object : Connection {
            override fun size(): Int = throw cause
            override fun get(index: Int): Any = throw cause
        }
        val e = assertThrows(PageFetchException::class.java) { Continuation.fetchPage(failing, 1) }
        // The connection's own exception has to survive as the cause of the PageFetchException,
        // not be replaced.
        assertSame(cause, e.cause)
    }
}
