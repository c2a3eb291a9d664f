/*
 * Fetches the citizen profile from the server, turns each entry of the response's "data" array
 * into a ProfileData with Gson, and hands the list to CitizenDataAccess. loadProfile sends an
 * asynchronous request, and its callback, serverResponse, calls parseServerResponse. On success,
 * the code lookups and informational text are saved first, then saveProfile(list, true) is called;
 * a missing "data" key or a parse error leads to saveProfile(null, false). updateProfileItem sends
 * one item's edited values, and saveFieldServerResponse reports the outcome through a local
 * "profileUpdated" broadcast.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.profile.JSONUpsertProfileItemRequest;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoader {

    private static final String TAG = "ProfileLoader";

    /**
     * The response key for the informational text; that text is stored under the name "profile".
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    private final Context context;
    private final ProgressBar progressBar;

    /**
     * Set through ProfileLoader_MembersInjector during the constructor; it is package-visible so
     * the injector can assign it.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    public ProfileLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Must run in the constructor, because both response callbacks use citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    public void loadProfile() {

        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(
            context,
            serverResponse,
            progressBar,
            HTTPExecutionMode.ASYNCHRONOUS);

        // Asynchronous, so this returns before the response arrives and parseServerResponse runs
        // later.
        requestUtil.sendProfileRequest();

    }

    /**
     * Field initializers run before the constructor body, so this callback exists before
     * loadProfile can use it.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        public void onServerResponse(HTTPResult result) {
            parseServerResponse(result.getJsonResponse());
        }
    };

    public void parseServerResponse(JSONObject jsonResponse) {

        if (jsonResponse != null && jsonResponse.has("data")) {

            // Null means a parse error. An empty "data" array gives an empty list, which is saved
            // as a success.
            List<ProfileData> profileList = parseJSONForProfile(jsonResponse);

            if (profileList == null) {
                // If there was a parse error we pass null to citizenDataAccess.saveProfile()
                citizenDataAccess.saveProfile(null, false);
            } else {
                saveProfileCodeTables(jsonResponse);
                // optString yields an empty string when the key is absent, so an empty string is
                // stored in that case.
                String profileInfo = jsonResponse.optString(INFORMATIONAL_MESSAGE);
                CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
                sharedPreferences.setInformationalFor("profile", profileInfo);

                citizenDataAccess.saveProfile(profileList, true);
            }

        } else {
            citizenDataAccess.saveProfile(null, false);
        }

    }

    private List<ProfileData> parseJSONForProfile(JSONObject jsonResponse) {

        List<ProfileData> result = new ArrayList<>();

        try {
            JSONArray jsonProfileArray = jsonResponse.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0 ; i < jsonProfileArray.length() ; i++) {

                JSONObject jsonProfile = jsonProfileArray.getJSONObject(i);

                // The text is indented with two spaces; Gson ignores the whitespace.
                String strJSON = jsonProfile.toString(2);

                try {
                    // Gson fills ProfileData by field name, so the entry's "data" and "config"
                    // objects become ProfileDataInfo and ProfileDataConfig.
                    ProfileData newProfile = gson.fromJson(strJSON, ProfileData.class);
                    result.add(newProfile);
                } catch (JsonSyntaxException jse) {
                    LogUtil.error(TAG, "Error converting json to value object '" + strJSON + "'.", jse);
                    // One malformed entry discards the whole list, so nothing is saved partially.
                    result = null;
                    break;
                }

            }
        } catch (JSONException je) {
            LogUtil.error(TAG, "Error parsing json response...", je);
            // Thrown, for example, when "data" is not an array or one of its elements is not an
            // object.
            result = null;
        }

        return result;

    }

    private void saveProfileCodeTables(JSONObject jsonResponse) {

        if (jsonResponse.has("codeLookups")) {

            String codeLookupList = "";
            try {
                JSONObject jsonCodes = jsonResponse.getJSONObject("codeLookups");
                codeLookupList = jsonCodes.toString(2);
            } catch (JSONException je) {
                // A "codeLookups" value that is not an object is skipped silently; the profile is
                // still saved afterwards.
                return;
            }

            // Maps each code table name to its list of entries.
            Type codeLookupsType = new TypeToken<HashMap<String, List<JSONCodeLookupValue>>>() {}.getType();
            HashMap<String, List<JSONCodeLookupValue>> codeLookups = new Gson().fromJson(codeLookupList, codeLookupsType);

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    new CitizenSharedPreferences(context).saveCodeLookups(codeLookups, false);
                }
            });

        }

    }

    /**
     * Callback for updateProfileItem; it broadcasts "profileUpdated" with the updateSuccess and
     * updateMessage extras.
     */
    private final ServerResponse saveFieldServerResponse = new ServerResponse() {

        public void onServerResponse(HTTPResult result) {

            JSONObject jsonResponse = result.getJsonResponse();

            boolean success = false;
            String message = "";

            if (jsonResponse != null) {
                // A missing "success" key counts as failure, and a null response keeps false with
                // an empty message.
                success = jsonResponse.optBoolean("success", false);
                message = jsonResponse.optString("message");
            }

            Intent intent = new Intent("profileUpdated");
            intent.putExtra("updateSuccess", success);
            intent.putExtra("updateMessage", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }

    };

    /**
     * Sends only values for the fields this profile declares, together with its dynamic data ID
     * and profile item ID. Keys in saveData that match no field are ignored.
     */
    void updateProfileItem(ProfileData profileData, JSONObject saveData) {

        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(
            context,
            saveFieldServerResponse,
            progressBar,
            HTTPExecutionMode.ASYNCHRONOUS);

        String profileDynamicDataID = profileData.getDynamicDataID();
        List<FormField> fields = profileData.getFields();
        JSONUpsertProfileItemRequest jsonRequest = new JSONUpsertProfileItemRequest();
        HashMap<String, String> data = new HashMap<>();

        for (FormField field : fields) {
            String fieldID = field.getFieldID();
            String fieldValue = saveData.optString(fieldID);

            // Empty values are left out; for example, fields A and B with saveData {A:"x", B:""}
            // send {A:"x"}.
            if (!StringUtil.isNullOrEmpty(fieldValue)) {
                data.put(fieldID, fieldValue);
            }
        }
        jsonRequest.setDynamicDataID(profileDynamicDataID);
        jsonRequest.setData(data);
        jsonRequest.setProfileItemID(profileData.getProfileItemID());
        requestUtil.sendUpdateProfileItemRequest(jsonRequest);
    }

}
