/*
 * Keeps a process-wide static list of requested keys, created on first use. Lookups scan the list
 * and duplicate keys can be added; clear empties it.
 */
package com.lanbedex.dm.framework.networking;

import java.util.ArrayList;
import java.util.List;

public class ImageNetworkTracker
{
    private static List<String> keys;

    public static boolean hasKeyBeenRequested(String key)
    {
        return getKeys().contains(key);
    }

    public static void markKeyRequested(String key)
    {
        getKeys().add(key);
    }

    private static List<String> getKeys()
    {
        if (keys == null)
        {
            keys = new ArrayList<>();
        }

        return keys;
    }

    public static void clear()
    {
        getKeys().clear();
    }
}
