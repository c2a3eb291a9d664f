/*
 * Read-only holder for one reporter's contact details, type and report time; Gson fills the
 * private fields, and only getters are offered.
 */
package com.lanbedex.dm.framework.json;

/**
 * A person who reported an intake. reportDateTime is the UTC date-time text the server sends.
 * Filled by Gson.
 */
public class JSONReporter {

    private String name;
    private String email;
    private String telephone;
    private String type;
    /**
     * Kept as the server's text; no parsing happens here.
     */
    private String reportDateTime;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public String getReportDateTime() {
        return reportDateTime;
    }
}
