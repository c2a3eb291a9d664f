/*
 * Stores a reduced view of a case as an ORMLite row and lets the same object serve the client,
 * image and dynamic-data screens through three relatable interfaces. The constructor pulls the
 * file cache and preferences from the application's Dagger component, so every instance has them
 * before any method runs, including the instances ORMLite builds through the no-argument
 * constructor when reading rows. Case-worker assignment and ownership are not columns on this row;
 * they are looked up through CaseWorkerLinkDao using internalCaseID plus a related-type tag.
 * Clients, dynamic data, refresh and update all go through DAO singletons that must already be
 * initialised.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/*****
 * A lightweight 'summary' of a Case, usable as a client, image and dynamic data relatable.
 *
 */
@DatabaseTable(tableName = "CaseSummary")
public class CaseSummary implements ClientRelatable, ImageRelatable, DynamicDataRelatable {

    /**
     * Returned from getIDFieldName and queried by CaseSummaryDao.readAtMostOneBySORCaseID; it must
     * equal the sorCaseID field name, because ORMLite uses the field name as the column name when
     * no columnName is given.
     */
    static final String COLUMN_NAME_SOR_CASE_ID = "sorCaseID";
    /**
     * Spelled the same as the generated-id field below, so it names that column.
     */
    public static final String KEY_CASE_ID = "internalCaseID";
    /**
     * ORMLite stores a foreign field under the field name plus "_id", so the person field below
     * lands in this column, which CaseSummaryDao.listForPerson filters on.
     */
    public static final String KEY_PERSON_ID = "person_id";

    /**
     * Plain foreign field without auto-refresh, so a summary read from the database carries a
     * Person holding only its id until that person is refreshed.
     */
    @DatabaseField(foreign = true)
    private Person person;

    /**
     * Assigned by the database on insert and 0 before that; the CaseWorkerLink lookups and
     * getInternalID all key on this value, so they only make sense once the row is saved.
     */
    @DatabaseField(generatedId = true)
    private long internalCaseID;

    @DatabaseField(canBeNull = true)
    private String sorCaseID;

    @DatabaseField(canBeNull = true)
    private String reference;

    @DatabaseField
    private String type;

    @DatabaseField(columnName = "dateOpened")
    private String dateOpened;

    @DatabaseField(columnName = "dateClosed")
    private String dateClosed;

    @DatabaseField(canBeNull = true)
    private Double latitude;

    @DatabaseField(canBeNull = true)
    private Double longitude;

    @DatabaseField(canBeNull = true)
    private String address;

    @DatabaseField(canBeNull = true)
    private String dateAssigned;

    /**
     * Eager, so ORMLite loads the related CaseWorker rows each time a summary is read;
     * isCaseAssignedToCurrentUser does not use this collection and goes through link rows instead.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<CaseWorker> caseWorkers;

    @DatabaseField(canBeNull = true)
    private String fullPhotoFileName;

    @DatabaseField(canBeNull = true)
    private String thumbnailPhotoFileName;

    @DatabaseField(canBeNull = true)
    private String status;

    @DatabaseField(canBeNull = true)
    private String statusDate;

    @DatabaseField(canBeNull = true)
    private String username;

    @DatabaseField(canBeNull = true)
    private long uploadSize;

    @DatabaseField
    private boolean viewFullCaseDetails;

    @DatabaseField(canBeNull = true)
    private String customData;

    /**
     * Filled by the constructor's injection call; saveImageToDisk writes through this field rather
     * than through its parameter.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    /**
     * Supplies the logged-on username that isCaseAssignedToCurrentUser compares against.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;


    /**
     * Has no DatabaseField annotation, so it is never persisted and reads back as 0 on each load;
     * it only carries an in-memory position.
     */
    private int order;

    /**
     * Injects on every construction, so the application component must exist before any summary is
     * created or loaded.
     */
    public CaseSummary() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public String getStatus() {
        return status;
    }

    /**
     * Maps the stored status code through the DMCaseStatus lookup table; the type getter below
     * does the same with DMCaseType.
     */
    public String getLocalizedStatusString() {
        return getLocalisedString("DMCaseStatus", status);
    }

    public String getLocalizedTypeString() {
        return getLocalisedString("DMCaseType", type);
    }

    /**
     * Yields "" rather than null, both when the code is null or empty and when the lookup has no
     * entry; for example, a null type returns "" without consulting the lookup collection.
     */
    private String getLocalisedString(String table, String code) {
        if (!StringUtil.isNullOrEmpty(code)) {
            CodeLookupEntry lookupEntry = CodeLookupCollection.getInstance().get(table, code, true);
            if (lookupEntry != null) {
                return lookupEntry.getValue();
            }
        }
        return "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    /**
     * May return several links; they are the rows whose relatedID is this summary's internal id
     * and whose type is CASE_SUMMARY_ASSIGNED.
     */
    public List<CaseWorkerLink> getAssignedCaseWorkerLinks() throws SQLException {
        return CaseWorkerLinkDao.getInstance().listByRelatedID(internalCaseID, CaseWorkerLink.RELATED_TYPE_CASE_SUMMARY_ASSIGNED);
    }

    public CaseWorkerLink getCaseOwner() throws SQLException {
        List<CaseWorkerLink> caseOwnerLinkList = CaseWorkerLinkDao.getInstance().listByRelatedID(internalCaseID, CaseWorkerLink.RELATED_TYPE_CASE_SUMMARY_OWNER);
        // An owner is returned only when exactly one owner link exists; zero links and two or more
        // links both give null.
        return (caseOwnerLinkList.size() == 1) ? caseOwnerLinkList.get(0) : null;
    }

    /**
     * Loads the assigned workers inside a Transaction, then checks whether any of them has the
     * preferences username; a summary with no assigned links returns false.
     */
    public boolean isCaseAssignedToCurrentUser() {
        List<CaseWorker> assignedWorkers = Transaction.get(new Transaction.Getter<List<CaseWorker>>() {
            @Override
            public List<CaseWorker> get() throws Exception {
                CaseWorkerDao caseWorkerDao = CaseWorkerDao.getInstance();
                List<CaseWorkerLink> assignedWorkerLinks = CaseWorkerLinkDao.getInstance().listByRelatedID(internalCaseID, CaseWorkerLink.RELATED_TYPE_CASE_SUMMARY_ASSIGNED);
                List<CaseWorker> assignedWorkers = new ArrayList<>();
                for (CaseWorkerLink workerLink : assignedWorkerLinks) {
                    CaseWorker worker = caseWorkerDao.read(workerLink.getWorkerID());
                    // contains relies on CaseWorker.equals, so two links to the same worker add
                    // that worker once only as far as that equals method treats the reads as the
                    // same.
                    if (!assignedWorkers.contains(worker)) {
                        assignedWorkers.add(worker);
                    }
                }
                return assignedWorkers;
            }
        });
        String loggedOnUser = sharedPreferences.getUsername();
        for (CaseWorker worker : assignedWorkers) {
            // Calling equals on the logged-on name means a worker whose user name is null just
            // fails the match.
            if (loggedOnUser.equals(worker.getUserName())) {
                return true;
            }
        }
        return false;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public long getInternalID() {
        return internalCaseID;
    }

    /**
     * Builds a new DMLocation on each call from the stored fields; latitude and longitude may be
     * null, and the last argument is always 0 here.
     */
    public DMLocation getLocation() {
        return new DMLocation(address, latitude, longitude, 0);
    }

    @Override
    public String getSORID() {
        return sorCaseID;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    /**
     * A null location changes nothing; a location without coordinates updates only the address and
     * leaves any earlier latitude and longitude in place.
     */
    public void setLocation(JSONLocation location) {
        if (location != null) {
            setAddress(location.getAddress());
            if (location.hasCoordinates()) {
                JSONCoordinates coordinates = location.getCoordinates();
                setLatitude(coordinates.getLatitude());
                setLongitude(coordinates.getLongitude());
            }
        }
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSORID(String sorCaseID) {
        this.sorCaseID = sorCaseID;
    }

    public String getDateAssigned() {
        return dateAssigned;
    }

    public void setDateAssigned(String dateAssigned) {
        this.dateAssigned = dateAssigned;
    }

    @Override
    public String getFullPhotoFileName() {
        return fullPhotoFileName;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        this.fullPhotoFileName = fullPhotoFileName;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return thumbnailPhotoFileName;
    }

    @Override
    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
        this.thumbnailPhotoFileName = thumbnailPhotoFileName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The fileCacheUtil parameter is not used; the injected field does the saving. For a full
     * image a thumbnail is derived and both are saved, otherwise the given bitmap is saved as the
     * thumbnail with null for the full image.
     */
    @Override
    public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap image, boolean fullImage) {
        if (fullImage) {
            Bitmap thumbnail = BaseImageUtil.getImageThumbnail(image);
            this.fileCacheUtil.saveImage(this, image, thumbnail);
        } else {
            this.fileCacheUtil.saveImage(this, null, image);
        }
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public String getImageType(Context context) {
        return context.getString(R.string.case_photo_header);
    }

    @Override
    public String getOfflineText(Context context) {
        return context.getString(R.string.dialog_case_photo_offline_message);
    }

    /**
     * This override and the ones below return fixed values, so every summary behaves the same way:
     * editable, client search allowed, no save-button text, no person relatable and details always
     * treated as loaded.
     */
    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public String getSaveButtonText(Context context) {
        return null;
    }

    @Override
    public boolean showClientDetailsPhoto() {
        return true;
    }

    @Override
    public boolean allowClientSearch() {
        return true;
    }

    @Override
    public String getExpectationsText() {
        return null;
    }

    /**
     * The text is discarded, which matches getExpectationsText always returning null.
     */
    @Override
    public void setExpectationsText(String expectationsText) {

    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return null;
    }

    @Override
    public ImageRelatable getImageRelatable() {
        return this;
    }

    @Override
    public boolean showLimitedDetailsTabs() {
        return false;
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public boolean isDetailsLoaded() {
        return true;
    }

    @Override
    public boolean forceRegisterClientEnabled() {
        return false;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return RelatableType.CASESUMMARY;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // CaseSummary.this is needed inside the anonymous Getter, where a bare this would refer to
        // the Getter itself.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(CaseSummary.this);
            }
        });
    }

    // interface methods
    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.CASESUMMARY;
    }

    @Override
    public List<Client> getClients() throws SQLException {
        return getCaseMembersByAge();
    }

    @Override
    public String getIDFieldName() {
        return COLUMN_NAME_SOR_CASE_ID;
    }

    /**
     * Takes each link's client in link order and hands the list to ClientUtil for ordering by age;
     * no links gives an empty list.
     */
    public List<Client> getCaseMembersByAge() throws SQLException {
        List<ClientLink> clientLinks = listClientLinks();
        List<Client> clients = new ArrayList<>();
        for (ClientLink link : clientLinks) {
            clients.add(link.getClient());
        }
        return ClientUtil.sortClientsByAge(clients);
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException {
        return ClientLinkDao.getInstance().readAllClientLinkMembersByClientRelatable(this);
    }

    @Override
    public void refresh() throws SQLException {
        CaseSummaryDao.getInstance().refresh(this);
    }

    @Override
    public String getServerResponseKeyImage() {
        // The image key and the thumbnail key are the same, so both sizes are read from the one
        // "caseImage" entry of the response.
        return "caseImage";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "caseImage";
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean fullSizePhoto, ServerResponse caseImageServerResponse) {
        JSONReadCasePhotoRequest request = new JSONReadCasePhotoRequest();
        request.setCaseID(this.sorCaseID);
        serverRequestUtil.init(context, caseImageServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.readCasePhoto(request);
    }

    @Override
    public String getDialogHeading(Context context) {
        return this.reference;
    }

    @Override
    public long getUploadSize() {
        return uploadSize;
    }

    @Override
    public void setUploadSize(long size) {
        this.uploadSize = size;
    }

    @Override
    public int getCameraRequestCode() {
        return -1;
    }

    @Override
    public void uploadImage(UploadHandlerGroup handler) {
        // Cases do not support uploading photos individually
    }

    @Override
    public String getKey() {
        // Joins the image relatable type's text and sorCaseID with an underscore, so two summaries
        // with the same SOR id share a key, and a null SOR id gives a key ending in "_null".
        return getImageRelatableType().toString() + "_" + sorCaseID;
    }

    /**
     * Writes every current field value back through the singleton DAO; the row must already exist.
     */
    @Override
    public void update() throws SQLException {
        CaseSummaryDao.getInstance().update(this);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateOpened() {
        return dateOpened;
    }

    public void setDateOpened(String dateOpened) {
        this.dateOpened = dateOpened;
    }

    public String getDateClosed() {
        return dateClosed;
    }

    public void setDateClosed(String dateClosed) {
        this.dateClosed = dateClosed;
    }

    public boolean isViewFullCaseDetails() {
        return viewFullCaseDetails;
    }

    public void setViewFullCaseDetails(boolean viewFullCaseDetails) {
        this.viewFullCaseDetails = viewFullCaseDetails;
    }

}
