/*
 * Mutable holder for a media flag: a long id, a text label and an int time, exposed through plain
 * getters and setters with no checks or persistence of its own.
 */
package com.lanbedex.dm.framework.models;

public class AudioFlag {

    private long mediaFlagId;

    private String label;
    private int time;

    public long getMediaFlagId() {
        return mediaFlagId;
    }

    public void setMediaFlagId(long mediaFlagId) {
        this.mediaFlagId = mediaFlagId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
