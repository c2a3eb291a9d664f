package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when listing placement clients. Carries only the base request fields.
 */
public class JSONListPlacementClientsRequest extends JSONBaseRequest {
}
