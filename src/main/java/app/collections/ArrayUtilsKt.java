/*
 * Provides shared empty arrays, a null-aware equality check, binary searches over the sorted
 * prefix of int and long arrays, and rounding of element counts up to allocation sizes of the form
 * 2^n - 12 bytes. The two roundUpElementCount helpers turn a count into bytes, round the byte
 * count, and divide back to elements.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtilsKt {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    public static final int binarySearchInts(int[] array, int size, int value) {
        // Only indexes below size are searched, and they must be in ascending order. For {1, 3,
        // 5}, size 3 and value 4: mid 1 moves low to 2, mid 2 moves high to 1, and ~2 = -3 is
        // returned.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps mid non-negative even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                // This is reached only with midValue >= value, so it is the equal case.
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    public static final int binarySearchLongs(long[] array, int size, long value) {
        // Uses the same scheme as binarySearchInts, applied to long values.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    // Smallest (2^n - 12) with n in [4, 32) that holds the given byte count.
    public static final int roundUpAllocationSize(int byteCount) {
        // For 20 bytes, shift 4 gives 4 and shift 5 gives 20, so 20 is returned. For 100 bytes the
        // result is 116.
        for (int shift = 4; shift < 32; shift++) {
            int candidate = (1 << shift) - 12;
            if (byteCount <= candidate) {
                return candidate;
            }
        }
        // Only a count above the last candidate, 2^31 - 12, comes back unchanged.
        return byteCount;
    }

    public static final int roundUpElementCountInt(int count) {
        // For 3 ints, 12 bytes round up to 20, which gives 5 elements.
        return roundUpAllocationSize(count * 4) / 4;
    }

    public static final int roundUpElementCountLong(int count) {
        // For 3 longs, 24 bytes round up to 52, which gives 6 elements.
        return roundUpAllocationSize(count * 8) / 8;
    }
}
