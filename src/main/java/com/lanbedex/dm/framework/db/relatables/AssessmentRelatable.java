package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.AssessmentInstance;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Interface describing the methods required by DB objects which correspond to "Items" that can have an assessment
 * Avoids passing eg. a Case etc which will have several redundant properties into lower level assessment related DB methods
 */
public interface AssessmentRelatable extends DatabaseItem, XFormRelatable {

    /**
     * An enum indicating the type of relatable the assessment may be related to
     */
    enum RELATABLE_TYPE {CASE, INVESTIGATION, EMERGENCYCASE, PLACEMENT_FINDER_CHILD };

    /**
     * Get a reference to the item this assessment is related to
     * @return the reference string
     */
    String getReference();

    /**
     * Get the enum describing the type of assessment relatable this is implementing
     * @return RELATABLE_TYPE
     */
    RELATABLE_TYPE getAssessmentRelatableType();

    /**
     * Get the list of assessments which belong to this assessment relatable
     * @return List of AssessmentInstances
     * @throws SQLException
     */
    List<AssessmentInstance> getAssessmentInstances() throws SQLException;

    /**
     * Get the dynamic client which is related to this assessment relatable
     * @return a ClientRelatable
     */
    ClientRelatable getClientRelatable();

    /**
     * Get the dynamic participant which is related to this assessment relatable
     * @return a ParticipantRelatable
     */
    ParticipantRelatable getParticipantRelatable();

    /**
     * Get the flag which describes if the details have been loaded
     * @return true if the assessment DB item details have been loaded, false if not
     */
    boolean isDetailsLoaded();

    /**
     * Get a map containing the dynamic form placeholders
     * @return a map of strings - values
     */
    Map<String,String> getFormPlaceHolders();

    /**
     * Get a map containing the dynamic form properties
     * @return a map of strings - values
     */
    Map<String,String> getFormProperties();

    /**
     * Retrieve the external form data
     */
    JSONObject getExternalFormData();

    /**
     * Retrieve the tags associated with this assessment
     * @return an array of strings
     */
    String[] getTags();

    /**
     * Get flag which determines if the assessment can be completed or not
     */
    boolean canCompleteAssessment();

    /**
     * Get the object which implements ImageRelatable
     */
    ImageRelatable getImageRelatable();
}
