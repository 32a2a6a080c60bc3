/*
 * Builds new arrays by joining two arrays or adding one element at the end, leaving the inputs
 * unchanged.
 */
package com.zenrolix;

import java.util.Arrays;

public class ArrayConcat {
    public static Object[] concat(Object[] first, Object[] second) {
        // Arrays.copyOf keeps first's runtime element type and fills the extra slots with null
        // before second is copied in, e.g. lengths 2 and 3 give a 5-slot result.
        Object[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static Object[] append(Object[] array, Object element) {
        Object[] arrayCopy = Arrays.copyOf(array, array.length + 1);
        arrayCopy[array.length] = element;
        return arrayCopy;
    }
}
