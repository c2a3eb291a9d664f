/*
 * Runs one HTTPUtil server call off the UI thread and hands the resulting HTTPResult to a
 * ServerResponse callback on the UI thread. onPreExecute shows the optional progress bar.
 * doInBackground calls the server and turns every exception into a failed HTTPResult: SSL or
 * keystore failures get a localized message, a 503 goes to the ServerUnavailableHandler, and an
 * unhandled 500 is announced by a local SERVER_ERROR broadcast. Either onPostExecute or
 * onCancelled hides the progress bar afterwards. The constructor fills the @Inject fields through
 * the application component.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.net.ConnectException;
import java.security.KeyStoreException;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http Util to handle Asynchronous processing of server responses via AsyncTask and a callback.
 */
public final class HTTPAsyncTask extends AsyncTask<Void, JSONObject, HTTPResult>
{
    private static final String TAG = "HTTPAsyncTask";
    /**
     * Action of the local broadcast sent for an unhandled 500; FUNCTION_NAME and ERROR_MESSAGE are
     * the keys of its extras.
     */
    public static final String SERVER_ERROR = "serverError";
    public static final String FUNCTION_NAME = "functionName";
    public static final String ERROR_MESSAGE = "errorMessage";

    /**
     * A ServerException with this code causes the SERVER_ERROR broadcast, unless the error was
     * already surfaced another way.
     */
    private static final int SERVER_ERROR_CODE = 500;
    /**
     * The only code that marks the backend as unavailable in the result and routes the failure to
     * serverUnavailableHandler.
     */
    private static final int SERVER_UNAVAILABLE_CODE = 503;
    /**
     * JSON key read from the cause's message; its text is used only when the ServerException
     * supplied no message of its own.
     */
    private static final String SERVER_UNAVAILABLE_MESSAGE = "message";
    private final Context context;

    private long startTime;

    private final HTTPUtil httpUtil;
    private final ServerResponse serverResponse;
    private final ProgressBar progressBar;
    /**
     * JSON key in the cause's message whose value becomes the result's errorKey.
     */
    private static final String SERVER_ERROR_KEY = "code";

    @Inject
    ServerUnavailableHandler serverUnavailableHandler;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Abort the async task.
     */
    public void abort()
    {
        // Passes true, so a running background thread is interrupted. AsyncTask then calls
        // onCancelled instead of onPostExecute, so serverResponse is never called.
        cancel(true);
    }

    /**
     * Constructor for the HttpAsyncTask.
     *
     * @param httpUtil       HTTP util implementation to be called in the background task.
     * @param serverResponse Implementation of ServerResponse callback to handle the result
     * @param progressBar    Progress Bar used to display a progress bar for the job
     * @param context        Context used for error messages and broadcasts
     */
    public HTTPAsyncTask(HTTPUtil httpUtil, ServerResponse serverResponse,
                         ProgressBar progressBar, Context context)
    {
        this.httpUtil = httpUtil;
        this.serverResponse = serverResponse;
        this.progressBar = progressBar;
        this.context = context;

        // Injection happens here in the constructor, so the @Inject fields are filled before
        // execute can start the background work.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onPreExecute()
    {
        startTime = System.currentTimeMillis();

        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected HTTPResult doInBackground(Void... params)
    {
        // A task cancelled before it starts returns an empty failed result without contacting the
        // server.
        if (!isCancelled())
        {
            LogUtil.debug(TAG, "Asynchronously calling server function: " + httpUtil.getFunctionName());

            try
            {
                return httpUtil.callServer();
            }
            catch (SSLException | KeyStoreException e)
            {
                LogUtil.error(TAG, "Exception calling server function " + httpUtil.getFunctionName(), e);
                // An SSL or keystore failure produces a result whose JSON and error message hold
                // the localized SSL text.
                return getSSLExceptionJSON();
            }
            catch(Exception e)
            {
                LogUtil.error(TAG, "Exception calling server function " + httpUtil.getFunctionName(), e);
                // A KeyStoreException wrapped as the cause of another exception is treated the
                // same as a direct SSL failure.
                if (e != null && e.getCause() != null && e.getCause() instanceof KeyStoreException)
                {
                    return getSSLExceptionJSON();
                }
                String errorMessage = null;
                String errorKey = null;
                boolean showedError = false;
                int errorCode = 0;

                // For a ServerException, the message comes from the exception itself. The cause's
                // message is then tried as JSON to pick up the server code and a fallback message.
                if (e != null && e instanceof ServerException)
                {
                    ServerException serverException = (ServerException) e;
                    errorMessage = serverException.getErrorMessage();

                    Throwable e1 = e.getCause();

                    if (e1 != null)
                    {
                        String msg = e1.getMessage();
                        if (!StringUtil.isNullOrEmpty(msg))
                        {
                            try
                            {
                                // e.g. a cause message {"code":"E12","message":"Down"} gives
                                // errorKey "E12", and gives errorMessage "Down" only if the
                                // exception had no message. Text that is not JSON leaves both
                                // values unchanged.
                                JSONObject errorJSON = new JSONObject(msg);
                                if (errorJSON.has(SERVER_ERROR_KEY))
                                {
                                    errorKey = errorJSON.optString(SERVER_ERROR_KEY);
                                }
                                if (StringUtil.isNullOrEmpty(errorMessage) && errorJSON.has(SERVER_UNAVAILABLE_MESSAGE))
                                {
                                    errorMessage = errorJSON.optString(SERVER_UNAVAILABLE_MESSAGE);
                                }
                            }
                            catch (JSONException e2)
                            {
                                // it might not be json and that's ok
                            }
                        }
                    }

                    // A system error with a usable context gets a default localized message if it
                    // has none. It is also marked as shown, which suppresses the 500 broadcast
                    // below.
                    if (serverException.isSystemError() && ViewUtil.isValidContext(context))
                    {
                        if (StringUtil.isNullOrEmpty(errorMessage))
                        {
                            errorMessage = context.getString(R.string.server_system_error);
                        }
                        showedError = true;
                    }

                    // Other exceptions leave errorCode at 0, so they never reach the 503 or 500
                    // branches and the backend stays marked available.
                    errorCode = serverException.getErrorCode();
                }
                else if (e instanceof ConnectException)
                {
                    // A connection failure only gets the default connect message when the context
                    // is usable; otherwise the message stays null.
                    if (ViewUtil.isValidContext(context) && StringUtil.isNullOrEmpty(errorMessage))
                    {
                        errorMessage = context.getString(R.string.server_connect_error);
                    }
                }

                // Determine if backend is available or not
                boolean backEndAvailable = errorCode != SERVER_UNAVAILABLE_CODE;

                // The handler receives the exception, preferences, context and function name so it
                // can react to the outage.
                if (!backEndAvailable)
                {
                    if (serverUnavailableHandler != null)
                    {
                        serverUnavailableHandler.onServerUnavailable(e, sharedPreferences, context, httpUtil.getFunctionName());
                    }
                    showedError = true;
                }

                if (errorCode == SERVER_ERROR_CODE && !showedError)
                {
                    // Reached only for a 500 not already surfaced as a system error; listeners get
                    // the message, which may be null, and the function name.
                    Intent intent = new Intent(SERVER_ERROR);
                    intent.putExtra(ERROR_MESSAGE, errorMessage);
                    intent.putExtra(FUNCTION_NAME, httpUtil.getFunctionName());

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                // Every exception path ends here with success false, userError false and no JSON
                // body.
                HTTPResult result = new HTTPResult(null, false, errorMessage, errorKey);
                result.setBackendAvailable(backEndAvailable);

                return result;
            }
        }
        else
        {
            // The cancelled path returns an empty message, no key, and keeps the default
            // backendAvailable of true.
            return new HTTPResult(null, false, "", null);
        }
    }

    private HTTPResult getSSLExceptionJSON()
    {
        // The message explains either a general SSL failure or a pinning failure, depending on
        // whether SSL pinning is enabled in the bootstrap properties.
        int errorMessageId = R.string.ssl_error_default;
        if (BootstrapProperties.getInstance().isSSLPinningEnabled())
        {
            errorMessageId = R.string.ssl_error_pinning;
        }
        // The result carries {"message": text} as its JSON and the same text as its error message,
        // with success false.
        return createExceptionJSON("message", context.getString(errorMessageId));
    }

    @Override
    public void onPostExecute(HTTPResult response)
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }

        // The callback is skipped if the task was cancelled, so a caller that aborted never
        // receives a response.
        if (serverResponse != null && !isCancelled())
        {
            try
            {
                serverResponse.onServerResponse(response);
            }
            catch (Exception e)
            {
                // Any exception from the callback is rethrown on the UI thread. The function name
                // and response text are added so the failure can be traced to its call.
                String responseStr = response != null ? response.toString() : null;
                throw new RuntimeException("Exception processing response from server function " +
                        httpUtil.getFunctionName() + ", response was: " + responseStr + ". Error was " + e.getMessage(), e);
            }
        }
    }

    private HTTPResult createExceptionJSON(String key, String message)
    {
        JSONObject exceptionResponse = new JSONObject();
        try
        {
            // Same shape as getSSLExceptionJSON's result, e.g. key "message" and text T give JSON
            // {"message": T} and error message T.
            exceptionResponse.put(key, message);
            return new HTTPResult(exceptionResponse, false, message, null);
        }
        catch (JSONException e)
        {
            LogUtil.error(TAG, "Error creating exception JSON", e);
            // If building the JSON fails, the result falls back to no JSON and an empty message.
            return new HTTPResult(null, false, "", null);
        }
    }

    @Override
    protected void onCancelled(HTTPResult httpResult)
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }

        // Cancellation is logged at error level with the function name, and serverResponse is not
        // called.
        LogUtil.error(TAG, "Asynchronous request cancelled for " + httpUtil.getFunctionName());
    }

}
