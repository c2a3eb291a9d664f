/*
 * Holds configuration values and copies them into app storage when save is called. save first
 * injects the annotation preference. It then writes most flags and numbers into the caller's
 * SharedPreferences.Editor and routes a few others through LanbedexSharedPreferences and the
 * annotation preference. Grouped settings go to private helpers that write into the same editor.
 * Last, any storyboard types are inserted into the database inside a Transaction. Relationship
 * types are persisted separately through saveRelationshipTypes, and the getters hand out held
 * values to other code.
 */
package com.lanbedex.dm.framework.json;

import android.content.SharedPreferences;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.data.RelationshipLoader;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.StoryboardType;
import com.lanbedex.dm.framework.db.StoryboardTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class JSONConfiguration {
    /**
     * Stays null until save runs the injection on its first line. It is package-private so code in
     * this package, such as JSONConfiguration_MembersInjector, can assign it directly.
     */
    @Inject
    AttachmentAnnotationsPreference attachmentAnnotationsPreference;

    private boolean addClientAddressEnabled;
    private boolean addClientPhoneEnabled;
    private boolean addClientRelationshipVisible;
    private boolean addParticipantEnabled;
    private boolean addPersonEnabled;
    private boolean addRemindersEnabled;
    private boolean assessmentsEnabled;
    private boolean formsEnabled;
    private boolean chooseCameraApp;
    private boolean deleteDraftNotes;
    private boolean deleteVisitEnabled;
    private boolean draftNotes;
    private boolean emailNoteEnabled;
    private boolean recordUserLocation;
    private boolean searchPersonEnabled;
    private boolean takePhotoEnabled;
    private boolean recordAudioEnabled;
    private boolean recordVideoEnabled;
    private boolean scheduleVisitEnabled;
    private boolean rescheduleVisitsEnabled;
    private boolean addToCaseloadEnabled;
    private boolean allClientAddressesNearestFilter;
    private boolean registerClientAddToCaseWithoutSearch;

    private long timeout;
    /**
     * saveTimeoutConfig may overwrite this field with 0, so its value can change as a side effect
     * of save.
     */
    private long timeoutWarning;
    /**
     * Starts as "km", so save writes "km" unless something has assigned another value.
     */
    private String distanceUnit = "km";
    private int maxDocumentCache;
    private int maxImageDimension;
    private int dataRefreshInterval;
    private boolean dataRefreshEnabled;
    private int formsAdultAge;
    private boolean executePendingSyncRequestsForNewUser;
    private boolean completedNoteEditable;
    private boolean biometricLoginEnabled;
    private JSONDimensions drawingCanvasDimensions;
    private JSONAddressGeocoding addressGeocoding;
    private JSONAddressLookup addressLookup;
    private boolean addressLookupEnabled;
    private boolean enableImageAttachmentAnnotation;
    private boolean saveAnnotatedImages;
    private boolean newStoryboardMenuItemVisible;
    private RelationshipType[] relationshipTypes;
    private List<JSONStoryboardType> storyboardTypes;

    /**
     * Only the exact value "single-column" turns on filtered form types in save; null or any other
     * string turns them off.
     */
    private String newFormScreen;
    private float defaultPlaceMapZoomLevel;
    private float minPlaceMapZoomLevel;

    private Map<String, Map<String, JSONCustomField>> customFields;
    private Map<String, NoteType> noteTypes;

    private String[] clientsListRoles;
    private String[] clientsAboutListRoles;
    private boolean attachCasePhotoMenuItemVisible;
    private boolean attachCaseAudioMenuItemVisible;
    private boolean attachCaseVideoMenuItemVisible;
    private JSONVideoQuality videoQualityConfig;
    private int videoDuration;
    private int videoSize;

    public void save(final SharedPreferences.Editor editor, final LanbedexSharedPreferences sharedPreferences) {
        // This must run first because it fills attachmentAnnotationsPreference, which the
        // annotation setters later in this method call into; without it those calls would use a
        // null field.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        // Values written through editor take effect only when the caller commits or applies it,
        // because this method does neither. The LanbedexSharedPreferences and annotation setters
        // below are separate calls and are not handed this editor.
        editor.putBoolean("addClientAddressEnabled", addClientAddressEnabled);
        editor.putBoolean("addClientPhoneEnabled", addClientPhoneEnabled);
        editor.putBoolean("addClientRelationshipVisible", addClientRelationshipVisible);
        editor.putBoolean("addParticipantEnabled", addParticipantEnabled);
        editor.putBoolean("addPersonEnabled", addPersonEnabled);
        editor.putBoolean("searchPersonEnabled", searchPersonEnabled);
        editor.putString("distanceUnit", distanceUnit);
        editor.putInt("maxDocumentCache", maxDocumentCache);
        editor.putBoolean("addRemindersEnabled", addRemindersEnabled);
        editor.putBoolean("assessmentsEnabled", assessmentsEnabled);
        editor.putBoolean("formsEnabled", formsEnabled);
        editor.putBoolean("scheduleVisitEnabled", scheduleVisitEnabled);
        editor.putBoolean("rescheduleVisitsEnabled", rescheduleVisitsEnabled);
        editor.putBoolean("deleteVisitEnabled", deleteVisitEnabled);
        editor.putBoolean("recordVideoEnabled", recordVideoEnabled);
        editor.putBoolean("recordAudioEnabled", recordAudioEnabled);
        editor.putBoolean("takePhotoEnabled", takePhotoEnabled);
        editor.putBoolean("chooseCameraApp", chooseCameraApp);
        editor.putBoolean("emailNoteEnabled", emailNoteEnabled);
        editor.putBoolean("draftNotes", draftNotes);
        editor.putBoolean("deleteDraftNotes", deleteDraftNotes);
        // One dimension bounds images both ways: the same number is written under both the height
        // and the width key, so 2048 stores 2048 for each.
        editor.putInt("maxImageHeight", maxImageDimension);
        editor.putInt("maxImageWidth", maxImageDimension);
        editor.putBoolean("recordUserLocation", recordUserLocation);
        editor.putBoolean("dataRefreshEnabled", dataRefreshEnabled);
        editor.putInt("dataRefreshInterval", dataRefreshInterval);
        editor.putInt("formsAdultAge", formsAdultAge);
        editor.putBoolean("executePendingSyncRequestsForNewUser", executePendingSyncRequestsForNewUser);
        editor.putBoolean("completedNoteEditable", completedNoteEditable);
        editor.putBoolean("addToCaseloadEnabled", addToCaseloadEnabled);
        editor.putBoolean("registerClientAddToCaseWithoutSearch", registerClientAddToCaseWithoutSearch);
        // The value is stored under allClientAddressesFilter, not under the field's name, so
        // readers must use that key.
        editor.putBoolean("allClientAddressesFilter", allClientAddressesNearestFilter);

        // The biometric flag is handed to the fingerprint login setting.
        sharedPreferences.setFingerprintLoginConfig(biometricLoginEnabled);
        sharedPreferences.setNewStoryboardMenuItemVisible(newStoryboardMenuItemVisible);

        // The helpers write into the same editor, so their keys are committed together with the
        // values above when the caller commits.
        saveClientLists(editor);
        saveTimeoutConfig(editor);
        saveCanvasConfig(editor);
        saveGeocodingConfig(editor);
        saveAddressLookupConfig(editor);

        sharedPreferences.setFilteredFormTypesEnabled("single-column".equals(newFormScreen));

        attachmentAnnotationsPreference.setEnabled(enableImageAttachmentAnnotation);
        attachmentAnnotationsPreference.setSaveAnnotationImages(saveAnnotatedImages);

        sharedPreferences.setAttachCasePhotoMenuItemVisible(attachCasePhotoMenuItemVisible);
        sharedPreferences.setAttachCaseAudioMenuItemVisible(attachCaseAudioMenuItemVisible);
        sharedPreferences.setAttachCaseVideoMenuItemVisible(attachCaseVideoMenuItemVisible);

        // A null or empty list skips the database entirely. Otherwise each entry becomes a new
        // StoryboardType passed to insert, all inside one Transaction.run call, after every
        // preference write above has been issued.
        if (storyboardTypes != null && !storyboardTypes.isEmpty()) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    StoryboardTypeDao storyboardTypeDao = StoryboardTypeDao.getInstance();
                    for (JSONStoryboardType jsonStoryboard : storyboardTypes) {
                        StoryboardType storyboardType = new StoryboardType();
                        storyboardType.setReference(jsonStoryboard.getReference());
                        storyboardType.setName(jsonStoryboard.getName());
                        storyboardType.setCanCopyAsNew(jsonStoryboard.getCanCopyAsNew());

                        storyboardTypeDao.insert(storyboardType);
                    }

                }
            });
        }
    }

    /**
     * The top-level addressLookupEnabled flag is written first. When an addressLookup object is
     * present, its own isEnabled value is then written to the same key and is what the editor
     * keeps. With addressLookup null, the other lookup keys are left as they were.
     */
    private void saveAddressLookupConfig(final SharedPreferences.Editor editor) {
        editor.putBoolean("addressLookupEnabled", addressLookupEnabled);
        if (addressLookup != null) {
            JSONAddressLookup.JSONBoundingBox boundingBox = addressLookup.getBoundingBox();

            editor.putBoolean("addressLookupEnabled", addressLookup.isEnabled());
            editor.putInt("addressLookupMaxPredictions", addressLookup.getMaxResults());
            editor.putBoolean("addressLookupBoundingBoxEnabled", boundingBox.isEnabled());

            Double lowerLeftLatitude = boundingBox.getLowerLeftLatitude();
            Double lowerLeftLongitude = boundingBox.getLowerLeftLongitude();
            Double upperRightLatitude = boundingBox.getUpperRightLatitude();
            Double upperRightLongitude = boundingBox.getUpperRightLongitude();

            // All four corners are required. If any one is null, all four stored keys are removed
            // so no partial or older box remains; for example, lowerLeftLatitude 51.2 with
            // upperRightLongitude null removes every corner key. A reader must turn the stored
            // longs back with Double.longBitsToDouble.
            if (upperRightLatitude == null || upperRightLongitude == null || lowerLeftLatitude == null || lowerLeftLongitude == null) {
                editor.remove("addressLookupBoundingBoxLowerLeftLat");
                editor.remove("addressLookupBoundingBoxLowerLeftLon");
                editor.remove("addressLookupBoundingBoxUpperRightLat");
                editor.remove("addressLookupBoundingBoxUpperRightLon");

            } else {
                // SharedPreferences has no double type, so the raw bits are stored as longs
                editor.putLong("addressLookupBoundingBoxLowerLeftLat", Double.doubleToLongBits(lowerLeftLatitude));
                editor.putLong("addressLookupBoundingBoxLowerLeftLon", Double.doubleToLongBits(lowerLeftLongitude));
                editor.putLong("addressLookupBoundingBoxUpperRightLat", Double.doubleToLongBits(upperRightLatitude));
                editor.putLong("addressLookupBoundingBoxUpperRightLon", Double.doubleToLongBits(upperRightLongitude));

            }
        }
    }

    /**
     * A null role array leaves that key untouched rather than clearing it, so a previously stored
     * set survives.
     */
    private void saveClientLists(final SharedPreferences.Editor editor) {
        if (clientsListRoles != null) {
            editor.putStringSet("clientsListRoles", LanbedexSharedPreferences.parseStringSet(clientsListRoles));
        }

        if (clientsAboutListRoles != null) {
            editor.putStringSet("clientsAboutListRoles", LanbedexSharedPreferences.parseStringSet(clientsAboutListRoles));
        }
    }

    private void saveTimeoutConfig(final SharedPreferences.Editor editor) {
        // A warning at or after the timeout is disabled by setting it to 0, and the field itself
        // changes, not just the stored copy. For example, timeout 300 and timeoutWarning 300 store
        // 300 and 0, while timeoutWarning 240 stays 240.
        if (timeoutWarning >= timeout) {
            timeoutWarning = 0;
        }
        editor.putLong("timeout", timeout);
        editor.putLong("timeoutWarning", timeoutWarning);
    }

    /**
     * Height and width are written only when dimensions were given; otherwise earlier stored
     * values stay.
     */
    private void saveCanvasConfig(final SharedPreferences.Editor editor) {
        if (drawingCanvasDimensions != null) {
            editor.putInt("drawingCanvasHeight", drawingCanvasDimensions.getHeight());
            editor.putInt("drawingCanvasWidth", drawingCanvasDimensions.getWidth());
        }
    }

    /**
     * With addressGeocoding present, its cache object supplies three of the four values; without
     * it no geocoding key is touched.
     */
    private void saveGeocodingConfig(final SharedPreferences.Editor editor) {
        if (addressGeocoding != null) {
            JSONGeocodingCache cache = addressGeocoding.getCache();

            editor.putBoolean("geocodeEnabled", addressGeocoding.isEnabled());
            editor.putBoolean("geocodeCacheEnabled", cache.isEnabled());
            editor.putBoolean("geocodeCacheFailedLookups", cache.isCacheFailedLookups());
            editor.putLong("geocodeCacheDuration", cache.getDuration());
        }
    }

    /**
     * This returns the held map itself, so changes the caller makes to it are seen by this object.
     */
    public Map<String, NoteType> getNoteTypes() {
        return noteTypes;
    }

    /**
     * save does not call this; the caller runs it separately, and database errors surface as
     * SQLException.
     */
    public void saveRelationshipTypes() throws SQLException {
        RelationshipLoader.saveRelationshipTypes(relationshipTypes);
    }

    public Map<String, Map<String, JSONCustomField>> getCustomFields() {
        return customFields;
    }

    public JSONVideoQuality getVideoQualityConfig() {
        return videoQualityConfig;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoSize() {
        return videoSize;
    }

    /**
     * This and isSaveAnnotatedImages expose the same two values that save hands to
     * attachmentAnnotationsPreference.
     */
    public boolean isEnableImageAttachmentAnnotation() {
        return enableImageAttachmentAnnotation;
    }

    public boolean isSaveAnnotatedImages() {
        return saveAnnotatedImages;
    }
}
