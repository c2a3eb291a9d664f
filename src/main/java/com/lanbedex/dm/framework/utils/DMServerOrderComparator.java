package com.lanbedex.dm.framework.utils;

import java.util.Comparator;

/**
 * Sorts server-assigned order values in ascending order.
 */
public class DMServerOrderComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer lhs, Integer rhs) {
        // Both arguments are unboxed, so neither may be null.
        return lhs < rhs ? -1 : lhs.equals(rhs) ? 0 : 1;
    }
}
