/*
 * Persists one numbered version of a form type, with its path, a PDF flag and a definition
 * reference. FormTypeVersionDao matches on the foreign formType column, named formType_id, and on
 * the version number. An unstored in-memory flag lets getFormType skip the database refresh and
 * return the held FormType as it is.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public final class FormTypeVersion {

    /**
     * Column names used by the queries in FormTypeVersionDao. The foreign column carries the _id
     * suffix.
     */
    final static String COLUMN_NAME_FORM_TYPE = "formType_id";
    final static String COLUMN_NAME_FORM_TYPE_VERSION_NUMBER = "formTypeVersionNumber";

    @DatabaseField(generatedId = true)
    private long internalFormTypeVersionID;

    @DatabaseField(canBeNull = false, columnName = COLUMN_NAME_FORM_TYPE_VERSION_NUMBER)
    private int formTypeVersionNumber;

    @DatabaseField(canBeNull = false, foreign = true, columnName = COLUMN_NAME_FORM_TYPE)
    private FormType formType;

    @DatabaseField(canBeNull = false)
    private String formTypePath;

    @DatabaseField(canBeNull = false)
    private boolean pdfFormAvailable;

    @DatabaseField
    private String definitionReference;

    /**
     * Not a database column, so loaded rows start with false and refresh their FormType on each
     * getFormType call.
     */
    private boolean inMemory;

    /**
     * Sets by hand the key that ORMLite otherwise generates on create.
     */
    public void setInternalFormTypeVersionID(final long internalID) {
        this.internalFormTypeVersionID = internalID;
    }

    public void setFormType(final FormType formType) {
        this.formType = formType;
    }

    public void setFormTypeVersionNumber(final int formTypeVersionNumber) {
        this.formTypeVersionNumber = formTypeVersionNumber;
    }

    public void setFormTypePath(final String aFormTypePath) {
        this.formTypePath = aFormTypePath;
    }

    public String getFormTypePath() {
        return formTypePath;
    }

    public FormType getFormType() throws SQLException {
        if (!this.inMemory) {
            FormTypeDao.getInstance().refresh(formType);
        }
        return formType;
    }

    public int getFormTypeVersionNumber() {
        return formTypeVersionNumber;
    }

    public boolean isPdfFormAvailable() {
        return pdfFormAvailable;
    }

    public void setPdfFormAvailable(final boolean available) {
        pdfFormAvailable = available;
    }

    public void setInMemory(final boolean inMemory) {
        this.inMemory = inMemory;
    }

    public void setDefinitionReference(final String definitionReference) {
        this.definitionReference = definitionReference;
    }

    public String getDefinitionReference() {
        return definitionReference;
    }
}
