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
import java.util.List;

import javax.inject.Inject;

/**
 * <p>
 * Represents a category of sub-assessment types.
 * </p>
 */
@DatabaseTable
public final class AssessmentTypeCategory
        implements FormTypeItem, FormTypeHeader {
    @DatabaseField(generatedId = true)
    private long internalAssessmentTypeCategoryID;
    
    @DatabaseField(canBeNull = false, unique = true)
    private String name;
    
    @DatabaseField(canBeNull = false)
    private String localeName;
    
    @DatabaseField(canBeNull = false)
    private boolean active;
    
    /**
     * Lazy collection, so iterating it queries the database.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<AssessmentType> assessmentTypes;

    /**
     * Not a database field, so it is false again on every load from the database.
     */
    private boolean starred;

    /**
     * <p>
     * Initialises an instance of this class.
     * </p>
     */
    public AssessmentTypeCategory() {
        // Injection happens in the constructor, so sharedPreferences is also set on instances that
        // ORMLite builds through this no-argument constructor.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * <p>
     * Gets the active subtypes that belong to this category and whose tags
     * match the user's tags or the given extra tags.
     * </p>
     * 
     * @param withList Extra tags to match, in addition to the user's tags.
     * @return A collection of <code>AssessmentType</code> objects.
     */
    public List<AssessmentType> getAssessmentTypes(String[] withList) throws SQLException {
        if (this.assessmentTypes != null) {
            // Reloads the collection so that types added or changed since this category was loaded
            // are included.
            this.assessmentTypes.refreshCollection();
        }

        List<AssessmentType> results = new ArrayList<AssessmentType>();
        // A type is kept when it is active and either has no tags or shares at least one tag with
        // the user's tags plus withList.
        for (AssessmentType type : this.assessmentTypes) {
            List<String> typeTags = type.getTags();
            // The user's tags are read again for each type.
            List userTags = sharedPreferences.getUserTags();

            boolean valid = true;
            if (withList != null && withList.length > 0)
                userTags.addAll(Arrays.asList(withList));

            // A type without tags is offered to every user.
            if (typeTags != null) {
                if (userTags != null) {
                    // retainAll works on the new list from getTags, so the type's stored tags are
                    // left unchanged.
                    typeTags.retainAll(userTags);
                    valid = typeTags.size() > 0;
                }
                else
                    valid = false;
            }

            if (valid && type.isActive())
                results.add(type);
        }

        return results;
    }

    /**
     * <p>
     * Gets the schema ID for this assessment.
     * </p>
     *
     * @return The unique name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * <p>
     * Sets the schema ID.
     * </p>
     *
     * @param name The name value to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * <p>
     * Gets the name of this assessment as it appears in the UI.
     * </p>
     *
     * @return A string representing the name of this assessment.
     */
    public String getLocaleName() {
        return this.localeName;
    }

    /**
     * <p>
     * Sets the name of this assessment as it appears in the UI.
     * </p>
     *
     * @param name The value to set.
     */
    public void setLocaleName(String name) {
        this.localeName = name;
    }

    /**
     * <p>
     * Sets a value indicating whether this category is active.
     * </p>
     *
     * @param active The value to set.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * <p>
     * Gets a value indicating whether this category is active.
     * </p>
     *
     * @return True if this category is active.
     */
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String getDisplayText() {
        return this.localeName;
    }

    @Override
    public String getDescriptionText() {
        return null;
    }

    @Override
    public String getHeaderGroup() {
        // Combines the display name with the ID, e.g. "Health_3", so categories with the same
        // localised name stay in separate groups.
        return this.localeName + "_" + this.internalAssessmentTypeCategoryID;
    }

    @Override
    public long getInternalID() {
        return this.internalAssessmentTypeCategoryID;
    }

    @Override
    public String getExternalID() {
        // The unique name doubles as the external ID.
        return this.name;
    }

    @Override
    public boolean isStarred() {
        return false;
    }

    @Override
    public void setStarred(boolean starred) {
        this.starred = starred;
    }

}
