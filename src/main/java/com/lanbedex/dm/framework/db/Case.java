/*
 * Represents a case as an ORMLite row in the "case" table and acts as the parent for the records
 * attached to it, such as clients, notes, visits, reminders, forms, documents, plans, dynamic
 * data, participants and case workers. Each relation reader passes this object, or its generated
 * internal ID, to a singleton DAO, and some of these reads run inside Transaction.get. The
 * constructor injects the server, preference and file-cache helpers, so rows that ORMLite builds
 * also get them. Form placeholder and property maps are built from the stored fields, then dynamic
 * data, and for properties the external JSON as well. Photo handling starts with
 * createNetworkRequest, which asks the server for the picture, and saveImageToDisk, which stores
 * the full image and its thumbnail.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.PlanRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.interfaces.CaseListItem;
import com.lanbedex.dm.framework.json.CasesLoader;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database case object.
 * 
 */
@SuppressWarnings("javadoc")
@DatabaseTable(tableName = "case")
public class Case implements
    Uploadable,
    ReminderRelatable,
    ClientRelatable,
    AssessmentRelatable,
    ImageRelatable,
    VisitRelatable,
    NoteRelatable,
    DocumentRelatable,
    FormRelatable,
    PlanRelatable,
    DynamicScreenItemRelatable,
    PersonRelatable,
    ParticipantRelatable,
    DynamicDataRelatable,
    CaseListItem,
    MediaFileRelatable,
    StoryboardRelatable
{
  /**
   * Column and key names shared with other code. COLUMN_NAME_DOWNLOADED and
   * COLUMN_NAME_DOWNLOAD_DATE match the column names ORMLite derives by default from the
   * downloaded and downloadDate fields, because those fields set no columnName.
   */
  public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parent_internal_id";
  public static final String COLUMN_NAME_PARENT_TYPE        = "parent_type";
  public static final String KEY_CASE_ID                    = "caseID";
  public static final String EDIT_CASE_SCREEN               = "edit_case_details";
  public static final String COLUMN_NAME_DOWNLOADED         = "downloaded";
  public static final String COLUMN_NAME_DOWNLOAD_DATE      = "downloadDate";
  public static final String CASE_ADDITIONAL_INFO           = "additionalInfo";
  public static final String CASE_ADDRESS                   = "address";

  /**
   * Package-private column names that match the sorCaseID and username fields.
   * COLUMN_NAME_SOR_CASE_ID is also what getIDFieldName reports.
   */
  static final String        COLUMN_NAME_SOR_CASE_ID        = "sorCaseID";
  static final String        COLUMN_NAME_USERNAME           = "username";

  @Inject BaseServerRequestUtil              serverRequestUtil;
  @Inject LanbedexSharedPreferences      sharedPreferences;
  @Inject BaseFileCacheUtil           fileCacheUtil;

  @DatabaseField(canBeNull = true) private String  reference;

  @DatabaseField(canBeNull = true) private String  address;

  /**
   * Nullable because it stays null until setLocation or setLatitude is called. setLocation writes
   * -999.0 here when the location has no coordinates.
   */
  @DatabaseField(canBeNull = true) private Double  latitude;

  @DatabaseField(canBeNull = true) private Double  longitude;

  /**
   * Declared non-null, so a new row stores false until setCaseDetailsLoaded(true). isDetailsLoaded
   * reads it.
   */
  @DatabaseField(canBeNull = false) private boolean caseDetailsLoaded;

  @DatabaseField(canBeNull = true) private String  fullPhotoFileName;

  @DatabaseField(canBeNull = true) private String  thumbnailPhotoFileName;

  @DatabaseField(canBeNull = true) private String  username;

  @DatabaseField(canBeNull = true) private String  sorCaseID;

  /**
   * Kept as the text it was given rather than as a Date, so no date parsing or validation happens
   * here.
   */
  @DatabaseField(canBeNull = true) private String  dateAssigned;

  @DatabaseField(canBeNull = true) private String  expectationsText;

  @DatabaseField(canBeNull = true) private Date    nextVisitStartDateTime;

  @DatabaseField(canBeNull = true) private Date    lastVisitDateTime;

  @DatabaseField(canBeNull = true) private Date    nextVisitEndDateTime;

  /**
   * Size value for the Uploadable interface. It is read and written only through getUploadSize and
   * setUploadSize.
   */
  @DatabaseField
  private long                                    uploadSize;

  /**
   * ORMLite assigns this when the row is created, so it is 0 on an object that has not been
   * inserted yet. getInternalID and listCaseWorkers key on it, so relations read before the insert
   * use ID 0.
   */
  @DatabaseField(generatedId = true) private long internalCaseID;

  @DatabaseField private boolean                  downloaded;

  @DatabaseField private Date                     downloadDate;

  @DatabaseField private String                   customData;

  @DatabaseField private boolean                  showInList;

  @DatabaseField(columnName = "externalFormData") private String externalFormData;

  @DatabaseField(columnName = "caseType") private String caseType;

  @DatabaseField(columnName = "localisedCaseType") private String localisedCaseType;

  /**
   * SERIALIZABLE stores the whole array as one serialized value in a single column, so tags cannot
   * be queried one by one in SQL.
   */
  @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE) private String[] tags;

  /**
   * Default constructor
   */
  public Case()
  {
    // ORMLite needs this no-argument constructor to build rows, and injecting here gives loaded
    // rows the same helpers as new ones. It reaches the application component through
    // InjectionWrapper, so a Case can only be built once that component is available.
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
  }

  /**
   * Get the relatable type for storyboard
   * 
   * @return - the relatable type
   */
  @Override
  public StoryboardRelatable.RelatableType getStoryboardRelatableType()
  {
    return StoryboardRelatable.RelatableType.CASE;
  }

  /**
   * Get all of the participants for this case
   * 
   * @return - the participants related to the case
   */
  @Override
  public List<Participant> listParticipants()
  {
    // The DAO call is wrapped in a Transaction.Getter, whose get may throw, so the checked
    // exception does not reach this method's signature. Case.this is needed because plain this
    // would be the anonymous Getter.
    return Transaction.get(new Transaction.Getter<List<Participant>>() {
      @Override
      public List<Participant> get() throws Exception
      {
        return ParticipantDAO.getInstance().listForRelatable(Case.this);
      }
    });
  }

  /**
   * Get the related type
   * 
   * @return - the related type
   */
  @Override
  public RelatedType getParticipantRelatedType()
  {
    return ParticipantRelatable.RelatedType.CASE;
  }

  @Override
  public Date getNextVisitStartDateTime()
  {
    return nextVisitStartDateTime;
  }

  @Override
  public void setNextVisitStartDateTime(Date nextVisitStartDateTime)
  {
    this.nextVisitStartDateTime = nextVisitStartDateTime;
  }

  @Override
  public Date getLastVisitDateTime()
  {
    return lastVisitDateTime;
  }

  @Override
  public boolean hasSpecialCautions()
  {
    // Goes through the clients in the age order from getClients and returns true at the first one
    // whose special cautions are neither null nor empty. A case with no clients returns false. The
    // Getter wrapper lets getClients throw SQLException inside a method that declares none.
    return Transaction.get(new Transaction.Getter<Boolean>() {
      @Override
      public Boolean get() throws Exception
      {
        for (Client client : getClients())
        {
          if (!StringUtil.isNullOrEmpty(client.getSpecialCautions()))
          {
            return true;
          }
        }
        return false;
      }
    });
  }

  @Override
  public void setLastVisitDateTime(Date date)
  {
    this.lastVisitDateTime = date;
  }

  public List<Client> getCaseMembersByAge() throws SQLException
  {
    // Turns each client link into its Client and then sorts the list by age with ClientUtil. If
    // two links point to the same client, that client appears twice.
    List<ClientLink> links = listClientLinks();
    List<Client> clients = new ArrayList<Client>();
    for (ClientLink clientLink : links)
    {
      clients.add(clientLink.getClient());
    }
    return ClientUtil.sortClientsByAge(clients);
  }

  @Override
  public List<ClientLink> listClientLinks() throws SQLException
  {
    return ClientLinkDao.getInstance().readAllClientLinkMembersByClientRelatable(this);
  }

  @Override
  public List<AssessmentInstance> getAssessmentInstances() throws SQLException
  {
    return AssessmentInstanceDao.getInstance().readByAssessmentRelatable(this);
  }

  @Override
  public Date getNextVisitEndDateTime()
  {
    return nextVisitEndDateTime;
  }

  @Override
  public void setNextVisitEndDateTime(Date nextVisitEndDateTime)
  {
    this.nextVisitEndDateTime = nextVisitEndDateTime;
  }

  public List<Note> getCaseNotes() throws SQLException
  {
    return NoteDao.getInstance().listAllByNoteRelatable(this);
  }

  @Override
  public List<Note> getNotes() throws SQLException
  {
    return getCaseNotes();
  }

  @Override
  public List<Visit> getVisits() throws SQLException
  {
    return VisitDao.getInstance().listAllByVisitRelatable(this);
  }

  @Override
  public List<CaseWorker> listCaseWorkers()
  {
    // Collects the distinct case workers linked to this case. Links are found by the internal ID
    // together with the literal "CASE" type, and each link's worker is read by ID.
    return Transaction.get(new Transaction.Getter<List<CaseWorker>>() {
      @Override
      public List<CaseWorker> get() throws Exception
      {
        CaseWorkerLinkDao caseWorkerLinkDao = CaseWorkerLinkDao.getInstance();
        List<CaseWorkerLink> caseWorkerLinks = caseWorkerLinkDao.listByRelatedID(
            internalCaseID,
            "CASE");
        List<CaseWorker> caseWorkers = new ArrayList<CaseWorker>();
        CaseWorkerDao caseWorkerDao = CaseWorkerDao.getInstance();
        for (CaseWorkerLink link : caseWorkerLinks)
        {
          CaseWorker caseWorker = caseWorkerDao.read(link.getWorkerID());
          // contains relies on CaseWorker.equals, so duplicates are removed only if equals treats
          // two reads of the same worker as equal. The result keeps the order in which each worker
          // first appears.
          if (!caseWorkers.contains(caseWorker))
          {
            caseWorkers.add(caseWorker);
          }
        }
        return caseWorkers;
      }
    });
  }

  public List<CasePlan> getPlan() throws SQLException
  {
    return CasePlanDao.getInstance().listAllByPlanRelatable(this);
  }

  @Override
  public long getUploadSize()
  {
    return uploadSize;
  }

  @Override
  public void setUploadSize(long uploadSize)
  {
    this.uploadSize = uploadSize;
  }

  @Override
  public List<CaseFormInstance> getCaseForms() throws SQLException
  {
    return CaseFormInstanceDao.getInstance().listAllByFormRelatable(this);
  }

  public List<Document> getCaseDocuments() throws SQLException
  {
    return DocumentDao.getInstance().readAllByDocumentRelatable(this);
  }

  @Override
  public String getReference()
  {
    return reference;
  }

  public String getAddress()
  {
    return address;
  }

  @Override
  public String getExpectationsText()
  {
    return expectationsText;
  }

  @Override
  public long getInternalID()
  {
    return internalCaseID;
  }

  @Override
  public DMLocation getLocation()
  {
    // The fourth argument is always 0L. Latitude and longitude may be null, or -999.0 when
    // setLocation had no coordinates.
    return new DMLocation(address, latitude, longitude, 0L);
  }

  @Override
  public Map<String, String> getFormPlaceHolders()
  {

    // Keys are wrapped in braces, for example a dynamic field with ID "age" and value "7" gives
    // "{age}" → "7". Dynamic data goes in after the fixed keys, so a field whose ID is "reference"
    // replaces "{reference}". Null getters are stored as null values, which HashMap allows.
    HashMap<String, String> placeholders = new HashMap<String, String>();
    placeholders.put("{reference}", getReference());
    placeholders.put("{address}", getAddress());
    placeholders.put("{caseID}", getSORID());
    placeholders.put("{username}", getUsername());
    placeholders.put("{customData}", getCustomData());
    for (DynamicData dyn : getDynamicData())
    {
      placeholders.put("{" + dyn.getFieldID() + "}", dyn.getValue());
    }

    return placeholders;
  }

  @Override
  public Map<String, String> getFormProperties()
  {

    // Later entries win: the fixed fields go in first, then dynamic data, then the external
    // properties. "caseType" is the constant "CASE", not the caseType field. For example, external
    // data {"properties":{"caseID":42}} replaces the SOR ID with "42".
    HashMap<String, String> properties = new HashMap<String, String>();
    properties.put("caseReference", getReference());
    properties.put("caseAddress", getAddress());
    properties.put("caseID", getSORID());
    properties.put("caseType", "CASE");
    properties.put("customData", getCustomData());
    for (DynamicData dyn : getDynamicData())
    {
      properties.put(dyn.getFieldID(), dyn.getValue());
    }
    JSONObject external = getExternalFormData();
    if (external != null)
    {
      // optJSONObject gives null when "properties" is missing or is not an object. In either case
      // only the fixed and dynamic entries are returned.
      JSONObject extProperties = external.optJSONObject("properties");
      if (extProperties != null)
      {
        Iterator<String> keys = extProperties.keys();
        while (keys.hasNext())
        {
          String key = keys.next();
          // Every value becomes its toString form. A JSON null is stored as the text "null", and a
          // nested object or array as its JSON text.
          properties.put(key, extProperties.opt(key).toString());
        }
      }
    }
    return properties;
  }

  @Override
  public String getSORID()
  {
    return sorCaseID;
  }

  private void setAddress(String address)
  {
    this.address = address;
  }

  /**
   * A null location leaves every field unchanged. Otherwise the address is always replaced, even
   * with null, and both coordinates are set together.
   */
  public void setLocation(JSONLocation location)
  {
    if (location != null)
    {
      setAddress(location.getAddress());
      if (location.hasCoordinates())
      {
        JSONCoordinates coords = location.getCoordinates();
        setLatitude(coords.getLatitude());
        setLongitude(coords.getLongitude());
      }
      else
      {
        // -999.0 is outside the valid latitude range of -90 to 90 and longitude range of -180 to
        // 180. Here it marks a location that has an address but no coordinates.
        setLatitude(-999.0);
        setLongitude(-999.0);
      }
    }
  }

  public void setReference(String reference)
  {
    this.reference = reference;
  }

  @Override
  public void setExpectationsText(String expectationsText)
  {
    this.expectationsText = expectationsText;
  }

  public void setLatitude(Double latitude)
  {
    this.latitude = latitude;
  }

  public void setLongitude(Double longitude)
  {
    this.longitude = longitude;
  }

  @Override
  public void setSORID(String id)
  {
    this.sorCaseID = id;
  }

  public List<Reminder> getAllCaseReminders() throws SQLException
  {
    return ReminderDao.getInstance().listByParent(this);
  }

  @Override
  public List<Reminder> listOpenReminders() throws SQLException
  {
    return ReminderDao.getInstance().listOpenByParent(this);
  }

  @Override
  public String getDateAssigned()
  {
    return dateAssigned;
  }

  public void setDateAssigned(String dateAssigned)
  {
    this.dateAssigned = dateAssigned;
  }

  @Override
  public String getFullPhotoFileName()
  {
    return fullPhotoFileName;
  }

  @Override
  public void setFullPhotoFileName(String fullPhotoFileName)
  {
    this.fullPhotoFileName = fullPhotoFileName;
  }

  @Override
  public String getThumbnailPhotoFileName()
  {
    return thumbnailPhotoFileName;
  }

  @Override
  public void setThumbnailPhotoFileName(String thumbnailPhotoFileName)
  {
    this.thumbnailPhotoFileName = thumbnailPhotoFileName;
  }

  @Override
  public boolean isDetailsLoaded()
  {
    return this.caseDetailsLoaded;
  }

  public void setCaseDetailsLoaded(boolean caseDetailsLoaded)
  {
    this.caseDetailsLoaded = caseDetailsLoaded;
  }

  public String getUsername()
  {
    return username;
  }

  public void setUsername(String username)
  {
    this.username = username;
  }

  @Override
  public ReminderRelatable.RELATABLE_TYPE getReminderRelatableType()
  {
    return ReminderRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public void update() throws SQLException
  {
    CaseDao.getInstance().update(this);
  }

  @Override
  public ClientRelatable.RELATABLE_TYPE getClientRelatableType()
  {
    return ClientRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public PersonRelatable.RelatableType getPersonRelatableType()
  {
    return PersonRelatable.RelatableType.CASE;
  }

  @Override
  public List<Client> getClients() throws SQLException
  {
    // Clients of a case are the members reached through client links, in the age order from
    // getCaseMembersByAge.
    return getCaseMembersByAge();
  }

  @Override
  public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType()
  {
    return AssessmentRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public VisitRelatable.RELATABLE_TYPE getVisitRelatableType()
  {
    return VisitRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public NoteRelatable.RELATABLE_TYPE getNoteRelatableType()
  {
    return NoteRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public PlanRelatable.RELATABLE_TYPE getPlanRelatableType()
  {
    return PlanRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public List<ClientMultiSelectActivity.SelectablePerson> getSelectablePersons()
  {
    // Clients come first, then participants, all in one list of selectable people. Reading the
    // clients is wrapped in a Getter because getClients throws SQLException. listParticipants
    // already wraps its own read.
    List<ClientMultiSelectActivity.SelectablePerson> persons = new ArrayList<ClientMultiSelectActivity.SelectablePerson>();
    List<Client> clients = Transaction.get(new Transaction.Getter<List<Client>>() {
      @Override
      public List<Client> get() throws Exception
      {
        return getClients();
      }
    });
    persons.addAll(clients);
    persons.addAll(listParticipants());
    return persons;
  }

  @Override
  public DocumentRelatable.RELATABLE_TYPE getDocumentRelatableType()
  {
    return DocumentRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public FormRelatable.RELATABLE_TYPE getFormRelatableType()
  {
    return FormRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context ctx, boolean loadFullPhoto, ServerResponse serverResponse)
  {
    // The request carries only the SOR case ID. The helper passed in is always set up for
    // asynchronous execution with the given response callback, but the photo is requested only
    // when loadFullPhoto is true.
    JSONReadCasePhotoRequest request = new JSONReadCasePhotoRequest();
    request.setCaseID(sorCaseID);
    serverRequestUtil.init(ctx, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
    if (loadFullPhoto)
    {
      serverRequestUtil.readCasePhoto(request);
    }
  }

  @Override
  public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap bmp, boolean fullPhoto)
  {
    // For a full photo a thumbnail is derived from it and both are saved. Otherwise the bitmap is
    // treated as the thumbnail and saved with a null full image. Saving goes through the injected
    // this.fileCacheUtil.
    if (fullPhoto)
    {
      Bitmap thumbnail = BaseImageUtil.getImageThumbnail(bmp);
      this.fileCacheUtil.saveImage(this, bmp, thumbnail);
    }
    else
    {
      this.fileCacheUtil.saveImage(this, null, bmp);
    }
  }

  @Override
  public ImageRelatable.RELATABLE_TYPE getImageRelatableType()
  {
    return ImageRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public String getSaveButtonText(Context ctx)
  {
    return ctx.getString(R.string.save_case_photo);
  }

  @Override
  public String getDialogHeading(Context ctx)
  {
    // The dialog heading is the case reference, which may be null. The context is not used here.
    return reference;
  }

  @Override
  public String getImageType(Context ctx)
  {
    return ctx.getString(R.string.case_photo_header);
  }

  @Override
  public String getOfflineText(Context ctx)
  {
    return ctx.getString(R.string.dialog_case_photo_offline_message);
  }

  @Override
  public void uploadImage(UploadHandlerGroup handler)
  {
    // Builds the upload request through CaseImageUploadHandler, using the injected shared
    // preferences.
    CaseImageUploadHandler.createUploadRequest(this, handler, sharedPreferences);
  }

  @Override
  public void loadReminderDetails(Context activity, ProgressBar progressBar)
  {
    // A new CasesLoader is created on every call and loads this case's details with the given
    // progress bar. The boolean and null arguments are passed exactly as shown.
    new CasesLoader(activity, progressBar).loadCaseDetails(this, true, null, false);
  }

  @Override
  public boolean isDownloaded()
  {
    return downloaded;
  }

  @Override
  public String getAssignedUserName()
  {
    return this.username;
  }

  public void setDownloaded(boolean downloaded)
  {
    this.downloaded = downloaded;
  }

  public Date getDownloadDate()
  {
    return downloadDate;
  }

  public void setDownloadDate(Date downloadDate)
  {
    this.downloadDate = downloadDate;
  }

  @Override
  public void refresh() throws SQLException
  {
    CaseDao.getInstance().refresh(this);
  }

  @Override
  public String getKey()
  {
    // Joins the image relatable type and the SOR case ID with an underscore, for example "CASE_A1"
    // if the type prints as CASE and the ID is A1. A null SOR ID gives a key ending in "_null".
    return getImageRelatableType().toString() + "_" + sorCaseID;
  }

  public String getCustomData()
  {
    return customData;
  }

  public void setCustomData(String customData)
  {
    this.customData = customData;
  }

  @Override
  public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType()
  {
    return DynamicScreenItemRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public String getDynamicScreenReference()
  {
    return reference;
  }

  @Override
  public DynamicDataRelatable.RelatableType getDynamicDataRelatableType()
  {
    return DynamicDataRelatable.RelatableType.CASE;
  }

  @Override
  public List<DynamicData> getDynamicData()
  {
    // Wrapped in a Getter so the DAO's checked exception stays out of the signature. Both form-map
    // builders call this, so each of them runs one dynamic-data read.
    return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
      @Override
      public List<DynamicData> get() throws Exception
      {
        return DynamicDataDAO.getInstance().listByRelatable(Case.this);
      }
    });
  }

  public boolean isShowInList()
  {
    return showInList;
  }

  public void setShowInList(boolean showInList)
  {
    this.showInList = showInList;
  }

  public void setExternalFormData(String externalFormData)
  {
    this.externalFormData = externalFormData;
  }

  @Override
  public JSONObject getExternalFormData()
  {
    try
    {
      // The stored text is parsed again on every call. Malformed JSON returns null, the same as no
      // data, and getFormProperties then skips the external properties.
      return externalFormData != null ? new JSONObject(externalFormData) : null;
    }
    catch (JSONException e)
    {
    }
    return null;
  }

  @Override
  public boolean allowClientSearch()
  {
    return true;
  }

  @Override
  public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType()
  {
    return MediaFileRelatable.RELATABLE_TYPE.CASE;
  }

  @Override
  public boolean isModifiable()
  {
    // Defined as the inverse of isReadOnly, which returns false here, so a Case reports itself as
    // modifiable.
    return !isReadOnly();
  }

  public String getCaseType()
  {
    return caseType;
  }

  public void setCaseType(String caseType)
  {
    this.caseType = caseType;
  }

  @Override
  public String getLocalisedCaseType()
  {
    return this.localisedCaseType;
  }

  public void setLocalisedCaseType(String localisedCaseType)
  {
    this.localisedCaseType = localisedCaseType;
  }

  @Override
  public String[] getTags()
  {
    return tags;
  }

  public void setTags(String[] tags)
  {
    this.tags = tags;
  }

  @Override
  public boolean canCompleteAssessment()
  {
    return true;
  }

  @Override
  public boolean canCompleteForm()
  {
    return true;
  }

  @Override
  public boolean canCompleteNote()
  {
    return true;
  }

  @Override
  public boolean forceEmailNoteOption()
  {
    return false;
  }

  @Override
  public boolean forceRegisterClientEnabled()
  {
    return false;
  }

  @Override
  public AllegationRelatable getAllegationRelatable()
  {
    // Cases expose no allegation relatable, so callers of this method get null.
    return null;
  }

  @Override
  public AssessmentRelatable getAssessmentRelatable()
  {
    return this;
  }

  @Override
  public int getCameraRequestCode()
  {
    // The request code a camera intent uses for case photos, so the result can be matched to this
    // relatable.
    return 1;
  }

  @Override
  public ClientRelatable getClientRelatable()
  {
    return this;
  }

  public String getClientString() throws SQLException
  {
    return "";
  }

  @Override
  public FormRelatable getFormRelatable()
  {
    return this;
  }

  @Override
  public String getIDFieldName()
  {
    // Names the column that holds the server-side case ID, "sorCaseID", rather than the generated
    // internal ID.
    return COLUMN_NAME_SOR_CASE_ID;
  }

  @Override
  public ImageRelatable getImageRelatable()
  {
    return this;
  }

  @Override
  public NoteRelatable getNoteRelatable()
  {
    return this;
  }

  @Override
  public PersonRelatable getPersonRelatable()
  {
    return this;
  }

  @Override
  public ParticipantRelatable getParticipantRelatable()
  {
    return this;
  }

  @Override
  public String getReminderDetailsLoadedBroadcastConstant()
  {
    // Broadcast name that ties reminder detail loading to the case details load.
    return "CaseDetailsLoaded";
  }

  @Override
  public ReminderRelatable getReminderRelatable()
  {
    return this;
  }

  @Override
  public String getServerResponseKeyImage()
  {
    // The full image and the thumbnail are both read from the same "caseImage" key in the server
    // response.
    return "caseImage";
  }

  @Override
  public String getServerResponseKeyThumbnail()
  {
    return "caseImage";
  }

  @Override
  public VisitRelatable getVisitRelatable()
  {
    return this;
  }

  @Override
  public boolean isAllowRename()
  {
    return false;
  }

  @Override
  public boolean isReadOnly()
  {
    return false;
  }

  @Override
  public boolean showClientDetailsPhoto()
  {
    return true;
  }

  @Override
  public boolean showExpectationsMenus()
  {
    return true;
  }

  @Override
  public boolean showLimitedDetailsTabs()
  {
    return false;
  }

  @Override
  public boolean showReminderMenu()
  {
    return true;
  }

  @Override
  public boolean showVisitMenu()
  {
    return true;
  }
}
