package com.lanbedex.dm.framework.json;

/**
 * The POJO to use when listing the user's reminders. Carries only the base request fields.
 */
public class JSONListAllMyRemindersRequest extends JSONBaseRequest {
}
