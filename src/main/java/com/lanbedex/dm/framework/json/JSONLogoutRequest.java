package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when ending the session on the server. Carries only the base request fields.
 */
public class JSONLogoutRequest extends JSONBaseRequest {
}
