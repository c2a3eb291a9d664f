/*
 * Request wrapping one location object, fixed at construction and never reassigned.
 */
package com.lanbedex.dm.framework.json;

public class JSONSetSessionLocationRequest extends JSONBaseRequest {
    private final JSONLocation location;

    public JSONSetSessionLocationRequest(final JSONLocation location) {
        this.location = location;
    }
}
