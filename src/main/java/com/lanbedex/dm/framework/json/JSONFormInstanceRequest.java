package com.lanbedex.dm.framework.json;

/**
 * Base of the form instance create and update requests. Abstract, so only its subclasses are
 * sent.
 */
public abstract class JSONFormInstanceRequest extends JSONBaseRequest {
}
