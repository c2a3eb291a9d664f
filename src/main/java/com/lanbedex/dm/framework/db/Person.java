/*
 * Person is an ORMLite database entity for a person record keyed by a generated internal ID and an
 * optional system-of-record ID (sorID), and it also implements Parcelable. It works with several
 * relatable interfaces so that addresses, allegations, images, dynamic data and dynamic screens
 * can attach to it through their DAOs. Display helpers turn stored codes for gender, ethnicity and
 * suffix into localized text through CodeLookupCollection, and build names and detail lines from
 * string resources. The parent client link (parentInternalID and parentType) is not a database
 * column, so it exists only in memory and in parcels. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONReadCaseMemberPhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class Person
    implements Uploadable, ImageRelatable, Parcelable, AddressRelatable,
               AllegationRelatable, DynamicScreenItemRelatable, DynamicDataRelatable {

    /**
     * Android uses this creator to rebuild a Person, or an array of them, from a Parcel, and
     * delegates to the Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(final Parcel s) {
            return new Person(s);
        }

        @Override
        public Person[] newArray(final int size) {
            return new Person[size];
        }
    };

    /**
     * PersonDao passes this to queryForEq, so it must stay equal to the column name ORMLite
     * derives from the sorID field.
     */
    public static final String COLUMN_NAME_SOR_ID = "sorID";

    @Inject LanbedexSharedPreferences sharedPreferences;

    /**
     * Assigned by the database on create; until then it keeps Java's default of 0, which equals()
     * and hashCode() rely on.
     */
    @DatabaseField(generatedId = true)
    private long internalCaseMemberID;
    @DatabaseField(canBeNull = true)
    private String sorID;
    @DatabaseField(canBeNull = true)
    private String reference;
    @DatabaseField(canBeNull = false)
    private String name;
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
    private String ethnicity;
    @DatabaseField(canBeNull = true)
    private String caseMemberPhotoFileName;
    @DatabaseField(canBeNull = true)
    private String caseMemberThumbnailFileName;
    @DatabaseField(canBeNull = true)
    private Long uploadSize;
    /**
     * Not annotated as a column: together with parentType it is set only by setClientRelatable or
     * the Parcel constructor, and -1 marks "no parent".
     */
    private long parentInternalID;
    private ClientRelatable.RELATABLE_TYPE parentType;
    @DatabaseField(canBeNull = true)
    private String additionalInfo;
    @DatabaseField(canBeNull = true)
    private boolean detailsLoaded;

    @DatabaseField(canBeNull = true)
    private String firstName;
    @DatabaseField(canBeNull = true)
    private String middleName;
    @DatabaseField(canBeNull = true)
    private String lastName;
    @DatabaseField(canBeNull = true)
    private String suffix;
    /**
     * Stores case IDs as one string joined with ", ", which getCaseIds splits back into a list.
     */
    @SuppressWarnings("unused")
    @DatabaseField(canBeNull = true)
    private String casesIdList;
    @DatabaseField
    private String specialCautions;
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private Address primaryAddress;

    /**
     * Eagerly loaded foreign collection of case summaries that reference this person.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<CaseSummary> caseSummaries;

    /**
     * Required for ORMLite
     */
    @SuppressWarnings("unused")
    public Person() {
        // Injects sharedPreferences through the application's component; ORMLite calls this
        // no-argument constructor when it builds rows.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public Person(final Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them; any change to one side must
        // be mirrored on the other.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        internalCaseMemberID = parcel.readLong();
        sorID = parcel.readString();
        reference = parcel.readString();
        name = parcel.readString();
        age = parcel.readInt();
        gender = parcel.readString();
        email = parcel.readString();
        emailType = parcel.readString();
        dateOfBirth = parcel.readString();
        final String dateTimeString = parcel.readString();
        // A null string means no registration date was written, so the field stays null instead of
        // being parsed.
        if (dateTimeString != null) {
            registrationDateTime = DateUtil.parseUTCDateTimeString(dateTimeString);
        }
        ethnicity = parcel.readString();
        caseMemberPhotoFileName = parcel.readString();
        caseMemberThumbnailFileName = parcel.readString();
        parentInternalID = parcel.readLong();
        parentType = (ClientRelatable.RELATABLE_TYPE) parcel.readSerializable();
        additionalInfo = parcel.readString();
        // The boolean travels as an int, where 1 is true and any other value is false.
        detailsLoaded = parcel.readInt() == 1;
        firstName = parcel.readString();
        middleName = parcel.readString();
        lastName = parcel.readString();
        suffix = parcel.readString();
        casesIdList = parcel.readString();
    }

    public String getGender() {
        return gender;
    }

    public Client.GENDER_TYPE getGenderType() {
        // Matching ignores case: "m" or "SX1" gives MALE, "f" or "SX2" gives FEMALE, and null or
        // any other code gives UNKNOWN.
        if (gender != null) {
            if ("M".equalsIgnoreCase(gender) || "SX1".equalsIgnoreCase(gender)) {
                return Client.GENDER_TYPE.MALE;
            } else if ("F".equalsIgnoreCase(gender) || "SX2".equalsIgnoreCase(gender)) {
                return Client.GENDER_TYPE.FEMALE;
            }
        }
        return Client.GENDER_TYPE.UNKNOWN;
    }

    public String getGenderLocalizedString() {
        // Null or empty gender returns null without a lookup; otherwise the code is resolved in
        // the "DMGender" lookup table.
        if (!StringUtil.isNullOrEmpty(gender)) {
            return CodeLookupCollection.getInstance().get("DMGender", gender).getValue();
        }
        return null;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setClientRelatable(final ClientRelatable clientRelatable) {
        // A null relatable clears the link, so getClientRelatable afterwards returns null.
        if (clientRelatable == null) {
            parentInternalID = -1;
            parentType = null;
        } else {
            parentInternalID = clientRelatable.getInternalID();
            parentType = clientRelatable.getClientRelatableType();
        }
    }

    public ClientRelatable getClientRelatable() throws SQLException {
        // With no parent type there is nothing to resolve; otherwise the DAO loads the parent by
        // its internal ID and type.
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
     * Starts from firstName and adds middle and last names with different format strings depending
     * on which are present, then appends the localized suffix. Example: first "Ann", no middle
     * name, last "Lee" uses full_client_name with ("Ann", "Lee"). If both middle and last names
     * are empty, the result is firstName alone, which may be null, unless a suffix is added.
     */
    public String getFullName(final Context context) {
        String fullName = getFirstName();
        final String middleName = getMiddleName();
        final String lastName = getLastName();
        final String suffix = getLocalisedSuffix();

        // Skips formatting when there is neither a middle nor a last name.
        if (!StringUtil.isNullOrEmpty(lastName) || !StringUtil.isNullOrEmpty(middleName)) {
            if (StringUtil.isNullOrEmpty(lastName)) {
                fullName = context.getString(R.string.full_client_name, fullName, middleName);
            } else if (StringUtil.isNullOrEmpty(middleName)) {
                fullName = context.getString(R.string.full_client_name, fullName, lastName);
            } else {
                fullName = context.getString(R.string.full_client_name_with_middle_name,
                                   fullName, middleName, lastName);
            }
        }

        // The suffix is checked after name formatting, so it wraps whichever name form was built
        // above.
        if (!StringUtil.isNullOrEmpty(suffix)) {
            fullName = context.getString(R.string.full_client_name_with_suffix, fullName, suffix);
        }

        return fullName;
    }

    @Override
    public String getSORID() {
        return sorID;
    }

    public void setAge(final int age) {
        this.age = age;
    }

    public void setDateOfBirth(final String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setRegistrationDateTime(final Date dateTime) {
        this.registrationDateTime = dateTime;
    }

    @Override
    public void setFullPhotoFileName(final String caseMemberPhotoFileName) {
        this.caseMemberPhotoFileName = caseMemberPhotoFileName;
    }

    @Override
    public void setThumbnailPhotoFileName(final String caseMemberPhotoFileName) {
        this.caseMemberThumbnailFileName = caseMemberPhotoFileName;
    }

    @SuppressWarnings("unused")
    public void setEmail(final String email) {
        this.email = email;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS;
    }

    /**
     * Sets the name column, not firstName; name is the field returned by getName, getDialogHeading
     * and getDynamicScreenReference.
     */
    public void setName(final String firstName) {
        this.name = firstName;
    }

    @Override
    public void setSORID(final String sorID) {
        this.sorID = sorID;
    }

    @Override
    public long getInternalID() {
        return internalCaseMemberID;
    }

    @Override
    public long getUploadSize() {
        // The column is a nullable Long, so a row with no stored size reports 0.
        return uploadSize == null ? 0 : uploadSize;
    }

    @Override
    public void setUploadSize(final long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getEthnicityLocalizedString() {
        // Same pattern as gender: empty input gives null, and otherwise the code is resolved in
        // the "DMEthnicity" table.
        if (!StringUtil.isNullOrEmpty(ethnicity)) {
            return CodeLookupCollection.getInstance().get("DMEthnicity", ethnicity).getValue();
        }
        return null;
    }

    public void setEthnicity(final String ethnicity) {
        this.ethnicity = ethnicity;
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    @SuppressWarnings("unused")
    public void setDetailsLoaded(final boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    /**
     * Splits on the exact separator ", ", so "12, 34" gives ["12", "34"]. It returns a new mutable
     * list, or null when nothing is stored.
     */
    public List<String> getCaseIds() {
        if (!StringUtil.isNullOrEmpty(casesIdList)) {
            return new ArrayList<>(Arrays.asList(casesIdList.split(", ")));
        }
        return null;
    }

    @SuppressWarnings("unused")
    public void setCaseIds(final List casesIdList) {
        // A null or empty list leaves the stored string unchanged rather than clearing it.
        if (casesIdList != null && casesIdList.size() > 0) {
            this.casesIdList = TextUtils.join(", ", casesIdList);
        }
    }

    @Override
    public void update() throws SQLException {
        PersonDao.getInstance().update(this);
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public void createNetworkRequest(final BaseServerRequestUtil baseServerRequestUtil,
                                     final Context context,
                                     final boolean fullPhoto,
                                     final ServerResponse serverResponse) {
        // Requests are keyed by sorID; when sorID is null nothing is sent and serverResponse is
        // not invoked by this method.
        final JSONReadCaseMemberPhotoRequest request = new JSONReadCaseMemberPhotoRequest();
        if (sorID != null) {
            request.setCaseMemberID(sorID);
            // The util must be initialised with the context and callback before either read call,
            // and it runs in asynchronous mode.
            baseServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            if (fullPhoto) {
                baseServerRequestUtil.readCaseMemberPhoto(request);
            } else {
                baseServerRequestUtil.readCaseMemberThumbnail(request);
            }
        }
    }

    @Override
    public void saveImageToDisk(final BaseFileCacheUtil baseFileCacheUtil,
                                final Bitmap networkImage,
                                final boolean isFullImage) {
        // A full image is saved with a thumbnail derived from it; a thumbnail-only download is
        // saved with a null full image.
        if (isFullImage) {
            baseFileCacheUtil.saveImage(this,
                                        networkImage,
                                        BaseImageUtil.getImageThumbnail(networkImage));
        } else {
            baseFileCacheUtil.saveImage(this, null, networkImage);
        }
    }

    @Override
    public void uploadImage(final UploadHandlerGroup uploadHandlerGroup) {
        // not required
    }

    @Override
    public String getSaveButtonText(final Context context) {
        return context.getString(R.string.save_client_photo);
    }

    @Override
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
    public int getCameraRequestCode() {
        return 2;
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
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(final String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getFormattedDetails(final Context context) {
        // The resource is a template with ((GENDER)), ((ETHNICITY)) and ((DIVIDER)) placeholders,
        // filled from the localized lookups below.
        String details = context.getString(R.string.person_search_list_details);
        // The lookup runs inside Transaction.get, which takes a Getter whose get() may throw
        // checked exceptions.
        @SuppressWarnings("TypeMayBeWeakened") final String ethnicity =
            Transaction.get(new Transaction.Getter<String>() {
                @Override
                public String get() throws Exception {
                    return getEthnicityLocalizedString();
                }
            });

        @SuppressWarnings("TypeMayBeWeakened") final String gender =
            Transaction.get(new Transaction.Getter<String>() {
                @Override
                public String get() throws Exception {
                    return getGenderLocalizedString();
                }
            });

        // A missing value becomes an empty string, so no placeholder text is left in the output.
        details = details.replace("((GENDER))", StringUtil.isNullOrEmpty(gender) ? "" : gender);
        details = details.replace("((ETHNICITY))", StringUtil.isNullOrEmpty(ethnicity) ? "" : ethnicity);
        // The ", " divider is used only when both values exist. Example: gender present and
        // ethnicity empty gives the gender text with an empty divider and an empty ethnicity.
        details = !StringUtil.isNullOrEmpty(gender) && !StringUtil.isNullOrEmpty(ethnicity)
                  ? details.replace("((DIVIDER))", ", ")
                  : details.replace("((DIVIDER))", "");

        return details;
    }

    public String getFormattedDateOfBirth(final Context context) {
        // dateOfBirth is stored as an ISO date string and formatted for display; null or empty
        // gives "" rather than null.
        if (!StringUtil.isNullOrEmpty(dateOfBirth)) {
            return DateUtil.getSystemFormattedHumanReadableDate(context,
                                                                DateUtil.parseISODateString(dateOfBirth));
        }
        return "";
    }

    /**
     * Method to see if this person is a member of the client that's provided.
     *
     * @param clientRelatable the client relatable used for the comparison.
     * @return true if the Person is a member of the Client.
     */
    public boolean isMember(final ClientRelatable clientRelatable) {
        // The client list is read through Transaction.get, which wraps the DAO-backed getClients
        // call.
        final List<Client> clients = Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                return clientRelatable.getClients();
            }
        });

        // Membership means a client with the same sorID; a person with a null sorID is never a
        // member.
        for (final Client client : clients) {
            if (sorID != null && sorID.equals(client.getSORID())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public AllegationRelatable.RELATABLE_TYPE getAllegationRelatableType() {
        return AllegationRelatable.RELATABLE_TYPE.PERSON;
    }

    @Override
    public List<Allegation> getAllegations() throws SQLException {
        final List<Allegation> allegations = new ArrayList<>();

        // One allegation can be reached through several links, so duplicates are dropped using
        // Allegation's equals while the first-seen order is kept.
        for(final AllegationLink link: getAllegationLinks()) {
            final Allegation allegation = link.getAllegation();
            if(!allegations.contains(allegation)) {allegations.add(allegation);}
        }

        return allegations;
    }

    @Override
    public List<AllegationLink> getAllegationLinks() throws SQLException {
        return AllegationLinkDao.getInstance().listByAllegationRelatable(this);
    }

    /**
     * Compares persons by their internal ID.
     *
     * @param o the comparison object
     * @return true if the Person and the object is the same using it's internal ID as the
     *         indicator
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        // Identity is the internal ID alone, so two Persons not yet saved (both ID 0) compare
        // equal.
        return o instanceof Person &&
               ((Person) o).getInternalID() == getInternalID();
    }

    @Override
    public int hashCode() {
        // Standard fold of a 64-bit long into an int, consistent with equals because both use only
        // the internal ID.
        return (int) (internalCaseMemberID ^ (internalCaseMemberID >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(internalCaseMemberID);
        parcel.writeString(sorID);
        parcel.writeString(reference);
        parcel.writeString(name);
        parcel.writeInt(age);
        parcel.writeString(gender);
        parcel.writeString(email);
        parcel.writeString(emailType);
        parcel.writeString(dateOfBirth);
        // A null date is written as a null string, which the Parcel constructor reads back as no
        // date.
        if (registrationDateTime == null) {
            parcel.writeString(null);
        } else {
            parcel.writeString(DateUtil.getUTCDateTimeString(registrationDateTime));
        }
        parcel.writeString(ethnicity);
        parcel.writeString(caseMemberPhotoFileName);
        parcel.writeString(caseMemberThumbnailFileName);
        parcel.writeLong(parentInternalID);
        // The enum is written as Serializable and cast back on read; a null parentType round-trips
        // as null.
        parcel.writeSerializable(parentType);
        parcel.writeString(additionalInfo);
        // Written as 1 or 0 to match the int check in the Parcel constructor.
        parcel.writeInt(detailsLoaded ? 1 : 0);
        parcel.writeString(firstName);
        parcel.writeString(middleName);
        parcel.writeString(lastName);
        parcel.writeString(suffix);
        parcel.writeString(casesIdList);
    }

    @Override
    public AddressRelatable.RELATABLE_TYPE getAddressRelatableType() {
        return AddressRelatable.RELATABLE_TYPE.PERSON;
    }

    @Override
    public List<Address> getAddresses() throws SQLException {
        return AddressDao.getInstance().listByRelatable(this);
    }

    public String getReference() {
        return reference;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getLocalisedSuffix() {
        // Only a non-empty code is looked up in "DMPersonSuffix"; null or empty is returned
        // unchanged.
        if (!StringUtil.isNullOrEmpty(suffix)) {
            return CodeLookupCollection.getInstance().get("DMPersonSuffix", suffix).getValue();
        }
        return suffix;
    }

    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getKey() {
        // Builds a key from the image relatable type's string, an underscore and sorID; a null
        // sorID adds the text "null" through string concatenation.
        return getImageRelatableType().toString() + "_" + sorID;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // Loads dynamic data rows linked to this person; Person.this is needed because plain this
        // would refer to the anonymous Getter.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Person.this);
            }
        });
    }

    public void setEmailType(final String emailType) {
        this.emailType = emailType;
    }

    public String getEmailType() {
        return emailType;
    }

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.CLIENT_SEARCH_ADDITIONAL_DETAILS;
    }

    @Override
    public Address getPrimaryAddress() {
        return primaryAddress;
    }

    @SuppressWarnings("unused")
    public void setPrimaryAddress(final Address primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    @Override
    public String getDynamicScreenReference() {
        return name;
    }

    public String getSpecialCautions() {
        return specialCautions;
    }

    public void setSpecialCautions(final String specialCautions) {
        this.specialCautions = specialCautions;
    }

    /**
     * Queries the DAO each time rather than reading the eager caseSummaries field.
     */
    public List<CaseSummary> getCases() throws SQLException {
        return CaseSummaryDao.getInstance().listForPerson(this);
    }

}
