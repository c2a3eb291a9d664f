/*
 * Holds one back-end system configuration row: a required reference, an optional name and a
 * foreign link to a FormType. getFormType reloads the linked FormType through FormTypeDao before
 * returning it, so callers get its full fields rather than only the stored key. It throws
 * SQLException if that refresh fails.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * ORMLite entity for the configuration of one back-end system the user can connect an account
 * to. The connection form is the linked form type, whose latest version holds the connection
 * script.
 */
@DatabaseTable
public class BackEndSystemConfiguration {

    /**
     * Key that ORMLite generates on insert; no accessor exposes it.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Must be named "reference": BackEndSystemConfigurationDao.read queries this column by name.
     */
    @DatabaseField(canBeNull = false)
    private String reference;

    @DatabaseField(canBeNull = true)
    private String name;

    /**
     * Foreign field: only the key of the FormType is stored here. getFormType refreshes the object
     * to load its other fields.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private FormType formType;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each call goes to the database again, so a caller in a loop pays one refresh per call.
     */
    public FormType getFormType() throws SQLException {
        FormTypeDao.getInstance().refresh(formType);
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }
}
