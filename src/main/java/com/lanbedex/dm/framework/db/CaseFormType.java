/*
 * ORMLite entity that describes a kind of case form. Its unique name serves as the external id and
 * as the stem of the edit and view form names, while localeName supplies the display text. The
 * category is loaded together with the row through foreignAutoRefresh, whereas formType must be
 * refreshed in getFormType. Tags are stored as one comma-joined string and split again on read.
 * starred is not a column, so it is lost whenever the row is reloaded.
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

@DatabaseTable(tableName = "CaseFormType")
public final class CaseFormType implements FormTypeItem
{

    /**
     * ORMLite names a foreign column after the field with "_id" appended, which is why the
     * category column has this name.
     */
    static final String COLUMN_NAME_NAME = "name";
    static final String COLUMN_NAME_CATEGORY = "caseFormTypeCategory_id";

    @DatabaseField(generatedId = true) private long internalCaseFormTypeID;
    @DatabaseField(canBeNull = false) private String localeName;
    /**
     * Unique, so CaseFormTypeDao's by-name lookups expect at most one row.
     */
    @DatabaseField(canBeNull = false, unique = true) private String name;
    @DatabaseField(canBeNull = false) private boolean active;
    @DatabaseField(canBeNull = false, foreign = true) private FormType formType;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true) private CaseFormTypeCategory caseFormTypeCategory;
    @DatabaseField private String formDescription;
    @DatabaseField(canBeNull = true) private String tags;
    @DatabaseField private String type;
    /**
     * Not annotated, so it is held only in memory and starts false on each load.
     */
    private boolean starred;
    @DatabaseField private String completedText;
    @DatabaseField private String submittedText;
    @DatabaseField private boolean showUploadDocumentsButton;
    @DatabaseField(columnName = "documentUploadScreen") private String documentUploadsScreenID;
    @DatabaseField private boolean prePopulate;       // we prepopulate for this case type
    @DatabaseField private boolean copyEnabled;
    @DatabaseField(columnName = "getDataOnResume") private boolean getDataOnResume;
    @DatabaseField(canBeNull = true) private String icon;
    @DatabaseField(columnName = "loadingMessage") private String loadingMessage;
    @DatabaseField(columnName = "onlineCompletion") private boolean onlineCompletion;

    public CaseFormTypeCategory getCaseFormTypeCategory()
    {
        return caseFormTypeCategory;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public List<String> getTags() {
        // Both a null string and an empty string mean "no tags", and callers receive null rather
        // than an empty list.
        if (StringUtil.isNullOrEmpty(tags)) {
            return null;
        }
        // Commas and the spaces around them are removed together: "a , b,c" gives [a, b, c], and
        // split drops a trailing empty piece, so "a,b," gives [a, b]; leading space before the
        // first tag is kept.
        String[] tagsSplit = tags.split("\\s*,\\s*");
        // A new mutable list is returned on every call, so callers such as CaseFormTypeCategory
        // can run retainAll on it without touching the stored string.
        return new ArrayList<>(Arrays.asList(tagsSplit));
    }

    public void setCaseFormTypeCategory(CaseFormTypeCategory caseFormTypeCategory)
    {
        this.caseFormTypeCategory = caseFormTypeCategory;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setName(String name)
    {
        this.name = name;
    }


    /**
     * Elements are joined using their toString with a bare comma and no spaces; a null list clears
     * the column and an empty list stores an empty string.
     */
    public void setTags(List tags) {
        if (tags != null) {
            this.tags = TextUtils.join(",", tags);
        } else {
            this.tags = null;
        }
    }

    public void setTags(String[] tags) {
        if (tags != null) {
            this.tags = TextUtils.join(",", tags);
        } else {
            this.tags = null;
        }
    }

    @Override
    public long getInternalID()
    {
        return internalCaseFormTypeID;
    }

    @Override
    public String getExternalID()
    {
        // The unique name doubles as the external id.
        return name;
    }

    public FormType getFormType() throws SQLException
    {
        // refresh re-reads the FormType row on every call, because the foreign field holds only
        // its id after a load.
        FormTypeDao.getInstance().refresh(formType);
        return formType;
    }

    public void setFormType(FormType formType)
    {
        this.formType = formType;
    }

    public void setLocaleName(String localeName)
    {
        this.localeName = localeName;
    }


    public String getLocaleName()
    {
        return localeName;
    }


    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }

    @Override
    public String getDisplayText()
    {
        return localeName;
    }

    @Override
    public String getHeaderGroup()
    {
        // The category is refreshed when this type is loaded, so its locale name is filled in.
        return caseFormTypeCategory.getHeaderGroup();
    }

    public boolean isCopyEnabled()
    {
        return copyEnabled;
    }

    public void setCopyEnabled(boolean copyEnabled)
    {
        this.copyEnabled = copyEnabled;
    }

    public boolean isPrePopulate()
    {
        return prePopulate;
    }

    public void setPrePopulate(boolean prePopulate)
    {
        this.prePopulate = prePopulate;
    }

    public boolean isGetDataOnResume()
    {
        return getDataOnResume;
    }

    public void setGetDataOnResume(boolean getDataOnResume)
    {
        this.getDataOnResume = getDataOnResume;
    }

    public String getEditFormName()
    {
        // For a name such as "intake", this returns "intake_edit", and getViewFormName returns
        // "intake_view".
        return name + "_edit";
    }

    public String getViewFormName()
    {
        return name + "_view";
    }

    public void setFormDescription(String formDescription)
    {
        this.formDescription = formDescription;
    }

    @Override
    public String getDescriptionText()
    {
        return formDescription;
    }

    public String getCompletedText() {
        return completedText;
    }

    public void setCompletedText(String completedText) {
        this.completedText = completedText;
    }

    public String getSubmittedText() {
        return submittedText;
    }

    public void setSubmittedText(String submittedText) {
        this.submittedText = submittedText;
    }

    public boolean isShowUploadDocumentsButton() {
        return showUploadDocumentsButton;
    }

    public void setShowUploadDocumentsButton(boolean showUploadDocumentsButton) {
        this.showUploadDocumentsButton = showUploadDocumentsButton;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public boolean isStarred() {
        return starred;
    }

    @Override
    public void setStarred(boolean isFavor) {
        starred = isFavor;
    }

    public void setDocumentUploadsScreenID(String documentUploadsScreenID)
    {
        this.documentUploadsScreenID = documentUploadsScreenID;
    }

    public String getDocumentUploadsScreenID()
    {
        return documentUploadsScreenID;
    }

    public void setLoadingMessage(String loadingText) {
        this.loadingMessage = loadingText;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public boolean isOnlineCompletion() {
        return onlineCompletion;
    }

    public void setOnlineCompletion(boolean onlineCompletion) {
        this.onlineCompletion = onlineCompletion;
    }
}
