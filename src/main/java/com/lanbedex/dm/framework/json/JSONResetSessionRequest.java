package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when keeping the server session alive. Carries only the base request fields.
 */
public class JSONResetSessionRequest extends JSONBaseRequest {
}
