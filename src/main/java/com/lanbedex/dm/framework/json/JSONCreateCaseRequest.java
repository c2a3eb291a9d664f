/*
 * Immutable request body whose fields have no getters, so only reflection-based serialization
 * reads them.
 */
package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when requesting a case creation: the case reference and its address.
 */
public class JSONCreateCaseRequest extends JSONBaseRequest {

    private final String reference;

    private final String address;

    /**
     * Null arguments are stored as given.
     */
    public JSONCreateCaseRequest(final String reference, final String address) {
        this.reference = reference;
        this.address = address;
    }
}
