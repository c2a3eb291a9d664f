/*
 * Sends one POST request to a configured server function and turns the reply into an HTTPResult. A
 * caller builds an instance, may attach media, form, photo or uploadable files, then calls
 * execute. execute either runs callServer on the calling thread or hands the instance to an
 * HTTPAsyncTask. callServer opens the connection with getConnection and writes the body as JSON or
 * multipart form data in writeParametersToConnection. readResponse then checks the status code,
 * parses the body through parseResponse and stores any routeID cookie. The canCancel and
 * isCancelled flags, shared with cancel, decide whether a request can still be aborted at each
 * stage.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.JsonReader;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.json.DocumentsLoader;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONDate;
import com.lanbedex.dm.framework.json.JSONDateTime;
import com.lanbedex.dm.framework.json.JSONReadAttachmentContentsRequest;
import com.lanbedex.dm.framework.models.CasePhoto;
import com.lanbedex.dm.framework.models.ClientPhoto;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.ProgressListenerUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.crypto.CipherInputStream;
import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.StringBuilderWriter;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.MediaUtils;

public class HTTPUtil {

  private static final String TAG = "HTTPUtil";

  // The file path parameter name for storing the file path
  public static final String RESPONSE_FILE_PATH = "filePath";

  /**
   * Any status code of 400 or more is handled as a failure by readResponse; lower codes have their
   * body parsed as a success.
   */
  private static final int ERROR_RESPONSE_CODE_START = 400;

  private static BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
  /**
   * Read once when the class loads, so changing the bootstrap setting later does not affect
   * requests. It controls both the Accept-Encoding header and whether a gzip Content-Encoding is
   * unwrapped.
   */
  private static final boolean GZIP_ENABLED = bootstrapProperties.isGzipEnabled();

  /**
   * Only a Set-cookie value containing this name is stored, and it is then sent back as the Cookie
   * header on later connections.
   */
  private static final String ROUTE_ID_COOKIE_NAME        = "routeID";
  private static final String COOKIE_HEADER     = "Cookie";
  private static final String SET_COOKIE_HEADER = "Set-cookie";

  /**
   * Static, so the Gson built by getGson is shared by every HTTPUtil instance.
   */
  private static Gson cachedGson;

  private String functionName;
  private Object params;
  /**
   * Set only by useStandardStream, so multipart requests log and report null here in their debug
   * and error messages.
   */
  private String paramsString;
  private final ServerResponse serverResponse;
  private final boolean reportProgress;
  private Context context;
  /**
   * Set only by cancel while canCancel is true; checked by verifyActive, readResponse,
   * executeSynchronous and the plain text reader in parseResponse.
   */
  private boolean isCancelled;
  @Inject
  LanbedexSharedPreferences sharedPreferences;

  /**
   * Non-null only after an ASYNCHRONOUS execute, which is what isSyncRequest tests.
   */
  private volatile HTTPAsyncTask httpAsyncTask;
  private volatile ProgressListenerUtil progressListenerUtil;
  private List<MediaFile> mediaFiles;
  private List<UploadableFile> uploadableFiles;
  private boolean sendNoOfFiles;
  private CasePhoto casePhoto;
  private ClientPhoto clientPhoto;
  private boolean saveResponseToFile;
  /**
   * Starts true in the constructor, is recomputed by callServer before and after the body is
   * written, and is cleared by onDataUploadReady once a body is fully queued.
   */
  private boolean canCancel;
  private boolean canCancelWhenReadingResponse;

  /**
   * Every part starts with a line of two hyphens plus this boundary, and the body ends with the
   * boundary wrapped in hyphens on both sides, as the multipart Content-Type header declares.
   */
  private final static String BOUNDARY = "*****";
  private final static String TWO_HYPHENS = "--";
  private final static String CRLF = "\r\n";
  private static final int BUFFER_SIZE = 8192;
  /**
   * 1048576 bytes is 1 MiB; used both as the chunked streaming length and as the read buffer for
   * media file uploads.
   */
  private static final int CHUNK_LENGTH = 1048576;
  /**
   * Read buffer size in bytes for uploadable files only.
   */
  private static final int CHUNK_SIZE = 3000;
  private List<File> formFiles;
  private final ProgressBar progressBar;
  @Inject
  BaseFileCacheUtil fileCacheUtil;
  @Inject
  BaseImageUtil imageUtil;

  public HTTPUtil(final String functionName, final Object params, final Context context, final ServerResponse serverResponse, final ProgressBar progressBar) {
    this(functionName, params, context, serverResponse, progressBar, false);
  }

  /**
   * reportProgress makes parseResponse read the body through readInputStreamWithProgressUpdates
   * whatever the function name. Field injection runs last, so sharedPreferences, fileCacheUtil and
   * imageUtil are usable once the constructor returns.
   */
  public HTTPUtil(final String functionName, final Object params, final Context context, final ServerResponse serverResponse, final ProgressBar progressBar, final boolean reportProgress) {
    this.functionName = functionName;
    this.context = context;
    this.params = params;
    this.serverResponse = serverResponse;
    this.reportProgress = reportProgress;
    // By default every multipart body ends with a noOfFiles part carrying the file count.
    this.sendNoOfFiles = true;
    this.canCancel = true;
    this.progressBar = progressBar;

    InjectionWrapper.getInstance().getLanbedexApplication()
            .lanbedexComponent.inject(this);
  }

  public void setMediaFiles(final List<MediaFile> mediaFiles) {
    this.mediaFiles = mediaFiles;
  }

  public void setUploadableFiles(final List<UploadableFile> uploadableFiles) {
    this.uploadableFiles = uploadableFiles;
  }

  public void setSendNoOfFiles(final boolean sendNoOfFiles) {
    this.sendNoOfFiles = sendNoOfFiles;
  }

  void setCasePhoto(final CasePhoto casePhoto) {
    this.casePhoto = casePhoto;
  }

  void setCaseMemberPhoto(final ClientPhoto clientPhoto) {
    this.clientPhoto = clientPhoto;
  }

  HttpURLConnection getConnection() throws IOException {
    // The function name is appended directly to the server URL with no separator inserted.
    final String urlString = BootstrapProperties.getInstance().getServerUrl() + this.functionName;
    LogUtil.debug(TAG, "Server url: " + urlString);
    final URL url = new URL(urlString);

    HttpURLConnection httpUrlConnection = null;
    try {
      httpUrlConnection = (HttpURLConnection) url.openConnection();

      httpUrlConnection.setDoInput(true);
      // setDoOutput is needed so writeParametersToConnection can obtain the output stream after
      // connect.
      httpUrlConnection.setDoOutput(true);
      httpUrlConnection.setUseCaches(false);
      // With chunked streaming the body is sent in pieces of up to CHUNK_LENGTH bytes instead of
      // being buffered to work out a Content-Length.
      if (bootstrapProperties.useChunkedStreamingMode()) {
        httpUrlConnection.setChunkedStreamingMode(CHUNK_LENGTH);
      }
      httpUrlConnection.setRequestMethod("POST");
      // Sends the stored routeID cookie and session id; a header is skipped only when its name is
      // empty, so a null value is still passed on.
      addHeader(COOKIE_HEADER, sharedPreferences.getRouteIDCookie(), httpUrlConnection);
      addHeader("sid", sharedPreferences.getSessionID(), httpUrlConnection);

      if (bootstrapProperties.isSSLPinningEnabled()) {
        CustomSSLSocketFactory sslSocketFactory = CustomSSLSocketFactory.getInstance(context);
        // The cast assumes an HTTPS server URL whenever pinning is enabled; a plain HTTP
        // connection would throw ClassCastException here.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpUrlConnection;
        httpsURLConnection.setSSLSocketFactory(sslSocketFactory.getSocketFactory());
        X509HostnameVerifier hostnameVerifier = bootstrapProperties.useStrictHostNameVerifier() ?
                SSLSocketFactory.STRICT_HOSTNAME_VERIFIER : SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        httpsURLConnection.setHostnameVerifier(hostnameVerifier);
      }

      // isMultiPart must give the same answer here as the branch later taken in
      // writeParametersToConnection, or the Content-Type would not match the body.
      if (isMultiPart()) {
        httpUrlConnection.setRequestProperty("Connection", "keep-alive");
        httpUrlConnection.setRequestProperty("enctype", "multipart/form-data");
        httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
      }
      else {
        httpUrlConnection.setRequestProperty("Content-Type", "application/json");
      }
      httpUrlConnection.setRequestProperty("Accept-Encoding", GZIP_ENABLED ? "gzip" : "identity");
      // setRequestProperty replaces an earlier value, so the Connection header sent is close even
      // for multipart requests.
      httpUrlConnection.setRequestProperty("Connection", "close");
      // The connection is opened before any body is written; callers then write through
      // writeParametersToConnection and read through readResponse.
      httpUrlConnection.connect();
    }
    catch (final IOException e) {
      LogUtil.error(TAG, "Exception occurred creating a connection using the server url: " + urlString, e);
      throw e;
    }

    return httpUrlConnection;
  }

  private void addHeader(final String headerName, final String value, final HttpURLConnection httpUrlConnection) {
    if (!StringUtil.isNullOrEmpty(headerName)) {
      httpUrlConnection.setRequestProperty(headerName, value);
    }
  }

  /**
   * The JSON form of the params is kept in paramsString so that later log lines and error messages
   * can show what was sent.
   */
  private void useStandardStream(final HttpURLConnection httpUrlConnection) throws IOException {
    final OutputStreamWriter wr = new OutputStreamWriter(httpUrlConnection.getOutputStream());
    try {
      // A Map is copied key by key into a JSONObject, a JSONObject is sent as its own text, and
      // anything else is serialised by the shared Gson with its date adapters and exclusion
      // strategy.
      if (this.params instanceof Map) {
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> map = (Map<String, Object>)this.params;
        for (Map.Entry<String, Object> entry2 : map.entrySet()) {
          jsonObject.put(entry2.getKey(), entry2.getValue());
        }
        this.paramsString = jsonObject.toString();
      } else if (this.params instanceof JSONObject) {
        this.paramsString = this.params.toString();
      } else {
        this.paramsString = this.getGson().toJson(this.params);
      }
    } catch (JSONException e) {
      // A JSONException from put is wrapped unchecked, which makeSynchronousHttpCall in turn wraps
      // with the function name.
      throw new RuntimeException(e);
    }

    LogUtil.debug(TAG, "Calling server request " + getFunctionName() + " with params " + this.paramsString);
    wr.write(this.paramsString);

    wr.flush();
    wr.close();
  }

  /**
   * Appends each parameter as its own text/plain form part, so multipart uploads carry the same
   * fields a JSON request would.
   */
  private void addParamsToDataOutputStream(final DataOutputStream dataOutputStream) throws IOException {

    if (this.params instanceof Map) {
      // In the Map case every value is cast to String before its UTF-8 bytes are written.
      Map<String, String> data = (Map<String, String>)this.params;
      for (Map.Entry<String, String> entry : data.entrySet()) {

        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);

        String name = entry.getKey();
        Object value = entry.getValue().getBytes(StandardCharsets.UTF_8);

        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.write((byte[])value);
        dataOutputStream.writeBytes(CRLF);
      }
    } else if (this.params instanceof JSONObject) {
      JSONObject data = (JSONObject)this.params;
      Iterator<?> keys = data.keys();

      while (keys.hasNext()) {
        String name = (String)keys.next();
        try {
          // A key whose value cannot be read is logged and skipped, and the other keys are still
          // written.
          String value = data.get(name).toString();
          dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
          dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
          dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
          dataOutputStream.writeBytes(CRLF);
          dataOutputStream.write(value.getBytes(StandardCharsets.UTF_8));
          dataOutputStream.writeBytes(CRLF);
        } catch (JSONException e) {
          LogUtil.error(TAG, "Error parsing JSON params", e);
        }
      }
    } else {
      // The params must serialise to a JSON object; nested arrays and objects become their JSON
      // text, and primitives use getAsString. For example a list field tags of a and b is sent as
      // the text ["a","b"].
      final JsonObject data = this.getGson().toJsonTree(this.params).getAsJsonObject();

      final Set<Map.Entry<String, JsonElement>> entries = data.entrySet();

      for (final Map.Entry<String, JsonElement> entry : entries) {

        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);

        String name = entry.getKey();
        JsonElement element;
        String value = (element = entry.getValue()).isJsonArray() ? element.getAsJsonArray().toString() :
                element.isJsonObject() ? element.getAsJsonObject().toString() : element.getAsString();

        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.write(value.getBytes(StandardCharsets.UTF_8));
        dataOutputStream.writeBytes(CRLF);
      }
    }
  }

  /**
   * Returns the body as a string on success. It throws a ServerException for status 400 or above,
   * or an IOException wrapping any read failure. The connection is always disconnected before
   * returning or throwing.
   */
  private String readResponse(final HttpURLConnection httpUrlConnection) throws Exception {
    // remove the network request before reading the response
    NetworkRequestManager.getInstance().removeNetworkRequest(this);

    InputStream is = null;
    Exception exceptionToThrow = null;
    String response = null;
    try {
      final int responseCode = httpUrlConnection.getResponseCode();

      // A cancelled request that ends in an error status is reported as a cancellation rather than
      // a server error.
      if (responseCode >= ERROR_RESPONSE_CODE_START) {
        if (isCancelled) {
          LogUtil.debug(TAG, getFunctionName() + " cancelled.");
          throw new RuntimeException("Cancelling " + getFunctionName());
        }

        LogUtil.error(TAG, "An error occurred calling server function " + this.functionName + ", response code: " + responseCode);

        String responseMessage = httpUrlConnection.getResponseMessage();
        if (responseMessage == null) {
          responseMessage = "";
        }
        LogUtil.error(TAG, "Error response message: '" + responseMessage + "'.");

        // The error body is read only to attach it as the cause of the ServerException; a failure
        // to read it is logged and the ServerException is still thrown.
        InputStream errorStream = httpUrlConnection.getErrorStream();
        String serverErrorMessage = null;
        if (errorStream != null) {
          try {
            if (isGzipResponse(httpUrlConnection)) {
              errorStream = new GZIPInputStream(errorStream);
            }
            serverErrorMessage = IOUtils.toString(errorStream, "UTF-8");
            LogUtil.error(TAG, "Error stream: \n" + serverErrorMessage);
          }
          catch (final IOException e) {
            LogUtil.error(TAG, "Exception reading error stream.", e);
          }
          finally {
            IOUtils.closeQuietly(errorStream);
          }
        }

        exceptionToThrow = new ServerException("Error occurred calling server function " + this.functionName + ".", responseCode);
        // The cause is attached only when the server sent a non-empty error body.
        if (!StringUtil.isNullOrEmpty(serverErrorMessage)) {
          final Throwable underlyingException = new Throwable(serverErrorMessage);
          exceptionToThrow.initCause(underlyingException);
        }
      }
      else {
        is = httpUrlConnection.getInputStream();

        if (isGzipResponse(httpUrlConnection)) {
          is = new GZIPInputStream(is);
        }

        // The server's Transfer-Size header gives the expected total for progress events. When it
        // is missing or not numeric, parseLong throws NumberFormatException and the total stays 0.
        final String transferSizeStr = httpUrlConnection.getHeaderField("Transfer-Size");
        long transferSize = 0;
        try {
          transferSize = Long.parseLong(transferSizeStr);
        } catch (final NumberFormatException e) {
        }

        response = parseResponse(is, transferSize);

        LogUtil.debug(TAG, "Successful server request, function: " + this.functionName + ", params: " + paramsString + ", response: " + response);
      }
    }
    catch (final IOException e) {
      final String errorString = "Error reading response for server request " + this.functionName + " with params\n" + paramsString;
      exceptionToThrow = new IOException(errorString, e);
    }
    finally {
      IOUtils.closeQuietly(is);
      if (httpUrlConnection != null) {
        httpUrlConnection.disconnect();
      }
    }

    // The exception is held until after the finally block so the stream is closed and the
    // connection disconnected first.
    if (exceptionToThrow != null) {
      throw exceptionToThrow;
    }

    // Keeps only the routeID pair from the cookie header. For example "routeID=abc.1; Path=/" is
    // cut from the start of routeID to the first semicolon after it, giving "routeID=abc.1". With
    // no semicolon the rest of the string is kept.
    final String callerSessionCookie = httpUrlConnection.getHeaderField(SET_COOKIE_HEADER);
    if (!StringUtil.isNullOrEmpty(callerSessionCookie) && callerSessionCookie.contains(ROUTE_ID_COOKIE_NAME)) {
      LogUtil.debug(TAG, "Set-cookie response '" + callerSessionCookie + "' for request " + functionName);
      String cookieSubstring = callerSessionCookie.substring(callerSessionCookie.indexOf(ROUTE_ID_COOKIE_NAME),
              callerSessionCookie.indexOf(";", callerSessionCookie.indexOf(ROUTE_ID_COOKIE_NAME)) != -1 ?
                      callerSessionCookie.indexOf(";", callerSessionCookie.indexOf(ROUTE_ID_COOKIE_NAME)) : callerSessionCookie.length());
      LogUtil.debug(TAG, "Storing routeID cookie: '" + cookieSubstring + "'");
      sharedPreferences.setRouteIDCookie(cookieSubstring);
    }
    return response;
  }

  /**
   * Returns this instance so the caller can keep a handle for cancel or setOnProgressListener. In
   * SYNCHRONOUS mode the work and the serverResponse callback have already finished when it
   * returns.
   */
  public HTTPUtil execute(final HTTPExecutionMode executionMode) {
    switch (executionMode) {
      case SYNCHRONOUS:
        executeSynchronous();
        break;
      case ASYNCHRONOUS:
        this.httpAsyncTask = new HTTPAsyncTask(this, this.serverResponse, this.progressBar, this.context);
        // Runs on the shared thread pool so several requests can proceed in parallel rather than
        // queueing on the serial executor.
        httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        break;
      default:
        throw new RuntimeException("Unrecognised HTTPExecutionMode: '" + executionMode + "'.");
    }
    return this;
  }

  public boolean isSyncRequest() {
    return this.httpAsyncTask == null;
  }

  /**
   * A cancelled request still returns its result, but the serverResponse callback is skipped. Any
   * exception thrown by the callback is rethrown unchecked.
   */
  public HTTPResult executeSynchronous() {
    HTTPResult result = this.makeSynchronousHttpCall();
    // Any null result is replaced by an unsuccessful HTTPResult, so callers and the callback
    // always receive an object.
    if (result == null) {
      result = new HTTPResult(null, false, "", null);
    }

    if (this.serverResponse != null) {
      if (!isCancelled) {
        try {
          this.serverResponse.onServerResponse(result);
        }
        catch (final Exception e) {
          throw new RuntimeException(e);
        }
      }
    }

    return result;
  }

  /**
   * Every checked or unchecked failure from callServer, including cancellation, reaches the caller
   * as a RuntimeException naming the function and the JSON params.
   */
  private HTTPResult makeSynchronousHttpCall() {

    LogUtil.debug(TAG, "Synchronously calling server function: " + this.functionName);

    try {
      return callServer();
    }
    catch (final Exception e) {
      throw new RuntimeException("An exception occurred calling server function " + this.functionName + " with params \n" + paramsString, e);
    }
  }

  HTTPResult callServer() throws Exception {
    // While the body is being written, only multipart requests, or those allowed to cancel while
    // reading, can be cancelled. The request is registered with NetworkRequestManager here, and
    // readResponse removes it again.
    canCancel = isMultiPart() || canCancelWhenReadingResponse;
    // add to the network request manager
    NetworkRequestManager.getInstance().addNetworkRequest(this);

    final long startTime = System.currentTimeMillis();
    // Connect and body write happen before readResponse, which needs the status code from the
    // written request.
    final HttpURLConnection conn = getConnection();
    writeParametersToConnection(conn);

    // only cancellable whilst reading the response if explicitly allowed
    canCancel = canCancelWhenReadingResponse;

    // canCancel has just been narrowed to canCancelWhenReadingResponse, so only requests that
    // opted in can be aborted from here on.
    final String contents = readResponse(conn);

    final long endTime = System.currentTimeMillis();
    LogUtil.debug(TAG, "Response received in " + (endTime - startTime) + "ms.");

    final HTTPResult result;

    // An absent or empty body, or the literal text null, yields an unsuccessful result with no
    // JSON; any other body must be a JSON object or the JSONObject constructor throws.
    if (contents == null || contents.isEmpty() || contents.equals("null")) {
      result = new HTTPResult(null, false, "", null);
    }
    else {
      final JSONObject response = new JSONObject(contents);

      result = new HTTPResult(response, true, "", null);
    }

    return result;
  }

  /**
   * Collects the whole body in memory and reports the running byte count against transferSize
   * after each 8192-byte read. It stops early and returns null when the async task is cancelled.
   */
  private String readInputStreamWithProgressUpdates(final InputStream in, final long transferSize) throws IOException {
    try {

      final ByteArrayOutputStream sb = new ByteArrayOutputStream();
      long totalBytesRead = 0;

      final byte[] buffer = new byte[BUFFER_SIZE];
      int bytesRead;
      bytesRead = in.read(buffer);
      // This loop reads httpAsyncTask, so it is reached only when the request was started in
      // ASYNCHRONOUS mode.
      while (bytesRead != -1 && !this.httpAsyncTask.isCancelled()) {
        sb.write(buffer, 0, bytesRead);

        totalBytesRead += bytesRead;

        invokeProgressEvent(totalBytesRead, transferSize);
        bytesRead = in.read(buffer);
      }

      if (this.httpAsyncTask.isCancelled()) {
        return null;
      }

      // ByteArrayOutputStream.toString decodes the collected bytes with the platform default
      // charset.
      return sb.toString();
    }
    catch (final IOException e) {
      LogUtil.error("StringUtil", e);
      throw e;
    }
  }

  public void setOnProgressListener(final ProgressListenerUtil progressListenerUtil) {
    this.progressListenerUtil = progressListenerUtil;
  }

  private void invokeProgressEvent(final long bytesUploaded, final long totalBytes) {
    // The listener is optional; without one, progress updates are dropped.
    if (this.progressListenerUtil != null) {
      this.progressListenerUtil.onProgressEvent(bytesUploaded, totalBytes);
    }
  }

  /**
   * Only true when gzip is enabled and the response declares a gzip content encoding.
   */
  private boolean isGzipResponse(final URLConnection connection) {
    final String contentEncoding = connection.getContentEncoding();
    return GZIP_ENABLED && contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip");
  }

  /**
   * A null list and an empty list both count as no media files.
   */
  private boolean hasMediaFiles() {
    return this.mediaFiles != null && this.mediaFiles.size() > 0;
  }

  private boolean hasUploadableFiles() {
    return uploadableFiles != null && !uploadableFiles.isEmpty();
  }

  /**
   * Any attached file list or photo makes the request multipart, which changes both the headers in
   * getConnection and the body writer chosen below.
   */
  private boolean isMultiPart() {
    return hasUploadableFiles() || hasMediaFiles() || hasFormFiles() || casePhoto != null || clientPhoto != null;
  }

  /**
   * Chooses exactly one body format, checked in order: media files, form files, case photo, client
   * photo, uploadable files, then plain JSON. Only the first match is sent, so attaching two kinds
   * means the later ones are ignored.
   */
  private void writeParametersToConnection(final HttpURLConnection conn) throws IOException {
    if (hasMediaFiles()) {

      final DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());

      final CipherUtil cipherUtil = CipherUtil.getInstance();

      // With one file the parts are named file and thumbnail. With several they carry the index,
      // so three files give file0, file1 and file2 with matching thumbnail names.
      final boolean hasMultipleFiles = mediaFiles.size() > 1;
      for (int i = 0; i < mediaFiles.size(); i++) {

        final MediaFile mediaFile = mediaFiles.get(i);

        // The type maps to AUDIO as audio/mp4 and VIDEO as video/mp4, and every other type is sent
        // as image/jpeg.
        String contentType = "image/jpeg";
        switch (mediaFile.getType()) {
          case AUDIO:
            contentType = "audio/mp4";
            break;
          case VIDEO:
            contentType = "video/mp4";
            break;
          default:
            break;
        }

        String fileKey = "file";
        if (hasMultipleFiles) {
          fileKey += i;
        }
        String thumbnailKey = "thumbnail";
        if (hasMultipleFiles) {
          thumbnailKey += i;
        }

        String fileName = fileKey;
        // An empty media name falls back to the part key; otherwise the name is URL-encoded before
        // going into the filename attribute.
        if (mediaFile.getName().length() > 0) {
          fileName = URLEncoder.encode(mediaFile.getName(), "UTF8");
        }

        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + fileKey + "\";filename=\"" + fileName + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: " + contentType + CRLF);
        dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
        dataOutputStream.writeBytes(CRLF);

        final File file = new File(mediaFile.getFileURI());
        // Stored files are encrypted, so each one is decrypted into a temporary cache file,
        // streamed from there, and the temporary file is deleted in the finally block even if the
        // upload fails.
        final File tempFile = this.fileCacheUtil.saveInternalFile(null, null, null, true);
        FileInputStream fileInputStream = null;
        try {
          CipherUtil.getInstance().decryptFile(file.getAbsolutePath(), tempFile.getAbsolutePath(), context, null);
          fileInputStream = new FileInputStream(tempFile);
          final byte[] buffer = new byte[CHUNK_LENGTH];
          int bytesRead = fileInputStream.read(buffer);
          while (bytesRead != -1) {
            // Checked before every 1 MiB chunk so a cancelled request stops mid-file by throwing.
            verifyActive();
            dataOutputStream.write(buffer, 0, bytesRead);
            bytesRead = fileInputStream.read(buffer);
          }
          // Called after each file's bytes are written, so once the first file is sent the request
          // can no longer be cancelled.
          onDataUploadReady();
          dataOutputStream.writeBytes(CRLF);
        }
        finally {
          IOUtils.closeQuietly(fileInputStream);
          tempFile.delete();
        }

        if (mediaFile.getThumbnailURI() != null) {
          final File thumbNailFile = this.fileCacheUtil.getInternalFile(mediaFile.getThumbnailURI(), true);
          // The thumbnail is decrypted fully into memory and gets its own part only if decryption
          // returned bytes.
          final byte[] thumb = cipherUtil.decryptFile(thumbNailFile.getAbsolutePath(), context);
          if (thumb != null) {
            dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + thumbnailKey + "\";filename=\"" + fileName + "\"" + CRLF);
            dataOutputStream.writeBytes("Content-Type: image/jpeg" + CRLF);
            dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
            dataOutputStream.writeBytes(CRLF);
            dataOutputStream.write(thumb);
            dataOutputStream.writeBytes(CRLF);
          }
        }
      }

      if (this.sendNoOfFiles) {
        //add this parameter so that server knows how many files it needs to expect
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"noOfFiles\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        // The count covers all media files, and the part follows the file parts in the body.
        dataOutputStream.writeBytes(String.valueOf(this.mediaFiles.size()));
        dataOutputStream.writeBytes(CRLF);
      }

      addParamsToDataOutputStream(dataOutputStream);
      // The closing boundary must come after the params parts, and closing the stream completes
      // the request body.
      dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
      dataOutputStream.flush();
      dataOutputStream.close();
    }
    else if (hasFormFiles()) {
      final DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());

      final int noOfForms = this.formFiles.size();

      File file;
      for (int i = 0; i < noOfForms; i++) {
        file = this.formFiles.get(i);

        // No-media markers and directories are skipped, but the part index and the noOfFiles count
        // still include them. For example files a, .nomedia and b are sent as file0 and file2,
        // with noOfFiles set to 3.
        if (BaseFileCacheUtil.isNoMediaFile(file) || file.isDirectory())
          continue;

        String fileName = file.getName();
        // Each form file is read fully into memory before being written as an octet-stream part.
        byte[] data = FileUtils.readFileToByteArray(file);

        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file" + i + "\";filename=\"" + fileName + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: application/octet-stream" + CRLF);
        dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.write(data);
        dataOutputStream.writeBytes(CRLF);
      }

      if (this.sendNoOfFiles) {
        //add this parameter so that server knows how many files it needs to expect
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"noOfFiles\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.writeBytes(String.valueOf(noOfForms));
        dataOutputStream.writeBytes(CRLF);
      }

      addParamsToDataOutputStream(dataOutputStream);
      // Unlike the media branch, cancellation is locked out only after all files and params have
      // been written.
      onDataUploadReady();
      dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
      dataOutputStream.flush();
      dataOutputStream.close();
    }
    else if (this.casePhoto != null) {
      addPhotoDataToDataOutputStream(conn, casePhoto.getPhoto(), casePhoto.getThumbnail(), casePhoto.getCoordinates(), casePhoto.getDateTime());
    }
    else if (this.clientPhoto != null) {
      addPhotoDataToDataOutputStream(conn, clientPhoto.getPhoto(), clientPhoto.getThumbnail(), clientPhoto.getCoordinates(), clientPhoto.getDateTime());
    }
    else if (hasUploadableFiles()) {
      addUploadableFilesToDataOutputStream(conn);
    }
    else {
      // the default parameter streaming method
      useStandardStream(conn);
    }
  }

  private void onDataUploadReady() {
    canCancel = false;
    verifyActive();
  }

  private void verifyActive() {
    if (isCancelled) {
      LogUtil.error(TAG, "Error. Cancelling " + getFunctionName());
      throw new RuntimeException("Network request " + getFunctionName() + " cancelled.");
    }
  }

  /**
   * Built lazily on first use and then reused. It registers adapters for JSONDate and JSONDateTime
   * and applies DMExclusionStrategy to every serialisation done by this class.
   */
  public Gson getGson() {
    if (cachedGson == null) {
      cachedGson = new GsonBuilder()
              .registerTypeAdapter(JSONDate.class, JSONDate.ADAPTER)
              .registerTypeAdapter(JSONDateTime.class, JSONDateTime.ADAPTER)
              .setExclusionStrategies(new DMExclusionStrategy())
              .create();
    }
    return cachedGson;
  }

  /**
   * Writes photo and thumbnail as JPEG parts, then optional dateTime as a UTC string and
   * coordinates as JSON text, then the params. Any exception is logged and not rethrown, including
   * the cancellation from onDataUploadReady, so callServer still goes on to read the response.
   */
  private void addPhotoDataToDataOutputStream(final URLConnection conn, final byte[] photo, final byte[] thumbnail, final JSONCoordinates coordinates, final Date dateTime) {
    try {
      final DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());

      dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
      dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"photo\";filename=\"photo\"" + CRLF);
      dataOutputStream.writeBytes("Content-Type: image/jpeg" + CRLF);
      dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
      dataOutputStream.writeBytes(CRLF);
      dataOutputStream.write(photo);
      dataOutputStream.writeBytes(CRLF);

      dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
      dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"thumbnail\";filename=\"thumbnail\"" + CRLF);
      dataOutputStream.writeBytes("Content-Type: image/jpeg" + CRLF);
      dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
      dataOutputStream.writeBytes(CRLF);
      dataOutputStream.write(thumbnail);
      dataOutputStream.writeBytes(CRLF);

      if (dateTime != null) {
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"dateTime\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.writeBytes(DateUtil.getUTCDateTimeString(dateTime));
        dataOutputStream.writeBytes(CRLF);
      }

      if (coordinates != null) {
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"coordinates\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.writeBytes(coordinates.toJSONString());
        dataOutputStream.writeBytes(CRLF);
      }

      addParamsToDataOutputStream(dataOutputStream);

      onDataUploadReady();

      dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
      dataOutputStream.flush();
      dataOutputStream.close();
    }
    catch (final Exception e) {
      LogUtil.error(TAG, e);
    }
  }

  /**
   * Each file becomes one part named by its own name, filename and MIME type, followed by the
   * optional noOfFiles count and the params. As with photos, exceptions here are logged and not
   * rethrown.
   */
  private void addUploadableFilesToDataOutputStream(final URLConnection conn) {
    try {
      int bytesRead;
      byte[] buffer;
      int maxBufferSize = CHUNK_SIZE;

      final DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
      for (final UploadableFile uFile : uploadableFiles) {
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + uFile.getName() + "\";filename=\"" + uFile.getFileName() + "\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: " + uFile.getMimeType() + CRLF);
        dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
        dataOutputStream.writeBytes(CRLF);

        final Uri fileUri = uFile.getUri();
        final File file = new File(fileUri.getPath());

        InputStream in = new FileInputStream(file);
        try {
          // Encrypted files are decrypted on the fly as they are read, so no plain copy is written
          // to disk.
          if (uFile.isEncrypted()) {
            in = new CipherInputStream(in, CipherUtil.getInstance().getCipher(false));
          }

          buffer = new byte[maxBufferSize];
          while ((bytesRead = in.read(buffer)) > -1) {
            // Checked before each 3000-byte chunk, which lets a cancel during a large upload stop
            // it quickly.
            verifyActive();
            dataOutputStream.write(buffer, 0, bytesRead);
            if (progressListenerUtil != null) {
              progressListenerUtil.onProgressEvent(bytesRead, bytesRead);
            }
          }
        }
        finally {
          IOUtils.closeQuietly(in);
        }
        dataOutputStream.writeBytes(CRLF);
      }

      if (this.sendNoOfFiles) {
        //add this parameter so that server knows how many files it needs to expect
        dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"noOfFiles\"" + CRLF);
        dataOutputStream.writeBytes("Content-Type: text/plain" + CRLF);
        dataOutputStream.writeBytes(CRLF);
        dataOutputStream.writeBytes(String.valueOf(uploadableFiles.size()));
        dataOutputStream.writeBytes(CRLF);
      }

      addParamsToDataOutputStream(dataOutputStream);

      onDataUploadReady();

      dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
      dataOutputStream.flush();
      dataOutputStream.close();
      // Clearing the listener means any later progress read of the response does not report to the
      // upload listener.
      progressListenerUtil = null;
    }
    catch (final Exception e) {
      LogUtil.error(TAG, e);
    }
  }

  /**
   * Chooses a reader by function name. The readDocumentContents_p function, or reportProgress,
   * uses progress reads; readAttachmentContents_p writes encrypted files; getDocuments_p is parsed
   * by DocumentsLoader. Anything else is read as text or saved to a file. Only the last branch
   * honours saveResponseToFile.
   */
  private String parseResponse(final InputStream in, final long transferSize) throws IOException, JSONException {
    String result;
    if ("readDocumentContents_p".equals(functionName) || reportProgress) {
      result = readInputStreamWithProgressUpdates(in, transferSize);
    }
    else if ("readAttachmentContents_p".equals(functionName)) {

      JSONObject responseParams = new JSONObject();
      // The body is read as a stream of JSON tokens so that only the two data fields are kept and
      // other fields are skipped without being stored.
      final JsonReader reader = new JsonReader(new InputStreamReader(in));
      reader.beginObject();

      File encryptedData = null, encryptedAnnotation = null;
      while (reader.hasNext()) {
        String name = reader.nextName();
        switch (name) {
          case "binaryData":
            // The Base64 text is decoded while being encrypted into a newly named cache file, and
            // only that file's path is put into the result under data.
            String binaryData = reader.nextString();
            encryptedData = fileCacheUtil.saveInternalFile(null, generateFileName(), null, true);
            InputStream is = new Base64InputStream(IOUtils.toInputStream(binaryData), Base64.DEFAULT);
            CipherUtil.getInstance().encryptInputStream(is, encryptedData.getAbsolutePath(), context);
            responseParams.put("data", encryptedData.getAbsolutePath());
            break;
          case "annotationsData":
            String annotationsData = reader.nextString();
            encryptedAnnotation = fileCacheUtil.saveInternalFile(null, generateFileName(), null, true);
            is = new Base64InputStream(IOUtils.toInputStream(annotationsData), Base64.DEFAULT);
            CipherUtil.getInstance().encryptInputStream(is, encryptedAnnotation.getAbsolutePath(), context);
            responseParams.put("annotation", encryptedAnnotation.getAbsolutePath());
            break;
          default:
            reader.skipValue();
            break;
        }
      }

      // When both data and annotation arrived, each is decrypted and the annotation is overlaid on
      // the data image. The combined bitmap takes the annotation's width and height and is stored
      // encrypted under combined.
      if (encryptedData != null && encryptedAnnotation != null) {
        byte[] decryptedData = CipherUtil.getInstance().decryptFile(encryptedData.getPath(), context);
        byte[] decryptedAnnotation = CipherUtil.getInstance().decryptFile(encryptedAnnotation.getPath(), context);
        if (decryptedAnnotation != null && decryptedData != null) {
          Bitmap annotation = BaseImageUtil.getBitmapFromBytes(decryptedAnnotation);
          // the combined image takes the size of the annotation
          byte[] combined = BaseImageUtil.getByteArrayFromBitmap(MediaUtils.getCombinedBitmaps(BaseImageUtil.getBitmapFromBytes(decryptedData), annotation, annotation.getWidth(), annotation.getHeight()));
          File combinedFile = fileCacheUtil.saveInternalFile(CipherUtil.getInstance().encryptBytes(combined, context));
          responseParams.put("combined", combinedFile.getAbsolutePath());
        }
      }

      // Copies the request's attachment header id into the result as sorID so the caller can match
      // the files to its request.
      if (this.params instanceof JSONReadAttachmentContentsRequest) {
        JSONReadAttachmentContentsRequest request = (JSONReadAttachmentContentsRequest)this.params;
        responseParams.put("sorID", request.getAttachmentHeaderID());
      }

      result = responseParams.toString();
    }
    else if ("getDocuments_p".equals(functionName)) {
      result = DocumentsLoader.parseDocumentStream(context, fileCacheUtil, in);
    }
    else {
      if (!this.saveResponseToFile) {
        final StringBuilderWriter sw = new StringBuilderWriter();
        final char[] buf = new char[BUFFER_SIZE];
        int n;
        final Reader r = new InputStreamReader(in);
        while (-1 != (n = r.read(buf))) {
          // Checked after every read of up to 8192 characters; a cancelled request returns null,
          // which callServer turns into an unsuccessful result.
          if (isCancelled) {
            return null;
          }
          sw.write(buf, 0, n);
        }
        result = sw.toString();
      }
      else {
        result = saveResponseToFile(in);
      }
    }
    return result;
  }

  /**
   * Copies the body to a new cache file in 4096-byte blocks and returns a JSON object holding only
   * its absolute path under RESPONSE_FILE_PATH.
   */
  private String saveResponseToFile(InputStream in) throws IOException, JSONException {
    final File file = fileCacheUtil.saveInternalFile(null, null, null, false);
    final FileOutputStream out = new FileOutputStream(file);
    final byte[] buffer = new byte[4096];
    int len;
    while ((len = in.read(buffer)) != -1) {
      out.write(buffer, 0, len);
    }
    out.flush();
    out.close();

    final JSONObject response = new JSONObject();
    response.put(RESPONSE_FILE_PATH, file.getAbsolutePath());
    return response.toString();
  }

  private String generateFileName() {
    String fileName;
    do {
      // The name is the current time in milliseconds plus five random characters, and the loop
      // retries until fileCacheUtil reports no file with that name.
      fileName = System.currentTimeMillis() + StringUtil.randomString(5);
    }
    while (fileCacheUtil.isFileCreated(fileName));
    return fileName;
  }

  public void setFormFiles(final List<File> formFiles) {
    this.formFiles = formFiles;
  }

  private boolean hasFormFiles() {
    return this.formFiles != null && this.formFiles.size() > 0;
  }

  String getFunctionName() {
    return functionName;
  }

  HTTPAsyncTask getHttpAsyncTask() {
    return httpAsyncTask;
  }

  /**
   * Returns whether cancellation was accepted. When canCancel is false, nothing changes and the
   * request runs to completion. Cancelling also interrupts the async task if there is one.
   */
  public boolean cancel() {
    // A request can only be cancelled while its canCancel flag is set to true.
    if (canCancel) {
      isCancelled = true;
      if (httpAsyncTask != null) {
        httpAsyncTask.cancel(true);
      }
    }
    return canCancel;
  }

  void setSaveResponseToFile(boolean saveResponseToFile) {
    this.saveResponseToFile = saveResponseToFile;
  }

  /**
   * Must be set before execute, because callServer reads it when computing canCancel for both the
   * write and the read stages.
   */
  public void setCanCancelWhenReadingResponse(final boolean canCancelWhenReadingResponse) {
    this.canCancelWhenReadingResponse = canCancelWhenReadingResponse;
  }
}
