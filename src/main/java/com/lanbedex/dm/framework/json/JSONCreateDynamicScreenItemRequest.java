package com.lanbedex.dm.framework.json;

/**
 * Create variant of the dynamic screen item request; the server returns the new item's ID.
 */
public class JSONCreateDynamicScreenItemRequest extends JSONDynamicScreenItemRequest {
}
