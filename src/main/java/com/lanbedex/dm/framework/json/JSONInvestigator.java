/*
 * Gson holder of four strings naming an investigator and how to reach them; each is null when
 * absent.
 */
package com.lanbedex.dm.framework.json;

/**
 * The investigator of an investigation or allegation, with contact details. Filled by Gson.
 */
public class JSONInvestigator {

    private String name;
    private String username;
    private String telephone;
    private String email;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }
}
