package com.google.android.branddesign;

import com.google.android.gms.common.internal.Objects;

/**
 * Utility class for common array operations.
 */
public final class ArrayUtils {
    /**
     * Linear scan over the array; a null array returns false.
     */
    public static boolean contains(int[] array, int value) {
        if (array == null) return false;
        for (int i : array) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares elements with Objects.equal and treats a null array as empty.
     */
    public static <T> boolean containsObject(T[] array, T value) {
        int length = array == null ? 0 : array.length;
        int i = 0;
        while (i < length) {
            if (Objects.equal(array[i], value)) {
                if (i < 0) {
                    return false;
                }
                return true;
            }
            i++;
        }
        return false;
    }

}
