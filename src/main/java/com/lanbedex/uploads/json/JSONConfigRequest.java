/*
 * A request body for the initial-data call, filled through setters by
 * UploadsServerRequestUtil.getConfig and passed to sendRequest. It has no getters, so its values
 * are read straight from the fields. The platform fields are filled in automatically when the
 * object is created.
 */
package com.lanbedex.uploads.json;

import android.os.Build;

public class JSONConfigRequest {

	private String preferredLanguage;
	private String internalAppVersion;
	private String appVersion;
	/**
	 * Stays 0 unless setAppReleaseNum is called.
	 */
	private int appReleaseNum;
	private String osType = "Android";
	/**
	 * The OS release and device model are read from Build once, when the object is constructed,
	 * not when it is sent.
	 */
	private String osVersion = Build.VERSION.RELEASE;
	private String device = Build.MODEL;

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public void setInternalAppVersion(String internalAppVersion) {
		this.internalAppVersion = internalAppVersion;
	}

	public void setAppVersion(final String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppReleaseNum(final int appReleaseNum) {
		this.appReleaseNum = appReleaseNum;
	}
}
