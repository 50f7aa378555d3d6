/*
 * Exercises app.collections through the Kotlin runtime: LruMap's access-ordered iteration, its
 * removal and its rejection of a null key; the binary searches over the first size elements of a
 * sorted array; and the allocation-size rounding helpers. Each test builds its own inputs, so no
 * state passes between tests.
 */
package com.aldavex.lawofattraction

import app.collections.ArrayUtilsKt
import app.collections.LruMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** app/collections over the Kotlin runtime. */
class CollectionsTest {
    @Test
    fun lruMapIteratesFromLeastToMostRecentlyUsed() {
        val map = LruMap(4, 0.75f)
        assertTrue(map.isEmpty())
        map.put("a", 1); map.put("b", 2); map.put("c", 3)
        // Reading "a" makes it the most recent entry. Putting "b" again returns the old value 2
        // and moves "b" to the end, which leaves the order c, a, b.
        assertEquals(1, map.get("a"))
        assertEquals(2, map.put("b", 20))
        assertEquals(listOf("c", "a", "b"), map.entries().map { (it as Map.Entry<*, *>).key })
        assertEquals(3, map.remove("c"))
        assertNull(map.get("c"))
        assertEquals(listOf("a", "b"), map.entries().map { (it as Map.Entry<*, *>).key })
        // runCatching captures the throw, so the test can assert that the exception is a
        // NullPointerException.
        assertTrue(runCatching { map.get(null) }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun binarySearchesGiveIndexOrComplementOfInsertionPoint() {
        val ints = intArrayOf(1, 3, 7, 9)
        // The arguments are the array, the count of leading elements to search and the key: 3 sits
        // at index 1 of [1, 3, 7, 9].
        assertEquals(1, ArrayUtilsKt.binarySearchInts(ints, 4, 3))
        // Only [1, 3, 7] is searched. Key 5 would be inserted at 2, so the result is -(2) - 1 =
        // -3.
        assertEquals(-3, ArrayUtilsKt.binarySearchInts(ints, 3, 5))
        // With a size of 0 the insertion point is 0, which gives -1.
        assertEquals(-1, ArrayUtilsKt.binarySearchInts(ints, 4, 0))
        // Only the first size elements count.
        assertEquals(-4, ArrayUtilsKt.binarySearchInts(ints, 3, 9))
        val longs = longArrayOf(2L, 4L, 5_000_000_000L)
        // 5_000_000_000 is outside the Int range, so the key is found at index 2 only if the
        // comparison keeps the full long value.
        assertEquals(2, ArrayUtilsKt.binarySearchLongs(longs, 3, 5_000_000_000L))
        assertEquals(-3, ArrayUtilsKt.binarySearchLongs(longs, 3, 4_000_000_000L))
        assertEquals(-1, ArrayUtilsKt.binarySearchLongs(longs, 0, 2L))
    }

    @Test
    fun allocationSizesRoundUpToPowerOfTwoLessTwelve() {
        // Results are a power of two minus 12. Non-positive sizes give 16 - 12 = 4, 20 is exactly
        // 32 - 12, and 21 rounds up to 64 - 12 = 52.
        assertEquals(4, ArrayUtilsKt.roundUpAllocationSize(0))
        assertEquals(4, ArrayUtilsKt.roundUpAllocationSize(-7))
        assertEquals(20, ArrayUtilsKt.roundUpAllocationSize(20))
        assertEquals(52, ArrayUtilsKt.roundUpAllocationSize(21))
        // 2147483600 rounds up to 2^31 - 12 = 2147483636, while Int.MAX_VALUE lies above that and
        // comes back unchanged.
        assertEquals(2147483636, ArrayUtilsKt.roundUpAllocationSize(2147483600))
        assertEquals(Int.MAX_VALUE, ArrayUtilsKt.roundUpAllocationSize(Int.MAX_VALUE))
        // The expected counts match rounding by bytes. Three 4-byte ints take 12 bytes, which
        // round up to 20, so they fit 5 ints. Three 8-byte longs take 24 bytes, which round up to
        // 52, so they fit 6 whole longs.
        assertEquals(5, ArrayUtilsKt.roundUpElementCountInt(3))
        assertEquals(6, ArrayUtilsKt.roundUpElementCountLong(3))
    }
}
