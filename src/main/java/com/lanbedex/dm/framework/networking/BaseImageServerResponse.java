/*
 * Adapts the generic ServerResponse callback to bulk image replies: onServerResponse unwraps the
 * HTTPResult to its JSON body and hands it to the subclass's parseImages, which does all the
 * decoding.
 */
package com.lanbedex.dm.framework.networking;

import java.util.List;

import org.json.JSONObject;

/**
 * Response of a bulk thumbnail request (clients or cases). The keys of the image relatables asked
 * for are set before the request, in the order of the requested IDs; the reply's JSON goes to
 * parseImages.
 */
public abstract class BaseImageServerResponse implements ServerResponse {

    private List<String> imageRelatables;

    public void setImageRelatables(final List<String> imageRelatables) {
        this.imageRelatables = imageRelatables;
    }

    @Override
    public void onServerResponse(final HTTPResult result) {
        // No success check happens here, so parseImages itself must cope with a failed result.
        parseImages(result.getJsonResponse());
    }

    /**
     * @param response the reply, or null when the request failed
     */
    public abstract void parseImages(final JSONObject response);
}
