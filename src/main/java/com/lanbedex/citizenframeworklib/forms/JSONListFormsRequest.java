package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Asks for the full list of the user's submitted forms; it carries only the self-service fields.
 */
public class JSONListFormsRequest extends JSONSelfServiceRequest {
}
