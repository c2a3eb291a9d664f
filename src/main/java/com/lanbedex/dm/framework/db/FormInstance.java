/*
 * Persists one filled-in form: its data, a summary line, and a foreign link to the form type
 * version it was filled from. The version and its form type are refreshed from the database before
 * use unless the object is flagged as in memory, and that flag is not stored. The form data can be
 * parsed for a summary and placed under a directory path built from the type name, version number
 * and local ID. It can also be rewritten so that internal client markers become system-of-record
 * client IDs, with the change saved at once.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.raltalor.collect.android.logic.FormController;
import org.w3c.dom.Element;

@DatabaseTable
public final class FormInstance {

    @DatabaseField(generatedId = true)
    private long internalFormInstanceID;

    @DatabaseField(canBeNull = true, foreign = true)
    private FormTypeVersion formTypeVersion;

    @DatabaseField(canBeNull = true)
    private String formData;

    @DatabaseField(canBeNull = true)
    private String summary;

    /**
     * Not a database column, so it is false on every loaded row, which makes the getters below
     * refresh the foreign version.
     */
    private boolean inMemory;

    public long getInternalID() {
        return internalFormInstanceID;
    }

    public FormTypeVersion getFormTypeVersion() throws SQLException {
        if (!isInMemory()) {
            FormTypeVersionDao.getInstance().refresh(formTypeVersion);
        }
        return formTypeVersion;
    }

    public void setFormTypeVersion(final FormTypeVersion formTypeVersion) {
        this.formTypeVersion = formTypeVersion;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(final String formData) {
        this.formData = formData;
    }

    public void setFormData(final String aData, final boolean parseData) {
        this.formData = aData;

        if (parseData && !StringUtil.isNullOrEmpty(this.formData)) {
            // The summary comes from the summary_display_text element. If the data is empty or
            // that element is missing, the earlier summary is kept.
            Element summaryEl = FormController.getElementFromData(formData, "summary_display_text");
            if (summaryEl != null) {
                summary = summaryEl.getTextContent();
            }
        }
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summaryString) {
        this.summary = summaryString;
    }

    public String getFormDataDir() throws SQLException {
        if (!isInMemory()) {
            FormTypeVersionDao.getInstance().refresh(formTypeVersion);
        }
        StringBuilder formInstancePathBuilder = new StringBuilder();
        // For example, type name intake, version 3 and local ID 42 give forminstances/intake_3_42,
        // joined with the platform separator. The ID is 0 until the row has been created.
        formInstancePathBuilder
                .append("forminstances").append(File.separator)
                .append(formTypeVersion.getFormType().getName()).append("_")
                .append(formTypeVersion.getFormTypeVersionNumber())
                .append("_")
                .append(getInternalID());

        return formInstancePathBuilder.toString();
    }

    public String replaceInternalClientIDs(List<Client> clients) throws SQLException {
        String formData = getFormData();

        if (clients != null && clients.size() > 0 && formData.contains("ICID{")) {
            for (Client client : clients) {
                String sorClientID = client.getSORID();
                if (!StringUtil.isNullOrEmpty(sorClientID)) {
                    // The braces in the pattern make ICID{7} match only client 7, not ICID{70}.
                    // Clients without a SOR ID leave their markers unchanged.
                    formData = formData.replaceAll("ICID\\{" + client.getInternalID() + "\\}", sorClientID);
                }
            }

            // Only changed text is stored and saved through FormInstanceDao. Either way, the
            // possibly rewritten text is returned.
            if (!formData.equals(getFormData())) {
                setFormData(formData);
                FormInstanceDao.getInstance().update(this);
            }
        }

        return formData;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public void setInMemory(final boolean inMemory) {
        this.inMemory = inMemory;
    }
}
