/*
 * Requests cases from the server and hands the parsed results to CitizenDataAccess. loadCases,
 * loadClientCases and loadCaseDetails each start an asynchronous request with their own
 * ServerResponse callback and the shared progress bar. The list and details callbacks move parsing
 * onto DMExecutors.ioThread; the client-cases callback parses on the thread that delivers the
 * result. Each successful parse stores the response's informationalText under "cases" in
 * CitizenSharedPreferences before saving. Each failed client-case or list parse saves null with a
 * false success flag. parseCaseData is shared by every path: Gson maps the object, then the raw
 * customData and actions arrays are copied in as strings.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseLoader {
  private static final String TAG = "CaseLoader";
  private static final String INFORMATIONAL_MESSAGE = "informationalText";

  /**
   * Both fields are filled by the inject call in the constructor, so they can be used once
   * construction returns.
   */
  @Inject CitizenDataAccess citizenDataAccess;
  @Inject CitizenServerRequestUtil serverRequestUtil;
  private final Context context;
  private final ProgressBar progressBar;

  public CaseLoader(Context context, ProgressBar progressBar) {
    this.context = context;
    this.progressBar = progressBar;
    // Injection must happen here, before any load method touches citizenDataAccess or
    // serverRequestUtil.
    CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
  }

  /**
   * The callback only schedules work; JSON parsing and the database save run on the IO executor.
   */
  private final ServerResponse casesListServerResponse = result -> DMExecutors.ioThread(() -> parseCasesListServerResponse(result.getJsonResponse()));

  private final ServerResponse caseDetailsServerResponse = result -> DMExecutors.ioThread(() -> parseCaseDetails(result));

  private void parseCaseDetails(HTTPResult httpResult) {
    try {
      // A null or unsuccessful result goes to the else branch, which saves a null case with the
      // success flag false.
      if ( (httpResult != null) && (httpResult.isSuccess()) ) {
        JSONObject jsonResponse = httpResult.getJsonResponse();
        Gson gson = new Gson();
        // Details responses wrap the case object in "data"; it is marked as fully loaded.
        CaseData caseData = parseCaseData(gson, jsonResponse.getJSONObject("data"), true);
        String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
        (new CitizenSharedPreferences(context)).setInformationalFor("cases", informationalText);
        citizenDataAccess.saveCase(caseData, true, true, null);
      } else {
        // An error message is passed on only for a non-null result that is not a user error;
        // otherwise null is passed.
        String errorMsg = (httpResult == null || httpResult.isUserError()) ? null : httpResult.getErrorMessage();
        citizenDataAccess.saveCase(null, false, true, errorMsg);
      }
    } catch (JSONException jsone) {
      LogUtil.error(TAG, "Error parsing json response...", jsone);
      // The error is rethrown on the IO thread, and no save is made for this response.
      throw new RuntimeException(jsone);
    }
  }

  void loadCases() {
    // loadCases and loadCaseDetails share serverRequestUtil and re-initialise it with their own
    // callback on each call.
    serverRequestUtil.init(context, casesListServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
    serverRequestUtil.sendCasesRequest();
  }

  void loadClientCases() {
    // A separate instance keeps this request's callback from replacing the one on the shared
    // serverRequestUtil.
    CitizenServerRequestUtil util = serverRequestUtil.newCitizenServerRequestUtilInstance();
    util.init(context, clientCasesServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
    util.sendClientCasesRequest();
  }

  /**
   * Unlike the other two callbacks, this one parses directly, without moving to ioThread.
   */
  private final ServerResponse clientCasesServerResponse = result -> parseClientCasesList(result);

  private void parseClientCasesList(HTTPResult httpResult) {
    JSONObject jsonResponse = httpResult.getJsonResponse();
    // A failed request, a missing body or a body without a "cases" array is saved as a failed
    // load.
    if ( (!httpResult.isSuccess()) || (jsonResponse == null) || (!jsonResponse.has("cases")) ) {
      citizenDataAccess.saveCases(null, false);
    } else {
      try {
        // Only this path registers DMExclusionStrategy, so fields marked DMExclude, such as
        // customData and actions, come only from parseCaseData's own copying.
        Gson gson = new GsonBuilder()
                .addDeserializationExclusionStrategy(new DMExclusionStrategy())
                .addSerializationExclusionStrategy(new DMExclusionStrategy())
                .create();
        List<CaseData> caseData = new ArrayList<>();
        JSONArray usersArray = jsonResponse.getJSONArray("cases");
        int length = usersArray.length();
        for (int i = 0; i < length; i++) {
          // Client-case entries are stored with detailsLoaded set to true.
          caseData.add(parseCaseData(gson, usersArray.getJSONObject(i), true));
        }
        String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
        (new CitizenSharedPreferences(context)).setInformationalFor("cases", informationalText);
        citizenDataAccess.saveCases(caseData, true);
      } catch (JSONException je) {
        // Any malformed entry drops the whole list rather than saving the entries parsed so far.
        citizenDataAccess.saveCases(null, false);
      }
    }
  }

  void loadCaseDetails(String caseID) {
    serverRequestUtil.init(context, caseDetailsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
    serverRequestUtil.sendCaseDetailsRequest(caseID);
  }

  private void parseCasesListServerResponse(JSONObject httpResponse) {
    // The cases-list response keeps its array under "data".
    if (httpResponse == null || !httpResponse.has("data")) {
      citizenDataAccess.saveCases(null, false);
    } else {
      List<CaseData> caseData;
      try {
        caseData = parseJSONForCases(httpResponse);
      } catch (RuntimeException e) {
        citizenDataAccess.saveCases(null, false);
        return;
      }
      String informationalText = httpResponse.optString(INFORMATIONAL_MESSAGE);
      (new CitizenSharedPreferences(context)).setInformationalFor("cases", informationalText);
      citizenDataAccess.saveCases(caseData, true);
    }
  }

  private List<CaseData> parseJSONForCases(JSONObject response) {
    List<CaseData> result = new ArrayList<>();
    try {
      JSONArray usersArray = response.getJSONArray("data");
      Gson gson = new Gson();
      for (int i = 0; i < usersArray.length(); i++) {
        JSONObject userObject = usersArray.getJSONObject(i);
        try {
          // List entries are stored with detailsLoaded set to false.
          result.add(parseCaseData(gson, userObject, false));
        } catch (JsonSyntaxException je) {
          LogUtil.error(TAG, "Error converting json to value object '" + userObject.toString() + "'.", je);
          throw new RuntimeException(je);
        }
      }
    } catch (JSONException jsone) {
      LogUtil.error(TAG, "Error parsing json response...", jsone);
      throw new RuntimeException(jsone);
    }
    return result;
  }

  private CaseData parseCaseData(Gson gson, JSONObject userObject, boolean detailsLoaded) throws JSONException {
    // toString(2) only indents the JSON; Gson ignores the whitespace.
    CaseData result = gson.fromJson(userObject.toString(2), CaseData.class);
    result.setDetailsLoaded(detailsLoaded);
    // "caseCustomData" wins when present; for example, an object with both keys uses
    // "caseCustomData".
    String customDataElement = (!userObject.has("caseCustomData")) ? "customData" : "caseCustomData";
    JSONArray customDataArray = userObject.optJSONArray(customDataElement);
    // A missing or empty array leaves customData as Gson produced it.
    if (customDataArray != null && customDataArray.length() > 0)
      result.setCustomData(customDataArray.toString());
    JSONArray actionsArray = userObject.optJSONArray("actions");
    if ( (actionsArray != null) && (actionsArray.length() > 0) ) {
      result.setActions(actionsArray.toString());
    }
    return result;
  }
}
