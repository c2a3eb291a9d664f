/*
 * Maps one row of the investigation table through ORMLite and acts as the parent record that
 * clients, notes, visits, forms, reminders, allegations, participants, dynamic data and case
 * workers hang off. Each list method passes this object to a singleton DAO, which queries by it;
 * several wrap that query in Transaction.get. getFormPlaceHolders and getFormProperties build
 * string maps from its fields, its dynamic data and, for properties, the stored external form
 * JSON. Missing coordinates are represented by -999. update and refresh go through
 * InvestigationDao, so InvestigationDao.init must have run first or getInstance returns null.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.IntakeRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.interfaces.InvestigationListItem;
import com.lanbedex.dm.framework.json.InvestigationLoader;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The Investigation object represents the investigation table in the database.
 * 
 * 
 */
@DatabaseTable(tableName = "investigation")
public final class Investigation
		implements Uploadable, ReminderRelatable, ClientRelatable, AssessmentRelatable, VisitRelatable, NoteRelatable,
		DocumentRelatable, FormRelatable, IntakeRelatable, AllegationRelatable, PersonRelatable,
		DynamicScreenItemRelatable, ParticipantRelatable, DynamicDataRelatable, InvestigationListItem, MediaFileRelatable, StoryboardRelatable {


	/**
	 * InvestigationDao queries with COLUMN_NAME_SOR_ID and COLUMN_NAME_IS_DOWNLOADED. ORMLite
	 * names a column after its field unless columnName is given, so each of these strings must
	 * stay equal to the field it targets.
	 */
	public static final String COLUMN_NAME_ADDRESS = "address";
	public static final String COLUMN_NAME_DETAILS_DOWNLOADED = "detailsDownloaded";
	public static final String COLUMN_NAME_SOR_ID = "sorID";
	public static final String COLUMN_NAME_REFERENCE = "reference";
	public static final String COLUMN_NAME_DATE_DOWNLOADED = "dateDownloaded";
	public static final String COLUMN_NAME_DATE_OPENED = "dateOpened";
	public static final String COLUMN_NAME_LATITUDE = "latitude";
	public static final String COLUMN_NAME_LONGITUDE = "longitude";
	public static final String COLUMN_NAME_PRIORITY = "priority";
	public static final String COLUMN_NAME_IS_DOWNLOADED = "isDownloaded";
	public static final String INVESTIGATION_ADDRESS = "address";

	public static final String EDIT_INVESTIGATION_SCREEN = "edit_case_details";
	/**
	 * Constant strings for Investigation properties.
	 */
	public static final String INVESTIGATION_PRIORITY = "priority";
	public static final String INVESTIGATION_ADDITIONAL_INFO = "additionalInfo";
	public static final String KEY_INVESTIGATION = "investigation";

	/**
	 * Code-lookup category that getLocalisedPriority uses to turn the stored priority code into
	 * display text.
	 */
	private static final String DM_INVESTIGATION_PRIORITY = "DMInvestigationPriority";

	/**
	 * The internal ID. This is the ID that references the Investigation within
	 * the mobile database.
	 */
	@DatabaseField(generatedId = true)
	private long internalInvestigationID;

	/**
	 * Returns the generated row ID. Until ORMLite has inserted the row, this holds the Java
	 * default of 0.
	 */
	@Override
	public long getInternalID() {
		return getInternalInvestigationID();
	}

	/**
	 * The ID used by the server.
	 */
	@DatabaseField(canBeNull = true)
	private String sorID;

	/**
	 * The case assignment date fetched from SOR.
	 */
	@DatabaseField(canBeNull = true)
	private Date dateTimeAssigned;

	/**
	 * setSORID and setSorID both write the same sorID field, and getSORID and getSorID both read
	 * it, so either spelling can be used.
	 */
	@Override
	public void setSORID(final String sorID){
		this.sorID = sorID;
	}

	/**
	 * The priority of the Investigation.
	 */
	@DatabaseField(canBeNull = true)
	private String priority;

	/**
	 * This flag indicates the information for the Investigation has been downloaded from the server.
	 */
	@DatabaseField(canBeNull = false)
	private boolean detailsLoaded;

	/**
	 * The reference number for the Investigation.
	 */
	@DatabaseField(canBeNull = true)
	private String reference;

	/**
	 * The location.
	 */
	@DatabaseField(canBeNull = true)
	private String address;

	@DatabaseField(canBeNull = true)
	private String dateOpened;

	/**
	 * DataType.SERIALIZABLE stores the whole array as one serialized Java value, so single tags
	 * cannot be queried in SQL.
	 */
	@DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
	private String[] tags;

	/**
	 * Raw JSON text. getExternalFormData parses it again on every call.
	 */
	@DatabaseField(columnName = "externalFormData")
	private String externalFormData;

	/**
	 * InvestigationDao filters on this flag when listing, counting, ordering and deleting rows.
	 */
	@DatabaseField(canBeNull = false)
	private boolean isDownloaded;

	@DatabaseField(columnName = "caseType")
	private String caseType;

	@DatabaseField(columnName = "localisedCaseType")
	private String localisedCaseType;

	@DatabaseField(canBeNull = true)
	private Date lastVisitDateTime;

	@DatabaseField(canBeNull = true)
	private Date nextVisitEndDateTime;

	@DatabaseField(canBeNull = true)
	private Date nextVisitStartDateTime;

	/**
	 * The coordinates for the Investigation
	 */
	@DatabaseField(canBeNull = true)
	private Double latitude;

	/**
	 * Boxed Double, like latitude, so the column can hold null. getLongitude and getLatitude map
	 * null to -999.
	 */
	@DatabaseField(canBeNull = true)
	private Double longitude;

	/**
	 * InvestigationDao.readAllDownloadedInvestigations orders by this date, and
	 * deleteExpiredDownloadedInvestigations uses it to decide expiry.
	 */
	@DatabaseField(canBeNull = true)
	private Date dateDownloaded;

	@DatabaseField(canBeNull = true)
	private String customText;

	/**
	 * JSON array text that getAllegationTypes decodes into AllegationType objects.
	 */
	@DatabaseField(canBeNull = true)
	private String allegationTypesString;

	/**
	 * InvestigationDao.readAll also returns rows where this is true, even when isDownloaded is
	 * false.
	 */
	@DatabaseField
	private boolean showInList;

	public long getInternalInvestigationID() {
		return this.internalInvestigationID;
	}

	@Override
	public String getSorID() {
		return this.sorID;
	}

	public void setSorID(String sorID) {
		this.sorID = sorID;
	}

	@Override
	public String getReference() {
		return this.reference;
	}

	public void setReference(final String reference) {
		this.reference = reference;
	}

	public String getPriority() {
		return this.priority;
	}

	@Override
	public String getLocalisedPriority() {
		// A null or empty priority returns "" without touching the lookup collection.
		if(StringUtil.isNullOrEmpty(priority)){
			return "";
		}

		// getValue is called directly on the lookup result for this category and code.
		return CodeLookupCollection.getInstance().get(DM_INVESTIGATION_PRIORITY, priority).getValue();
	}

	public void setPriority(final String priority) {
		this.priority = priority;
	}

	@Override
	public String getAddress() {
		return this.address;
	}

	private void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * Sets the location. If the location has no coordinates, the default
	 * invalid coordinates are set.
	 * 
	 * @param location The location to set.
	 */
	public void setLocation(JSONLocation location) {

		// A null location leaves the address and coordinates as they were.
		if (location != null) {
			setAddress(location.getAddress());

			if (location.hasCoordinates()) {
				JSONCoordinates coords = location.getCoordinates();

				setLatitude(coords.getLatitude());
				setLongitude(coords.getLongitude());
			}
			else {
				// Uses the same -999 sentinel that getLatitude and getLongitude return for null,
				// so both paths report "no coordinates" the same way.
				setLatitude(-999);
				setLongitude(-999);
			}
		}
	}

	@Override
	public String getDateOpened() {
		return this.dateOpened;
	}

	public void setDateOpened(final String dateOpened) {
		this.dateOpened = dateOpened;
	}

	@Override
	public boolean isDetailsLoaded() {
		return this.detailsLoaded;
	}

	public void setExternalFormData(String externalFormData){
		this.externalFormData = externalFormData;
	}

	@Override
	public JSONObject getExternalFormData(){
		// Returns null both when no text is stored and when the stored text is not valid JSON,
		// because the parse exception is swallowed. Callers see the two cases alike.
		JSONObject formData = null;

		try {
			if(externalFormData != null){
				formData = new JSONObject(externalFormData);
			}
		} catch (JSONException ignored) {

		}

		return formData;
	}

	public void setDetailsLoaded(final boolean detailsLoaded) {
		this.detailsLoaded = detailsLoaded;
	}

	@Override
	public List<Client> getClients() throws SQLException {
		// Resolves each link to its client, then returns the list in the order
		// ClientUtil.sortClientsByAge produces, not in link order.
		List<ClientLink> clientLinks = this.listClientLinks();
		List<Client> clients = new ArrayList<>();

		for (ClientLink clientMember : clientLinks) {
			clients.add(clientMember.getClient());
		}

		return ClientUtil.sortClientsByAge(clients);
	}

	@Override
	public List<ClientLink> listClientLinks() throws SQLException {
		return ClientLinkDao.getInstance().readAllClientLinkMembersByClientRelatable(this);
	}

	@Override
	public List<AssessmentInstance> getAssessmentInstances() throws SQLException {
		return AssessmentInstanceDao.getInstance().readByAssessmentRelatable(this);
	}

	public List<Document> getDocuments() throws SQLException {
		return DocumentDao.getInstance().readAllByDocumentRelatable(this);
	}

	@Override
	public List<Note> getNotes() throws SQLException {
		return NoteDao.getInstance().listAllByNoteRelatable(this);
	}

	@Override
	public List<Visit> getVisits() throws SQLException {
		return VisitDao.getInstance().listAllByVisitRelatable(this);
	}

	@Override
	public List<Allegation> getAllegations() throws SQLException {
		// Keeps the DAO's link order. A link whose allegation is null adds a null entry.
		List<AllegationLink> links = AllegationLinkDao.getInstance().listByAllegationRelatable(this);
		List<Allegation> allegations = new ArrayList<Allegation>();

		for (AllegationLink link : links) {
			allegations.add(link.getAllegation());
		}

		return allegations;
	}

	@Override
	public List<IntakeLink> getIntakes() throws SQLException {
		// getIntakes and getPriorIntakes run the same query and differ only in the relationship
		// value, CURRENT or PRIOR.
		return IntakeLinkDao.getInstance().listIntakeLinksForInvestigation(this, IntakeLink.Relationship.CURRENT);
	}

	@Override
	public List<IntakeLink> getPriorIntakes() throws SQLException {
		return IntakeLinkDao.getInstance().listIntakeLinksForInvestigation(this, IntakeLink.Relationship.PRIOR);
	}

	public List<Reminder> getReminders() throws SQLException {
		return ReminderDao.getInstance().listByParent(this);
	}

	@Override
	public List<Reminder> listOpenReminders() throws SQLException {
		return ReminderDao.getInstance().listOpenByParent(this);
	}

	public List<CaseFormInstance> getForms() throws SQLException {
		return CaseFormInstanceDao.getInstance().listAllByFormRelatable(this);
	}

	@Override
	public DMLocation getLocation() {
		// Passes the boxed latitude and longitude straight through, so null stays null here.
		// getLatitude and getLongitude substitute -999 instead.
		return new DMLocation(this.address, this.latitude, this.longitude, 0L);
	}
	
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		// Returns -999 when no latitude is stored, which matches the value setLocation writes for
		// a location without coordinates.
		return this.latitude != null ? this.latitude : -999;
	}

	/**
	 * @param latitude the latitude to set
	 */
	private void setLatitude(final double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return this.longitude != null ? this.longitude : -999;
	}

	/**
	 * @param longitude the longitude to set
	 */
	private void setLongitude(final double longitude) {
		this.longitude = longitude;
	}

	@Override
	public boolean isDownloaded() {
		return this.isDownloaded;
	}
	
	@Override
	public boolean hasSpecialCautions(){

		// Loads the clients inside Transaction.get and returns true at the first client with
		// non-empty special cautions. It returns false when there are no clients or none has
		// cautions.
		return Transaction.get(new Transaction.Getter<Boolean>() {

			@Override
			public Boolean get() throws Exception {
				List<Client> clients = getClients();

				for(Client client : clients){
					if(!StringUtil.isNullOrEmpty(client.getSpecialCautions())){
						return true;
					}
				}

				return false;
			}
		});

	}

	public void setDownloaded(final boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public Date getDateDownloaded() {
		return dateDownloaded;
	}

	public void setDateDownloaded(Date dateDownloaded) {
		this.dateDownloaded = dateDownloaded;
	}

	@Override
	public String getSORID() {
		return this.sorID;
	}

	@Override
	public void update() throws SQLException {
		// Writes the current field values to the row through the DAO singleton.
		InvestigationDao.getInstance().update(this);
	}

	/**
	 * Form Relatable Overrides
	 */
	@Override
	public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
		return FormRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public List<CaseFormInstance> getCaseForms() throws SQLException {
		return CaseFormInstanceDao.getInstance().listAllByFormRelatable(this);
	}

	@Override
	public Map<String, String> getFormPlaceHolders() {
		// Keys are wrapped in braces for substitution into form text. Values can be null, because
		// HashMap accepts null and the getters may return it.
		Map<String, String> map = new HashMap<String, String>();

		map.put("{reference}", this.getReference());
		map.put("{address}", this.getAddress());
		map.put("{caseID}", this.getSORID());
		map.put("{dateOpened}", this.getDateOpened());
		map.put("{priority}", this.getPriority());
		map.put("{priorityStr}", this.getLocalisedPriority());
		map.put("{customData}", this.customText);
		
		// Dynamic data is added after the fixed keys, so a field ID equal to a fixed key
		// overwrites it. For example, field ID "address" replaces "{address}". Field ID
		// "visitCount" with value "3" yields "{visitCount}" -> "3".
		for(DynamicData dynamicData : this.getDynamicData()){
			map.put("{"+ dynamicData.getFieldID() +"}", dynamicData.getValue());
		}

		return map;
	}

	@Override
	public Map<String, String> getFormProperties() {
		// The map is built in three layers: fixed fields, then dynamic data, then the "properties"
		// object of the external form JSON. A later layer overwrites an earlier one on the same
		// key. For example, properties {"priority":2} turn "priority" into "2" in place of the
		// stored priority.
		Map<String, String> map = new HashMap<String, String>();

		map.put("caseReference", this.getReference());
		map.put("caseAddress", this.getAddress());
		map.put("caseID", this.getSORID());
		// Always the literal "INVESTIGATION", not the caseType field.
		map.put("caseType", "INVESTIGATION");
		map.put("dateOpened", this.getDateOpened());
		map.put("priority", this.getPriority());
		map.put("priorityStr", this.getLocalisedPriority());
		map.put("customData", this.customText);
		
		for(DynamicData dynamicData : this.getDynamicData()){
			map.put(dynamicData.getFieldID(), dynamicData.getValue());
		}
		
		JSONObject formData = this.getExternalFormData();
		
		if(formData != null){
			// optJSONObject returns null when "properties" is absent or is not an object, and that
			// case adds nothing.
			JSONObject properties = formData.optJSONObject("properties");
			
			if(properties != null){
				@SuppressWarnings("unchecked")
				Iterator<String> propertyKeys = properties.keys();
				
				while(propertyKeys.hasNext()){
					String propertyKey = propertyKeys.next();
					Object property = properties.opt(propertyKey);
					// opt returns a value for each key the iterator yields, and a JSON null
					// becomes the string "null" through JSONObject.NULL.toString().
					map.put(propertyKey, property.toString());
				}
			}
		}

		return map;
	}

	/**
	 * Document Relatable Overrides
	 */
	@Override
	public DocumentRelatable.RELATABLE_TYPE getDocumentRelatableType() {
		return DocumentRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public NoteRelatable.RELATABLE_TYPE getNoteRelatableType() {
		return NoteRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public VisitRelatable.RELATABLE_TYPE getVisitRelatableType() {
		return VisitRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public Date getNextVisitStartDateTime() {
		return nextVisitStartDateTime;
	}

	@Override
	public void setNextVisitStartDateTime(Date nextVisitStartDateTime) {
		this.nextVisitStartDateTime = nextVisitStartDateTime;
	}

	@Override
	public void setNextVisitEndDateTime(Date nextVisitEndDateTime) {
		this.nextVisitEndDateTime = nextVisitEndDateTime;
	}

	@Override
	public Date getLastVisitDateTime() {
		return lastVisitDateTime;
	}

	@Override
	public void setLastVisitDateTime(Date lastVisitDateTime) {
		this.lastVisitDateTime = lastVisitDateTime;
	}

	@Override
	public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
		return AssessmentRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
		return ClientRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	/**
	 * Reminder Relatable overrides
	 */
	@Override
	public ReminderRelatable.RELATABLE_TYPE getReminderRelatableType() {
		return ReminderRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	/**
	 * Returns the field name that holds the server ID, the same string as COLUMN_NAME_SOR_ID.
	 */
	@Override 
	public String getIDFieldName(){
		return "sorID";
	}

	@Override
	public Date getNextVisitEndDateTime() {
		return nextVisitEndDateTime;
	}

	@Override
	public void loadReminderDetails(Context context, ProgressBar progressBar) {
		// Hands this investigation to InvestigationLoader for a details load, with the fixed
		// arguments true, null and false.
		new InvestigationLoader(context, progressBar).loadInvestigationDetails(this, true, null, false);
	}

	@Override
	public boolean showLimitedDetailsTabs() {
		return false;
	}

	/**
	 * getExpectationsText always returns null, and setExpectationsText discards its argument, so
	 * expectations text is never kept for an investigation.
	 */
	@Override
	public String getExpectationsText() {
		return null;
	}

	@Override
	public void setExpectationsText(String expectationsText) {

	}

	@Override
	public IntakeRelatable.RELATABLE_TYPE getIntakeRelatableType() {
		return IntakeRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	/**
	 * Returns no image relatable for an investigation.
	 */
	@Override
	public ImageRelatable getImageRelatable() {
		return null;
	}

	@Override
	public AllegationRelatable.RELATABLE_TYPE getAllegationRelatableType() {
		return AllegationRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public String getReminderDetailsLoadedBroadcastConstant() {
		// Broadcast action name returned for reminder detail loads of an investigation.
		return "investigationDetailsLoaded";
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean showExpectationsMenus() {
		return false;
	}

	@Override
	public PersonRelatable.RelatableType getPersonRelatableType() {
		return PersonRelatable.RelatableType.INVESTIGATION;
	}

	@Override
	public List<AllegationLink> getAllegationLinks() throws SQLException {
		return AllegationLinkDao.getInstance().listByAllegationRelatable(this);
	}

	@Override 
	public void refresh() throws SQLException {
		// Reloads every mapped field from the database row, overwriting unsaved changes in this
		// object.
		InvestigationDao.getInstance().refresh(this);
	}

	public Date getDateTimeAssigned() {
		return dateTimeAssigned;
	}

	public void setDateTimeAssigned(Date dateTimeAssigned) {
		this.dateTimeAssigned = dateTimeAssigned;
	}

	public void setCustomText(String customText){
		this.customText = customText;
	}
	
	public String getCustomText(){
		return this.customText;
	}

	@Override
	public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
		return DynamicScreenItemRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public String getDynamicScreenReference() {
		return this.getReference();
	}

	public void setAllegationTypesString(String allegationTypesString){
		this.allegationTypesString = allegationTypesString;
	}
	
	public String getAllegationTypesString() {
		return allegationTypesString;
	}
	
	@Override
	public List<AllegationType> getAllegationTypes(){
		// Null or empty text gives a new empty list rather than null.
		if(StringUtil.isNullOrEmpty(this.allegationTypesString)){
			return new ArrayList<>();
		}
		
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// AllegationType objects instead of maps. Malformed text makes Gson throw.
		Type type = new TypeToken<List<AllegationType>>() {
			// nothing to do
		}.getType();
		
		return new Gson().fromJson(this.allegationTypesString, type);
	}

	@Override
	public ParticipantRelatable.RelatedType getParticipantRelatedType() {
		return ParticipantRelatable.RelatedType.INVESTIGATION;
	}

	@Override
	public List<Participant> listParticipants() {
		return Transaction.get(new Transaction.Getter<List<Participant>>() {

			@Override
			public List<Participant> get() throws Exception {
				// Investigation.this is needed because a plain this inside the anonymous Getter
				// would refer to the Getter.
				return ParticipantDAO.getInstance().listForRelatable(Investigation.this);
			}
		});
	}

	@Override
	public List<ClientMultiSelectActivity.SelectablePerson> getSelectablePersons() {
		// Clients come first, in age order from getClients, followed by participants. Each load
		// runs in its own Transaction.get, and a person in both lists appears twice.
		List<ClientMultiSelectActivity.SelectablePerson> people = new ArrayList<>();
		people.addAll(Transaction.get(new Transaction.Getter<List<Client>>() {

			@Override
			public List<Client> get() throws Exception {
				return getClients();
			}
		}));
		people.addAll(this.listParticipants());
		return people;
	}

	@Override
	public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
		return DynamicDataRelatable.RelatableType.INVESTIGATION;
	}

	@Override
	public List<DynamicData> getDynamicData() {
		// Reads the dynamic data inside Transaction.get. Both form map builders call this, so each
		// map build runs one query.
		return Transaction.get(new Transaction.Getter<List<DynamicData>>() {

			@Override
			public List<DynamicData> get() throws Exception {
				return DynamicDataDAO.getInstance().listByRelatable(Investigation.this);
			}
		});	
	}

	@Override
	public boolean allowClientSearch() {
		return true;
	}

	@Override
	public boolean forceRegisterClientEnabled() {
		return false;
	}

	@Override
	public boolean showVisitMenu() {
		return true;
	}

	@Override
	public boolean canCompleteNote() {
		return true;
	}

	@Override
	public boolean forceEmailNoteOption() {
		return false;
	}

	@Override
	public boolean canCompleteForm() {
		return true;
	}

	@Override
	public boolean canCompleteAssessment() {
		return true;
	}

	@Override
	public boolean showClientDetailsPhoto(){
		return true;
	}

	@Override
	public boolean showReminderMenu(){
		return true;
	}

	public boolean isShowInList() {
		return showInList;
	}

	public void setShowInList(boolean showInList) {
		this.showInList = showInList;
	}

	@Override
	public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType() {
		return MediaFileRelatable.RELATABLE_TYPE.INVESTIGATION;
	}

	@Override
	public boolean isModifiable() {
		// isReadOnly always returns false, so this always returns true.
		return !this.isReadOnly();
	}

	@Override
	public List<CaseWorker> listCaseWorkers() {
		return Transaction.get(new Transaction.Getter<List<CaseWorker>>() {

			@Override
			public List<CaseWorker> get() throws Exception {
				// Links are looked up by the internal row ID and the type string "INVESTIGATION",
				// not by sorID.
				List<CaseWorkerLink> links = CaseWorkerLinkDao.getInstance().listByRelatedID(internalInvestigationID, "INVESTIGATION");

				List<CaseWorker> result = new ArrayList<>();
				final CaseWorkerDao dao = CaseWorkerDao.getInstance();

				for (CaseWorkerLink link : links) {
					CaseWorker currentWorker = dao.read(link.getWorkerID());
					// contains relies on CaseWorker.equals to skip a worker linked more than once.
					// The result keeps first-appearance order.
					if(!result.contains(currentWorker)) {
						result.add(currentWorker);
					}
				}
				return result;
			}
		});
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * Declared after its accessors. ORMLite maps it by the annotation, so placement in the class
	 * does not matter.
	 */
	@DatabaseField(columnName = "username")
	private String username;

	public String getCaseType() {
		return this.caseType;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	@Override
	public String getLocalisedCaseType() {
		return this.localisedCaseType;
	}

	public void setLocalisedCaseType(String localisedCaseType) {
		this.localisedCaseType = localisedCaseType;
	}

	@Override
	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	/**
	 * Each of these relatable accessors returns this object, because it implements every one of
	 * those interfaces itself.
	 */
	@Override
	public AllegationRelatable getAllegationRelatable() {
		return this;
	}

	@Override
	public AssessmentRelatable getAssessmentRelatable() {
		return this;
	}

	@Override
	public ClientRelatable getClientRelatable() {
		return this;
	}

	@Override
	public FormRelatable getFormRelatable() {
		return this;
	}

	@Override
	public NoteRelatable getNoteRelatable() {
		return this;
	}

	@Override
	public ParticipantRelatable getParticipantRelatable() {
		return this;
	}

	@Override
	public PersonRelatable getPersonRelatable() {
		return this;
	}

	@Override
	public ReminderRelatable getReminderRelatable() {
		return this;
	}

	@Override
	public VisitRelatable getVisitRelatable() {
		return this;
	}

	@Override
	public StoryboardRelatable.RelatableType getStoryboardRelatableType(){
		return StoryboardRelatable.RelatableType.INVESTIGATION;
	}

}
