/*
 * Plain mutable settings read by Blur; the setters accept any value, and Blur raises sizes and
 * sampling below 1 to 1 and treats a radius below 1 as no blur.
 */
package com.lanbedex.citizenframeworklib.blurry;

import android.graphics.Color;

/**
 * Settings of one blur: the size of the view blurred, the blur radius, the down-sampling factor
 * and a colour laid over the result.
 */
public class BlurFactor {

    public static final int DEFAULT_RADIUS = 25;
    /**
     * Sampling 1 keeps the capture at full size.
     */
    public static final int DEFAULT_SAMPLING = 1;

    /**
     * Width and height start at 0, which Blur raises to 1, so they must be set before a capture
     * shows the view.
     */
    private int width;
    private int height;
    private int radius = DEFAULT_RADIUS;
    private int sampling = DEFAULT_SAMPLING;
    /**
     * Transparent means no tint.
     */
    private int color = Color.TRANSPARENT;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
