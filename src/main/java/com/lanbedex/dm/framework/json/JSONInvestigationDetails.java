/*
 * Carries the full detail of one investigation as JSON, with nested lists of intakes,
 * participants, members, assessments, forms, attachments, documents and notes, plus optional visit
 * fields. assignInvestigationHeaderDetails copies the header fields onto an Investigation entity.
 * addCaseWorkerDetails hands the caseworker to JSONCaseWorker with that entity's internal ID.
 * insertVisit stores a Visit for a relatable, and insertCustomData upserts per-field values. The
 * list getters return the lists as held, which may be null, except the two dynamic screen getters,
 * which substitute an empty list.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.forms.ExternalFormsDataTypeAdapter;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.JsonAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JSONInvestigationDetails {
	private String reference;
	private String investigationID;
	private String username;
	private String type;
	private String priority;
	private String dateOpened;
	/**
	 * Free text stored as the investigation's custom text. It is separate from
	 * investigationCustomData, which holds the per-field rows written by insertCustomData.
	 */
	private String customData;
	private List<DynamicData> investigationCustomData;
	private List<DynamicScreenItem> dynamicScreens;
	private List<DynamicScreenItem> intakeDynamicScreens;
	private JSONLocation location;
	private String[] tags;
	private JSONAllegationContainer allegations;
	private List<JSONIntake> priorIntakes;
	private List<JSONParticipant> participants;
	private List<JSONClient> investigationMembers;
	private List<JSONClient> otherMembers;
	private List<JSONAssessment> assessments;
	private List<JSONFormInstance> forms;
	private List<JSONAttachmentHeader> attachmentHeaders;
	private List<JSONDocument> documentHeaders;
	private Date dateTimeAssigned;
	private JSONCaseWorker caseworkerDetails;
	private List<JSONNote> notes;

	/**
	 * Visit fields are read by insertVisit and isVisit; visitLocation has a getter and setter but
	 * insertVisit does not copy it.
	 */
	private String visitID;
	private Date visitStartDateTime;
	private Date visitEndDateTime;
	private String visitLocation;
	private String visitNoteID;
	/**
	 * Gson reads and writes this field through ExternalFormsDataTypeAdapter instead of its default
	 * string handling.
	 */
	@JsonAdapter(ExternalFormsDataTypeAdapter.class)
	private String externalFormData;

	public List<JSONClient> getInvestigationMembers() {
		return investigationMembers;
	}

	public String getReference() {
		return reference;
	}

	public String getDateOpened() {
		return dateOpened;
	}

	public JSONLocation getLocation() {
		return location;
	}

	public String getInvestigationID() {
		return investigationID;
	}

	public List<JSONAssessment> getAssessments() {
		return assessments;
	}

	public void setAssessments(final List<JSONAssessment> assessments) {
		this.assessments = assessments;
	}

	public List<JSONFormInstance> getForms() {
		return forms;
	}

	public void setForms(final List<JSONFormInstance> forms) {
		this.forms = forms;
	}

	public List<JSONAttachmentHeader> getAttachmentHeaders() {
		return attachmentHeaders;
	}

	/**
	 * Writes the header onto the given entity and returns it. ID, reference, open date, assignment
	 * time, custom text and external form data are copied even when null. Username, tags, location
	 * and type are applied only when present, so a payload without them leaves the entity's
	 * existing values.
	 */
	public Investigation assignInvestigationHeaderDetails(final Context context, final Investigation investigationEntity)
			throws SQLException {
		investigationEntity.setSorID(investigationID);
		investigationEntity.setReference(reference);
		investigationEntity.setDateOpened(dateOpened);
		investigationEntity.setDateTimeAssigned(dateTimeAssigned);
		investigationEntity.setCustomText(customData);
		investigationEntity.setExternalFormData(externalFormData);

		if (!StringUtil.isNullOrEmpty(username)) {
			investigationEntity.setUsername(username);
		}
		if (tags != null) {
			investigationEntity.setTags(tags);
		}
		if (location != null) {
			// The same location object is passed to LocationUtil's verifyLocation before it is set
			// on the entity.
			LocationUtil.getInstance(context).verifyLocation(location);
			investigationEntity.setLocation(location);
		}
		if (!StringUtil.isNullOrEmpty(type)) {
			investigationEntity.setCaseType(type);
			// The raw type code is stored first. The localised name comes from the DMCaseType
			// table and is left unchanged when the code has no entry.
			final CodeLookupEntry caseType = CodeLookupCollection.getInstance().get("DMCaseType", type);
			if (caseType != null) {
				investigationEntity.setLocalisedCaseType(caseType.getValue());
			}

		}
		// Priority is copied as given, without the code-table translation that JSONIntake applies.
		investigationEntity.setPriority(priority);
		return investigationEntity;
	}

	public void addCaseWorkerDetails(final Investigation investigationEntity) throws SQLException {
		upsertCaseWorker(investigationEntity, caseworkerDetails);
	}

	/**
	 * Does nothing for a null caseworker; otherwise it passes the entity's internal ID and the
	 * "INVESTIGATION" label to insertAndLink.
	 */
	private void upsertCaseWorker(final Investigation investigationEntity, final JSONCaseWorker jsonCaseWorker)
			throws SQLException {
		if (jsonCaseWorker != null) {
			jsonCaseWorker.insertAndLink(investigationEntity.getInternalID(), "INVESTIGATION");
		}
	}

	public List<JSONClient> getOtherMembers() {
		return otherMembers;
	}

	public JSONAllegationContainer getAllegation() {
		return allegations;
	}

	public void setAllegation(final JSONAllegationContainer allegation) {
		this.allegations = allegation;
	}

	public List<JSONDocument> getDocumentHeaders() {
		return documentHeaders;
	}

	public void setVisitID(final String visitID) {
		this.visitID = visitID;

	}

	public String getVisitID() {
		return visitID;
	}

	public void setVisitStartDateTime(final Date visitStartDateTime) {
		this.visitStartDateTime = visitStartDateTime;
	}

	public void setVisitEndDateTime(final Date visitEndDateTime) {
		this.visitEndDateTime = visitEndDateTime;
	}

	public Date getVisitStartDateTime() {
		return visitStartDateTime;
	}

	public Date getVisitEndDateTime() {
		return visitEndDateTime;
	}

	public void setVisitLocation(final String visitLocation) {
		this.visitLocation = visitLocation;

	}

	public String getVisitLocation() {
		return visitLocation;
	}

	public String getVisitNoteID() {
		return visitNoteID;
	}

	/**
	 * Builds a Visit for the given relatable from the visit ID and the start and end times, then
	 * inserts it. A note is attached only when visitNoteID is set, and it is read with
	 * readExactlyOneBySORNoteID.
	 */
	public void insertVisit(final VisitRelatable visitRelatable) throws SQLException {
		final Visit internalVisit = new Visit();
		internalVisit.setSORID(this.getVisitID());
		internalVisit.setVisitRelatable(visitRelatable);
		internalVisit.setStartDateTime(this.getVisitStartDateTime());
		internalVisit.setEndDateTime(this.getVisitEndDateTime());
		final String noteID = this.getVisitNoteID();
		if(noteID != null) {
			internalVisit.setNote(NoteDao.getInstance().readExactlyOneBySORNoteID(noteID));
		}
		VisitDao.getInstance().insert(internalVisit);
	}

	/**
	 * Both times must be set; for example, a start time with a null end time returns false.
	 */
	public boolean isVisit() {
		return this.getVisitStartDateTime() != null && this.getVisitEndDateTime() != null;
	}

	public List<JSONNote> getNotes() {
		return notes;
	}

	public String getCustomText() {
		return customData;
	}

	/**
	 * A null list is replaced by a new empty list on each call, so callers can iterate without a
	 * null check, but anything added to that list is not kept.
	 */
	public List<DynamicScreenItem> getDynamicScreens() {
		return dynamicScreens == null ? new ArrayList<DynamicScreenItem>() : dynamicScreens;
	}


	public List<DynamicScreenItem> getIntakeDynamicScreens() {
		return intakeDynamicScreens == null ? new ArrayList<DynamicScreenItem>() : intakeDynamicScreens;
	}

	public List<JSONIntake> getPriorIntakes() {
		return priorIntakes;
	}

	public List<JSONParticipant> getParticipants() {
		return participants;
	}

	/**
	 * Mirrors the intake version for an investigation. A null argument is resolved by
	 * investigation ID through readAtMostOneBySORID. With no match, or no investigationCustomData,
	 * nothing is written.
	 */
	public void insertCustomData(Investigation internalInvestigation) throws SQLException {

		if(internalInvestigation == null) {
			internalInvestigation = InvestigationDao.getInstance().readAtMostOneBySORID(getInvestigationID());
		}

		if(internalInvestigation != null && investigationCustomData != null) {

			final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();

			final List<DynamicData> databaseData = new ArrayList<>();
			for(final DynamicData foundDynamicData : investigationCustomData) {
				DynamicData existing = null;
				// Stored rows are re-read for every incoming item and appended, so databaseData
				// also keeps the rows from earlier passes; the first match by field ID wins.
				databaseData.addAll(dynamicDataDAO.listByRelatable(internalInvestigation));

				for(DynamicData data : databaseData) {
					if(data.getFieldID().equals(foundDynamicData.getFieldID())) {
						existing = data;
						break;
					}
				}
				// A new field is linked to the investigation before insert; an existing row keeps
				// its identity and takes only the new value.
				if(existing == null) {
					foundDynamicData.setRelatable(internalInvestigation);
					dynamicDataDAO.insert(foundDynamicData);
				}
				else {
					existing.setValue(foundDynamicData.getValue());
					dynamicDataDAO.update(existing);
				}

			}
		}
	}
}
