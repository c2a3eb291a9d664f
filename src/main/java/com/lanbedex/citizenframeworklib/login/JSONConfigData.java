/*
 * Read-only holder of configuration values for the citizen app: feature switches, session
 * timeouts, self-service rating thresholds, map zoom levels, in-progress status codes and display
 * settings. The class has no constructor body, no setters and no logic; every getter just returns
 * one private field. Nothing in the class assigns the fields except the initializer of
 * distanceUnit. Every other field therefore stays at its Java default (false, 0, 0.0f or null)
 * unless the private fields are filled from outside normal method calls. A few getters expose a
 * field under a different name; those are noted where they appear.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.dm.framework.json.JSONAppStore;

public class JSONConfigData {

    private boolean accountConnected;
    private JSONAppStore appStoreUrl;
    private String applicationsUrl;
    /**
     * Timeout values are plain longs. This class fixes no unit and no range, and an unfilled value
     * reads as 0.
     */
    private long clientTimeoutWarning;
    private boolean connectedAccountsOnly;
    private long mobileappSessionTimeout;
    private String emergencyHotlineNumber;
    private boolean walkthroughEnabled;
    private boolean deviceDataInMemory;
    private boolean dataRefreshEnabled;
    private boolean documentDownloadEnabled;
    private boolean pinLoginEnabled;
    /**
     * No lower bound is enforced here, so an unfilled value reads as 0, which any length
     * satisfies.
     */
    private int pinLoginMinLength;
    private boolean quickInfoEnabled;
    private boolean saveInprogressFormsOnDevice;
    private boolean saveInprogressApplicationsOnDevice;
    private String currencyCode;
    /**
     * Stored as an array and handed out as the same object by getSupportedCreditCards.
     */
    private String[] supportedCreditCards;
    private boolean selfserviceRatingEnabled;
    private String selfserviceRatingFeedbackEmailAddress;
    private int selfserviceRatingMinNumberDays;
    private int selfserviceRatingMinNumberProfileUpdates;
    private int selfserviceRatingMaxNumberRequests;
    private int selfserviceRatingMinNumberUploads;
    private int selfserviceRatingNumberScreensVisited;
    private int selfserviceRatingMinNumberLogins;
    private int selfserviceRatingMinNumberPayments;
    private boolean connectAccountSuccessDisplayed;
    private boolean addButtonPaymentEnabled;
    private String ebtBalancePhoneNumber;
    /**
     * Both zoom levels default to 0.0f when not filled. This class does not check that the default
     * level is at least the minimum level.
     */
    private float minPlaceMapZoomLevel;
    private float defaultPlaceMapZoomLevel;
    private boolean biometricLoginEnabled;
    private String inProgressAppStatusCode;
    private String inProgressFormStatusCode;
    private String inProgressReportStatusCode;
    private String changePasswordRegularExpression;
    private boolean formsRequireConnectedAccount;
    private boolean changePasswordEnabled;
    private boolean uploadFromRequireddocumentsUploadedScreenEnabled;
    private boolean includeUploadedScreenWithRequiredDocuments;
    private boolean refreshUploadsListAfterUpload;
    private boolean showApplyInApplicationsCard;
    /**
     * This is the only field with an initializer, so getDistanceUnit returns "km" when no other
     * value has been stored.
     */
    private String distanceUnit = "km";
    private int deleteNotSubmittedReportDays;

    public boolean isWalkthroughEnabled() {
        return walkthroughEnabled;
    }

    public long getClientTimeoutWarning() {
        return clientTimeoutWarning;
    }

    public long getMobileappSessionTimeout() {
        return mobileappSessionTimeout;
    }

    public boolean isDeviceDataInMemory() {
        return deviceDataInMemory;
    }

    public boolean isDataRefreshEnabled() {
        return dataRefreshEnabled;
    }

    public boolean isDocumentDownloadEnabled() {
        return documentDownloadEnabled;
    }

    public boolean isPinLoginEnabled() {
        return pinLoginEnabled;
    }

    public int getPinLoginMinLength() {
        return pinLoginMinLength;
    }

    public boolean isQuickInfoEnabled() {
        return quickInfoEnabled;
    }

    public JSONAppStore getAppStoreUrl() {
        return appStoreUrl;
    }

    public boolean isSelfserviceRatingEnabled() {
        return selfserviceRatingEnabled;
    }

    public String getSelfserviceRatingFeedbackEmailAddress() {
        return selfserviceRatingFeedbackEmailAddress;
    }

    public int getSelfserviceRatingMinNumberDays() {
        return selfserviceRatingMinNumberDays;
    }

    public int getSelfserviceRatingMinNumberProfileUpdates() {
        return selfserviceRatingMinNumberProfileUpdates;
    }

    public int getSelfserviceRatingMaxNumberRequests() {
        return selfserviceRatingMaxNumberRequests;
    }

    public int getSelfserviceRatingMinNumberUploads() {
        return selfserviceRatingMinNumberUploads;
    }

    public int getSelfserviceRatingNumberScreensVisited() {
        return selfserviceRatingNumberScreensVisited;
    }

    public int getSelfserviceRatingMinNumberLogins() {
        return selfserviceRatingMinNumberLogins;
    }

    public boolean isConnectAccountSuccessDisplayed() {
        return connectAccountSuccessDisplayed;
    }

    /**
     * Returns addButtonPaymentEnabled. The getter name differs from the field, so search by the
     * field name when tracing where this switch is set.
     */
    public boolean isPaymentAddToCalendarEnabled() {
        return addButtonPaymentEnabled;
    }

    /**
     * Returns biometricLoginEnabled under a fingerprint-specific name.
     */
    public boolean isFingerprintAuthenticationEnabled() {
        return biometricLoginEnabled;
    }

    public String getEbtBalancePhoneNumber() {
        return ebtBalancePhoneNumber;
    }

    public String getApplicationsUrl() {
        return applicationsUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns the stored array itself, not a copy. A caller that changes its elements changes the
     * configuration seen by every other reader. The result is null if the field was never filled.
     */
    public String[] getSupportedCreditCards() {
        return supportedCreditCards;
    }

    public String getChangePasswordRegularExpression() {
        return changePasswordRegularExpression;
    }

    public int getSelfserviceRatingMinNumberPayments() {
        return selfserviceRatingMinNumberPayments;
    }

    public float getMinPlaceMapZoomLevel() {
        return minPlaceMapZoomLevel;
    }

    public float getDefaultPlaceMapZoomLevel() {
        return defaultPlaceMapZoomLevel;
    }

    public String getInProgressAppStatusCode() {
        return inProgressAppStatusCode;
    }

    public String getInProgressFormStatusCode() {
        return inProgressFormStatusCode;
    }

    public String getInProgressReportStatusCode() {
        return inProgressReportStatusCode;
    }

    public boolean isChangePasswordEnabled() {
        return changePasswordEnabled;
    }

    public boolean isShowApplyInApplicationsCard() {
        return showApplyInApplicationsCard;
    }

    public boolean isFormsRequireConnectedAccount() {
        return formsRequireConnectedAccount;
    }

    public boolean isSaveInprogressFormsOnDevice() {
        return saveInprogressFormsOnDevice;
    }

    public boolean isSaveInprogressApplicationsOnDevice() {
        return saveInprogressApplicationsOnDevice;
    }

    public boolean isUploadFromRequireddocumentsUploadedScreenEnabled() {
        return uploadFromRequireddocumentsUploadedScreenEnabled;
    }

    public boolean isIncludeUploadedScreenWithRequiredDocuments() {
        return includeUploadedScreenWithRequiredDocuments;
    }

    public boolean isRefreshUploadsListAfterUpload() {
        return refreshUploadsListAfterUpload;
    }

    /**
     * For example, an instance that was never filled returns "km" here, while getCurrencyCode on
     * the same instance returns null.
     */
    public String getDistanceUnit() {
        return distanceUnit;
    }

    public boolean isConnectedAccountsOnly() {
        return connectedAccountsOnly;
    }

    public String getEmergencyHotlineNumber() {
        return emergencyHotlineNumber;
    }

    /**
     * Defaults to 0 when not filled; no range check is applied.
     */
    public int getDeleteNotSubmittedReportDays() { return deleteNotSubmittedReportDays; }
}
