/*
 * Gives the self-service requests a shared type over the base request, with a public no-argument
 * constructor.
 */
package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request body of the self-service functions: the base request fields only. Requests that carry
 * more extend it.
 */
public class JSONSelfServiceRequest extends JSONBaseRequest {

    public JSONSelfServiceRequest() {
    }
}
