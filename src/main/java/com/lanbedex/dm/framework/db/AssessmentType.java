/*
 * Stores one assessment type as an ORMLite row and offers it to form-type lists through
 * FormTypeItem. Each type links to a category that is loaded along with it and to a form type that
 * is fetched only when asked for. The unique name serves as the external ID and as the base of the
 * edit and view form names. Tags are kept in a single comma-joined column that getTags splits back
 * into a list.
 */
package com.lanbedex.dm.framework.db;

import android.text.TextUtils;

import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Represents a single instance of a particular assessment type.
 * </p>
 */
@DatabaseTable(tableName="AssessmentType")
public final class AssessmentType
        implements FormTypeItem {

    static final String COLUMN_NAME_NAME = "name";
    /**
     * Field ID of the dynamic data entry that holds the assessed clients;
     * AssessmentInstance.getAssessedClients looks up the selected clients by this ID.
     */
    public static final String FIELD_ABOUT_ID = "about";
    public static final String FIELD_WITH_ID = "with";

    @DatabaseField(generatedId = true)
    private long internalAssessmentTypeID;
    @DatabaseField
    private String icon;
    /**
     * foreignAutoRefresh loads the category's columns whenever this type is read, and
     * getHeaderGroup depends on that.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private AssessmentTypeCategory assessmentTypeCategory;
    /**
     * Only the foreign ID is filled on load; getFormType refreshes the rest on demand.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormType formType;
    // Name is used as the schema ID
    @DatabaseField(canBeNull = false, unique = true)
    private String name;
    @DatabaseField(canBeNull = false)
    private boolean active;
    /**
     * Comma-joined tag list, or null when there are none.
     */
    @DatabaseField(canBeNull = true)
    private String tags;

    @DatabaseField(canBeNull = false)
    private String localeName;

    @DatabaseField
    private boolean prePopulate;

    @DatabaseField(columnName = "copyEnabled")
    private boolean copyEnabled;

    /**
     * Not a database field, so the starred flag is never persisted and is false on every freshly
     * loaded row.
     */
    private boolean starred;
    @DatabaseField(columnName = "onlineCompletion")
    private boolean onlineCompletion;

    public AssessmentTypeCategory getAssessmentTypeCategory() {
        return this.assessmentTypeCategory;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns a new mutable list on each call, so callers such as
     * AssessmentTypeCategory.getAssessmentTypes can call retainAll on it; for example "a , b"
     * gives [a, b], and a null or empty column gives null rather than an empty list.
     */
    public List<String> getTags() {
        if (StringUtil.isNullOrEmpty(this.tags))
            return null;
        else
            return new ArrayList<String>(Arrays.asList(this.tags.split("\\s*,\\s*")));
    }

    /**
     * For example, the name "visit" gives "visit_edit", and getViewFormName gives "visit_view".
     */
    public String getEditFormName() {
        return this.name + "_edit";
    }

    public String getViewFormName() {
        return this.name + "_view";
    }

    public boolean isActive() {
        return this.active;
    }

    public void setAssessmentTypeCategory(AssessmentTypeCategory assessmentTypeCategory) {
        this.assessmentTypeCategory = assessmentTypeCategory;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each element is joined through its toString with a bare comma, so [a, b] is stored as "a,b";
     * null clears the tags.
     */
    public void setTags(List tags) {
        if (tags != null)
            this.tags = TextUtils.join(",", tags);
        else
            this.tags = null;
    }

    public void setTags(String[] tags) {
        if (tags != null)
            this.tags = TextUtils.join(",", tags);
        else
            this.tags = null;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long getInternalID() {
        return this.internalAssessmentTypeID;
    }

    @Override
    public String getExternalID() {
        return this.name;
    }

    public FormType getFormType()
            throws SQLException {
        // The refresh issues a query each time it is called, so callers should keep the result
        // instead of calling again.
        FormTypeDao.getInstance().refresh(formType);
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public void setLocaleName(String name) {
        localeName = name;
    }

    public String getLocaleName() {
        return localeName;
    }

    @Override
    public String getDisplayText() {
        return localeName;
    }

    @Override
    public String getDescriptionText() {
        return null;
    }

    @Override
    public String getHeaderGroup() {
        // The category is not refreshed here. It is refreshed automatically when this type is
        // loaded, so its localeName is filled in.
        return assessmentTypeCategory.getHeaderGroup();
    }

    public void setPrePopulate(boolean prePopulate) {
        this.prePopulate = prePopulate;
    }

    public boolean isPrePopulate() {
        return prePopulate;
    }

    public boolean isCopyEnabled() {
        return copyEnabled;
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }


    @Override
    public boolean isStarred() {
        return starred;
    }

    @Override
    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isOnlineCompletion() {
        return onlineCompletion;
    }

    public void setOnlineCompletion(boolean onlineCompletion) {
        this.onlineCompletion = onlineCompletion;
    }

}
