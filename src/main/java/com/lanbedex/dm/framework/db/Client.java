/*
 * Persists a client (a case member) as an ORMLite table row and carries it between Android
 * components as a Parcelable. The same object serves as the relatable owner for addresses, phone
 * numbers, allegations, images, dynamic data, assessments and linked clients; those lookups go
 * through DAO singletons, often inside Transaction.get. Codes such as gender, ethnicity, role and
 * suffix are turned into display text through CodeLookupCollection. Flat string maps for forms are
 * built from the stored fields, dynamic data and external form JSON. Photos are fetched by the
 * server ID and written to the file cache, and uploads go through ClientImageUploadHandler.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.Contactable;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.json.JSONReadCaseMemberPhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.AllegationUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many relatable interfaces so that one Client can be passed to each DAO that lists
 * child records by owner type; each get...RelatableType method below returns the CLIENT value of
 * its interface, except the assessment type.
 */
@DatabaseTable
@SuppressWarnings("squid:S1172")
public final class Client implements Uploadable, ImageRelatable, Parcelable, AddressRelatable, AllegationRelatable,
        DynamicScreenItemRelatable, DynamicDataRelatable, ClientMultiSelectActivity.SelectablePerson, PhoneRelatable,
        Contactable, ClientRelatable, AssessmentRelatable {

    public static final String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";

    public static final String COLUMN_NAME_PARENT_TYPE = "parentType";

    public static final String COLUMN_NAME_SOR_ID = "sorID";

    @DatabaseField(columnName = "placementRequestDate")
    private String placementRequestDate;

    public boolean isPlacementNeeded() {
        return placementNeeded;
    }

    public void setPlacementNeeded(final boolean placementNeeded) {
        this.placementNeeded = placementNeeded;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(final String groupID) {
        this.groupID = groupID;
    }

    /**
     * Not read directly here; getBackgroundChecks queries BackgroundCheckDao instead of iterating
     * this lazy collection.
     */
    @ForeignCollectionField
    private ForeignCollection<BackgroundCheck> backgroundChecks;

    public String getPlacementRequestDate() {
        return placementRequestDate;
    }

    public void setPlacementRequestDate(final String placementRequestDate) {
        this.placementRequestDate = placementRequestDate;
    }

    public enum GENDER_TYPE {
        MALE, FEMALE, UNKNOWN
    }

    /**
     * Sentinel stored in age when the age is unknown; isAdultClient, isChildClient,
     * getFormattedAgeDOB and getClientData each test for it.
     */
    public static final int NO_AGE = -1;
    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * which must read fields in the exact order writeToParcel writes them.
     */
    public static Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        public Client createFromParcel(final Parcel source) {
            return new Client(source);
        }

        public Client[] newArray(final int size) {
            return new Client[size];
        }
    };
    /**
     * These names double as the keys written into the maps built by getFormProperties and
     * getClientData.
     */
    public static final String COLUMN_NAME_AGE = "age";
    public static final String DATE_OF_BIRTH = "dateOfBirth";
    public static final String GENDER = "gender";
    public static final String REGISTRATION_DATE_TIME = "registrationDateTime";
    public static final String EMAIL = "email";
    public static final String ROLE = "role";
    public static final String FIRST_NAME = "firstName";
    public static final String MIDDLE_NAME = "middleName";
    public static final String LAST_NAME = "lastName";
    public static final String SUFFIX = "suffix";
    public static final String SPECIAL_CAUTIONS = "specialCautions";
    /**
     * Set by the injection call in both constructors; isAdultClient, isChildClient and uploadImage
     * use it, so a Client built without running a constructor would have it null.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    /**
     * Foreign key to an Address row; foreignAutoRefresh makes ORMLite load the full Address
     * whenever this client is read.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private Address primaryAddress;
    /**
     * Nullable so that a missing column value reads back as null; getUploadSize maps that to 0.
     */
    @DatabaseField(canBeNull = true)
    private Long uploadSize;
    /**
     * Assigned by the database on insert, so it is 0 until the row is created; equals and hashCode
     * depend only on it.
     */
    @DatabaseField(generatedId = true)
    private long internalCaseMemberID;
    @DatabaseField(canBeNull = true)
    private String sorID;
    @DatabaseField(canBeNull = true)
    private String reference;
    @DatabaseField(canBeNull = false)
    private String name;
    /**
     * Not nullable in the table, so an unknown age is stored as NO_AGE rather than null.
     */
    @DatabaseField(canBeNull = false)
    private int age;
    @DatabaseField(canBeNull = true)
    private String gender;
    @DatabaseField(canBeNull = true)
    private String email;
    @DatabaseField(canBeNull = true)
    private String emailType;
    @DatabaseField(canBeNull = true)
    private String dateOfBirth;
    @DatabaseField(canBeNull = true)
    private Date registrationDateTime;
    @DatabaseField(canBeNull = true)
    private String placementDate;
    @DatabaseField(canBeNull = true)
    private String removalDate;
    @DatabaseField(canBeNull = true)
    private String ethnicity;
    @DatabaseField(canBeNull = true)
    private String caseMemberPhotoFileName;
    @DatabaseField(canBeNull = true)
    private String caseMemberThumbnailFileName;
    /**
     * Neither this nor parentType carries a DatabaseField annotation, so they are not stored as
     * columns; they live in memory and travel only through the Parcel.
     */
    private long parentInternalID;
    private ClientRelatable.RELATABLE_TYPE parentType;
    @DatabaseField(canBeNull = true)
    private String additionalInfo;
    @DatabaseField(canBeNull = true)
    private boolean detailsLoaded;
    /**
     * Also has no DatabaseField, so the role survives parcelling but not a database round trip; it
     * holds whitespace-separated role codes.
     */
    private String role;
    @DatabaseField(canBeNull = true)
    private String firstName;
    @DatabaseField(canBeNull = true)
    private String middleName;
    @DatabaseField(canBeNull = true)
    private String lastName;
    @DatabaseField(canBeNull = true)
    private String suffix;
    @DatabaseField
    private String lastVisit;
    @DatabaseField(columnName = "readOnly")
    private boolean readOnly;
    @DatabaseField
    private String specialCautions;
    /**
     * Not read here; getRelationships asks RelationshipDao instead.
     */
    @ForeignCollectionField
    private ForeignCollection<Relationship> relationships;
    /**
     * Holds a JSON array that getAllegationTypes turns back into AllegationType objects with Gson.
     */
    @DatabaseField
    private String allegationTypesString;
    /**
     * Holds IDs joined with ", " by setAddressIds and split on the same separator by
     * getAddressIds; phoneNumberIdList below follows the same format.
     */
    @DatabaseField(canBeNull = true)
    private String addressIdList;
    @DatabaseField(canBeNull = true)
    private String phoneNumberIdList;
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "placementNeeded")
    private boolean placementNeeded;
    @DatabaseField(columnName = "placementNeededByDate")
    private String placementNeededByDate;
    @DatabaseField(columnName = "groupID")
    private String groupID;
    /**
     * Holds worker IDs joined with a single space; setPlacementWorkerIDs writes it and
     * getPlacementWorkerIDs parses it back to Longs.
     */
    @DatabaseField(columnName = "placementWorkerIDs")
    private String placementWorkerIDs;
    /**
     * Nullable; in a Parcel a missing value is written and read back as -1.
     */
    @DatabaseField(columnName = "caseWorkerID")
    private Long caseWorkerID;
    @DatabaseField(columnName = "placementRequestWarning")
    private boolean placementRequestWarning;
    @DatabaseField(columnName = "placementRequestWarningReason")
    private String placementRequestWarningReason;
    @DatabaseField(columnName = "emergencyPlacement")
    private boolean emergencyPlacement;
    /**
     * Raw JSON text; getExternalFormData parses it on every call, and getFormProperties copies its
     * "properties" object into the form map.
     */
    @DatabaseField(columnName = "externalFormData")
    private String externalFormData;


    @Override
    public PhoneRelatable.RelatableType getPhoneRelatableType() {
        return PhoneRelatable.RelatableType.CLIENT;
    }

    /**
     * Used by ORMLite and by callers; injection runs first so sharedPreferences is set before any
     * method needs it.
     */
    public Client() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * one read without the matching write shifts every later value.
     */
    public Client(final Parcel in) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        internalCaseMemberID = in.readLong();
        sorID = in.readString();
        reference = in.readString();
        name = in.readString();
        age = in.readInt();
        gender = in.readString();
        email = in.readString();
        emailType = in.readString();
        dateOfBirth = in.readString();

        // writeToParcel writes "" for a null date, so an empty string here leaves
        // registrationDateTime null instead of parsing it.
        String registrationDateTimeString = in.readString();
        if (!StringUtil.isNullOrEmpty(registrationDateTimeString)) {
            registrationDateTime = DateUtil.parseUTCDateTimeString(registrationDateTimeString);
        }

        placementDate = in.readString();
        removalDate = in.readString();
        ethnicity = in.readString();

        caseMemberPhotoFileName = in.readString();
        caseMemberThumbnailFileName = in.readString();
        parentInternalID = in.readLong();
        // Written with writeSerializable, so a null parentType survives the round trip as null.
        parentType = (ClientRelatable.RELATABLE_TYPE) in.readSerializable();
        additionalInfo = in.readString();

        // Booleans are written as 1 or 0 ints; any value other than 1 reads back as false.
        detailsLoaded = in.readInt() == 1;

        role = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        suffix = in.readString();
        lastVisit = in.readString();

        readOnly = in.readInt() == 1;

        specialCautions = in.readString();
        allegationTypesString = in.readString();
        addressIdList = in.readString();

        phoneNumberIdList = in.readString();

        // Only the address ID crosses the Parcel; -1 marks no address, and any other ID is
        // reloaded from AddressDao inside a transaction, so the result reflects the current
        // database row.
        final long primaryAddressID = in.readLong();
        if (primaryAddressID != -1) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    primaryAddress = AddressDao.getInstance().read(primaryAddressID);
                }
            });
        }

        status = in.readString();
        placementNeeded = in.readInt() == 1;
        placementNeededByDate = in.readString();
        groupID = in.readString();
        placementWorkerIDs = in.readString();
        // -1 is written for a missing case worker
        final long caseWorkerIDValue = in.readLong();
        caseWorkerID = caseWorkerIDValue != -1 ? Long.valueOf(caseWorkerIDValue) : null;

        placementRequestWarning = in.readInt() == 1;
        placementRequestWarningReason = in.readString();
        emergencyPlacement = in.readInt() == 1;
        externalFormData = in.readString();
    }

    public String getGender() {
        return gender;
    }

    /**
     * Matches case-insensitively: "M" or "SX1" gives MALE, "F" or "SX2" gives FEMALE, and null or
     * any other code, such as "X", gives UNKNOWN.
     */
    @Override
    public GENDER_TYPE getGenderType() {
        if (gender != null) {
            if ("M".equalsIgnoreCase(gender) || "SX1".equalsIgnoreCase(gender)) {
                return GENDER_TYPE.MALE;
            } else if ("F".equalsIgnoreCase(gender) || "SX2".equalsIgnoreCase(gender)) {
                return GENDER_TYPE.FEMALE;
            }
        }
        return GENDER_TYPE.UNKNOWN;
    }

    public void setInternalCaseMemberID(final long internalCaseMemberID) {
        this.internalCaseMemberID = internalCaseMemberID;
    }

    /**
     * Looks the stored code up in the "DMGender" code collection; returns null for a null or empty
     * gender without touching the lookup.
     */
    public String getGenderLocalizedString() {
        if (!StringUtil.isNullOrEmpty(gender)) {
            return CodeLookupCollection.getInstance().get("DMGender", gender).getValue();
        } else {
            return null;
        }
    }

    /**
     * For a role of "R1 R2" the split gives two codes, each passed through the single-code
     * overload, and the results are joined as "first, second".
     */
    @Override
    public String getLocalisedRole() {
        if (StringUtil.isNullOrEmpty(role)) {
            return null;
        }
        // The role holds whitespace-separated codes; each is localised and joined with ", "
        String[] roleCodes = role.split("\\s+");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < roleCodes.length; i++) {
            builder.append(getLocalisedRole(roleCodes[i]));
            if (i < roleCodes.length - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Translates one code through the "DMCaseRole" code collection; an empty or null code yields
     * null.
     */
    public String getLocalisedRole(String roleString) {
        if (StringUtil.isNullOrEmpty(roleString)) {
            return null;
        } else {
            return CodeLookupCollection.getInstance().get("DMCaseRole", roleString).getValue();
        }
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    @Override
    public List<PhoneNumber> getPhoneNumbers() throws SQLException {
        return PhoneNumberDao.getInstance().listByRelatable(this);
    }

    /**
     * True when the client has at least one stored phone number or a non-empty email; reads phone
     * numbers from the database, so it can throw SQLException.
     */
    public boolean isContactable() throws SQLException {
        String email = getEmail();
        List<PhoneNumber> phoneNumbers = getPhoneNumbers();
        return ((phoneNumbers != null && phoneNumbers.size() > 0)
                || (email != null && !email.isEmpty()));
    }


    /**
     * A null argument clears the link by setting the ID to -1 and the type to null; getRelatable
     * then returns null.
     */
    public void setClientRelatable(final ClientRelatable clientRelatable) {
        if (clientRelatable == null) {
            parentInternalID = -1;
            parentType = null;
        } else {
            parentInternalID = clientRelatable.getInternalID();
            parentType = clientRelatable.getClientRelatableType();
        }
    }

    /**
     * Only parentType decides whether a lookup happens; when it is set, ClientRelatableDao
     * resolves the parent from the stored ID and type.
     */
    public ClientRelatable getRelatable() throws SQLException {
        if (parentType == null) {
            return null;
        } else {
            return ClientRelatableDao.getInstance().getClientRelatable(parentInternalID, parentType);
        }
    }

    public int getAge() {
        return age;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Date getRegistrationDateTime() {
        return registrationDateTime;
    }

    @Override
    public String getFullPhotoFileName() {
        return caseMemberPhotoFileName;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return caseMemberThumbnailFileName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public long getInternalCaseMemberID() {
        return internalCaseMemberID;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Passes the stored name plus the separate name parts, with the suffix already localised, to
     * ClientUtil.createName, which builds the display name.
     */
    public String getFullName(Context context) {
        String firstName = getFirstName();
        String middleName = getMiddleName();
        String lastName = getLastName();
        String suffix = getLocalisedSuffix();
        return ClientUtil.createName(name, context, firstName, middleName, lastName, suffix);
    }

    @Override
    public String getSORID() {
        return sorID;
    }

    public String getPlacementDate() {
        return placementDate;
    }

    public String getRemovalDate() {
        return removalDate;
    }

    public void setAge(final int data) {
        age = data;
    }

    public void setDateOfBirth(final String data) {
        dateOfBirth = data;
    }

    public void setRegistrationDateTime(final Date data) {
        registrationDateTime = data;
    }

    @Override
    public void setFullPhotoFileName(final String data) {
        caseMemberPhotoFileName = data;
    }

    @Override
    public void setThumbnailPhotoFileName(final String data) {
        caseMemberThumbnailFileName = data;
    }

    public void setEmail(final String data) {
        email = data;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CLIENT;
    }

    public void setName(final String data) {
        this.name = data;
    }

    public void setSORID(final String data) {
        sorID = data;
    }

    public void setPlacementDate(final String data) {
        placementDate = data;
    }

    public void setRemovalDate(final String data) {
        removalDate = data;
    }

    @Override
    public long getInternalID() {
        return internalCaseMemberID;
    }

    /**
     * Converts the nullable column to a primitive, treating a missing size as 0.
     */
    public long getUploadSize() {
        return uploadSize != null ? uploadSize : 0L;
    }

    public void setUploadSize(final long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    /**
     * Looks the stored code up in the "Ethnicity" code collection; null or empty ethnicity returns
     * null.
     */
    public String getEthnicityLocalizedString() {
        if (!StringUtil.isNullOrEmpty(ethnicity)) {
            return CodeLookupCollection.getInstance().get("Ethnicity", ethnicity).getValue();
        } else {
            return null;
        }
    }

    public void setEthnicity(final String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    /**
     * Returns null both when no data is stored and when the stored text is not valid JSON, so
     * callers cannot tell the two apart.
     */
    public JSONObject getExternalFormData() {
        JSONObject json = null;
        try {
            if (externalFormData != null) {
                json = new JSONObject(externalFormData);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }

    public void setDetailsLoaded(final boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    /**
     * Returns a new mutable list each call, or null when no IDs are stored; for example "3, 7"
     * gives ["3", "7"].
     */
    public List<String> getAddressIds() {
        if (!StringUtil.isNullOrEmpty(addressIdList)) {
            return new ArrayList<>(Arrays.asList(addressIdList.split(", ")));
        }
        return null;
    }

    /**
     * A null or empty list leaves the stored IDs unchanged rather than clearing them; ["3", "7"]
     * is stored as "3, 7". setPhoneNumberIds below behaves the same way.
     */
    public void setAddressIds(final List clientAddressList) {
        if (clientAddressList != null && clientAddressList.size() > 0) {
            addressIdList = TextUtils.join(", ", clientAddressList);
        }
    }

    public List<String> getPhoneNumberIds() {
        if (!StringUtil.isNullOrEmpty(phoneNumberIdList)) {
            return new ArrayList<>(Arrays.asList(phoneNumberIdList.split(", ")));
        }
        return null;
    }

    public void setPhoneNumberIds(final List clientPhoneNumberList) {
        if (clientPhoneNumberList != null && clientPhoneNumberList.size() > 0) {
            phoneNumberIdList = TextUtils.join(", ", clientPhoneNumberList);
        }
    }

    @Override
    public void update() throws SQLException {
        ClientDao.getInstance().update(this);
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CLIENT;
    }

    /**
     * Asks the server for the photo by server ID, choosing the full image or the thumbnail from
     * isFullRequest; the request runs asynchronously and reports through the given response.
     */
    @Override
    public void createNetworkRequest(final BaseServerRequestUtil serverRequestUtil, final Context context,
                                     final boolean isFullRequest, final ServerResponse response) {

        JSONReadCaseMemberPhotoRequest jsonReadCaseMemberPhotoRequest = new JSONReadCaseMemberPhotoRequest();
        // A client without a server ID gets no request at all, so the response callback is never
        // invoked.
        if (sorID != null) {
            jsonReadCaseMemberPhotoRequest.setCaseMemberID(sorID);
            serverRequestUtil.init(context, response, null, HTTPExecutionMode.ASYNCHRONOUS);
            if (isFullRequest) {
                serverRequestUtil.readCaseMemberPhoto(jsonReadCaseMemberPhotoRequest);
            } else {
                serverRequestUtil.readCaseMemberThumbnail(jsonReadCaseMemberPhotoRequest);
            }
        }
    }

    /**
     * A full image is saved together with a thumbnail made from it; a thumbnail-only response is
     * saved with null as the full image.
     */
    @Override
    public void saveImageToDisk(final BaseFileCacheUtil fileCacheUtil, final Bitmap response,
                                final boolean isFullRequest) {
        if (isFullRequest) {
            fileCacheUtil.saveImage(this, response, BaseImageUtil.getImageThumbnail(response));
        } else {
            fileCacheUtil.saveImage(this, null, response);
        }
    }

    @Override
    public String getSaveButtonText(final Context context) {
        return context.getString(R.string.save_client_photo);
    }

    @Override
    @SuppressWarnings("squid:S1172")
    public String getDialogHeading(final Context context) {
        return name;
    }

    @Override
    public String getImageType(final Context context) {
        return context.getString(R.string.client_photo_header);
    }

    @Override
    public String getOfflineText(final Context context) {
        return context.getString(R.string.dialog_client_photo_offline_message);
    }

    @Override
    public void uploadImage(final UploadHandlerGroup uploadHandlerGroup) {
        // Hands this client and the injected preferences to ClientImageUploadHandler, which builds
        // the upload request in the given group.
        ClientImageUploadHandler.createUploadRequest(this, uploadHandlerGroup, sharedPreferences);
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Fills the localised template's gender and ethnicity placeholders, doing both code lookups
     * inside transactions.
     */
    public String getFormattedDetails(final Context context) {
        String details = context.getString(R.string.person_search_list_details);
        String ethnicity = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return getEthnicityLocalizedString();
            }
        });
        String gender = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return getGenderLocalizedString();
            }
        });

        // Missing values become empty strings so no placeholder text is left in the result.
        details = details.replace("((GENDER))", StringUtil.isNullOrEmpty(gender) ? "" : gender);
        details = details.replace("((ETHNICITY))", StringUtil.isNullOrEmpty(ethnicity) ? "" : ethnicity);

        // The divider is only inserted when both parts are present; with gender "Male" and no
        // ethnicity the divider is removed and only the gender text remains.
        if (!StringUtil.isNullOrEmpty(gender) && !StringUtil.isNullOrEmpty(ethnicity)) {
            details = details.replace("((DIVIDER))", ", ");
        } else {
            details = details.replace("((DIVIDER))", "");
        }

        return details;
    }

    /**
     * Chooses between three outputs: an empty string when both age and date of birth are missing,
     * the formatted age alone when only the date of birth is missing, and otherwise the localised
     * age and date template.
     */
    public String getFormattedAgeDOB(final Context context) {
        boolean dob = StringUtil.isNullOrEmpty(getFormattedDateOfBirth(context));
        // Here dob is true when the formatted date of birth is empty, not when one exists; for
        // example age 7 with no date gives "7".
        if (age == NO_AGE && dob) {
            return "";
        } else if (dob) {
            return StringUtil.getFormattedNumber(age);
        }
        return String.format(context.getString(R.string.client_age_dob), age, getFormattedDateOfBirth(context));
    }

    /**
     * Parses the stored ISO date and formats it for the device locale; returns "" when no date of
     * birth is stored.
     */
    public String getFormattedDateOfBirth(final Context context) {
        String dob = "";
        if (!StringUtil.isNullOrEmpty(dateOfBirth)) {
            dob = DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(dateOfBirth));
        }
        return dob;
    }

    public void setRole(final String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    /**
     * Loads the parent's clients inside a transaction and checks membership with equals, which
     * compares internal IDs only.
     */
    public boolean isMember(final ClientRelatable clientRelatable) {
        return Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                return clientRelatable.getClients();
            }
        }).contains(this);
    }

    @Override
    public AllegationRelatable.RELATABLE_TYPE getAllegationRelatableType() {
        return AllegationRelatable.RELATABLE_TYPE.CLIENT;
    }

    /**
     * Collects the allegations reachable through this client's client links, then returns them
     * ordered by AllegationUtil.sortAllegationsByNewest.
     */
    @Override
    public List<Allegation> getAllegations() throws SQLException {
        List<ClientLink> clientLinks = ClientLinkDao.getInstance().listAllClientLinksWithAllegations(this);
        List<Allegation> mergedClientAllegationList = new ArrayList<>();

        for (ClientLink clientLink : clientLinks) {
            ClientRelatable relatable = clientLink.getClientRelatable();
            // One allegation can be reached through several links, so it is added only if the list
            // does not already contain it.
            if (relatable instanceof Allegation && !mergedClientAllegationList.contains(relatable)) {
                mergedClientAllegationList.add((Allegation) relatable);
            }
        }

        return AllegationUtil.sortAllegationsByNewest(mergedClientAllegationList);
    }

    @Override
    public List<AllegationLink> getAllegationLinks() throws SQLException {
        return AllegationLinkDao.getInstance().listByAllegationRelatable(this);
    }

    /**
     * Identity is the database ID alone, so two clients not yet inserted, both with ID 0, compare
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        return o instanceof Client && ((Client) o).getInternalID() == this.getInternalID();
    }

    /**
     * Folds the 64-bit ID into 32 bits by XORing its high and low halves, keeping hashCode
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (internalCaseMemberID ^ (internalCaseMemberID >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads; any change here must be mirrored
     * there.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(internalCaseMemberID);
        dest.writeString(sorID);
        dest.writeString(reference);
        dest.writeString(name);
        dest.writeInt(age);
        dest.writeString(gender);
        dest.writeString(email);
        dest.writeString(emailType);
        dest.writeString(dateOfBirth);
        // A null date cannot be formatted, so an empty string stands in and the reader skips
        // parsing it.
        if (registrationDateTime == null) {
            dest.writeString("");
        } else {
            dest.writeString(DateUtil.getUTCDateTimeString(registrationDateTime));
        }
        dest.writeString(placementDate);
        dest.writeString(removalDate);
        dest.writeString(ethnicity);
        dest.writeString(caseMemberPhotoFileName);
        dest.writeString(caseMemberThumbnailFileName);
        dest.writeLong(parentInternalID);
        dest.writeSerializable(parentType);
        dest.writeString(additionalInfo);
        dest.writeInt(detailsLoaded ? 1 : 0);
        dest.writeString(role);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(suffix);
        dest.writeString(lastVisit);
        dest.writeInt(readOnly ? 1 : 0);
        dest.writeString(specialCautions);
        dest.writeString(allegationTypesString);
        dest.writeString(addressIdList);
        dest.writeString(phoneNumberIdList);
        // Only the address ID is written, with -1 for none; the reader reloads the Address from
        // the database.
        dest.writeLong(primaryAddress != null ? primaryAddress.getInternalID() : -1);
        dest.writeString(status);
        dest.writeInt(placementNeeded ? 1 : 0);
        dest.writeString(placementNeededByDate);
        dest.writeString(groupID);
        dest.writeString(placementWorkerIDs);
        // -1 marks a missing case worker, matching the check in the Parcel constructor.
        dest.writeLong(caseWorkerID != null ? caseWorkerID : -1);
        dest.writeInt(placementRequestWarning ? 1 : 0);
        dest.writeString(placementRequestWarningReason);
        dest.writeInt(emergencyPlacement ? 1 : 0);
        dest.writeString(externalFormData);
    }

    @Override
    public AddressRelatable.RELATABLE_TYPE getAddressRelatableType() {
        return AddressRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public List<Address> getAddresses() throws SQLException {
        return AddressDao.getInstance().listByRelatable(this);
    }

    @Override
    public ParticipantRelatable getParticipantRelatable() {
        return null;
    }

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return this;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public String getExpectationsText() {
        return null;
    }

    @Override
    public void setExpectationsText(final String expectationsText) {

    }

    /**
     * Builds the form property map in three layers: stored fields first, then dynamic data, then
     * the external form's "properties" object, so a later layer overwrites an earlier one on the
     * same key.
     */
    @Override
    public Map<String, String> getFormProperties() {
        HashMap<String, String> map = new HashMap<>();

        map.put("clientID", getSORID());
        map.put(FIRST_NAME, firstName);
        map.put(LAST_NAME, lastName);
        map.put(DATE_OF_BIRTH, dateOfBirth);
        map.put(GENDER, gender);
        map.put("status", status);
        map.put("placementNeeded", String.valueOf(placementNeeded));

        // Dynamic data is loaded in a transaction; each field ID becomes a key, replacing any base
        // property with that name.
        List<DynamicData> dynamicDataList = getDynamicData();
        for (DynamicData dynamicData : dynamicDataList) {
            map.put(dynamicData.getFieldID(), dynamicData.getValue());
        }

        // Skipped when the external data is missing, unparsable or lacks a "properties" object;
        // each value is stored as its string form.
        JSONObject externalFormData = getExternalFormData();
        if (externalFormData != null) {
            JSONObject properties = externalFormData.optJSONObject("properties");
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, properties.opt(key).toString());
                }
            }
        }

        return map;
    }

    @Override
    public Map<String, String> getFormPlaceHolders() {
        return null;
    }

    @Override
    public String getServerResponseKeyImage() {
        return "caseMemberPhoto";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "caseMemberThumbnail";
    }

    @Override
    public int getCameraRequestCode() {
        return 2;
    }

    @Override
    public String[] getTags() {
        return new String[0];
    }

    @Override
    public boolean allowClientSearch() {
        return true;
    }

    public boolean forceRegisterClientEnabled() {
        return false;
    }

    public boolean canCompleteAssessment() {
        return true;
    }

    @Override
    public boolean showClientDetailsPhoto() {
        return true;
    }

    @Override
    public boolean showLimitedDetailsTabs() {
        return false;
    }

    /**
     * Unlike the other relatable types here, the assessment type is PLACEMENT_FINDER_CHILD rather
     * than CLIENT.
     */
    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.PLACEMENT_FINDER_CHILD;
    }

    /**
     * Reads the assessment instances owned by this client inside a transaction.
     */
    @Override
    public List<AssessmentInstance> getAssessmentInstances() throws SQLException {
        return Transaction.get(new Transaction.Getter<List<AssessmentInstance>>() {
            @Override
            public List<AssessmentInstance> get() throws Exception {
                return AssessmentInstanceDao.getInstance().readByAssessmentRelatable(Client.this);
            }
        });
    }

    /**
     * Turns each link returned by listClientLinks into its client and returns them ordered by
     * ClientUtil.sortClientsByAge.
     */
    @Override
    public List<Client> getClients() throws SQLException {
        List<ClientLink> clientLinks = listClientLinks();
        List<Client> clients = new ArrayList<>();
        for (ClientLink clientLink : clientLinks) {
            clients.add(clientLink.getClient());
        }
        return ClientUtil.sortClientsByAge(clients);
    }

    /**
     * Reloads this object's columns from its database row through ClientDao.
     */
    @Override
    public void refresh() throws SQLException {
        ClientDao.getInstance().refresh(this);
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException {
        return ClientLinkDao.getInstance().readAllClientLinkMembersByClientRelatable(this);
    }

    public void setReference(final String data) {
        reference = data;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Translates the suffix through the "DMPersonSuffix" code collection; a null or empty suffix
     * is returned as it is.
     */
    public String getLocalisedSuffix() {
        if (!StringUtil.isNullOrEmpty(suffix)) {
            return CodeLookupCollection.getInstance().get("DMPersonSuffix", suffix).getValue();
        } else {
            return suffix;
        }
    }

    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }

    /**
     * Combines the image relatable type with the server ID; with a server ID of "S1" the key is
     * the type's string form followed by "_S1".
     */
    @Override
    public String getKey() {
        return getImageRelatableType().toString() + "_" + sorID;
    }

    /**
     * Reads this client's dynamic data rows inside a transaction; getFormProperties and
     * getClientData both merge the result into their maps.
     */
    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Client.this);
            }
        });
    }

    @Override
    public String getIDFieldName() {
        return null;
    }

    public void setEmailType(final String emailType) {
        this.emailType = emailType;
    }

    public String getEmailType() {
        return emailType;
    }

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public Address getPrimaryAddress() {
        return primaryAddress;
    }

    public void setPrimaryAddress(final Address primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(final String lastVisit) {
        this.lastVisit = lastVisit;
    }

    public String getDynamicScreenReference() {
        return name;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }


    public boolean isAllowRename() {
        return false;
    }

    public ImageRelatable getImageRelatable() {
        return this;
    }

    public PersonRelatable getPersonRelatable() {
        return null;
    }

    /**
     * Queries RelationshipDao for this client rather than using the relationships collection
     * field.
     */
    public List<Relationship> getRelationships() throws SQLException {
        return RelationshipDao.getInstance().listForClient(this);
    }

    public void setSpecialCautions(final String specialCautions) {
        this.specialCautions = specialCautions;
    }

    public String getSpecialCautions() {
        return specialCautions;
    }

    /**
     * Queries BackgroundCheckDao for this client rather than using the backgroundChecks collection
     * field.
     */
    public List<BackgroundCheck> getBackgroundChecks() throws SQLException {
        return BackgroundCheckDao.getInstance().listForClient(this);
    }

    public void setAllegationTypesString(final String allegationTypesString) {
        this.allegationTypesString = allegationTypesString;
    }

    /**
     * Returns a new empty list when nothing is stored; otherwise Gson parses the stored JSON array
     * into AllegationType objects.
     */
    public List<AllegationType> getAllegationTypes() {
        if (StringUtil.isNullOrEmpty(allegationTypesString)) {
            return new ArrayList<>();
        }

        Type type = new TypeToken<List<AllegationType>>() {
        }.getType();
        return new Gson().fromJson(allegationTypesString, type);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlacementNeededByDate() {
        return placementNeededByDate;
    }

    public void setPlacementNeededByDate(String s) {
        this.placementNeededByDate = s;
    }

    /**
     * Builds the string map of client values, using the application context from DatabaseHelper
     * for the localised name-and-age text.
     */
    public HashMap<String, String> getClientData() {
        Context context = DatabaseHelper.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<>();

        List<DynamicData> dynamicDataList = getDynamicData();

        map.put("clientID", getSORID());
        map.put("internalID", String.valueOf(getInternalID()));
        map.put("name", getName());
        map.put("nameAndAge", ClientUtil.getClientNameAge(context, this));
        map.put("firstName", getFirstName());
        map.put("middleName", getMiddleName());
        map.put("lastName", getLastName());
        map.put("suffix", getSuffix());
        map.put(DATE_OF_BIRTH, getDateOfBirth());
        // The registration time is added only when set, as a UTC date-time string.
        if (registrationDateTime != null) {
            map.put(REGISTRATION_DATE_TIME, DateUtil.getUTCDateTimeString(registrationDateTime));
        }
        int age = getAge();
        // An unknown age becomes an empty string rather than "-1".
        map.put(COLUMN_NAME_AGE, age != NO_AGE ? String.valueOf(age) : "");
        map.put("isAdult", isAdultClient() ? "true" : "false");
        map.put("isChild", isChildClient() ? "true" : "false");
        map.put(GENDER, getGender());
        map.put(EMAIL, getEmail());
        map.put(ROLE, getRole());
        map.put(SPECIAL_CAUTIONS, getSpecialCautions());
        map.put("readOnly", String.valueOf(isReadOnly()));
        // Status and the placement deadline are added only when non-empty, so absent values leave
        // no key at all.
        if (!StringUtil.isNullOrEmpty(status)) {
            map.put("status", status);
        }
        if (!StringUtil.isNullOrEmpty(placementNeededByDate)) {
            map.put("placementNeededByDate", placementNeededByDate);
        }

        // The primary address text is always present, as "" when there is no address.
        Address primaryAddress = getPrimaryAddress();
        map.put("primaryAddress", primaryAddress != null ? primaryAddress.getAddress() : "");

        // Dynamic data is added last, so a field ID that matches a key above replaces that value.
        for (DynamicData dynamicData : dynamicDataList) {
            map.put(dynamicData.getFieldID(), dynamicData.getValue());
        }

        return map;
    }

    /**
     * An unknown age counts as adult; if the preferences' adult age were 18, age 18 would be
     * adult, age 17 would not, and NO_AGE would be adult.
     */
    public boolean isAdultClient() {
        int age = getAge();
        return age == NO_AGE || age >= sharedPreferences.getFormsAdultAge();
    }

    /**
     * Needs a known age below the preferences' adult age, so a client with NO_AGE is never a
     * child.
     */
    public boolean isChildClient() {
        int age = getAge();
        return age != NO_AGE && age < sharedPreferences.getFormsAdultAge();
    }

    /**
     * Splits the stored text on single spaces and parses each part; "12 40" gives [12, 40], and no
     * stored IDs give an empty array.
     */
    public Long[] getPlacementWorkerIDs() {
        if (StringUtil.isNullOrEmpty(placementWorkerIDs)) {
            return new Long[0];
        }

        String[] split = placementWorkerIDs.split(" ");
        Long[] ids = new Long[split.length];
        for (int i = 0; i < split.length; i++) {
            ids[i] = Long.parseLong(split[i]);
        }

        return ids;
    }

    /**
     * Joins the IDs with single spaces, so [12, 40] is stored as "12 40"; a null or empty array
     * clears the stored value to null.
     */
    public void setPlacementWorkerIDs(Long[] placementWorkerIDs) {
        if (placementWorkerIDs != null && placementWorkerIDs.length != 0) {
            this.placementWorkerIDs = TextUtils.join(" ", placementWorkerIDs);
        } else {
            this.placementWorkerIDs = null;
        }
    }

    public void setPlacementRequestWarning(final boolean placementRequestWarning) {
        this.placementRequestWarning = placementRequestWarning;
    }

    public boolean isPlacementRequestWarning() {
        return placementRequestWarning;
    }

    public String getPlacementRequestWarningReason() {
        return placementRequestWarningReason;
    }

    public void setPlacementRequestWarningReason(final String placementRequestWarningReason) {
        this.placementRequestWarningReason = placementRequestWarningReason;
    }

    public void setEmergencyPlacement(final boolean emergencyPlacement) {
        this.emergencyPlacement = emergencyPlacement;
    }

    public boolean isEmergencyPlacement() {
        return this.emergencyPlacement;
    }

    public void setExternalFormData(final String externalFormData) {
        this.externalFormData = externalFormData;
    }
}
