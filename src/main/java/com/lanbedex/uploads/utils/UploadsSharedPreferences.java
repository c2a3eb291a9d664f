/*
 * Stores the uploads app's server configuration in shared preferences and reads it back with
 * defaults. saveConfig takes the whole config object and hands each section to a saver: general
 * settings, custom text, document types and categories through their loaders, and the cover sheet.
 * Required sections (customText, documentTypes, coversheet) turn a parse failure into a
 * RuntimeException, while optional ones are skipped when absent. The cover sheet's code lookups go
 * into a database transaction, and its field and validation strings go into preferences. Getters
 * fall back to resource strings or constants when a key was never saved.
 */
package com.lanbedex.uploads.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoryLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadRatings;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.uploads.lib.R;
import com.lanbedex.uploads.model.CoverSheet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadsSharedPreferences extends CitizenSharedPreferences {
    private static final String TAG = "UploadsSharedPreferences";

    private static final String SKIP_COVER_SHEET = "skipCoverSheet";
    /**
     * Preference keys for the cover sheet's field string and validation string, written by
     * saveDynamicScreenConfiguration and read by the two getters near the end.
     */
    private static final String DYNAMIC_SCREEN_TYPE_COVERSHEET = "coversheet";
    private static final String DYNAMIC_SCREEN_TYPE_COVERSHEET_VALIDATIONS = "validations";

    /**
     * Kept for the resource strings used as timeout defaults and for building the cache helper.
     */
    private final Context context;

    public UploadsSharedPreferences(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds a new helper on each call, so the uploads cache directory name is the one used.
     */
    @Override
    public BaseFileCacheUtil getFileCacheUtil() {
        return new UploadsFileCacheUtil(context);
    }

    /**
     * The loaded flag is set first, so it stays true even if a later section throws.
     */
    public void saveConfig(final JSONObject configJSON) {
        setConfigLoaded(true);
        final JSONObject generalConfigJSON = configJSON.optJSONObject("config");
        if (generalConfigJSON != null) {
            saveGeneralConfig(generalConfigJSON);
        }

        try {
            saveCustomText(configJSON.getJSONObject("customText"));
        } catch (final JSONException e) {
            throw new RuntimeException("Failed to parse custom text from config", e);
        }

        try {
            saveDocumentTypes(configJSON.getJSONArray("documentTypes"));
        } catch (final JSONException e) {
            throw new RuntimeException("Failed to parse DocumentTypes from config", e);
        }

        final JSONArray documentCategoriesArray = configJSON.optJSONArray("documentCategories");
        if (documentCategoriesArray != null) {
            saveDocumentCategories(documentCategoriesArray);
        }

        try {
            saveDynamicScreenConfiguration(configJSON.getJSONObject("coversheet"));
        } catch (final JSONException e) {
            throw new RuntimeException("Failed to parse dynamic screen configuration", e);
        }
        // optString gives an empty string rather than null when appExpiry is absent.
        setAppExpiry(configJSON.optString("appExpiry"));
    }

    /**
     * Each setting is written only when its key is present, so absent keys keep previously stored
     * values. Editor changes are applied together at the end. cancelUploadEnabled goes through its
     * own setter, which commits separately.
     */
    public void saveGeneralConfig(final JSONObject generalConfigJSON) {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();

        if (generalConfigJSON.has("showDisclaimer"))
            editor.putBoolean("showDisclaimer", generalConfigJSON.optBoolean("showDisclaimer", true));

        if (generalConfigJSON.has("captchaEnabled"))
            editor.putBoolean("captchaEnabled", generalConfigJSON.optBoolean("captchaEnabled", false));

        // One configured size sets both limits: for example, 2048 stores a height and a width of
        // 2048. The 1024 fallback applies only when the key exists but is not a number.
        if (generalConfigJSON.has("uploadImageMaxDimension")) {
            final int dimension = generalConfigJSON.optInt("uploadImageMaxDimension", 1024);
            editor.putInt("height", dimension);
            editor.putInt("width", dimension);
        }

        if (generalConfigJSON.has("mobileappSessionTimeout")) {
            editor.putString("mobileappSessionTimeout", generalConfigJSON.optString("mobileappSessionTimeout"));
        }

        if (generalConfigJSON.has("timeoutWarning")) {
            editor.putString("timeoutWarning", generalConfigJSON.optString("timeoutWarning"));
        }

        if (generalConfigJSON.has("cancelUploadEnabled")) {
            setCancelUploadEnabled(generalConfigJSON.optBoolean("cancelUploadEnabled"));
        }

        if (generalConfigJSON.has("uploadMaxPhotos")) {
            // The value is an object keyed by platform, and only its Android entry is read. The
            // fallback of 10 matches the one in getMaxPhotos.
            editor.putInt("uploadMaxPhotos", generalConfigJSON.optJSONObject("uploadMaxPhotos").optInt("Android", 10));
        }

        if (generalConfigJSON.has("appStoreUrl")) {
            setAppStoreUrl(generalConfigJSON.optJSONObject("appStoreUrl").optString("Android"));
        }

        if (generalConfigJSON.has("uploadsRatings")) {
            final Gson gson = new Gson();
            try {
                // The ratings object is turned back into text and parsed by Gson. A JSONException
                // is swallowed, which leaves the ratings settings unchanged.
                final JSONUploadRatings jsonRatings = gson.fromJson(generalConfigJSON.getJSONObject("uploadsRatings").toString(2), JSONUploadRatings.class);
                setRatingsEnabled(jsonRatings.isEnabled());
                editor.putInt("ratingsMinUploads", jsonRatings.getMinUploads());
            } catch (final JSONException e) {
            }
        }

        if (generalConfigJSON.has("uploadMethods")) {
            try {
                // A parse error is logged, and the remaining settings are still saved.
                editor.putStringSet("uploadMethods", parseStringSet(generalConfigJSON.getJSONArray("uploadMethods")));
            } catch (final JSONException e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }

        if (generalConfigJSON.has("uploadFileTypes")) {
            try {
                editor.putStringSet("uploadFileTypes", parseStringSet(generalConfigJSON.getJSONArray("uploadFileTypes")));
            } catch (final JSONException e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }

        if (generalConfigJSON.has("maxUploadFileSize")) {
            editor.putInt("maxUploadFileSize", generalConfigJSON.optInt("maxUploadFileSize"));
        }

        try {
            // Gets this same editor and runs before the apply call below.
            saveAddressLookup(editor, generalConfigJSON);
        }catch (JSONException e) {
            LogUtil.error(TAG, e);
        }

        editor.apply();
    }

    @Override
    public void setCancelUploadEnabled(final boolean cancelUploadEnabled) {
        getSharedPreferences().edit().putBoolean("cancelUploadEnabled", cancelUploadEnabled).apply();
    }

    @Override
    public int getMaxPhotos() {
        return getSharedPreferences().getInt("uploadMaxPhotos", 10);
    }

    @Override
    public long getTimeout() {
        final String timeoutDefault = context.getString(R.string.timeout);
        return Long.parseLong(getSharedPreferences().getString("mobileappSessionTimeout", timeoutDefault));
    }

    @Override
    public long getTimeoutWarning() {
        final String timeoutWarningDefault = context.getString(R.string.timeoutWarning);
        return Long.parseLong(getSharedPreferences().getString("timeoutWarning", timeoutWarningDefault));
    }

    /**
     * These three return fixed answers for this app: always online, with no assessments and no
     * forms.
     */
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean showAssessments() {
        return false;
    }

    @Override
    public boolean showForms() {
        return false;
    }

    /**
     * Gson parses the cover sheet from its JSON text, and its code lookups are saved in a database
     * transaction. The field and validation strings are stored only after that. A
     * JsonSyntaxException is logged with the full text and rethrown, so nothing reaches
     * preferences.
     */
    private void saveDynamicScreenConfiguration(final JSONObject dynamicScreenConfigObject) throws JSONException {
        final Gson gson = new Gson();
        final String configString = dynamicScreenConfigObject.toString(2);
        final CoverSheet coverSheet;

        try {
            coverSheet = gson.fromJson(configString, CoverSheet.class);
            Transaction.run(new Transaction.Work() {

                @Override
                public void work() throws Exception {
                    saveCodeLookups(coverSheet.getCodeLookups());
                }
            });

        } catch (JsonSyntaxException e) {
            final String message = "Error converting json to cover sheet '" + configString + "'.";
            LogUtil.error(TAG, message, e);
            throw new RuntimeException(e);
        }

        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(DYNAMIC_SCREEN_TYPE_COVERSHEET, coverSheet.getFieldString());
        editor.putString(DYNAMIC_SCREEN_TYPE_COVERSHEET_VALIDATIONS, coverSheet.getValidationString());
        editor.apply();
    }

    @Override
    public int getMaxImageWidth() {
        return getSharedPreferences().getInt("width", DEFAULT_MAX_IMAGE_WIDTH);
    }

    @Override
    public int getMaxImageHeight() {
        return getSharedPreferences().getInt("height", DEFAULT_MAX_IMAGE_HEIGHT);
    }

    /**
     * All four keys are read before anything is written. A missing key throws JSONException and
     * stores nothing, and saveConfig wraps that exception in a RuntimeException.
     */
    private void saveCustomText(final JSONObject textJSONObject) throws JSONException {
        final SharedPreferences.Editor editor = getSharedPreferences().edit();
        final String disclaimerText = textJSONObject.getString("DISCLAIMER");
        final String instructionsTitle = textJSONObject.getString("INSTRUCTIONS_TITLE");
        final String instructionsSubtitle = textJSONObject.getString("INSTRUCTIONS_SUBTITLE");
        final String uploadMenuTitle =  textJSONObject.getString("UPLOAD_MENU_TITLE");

        // The disclaimer and the menu title go through inherited setters, while the two
        // instruction strings use this method's editor.
        setDisclaimerText(disclaimerText);
        setUploadMenuTitle(uploadMenuTitle);

        editor.putString("INSTRUCTIONS_TITLE", instructionsTitle);
        editor.putString("INSTRUCTIONS_SUBTITLE", instructionsSubtitle);
        editor.apply();
    }

    private void saveDocumentTypes(final JSONArray documentsArray) throws JSONException {
        new DocumentTypeLoader().saveDocumentTypes(documentsArray);
    }
    
    private void saveDocumentCategories(final JSONArray categoriesArray) {
        new DocumentCategoryLoader().saveDocumentCategories(categoriesArray);
    }

    /**
     * Returns null until a cover sheet configuration has been saved.
     */
    public String getCoverSheetDynamicScreenFields() {
        return getSharedPreferences().getString(DYNAMIC_SCREEN_TYPE_COVERSHEET, null);
    }

    public String getDynamicScreenTypeCoversheetValidations() {
        return getSharedPreferences().getString(DYNAMIC_SCREEN_TYPE_COVERSHEET_VALIDATIONS, null);
    }

    @Override
    public void setConfigLoaded(final boolean loaded) {
        getSharedPreferences().edit().putBoolean("configLoaded", loaded).apply();
    }

    @Override
    public boolean isConfigLoaded() {
        return getSharedPreferences().getBoolean("configLoaded", false);
    }

    /**
     * Removes every key in these preferences, including configLoaded, so isConfigLoaded returns
     * false afterwards.
     */
    public void clear() {
        getSharedPreferences().edit().clear().apply();
    }

    public void setSkipCoverSheet(final boolean skipCoverSheet) {
        getSharedPreferences().edit().putBoolean(SKIP_COVER_SHEET, skipCoverSheet).apply();
    }

    public boolean isSkipCoverSheet() {
        return getSharedPreferences().getBoolean(SKIP_COVER_SHEET, false);
    }
}
