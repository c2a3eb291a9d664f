/*
 * It has no setters or constructor, so keys missing from the JSON leave enabled false and
 * minUploads 0.
 */
package com.lanbedex.citizenframeworklib.uploads;

/**
 * The "uploadsRatings" configuration object, read by Gson: whether the app asks for a store rating
 * and after how many uploads.
 */
public class JSONUploadRatings {
    private boolean enabled;
    private int minUploads;

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinUploads() {
        return minUploads;
    }
}
