/*
 * Exposes a parsed program record read-only: with no constructor or setters, every field keeps its
 * Java default, null or false, unless it is set reflectively when the record is parsed.
 */
package com.lanbedex.citizenframeworklib.applications;

/**
 * Server record of one program of an application or case, as parsed by ProgramsLoader.
 */
public class JSONProgram {
    private String programID;
    private String programType;
    private String status;
    private String withdrawAlertText;
    /**
     * Stays false whenever the parsed record leaves it unset, so a missing flag reads as no
     * withdrawal allowed.
     */
    private boolean canWithdrawApplication;
    private String listCustomBodyText;
    private String reference;
    private String statusFurtherInfo;

    public String getProgramID() {
        return programID;
    }

    public String getProgramType() {
        return programType;
    }

    public String getStatus() {
        return status;
    }

    public String getWithdrawAlertText() {
        return withdrawAlertText;
    }

    public boolean getCanWithdrawApplication() {
        return canWithdrawApplication;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public String getReference() {
        return reference;
    }

    public String getStatusFurtherInfo() {
        return statusFurtherInfo;
    }
}
