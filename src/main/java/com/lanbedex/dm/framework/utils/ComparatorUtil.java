package com.lanbedex.dm.framework.utils;

/**
 * Compares longs without subtraction, so large values cannot overflow.
 * The larger value sorts first.
 */
public final class ComparatorUtil {

    /**
     * compare(5, 3) returns -1, so 5 sorts before 3.
     */
    public static int compare(long lhs, long rhs) {
        return lhs > rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
