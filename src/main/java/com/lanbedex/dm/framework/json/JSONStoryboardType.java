/*
 * Read-only storyboard type from the configuration: a reference, a display name and whether
 * copying as new is allowed.
 */
package com.lanbedex.dm.framework.json;

/**
 * A storyboard type of the configuration. Filled by Gson.
 */
public class JSONStoryboardType {

    private String reference;
    private String name;
    /**
     * Stays false when the reply omits it, since Gson leaves a primitive at its default.
     */
    private boolean canCopyAsNew;

    public String getReference() {
        return reference;
    }

    public String getName() {
        return name;
    }

    public boolean getCanCopyAsNew() {
        return canCopyAsNew;
    }
}
