/*
 * Request body for connecting an account: a captcha response key, form data and a backend system
 * reference, all strings, on top of JSONBaseRequest.
 */
package com.lanbedex.citizenframeworklib.connectaccount;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONConnectAccountRequest extends JSONBaseRequest {

	/**
	 * Fields are set only through the setters below and never read in this class, hence the
	 * suppressions.
	 */
	@SuppressWarnings("unused")
	private String captchaResponseKey;
	@SuppressWarnings("unused")
	private String formData;
	@SuppressWarnings("unused")
	private String backendSystemReference;

	public void setCaptchaResponseKey(final String captchaResponseKey) {
		this.captchaResponseKey = captchaResponseKey;
	}

	public void setFormData(final String formData) {
		this.formData = formData;
	}

	public void setBackEndSystemReference(final String backEndSystemReference) {
		this.backendSystemReference = backEndSystemReference;
	}
}
