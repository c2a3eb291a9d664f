package com.lanbedex.dm.framework.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to collect the individual UploadHandler objects into a Map of [String,UploadHandler]
 * keyed by the name of each handler.
 */
public abstract class UploadHandlerGroup {
    private final Map<String, UploadHandler> uploadHandlers;

    public UploadHandlerGroup() {
        uploadHandlers = new HashMap<String, UploadHandler>();
        // Called from the constructor, so subclass field initialisers have not yet run when this
        // executes.
        initialiseUploadHandlers();
    }

    abstract public void initialiseUploadHandlers();

    public Map<String, UploadHandler> getUploadHandlers() {
        return uploadHandlers;
    }

    public void addUploadHandler(final UploadHandler uploadHandler) {
        // A second handler with the same name replaces the first.
        uploadHandlers.put(uploadHandler.getName(), uploadHandler);
    }
}
