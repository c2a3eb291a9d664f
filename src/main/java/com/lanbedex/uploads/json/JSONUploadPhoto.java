/*
 * A request body that extends JSONBaseRequest with a fixed platform value of "Android" and an
 * optional photo index held as a string.
 */
package com.lanbedex.uploads.json;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

public class JSONUploadPhoto extends JSONBaseRequest {

	private final String platform;
	private String index;
	
	public JSONUploadPhoto(){
		platform = "Android";
	}
	
	public void setIndex(final String index) {
		this.index = index;
	}
}
