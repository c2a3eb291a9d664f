/*
 * Two ints filled by Gson; either is 0 when the configuration omits it.
 */
package com.lanbedex.dm.framework.json;

/**
 * A height and width in pixels, as the configuration gives them. Filled by Gson.
 */
public class JSONDimensions {

    private int height;
    private int width;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
