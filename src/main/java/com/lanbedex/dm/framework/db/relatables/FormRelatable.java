package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.CaseFormInstance;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This interface provides abstract methods to access entities to which forms can be related.
 */
public interface FormRelatable extends DatabaseItem, XFormRelatable {

	/*
	 * The types of entity that forms can be related to.
	 */
	enum RELATABLE_TYPE {
		/**
		 * FormRelatableDao registers a DAO only for CASE, INVESTIGATION and EMERGENCYCASE; USER
		 * has no entry there.
		 */
		CASE, INVESTIGATION, EMERGENCYCASE, USER
	}

	String getReference();

	RELATABLE_TYPE getFormRelatableType();

	Map<String, String> getFormProperties();

	Map<String, String> getFormPlaceHolders();

	JSONObject getExternalFormData();

	ClientRelatable getClientRelatable();

	/**
	 * Implementations may throw SQLException while loading the forms.
	 */
	List<CaseFormInstance> getCaseForms() throws SQLException;

	boolean isDetailsLoaded();

	boolean canCompleteForm();

	ParticipantRelatable getParticipantRelatable();

	ImageRelatable getImageRelatable();

	String[] getTags();


}
