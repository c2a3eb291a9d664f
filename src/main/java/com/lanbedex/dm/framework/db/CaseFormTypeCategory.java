package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.forms.FormTypeHeader;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Groups form types; each CaseFormType row holds a non-null foreign reference to one category.
 */
@DatabaseTable
public final class CaseFormTypeCategory implements FormTypeItem, FormTypeHeader {

    static final String COLUMN_NAME_NAME = "name";

    @DatabaseField(generatedId = true)
    private long internalCaseFormTypeCategoryID;
    @DatabaseField(canBeNull = false, unique = true) private String name;
    @DatabaseField(canBeNull = false) private String localeName;
    @DatabaseField(canBeNull = false) private boolean active;
    private boolean starred;
    @ForeignCollectionField(eager = false) private ForeignCollection<CaseFormType> caseFormTypes;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public CaseFormTypeCategory() {
        // ORMLite builds rows through this no-arg constructor, so injection happens here to fill
        // sharedPreferences. InjectionWrapper must be ready before any category is read.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * The list of active form types that match the selected @tags
     *
     * @param tags
     * @return The list of form types
     * @throws SQLException
     */
    public List<CaseFormType> getCaseFormTypes(String[] tags) throws SQLException
    {
        Collection<CaseFormType> formTypes = new ArrayList<CaseFormType>();
        //get all form types for this category
        if(caseFormTypes == null) {
            // The foreign collection is null on instances that ORMLite did not load, so the form
            // types are queried by category id instead.
            formTypes.addAll(CaseFormTypeDao.getInstance().listByCategory(internalCaseFormTypeCategoryID));
        } else {
            // The collection is lazy, so it is reloaded before its contents are copied.
            caseFormTypes.refreshCollection();
            formTypes.addAll(caseFormTypes);
        }

        ArrayList<CaseFormType> filteredFormTypes = new ArrayList<>();

        //Filter the form types against the user's tags
        for (CaseFormType formType : formTypes) {

            //get the tags for the form type
            List<String> formTypeTags = formType.getTags();
            //get the tags from the users account
            List<String> userTags = sharedPreferences.getUserTags();
            //if there are arguments passed in to this filter by, combine the user tags and the tags from the filter
            if (tags != null && tags.length > 0) {
                userTags.addAll(Arrays.asList(tags));
            }

            // a form type with tags needs at least one tag that matches the user's tags
            boolean validTags = true;
            // Form types with no tags always pass the tag check. A tagged type needs at least one
            // user tag, and a null user tag list excludes it.
            if (formTypeTags != null)
            {
                if (userTags != null)
                {
                    // getTags builds a new list on each call, so retainAll changes only this local
                    // copy. Matching uses String.equals, so it is exact and case-sensitive.
                    formTypeTags.retainAll(userTags);
                    if (formTypeTags.size() == 0)
                    {
                        validTags = false;
                    }
                }
                else
                {
                    validTags = false;
                }
            }

            // An inactive form type is excluded even when its tags match.
            if (validTags && formType.isActive()) {
                filteredFormTypes.add(formType);
            }
        }

        return filteredFormTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean flag) {
        this.active = flag;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public String getDisplayText() {
        return localeName;
    }

    @Override
    public String getHeaderGroup() {
        // For example, localeName "Health" with id 5 gives "Health_5". The id keeps apart
        // categories that share a locale name.
        return this.localeName + "_" + this.internalCaseFormTypeCategoryID;
    }

    @Override
    public long getInternalID() {
        return internalCaseFormTypeCategoryID;
    }

    @Override
    public String getExternalID() {
        return name;
    }

    @Override
    public void setStarred(boolean isFavor) {
        starred = isFavor;
    }

    @Override
    public boolean isStarred() {
        return false;
    }

    @Override
    public String getDescriptionText() {
        return null;
    }
}
