/*
 * Dynamic screen item request that adds the ID of the screen data entry, set through one setter.
 */
package com.lanbedex.dm.framework.json;

public class JSONUpdateDynamicScreenItemRequest extends JSONDynamicScreenItemRequest {
    private String dynamicScreenDataID;

    public void setDynamicScreenDataID(final String dynamicScreenDataID) {
        this.dynamicScreenDataID = dynamicScreenDataID;
    }
}
