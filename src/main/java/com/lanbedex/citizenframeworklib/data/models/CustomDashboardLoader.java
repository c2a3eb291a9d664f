package com.lanbedex.citizenframeworklib.data.models;

import org.json.JSONObject;

/**
 * DashboardLoader calls this for each server object whose type has no registered class. A null
 * result drops that object.
 */
public interface CustomDashboardLoader {

    /**
     * Implemented by specific integration optionally. This class is called if no known dashboard types match the returned
     * value from the server, which allows the server to define custom json specific to the application.
     * @param jsonObject The inbound json to be parsed
     * @return {@code null} if no mapping can be found, or the DashboardData object if a custom mapping has been defined.
     */
    DashboardData parse(JSONObject jsonObject);
}
