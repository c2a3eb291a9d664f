package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an exception returned by the server.
 *
 */
public class ServerException extends Exception {

	/**
	 * A code given by the caller; nothing in this class derives it from the cause.
	 */
	private final int errorCode;

	/**
	 * Default constructor for a ServerException.
	 * 
	 * @param detailMessage
	 *            Message describing the exception which occurred.
	 */
	ServerException(final String detailMessage, final int errorCode) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	/**
	 * Default constructor for a ServerException.
	 * 
	 * @param detailMessage
	 *            Message describing the exception which occurred.
	 * @param throwable
	 *            The exception thrown.
	 */
	public ServerException(final String detailMessage,
						   final Throwable throwable,
						   final int errorCode) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	/**
	 * Returns the user error message (if there is one) or the service unavailable error message,
	 * if not.
	 * 
	 * @return The user error message (if there is one) or the service unavailable error message.
	 */
	public String getErrorMessage() {
		// UserError takes priority over ServiceUnavailableError. If neither is found, the result
		// is an empty string.
		String message = getUserErrorMessage();
		if (StringUtil.isNullOrEmpty(message)) {
			message = getServerUnavailableErrorMessage();
		}
		
		return message;
	}
	
	/**
	 * Returns the user error message (if there is one) or an empty string, if not.
	 * 
	 * @return The user error message (if there is one) or an empty string, if not.
	 */
	public String getUserErrorMessage() {
		return getErrorMessage("UserError");
	}
	
	/**
	 * Returns the service unavailable error message (if there is one) or an empty string,
	 * if not.
	 * 
	 * @return The service unavailable error message (if there is one) or an empty string,
	 * if not.
	 */
	private String getServerUnavailableErrorMessage() {
		return getErrorMessage("ServiceUnavailableError");
	}

	/**
	 * Returns the error message (if there is one for the specified type) or an empty string, if not.
	 *
	 * @param checkType The type of error you are trying to retrieve.
	 * @return The error message (if there is one for the specified type) or an empty string, if not.
	 */
	private String getErrorMessage(final String checkType) {
		// Initialise to empty string
		String errorMessage = "";
		// Get the complete cause
		Throwable throwable = getCause();

		// Check that we have a throwable
		if (throwable == null) {
			// Nothing to do, return empty string
			return errorMessage;
		}

		// Extract the cause message
		String exceptionMessage = throwable.getMessage();
        try {
			// Convert to a JSON object
			JSONObject jsonObject = new JSONObject(exceptionMessage);
			// Extract the type
			String type = jsonObject.optString("type");
			// The error kind may be given as a code instead of a type
			String code = jsonObject.optString("code");
			// If the type doesn't match
			if (!checkType.equals(type) && !checkType.equals(code)) {
				// Nothing to do
            	return errorMessage;
			}
			// Else get the message
			errorMessage = jsonObject.optString("message");
        } catch (JSONException e) {
			// Return empty string
		}

		return errorMessage;
	}

	/**
	 * Returns whether or not the cause of this exception is a system error.
	 *
	 * @return <code>true</code> if a system error occurred, <code>false</code> if not.
	 */
	public boolean isSystemError() {
		// Unlike getErrorMessage, this checks only "type", not "code". A missing cause or a
		// message that isn't JSON counts as not a system error.
		Throwable throwable = getCause();
		if (throwable == null) {
			return false;
		}

		String exceptionMessage = throwable.getMessage();
		try {
			JSONObject jsonObject = new JSONObject(exceptionMessage);
			String type = jsonObject.optString("type");
			if (type.equals("SystemError")) {
				return true;
			}
		} catch (JSONException e) {
			// Do nothing
		}

		return false;
	}

	/**
	 * Returns the error code associated with the exception.
	 *
	 * @return The error code associated with the exception.
	 */
	int getErrorCode() {
		return errorCode;
	}

}
