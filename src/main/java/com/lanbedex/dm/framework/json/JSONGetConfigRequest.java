package com.lanbedex.dm.framework.json;

/**
 * The POJO used when requesting the clients countryConfig
 */

public class JSONGetConfigRequest extends JSONBaseRequest {

    private String configDateTime;

    /**
     * Passed as an already formatted string, not as JSONDateTime.
     */
    public void setConfigDateTime(String configDateTime) {
        this.configDateTime = configDateTime;
    }
}
