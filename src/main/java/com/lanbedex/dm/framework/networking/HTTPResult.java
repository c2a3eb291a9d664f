package com.lanbedex.dm.framework.networking;

import org.json.JSONObject;

/**
 * Outcome of one server call. Every field is final except backendAvailable, which only the setter
 * changes.
 */
public class HTTPResult
{
    private final JSONObject jsonResponse;
    private final boolean success;
    private final String errorMessage;
    private final boolean userError;
    /**
     * Defaults to true, so only results that are explicitly marked report the backend as
     * unavailable.
     */
    private boolean backendAvailable = true;
    // error key is a code sent up from the server to identify the type of error
    private final String errorkey;

    /**
     * Constructor for creating a result when just processing a response in a background thread
     *
     * @param jsonResponse JSON Response if successful
     * @param success      true for a successful response, false for an unsuccessful response
     * @param errorMessage message if an error occurred
     * @param userError    true if a user error e.g. the supplied username or password was invalid
     *                     false if a system or technical error occurred
     * @param errorkey     error code sent by the server, if any
     */
    public HTTPResult(JSONObject jsonResponse, boolean success, String errorMessage, boolean userError, String errorkey)
    {
        this.jsonResponse = jsonResponse;
        this.success = success;
        this.errorMessage = errorMessage;
        this.userError = userError;
        this.errorkey = errorkey;
    }

    /**
     * Constructor for creating a result where the userError should be defaulted
     *
     * @param jsonResponse JSON Response if successful
     * @param success      true for a successful response, false for an unsuccessful response
     * @param errorMessage message if an error occurred
     * @param errorKey     error code sent by the server, if any
     */
    public HTTPResult(JSONObject jsonResponse, boolean success, String errorMessage, String errorKey)
    {
        // userError defaults to false.
        this(jsonResponse, success, errorMessage, false, errorKey);
    }
    /**
     * Constructor for creating a result where the userError should be defaulted and there is no errorKey
     *
     * @param jsonResponse JSON Response if successful
     * @param success      true for a successful response, false for an unsuccessful response
     * @param errorMessage message if an error occurred
     */
    public HTTPResult(JSONObject jsonResponse, boolean success, String errorMessage)
    {
        // userError defaults to false and errorkey to null.
        this(jsonResponse, success, errorMessage, false,null);
    }



    public boolean isSuccess()
    {
        return success;
    }

    public JSONObject getJsonResponse()
    {
        // May be null. HTTPAsyncTask failures have none, except the SSL and keystore case.
        return jsonResponse;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public boolean isUserError()
    {
        return userError;
    }

    public boolean isBackendAvailable()
    {
        return backendAvailable;
    }

    public void setBackendAvailable(boolean backendAvailable)
    {
        this.backendAvailable = backendAvailable;
    }

    /**
     * The getter name keeps the lowercase k to match the field.
     */
    public String getErrorkey() {
        return errorkey;
    }
}
