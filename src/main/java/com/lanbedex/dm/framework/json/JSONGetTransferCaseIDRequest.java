package com.lanbedex.dm.framework.json;

/**
 * JSON get request object for getting a transfer case id from a transfer case reference
 */

public class JSONGetTransferCaseIDRequest extends JSONBaseRequest {

    /**
     * Final, and set only by the constructor, so the reference cannot change after creation.
     */
    private final String transferCaseReference;

    public JSONGetTransferCaseIDRequest(String transferCaseReference) {
        this.transferCaseReference = transferCaseReference;
    }
}
