/*
 * Persists a form type under a unique, non-null name, together with a locale name and a foreign
 * link to its latest version.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public final class FormType {

    /**
     * Column name shared with the name lookups in FormTypeDao.
     */
    final static String COLUMN_NAME_NAME = "name";

    @DatabaseField(generatedId = true)
    private long internalFormTypeID;

    @DatabaseField(canBeNull = false)
    private String localeName;

    @DatabaseField(canBeNull = false, unique = true, columnName = COLUMN_NAME_NAME)
    private String name;

    /**
     * Holds only the key until refreshed. getLatestFormTypeVersion refreshes it on every call,
     * with no in-memory check as FormInstance and FormTypeVersion have.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private FormTypeVersion latestVersion;

    public void setLatestVersion(final FormTypeVersion latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setName(final String theName) {
        this.name = theName;
    }

    public String getName() {
        return name;
    }

    public FormTypeVersion getLatestFormTypeVersion() throws SQLException {
        FormTypeVersionDao.getInstance().refresh(latestVersion);
        return latestVersion;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(final String localeName) {
        this.localeName = localeName;
    }
}
