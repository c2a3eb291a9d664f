/*
 * Stores a document type as an ORMLite row and can also be passed between Android components as a
 * Parcelable. It answers the UploadDocumentType capture questions by checking captureMethods for
 * fixed strings. writeToParcel and the Parcel constructor must keep the same field order.
 * internalDocumentTypeID and caseTypes are not parcelled, so an unparcelled copy has id 0 and null
 * caseTypes.
 */
package com.lanbedex.citizenframeworklib.data.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.data.models.UploadDocumentType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

/** Database object holding database data on document types. */
@DatabaseTable
public class DocumentType implements Parcelable, UploadDocumentType {
  private static final String KEY_CODE = "code";
  private static final String KEY_NAME = "name";
  private static final String KEY_HINT_TEXT = "hintText";
  private static final String KEY_SUCCESS_TEXT = "successText";
  private static final String KEY_COMPLETED_DATE_TIME = "completedDateTime";

  /**
   * Android uses this creator to unparcel, and each object is rebuilt through the Parcel
   * constructor.
   */
  public static Parcelable.Creator<DocumentType> CREATOR =
      new Parcelable.Creator<DocumentType>() {
        @Override
        public DocumentType createFromParcel(Parcel in) {
          return new DocumentType(in);
        }

        @Override
        public DocumentType[] newArray(int size) {
          return new DocumentType[size];
        }
      };

  @DatabaseField(generatedId = true)
  private int internalDocumentTypeID;
  /**
   * Codes are unique and non-null, and DocumentTypeDao.readByCode relies on that to expect at most
   * one match.
   */
  @DatabaseField(canBeNull = false, unique = true)
  private String code;
  @DatabaseField(canBeNull = false)
  private String name;
  @DatabaseField(canBeNull = true)
  private String hintText;
  @DatabaseField(canBeNull = false)
  private String successText;
  /**
   * Each array is stored as a single Java-serialized column value, so its elements cannot be
   * matched in SQL.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private String[] captureMethods;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private String[] fileTypes;
  @DatabaseField private int maxFiles;
  @DatabaseField private int maxPhotos;
  @DatabaseField private boolean mixedContent;
  @DatabaseField private boolean blackAndWhiteInd;
  @DatabaseField private String blackAndWhiteMessage;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private String[] caseTypes;


  /**
   * This must equal the field name "code", because ORMLite names the column after the field by
   * default.
   */
  public static String COLUMN_CODE = "code";
  public static String COLUMN_COMPLETED_DATE_TIME = "completedDateTime";

  public DocumentType() {}

  /**
   * Create new DocumentType DB object.
   *
   * @param code the code that identifies the document type
   * @param name the display name for the document type
   * @param hintText the hint text to display
   * @param successText the text to display on a success screen
   * @param captureMethods the capture methods available
   * @param fileTypes the allowed file types
   * @param maxFiles the total number of files allowed
   * @param maxPhotos the total number of photos allowed
   * @param mixedContent whether mixed content is allowed
   */
  public DocumentType(
      final String code,
      final String name,
      final String hintText,
      final String successText,
      final String[] captureMethods,
      final String[] fileTypes,
      final int maxFiles,
      final int maxPhotos,
      final boolean mixedContent) {
    // The blackAndWhite fields and caseTypes keep their defaults (false and null) until their
    // setters are called.
    super();
    this.code = code;
    this.name = name;
    this.hintText = hintText;
    this.successText = successText;
    this.captureMethods = captureMethods;
    this.fileTypes = fileTypes;
    this.maxFiles = maxFiles;
    this.maxPhotos = maxPhotos;
    this.mixedContent = mixedContent;
  }

  public DocumentType(Parcel parcel) {
    // Reads happen in exactly the order writeToParcel writes, and a shift in either method
    // misreads every later field.
    code = parcel.readString();
    name = parcel.readString();
    hintText = parcel.readString();
    successText = parcel.readString();
    captureMethods = parcel.createStringArray();
    fileTypes = parcel.createStringArray();
    maxFiles = parcel.readInt();
    maxPhotos = parcel.readInt();
    // mixedContent travels as the text "true" or "false", and Boolean.valueOf gives false for any
    // other string, including null.
    mixedContent = Boolean.valueOf(parcel.readString());
    // The int written as 1 or 0 becomes true or false; any value other than 1 reads as false.
    blackAndWhiteInd = parcel.readInt() == 1;
    blackAndWhiteMessage = parcel.readString();
  }

  public int getInternalDocumentTypeID() {
    return internalDocumentTypeID;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getHintText() {
    return hintText;
  }

  public String getSuccessText() {
    return successText;
  }

  public String[] getCaptureMethods() {
    return captureMethods;
  }

  public String[] getFileTypes() {
    return fileTypes;
  }

  public int getMaxFiles() {
    return maxFiles;
  }

  public int getMaxPhotos() {
    return maxPhotos;
  }

  public boolean isMixedContent() {
    return mixedContent;
  }

  @Override
  public int describeContents() {
    // No file descriptors are carried in the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(code);
    dest.writeString(name);
    dest.writeString(hintText);
    dest.writeString(successText);
    dest.writeStringArray(captureMethods);
    dest.writeStringArray(fileTypes);
    dest.writeInt(maxFiles);
    dest.writeInt(maxPhotos);
    // Written as a string to match the readString in the Parcel constructor.
    dest.writeString(String.valueOf(mixedContent));
    dest.writeInt(blackAndWhiteInd ? 1 : 0);
    dest.writeString(blackAndWhiteMessage);
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setHintText(String hintText) {
    this.hintText = hintText;
  }

  public void setSuccessText(String successText) {
    this.successText = successText;
  }

  public void setCaptureMethods(String[] captureMethods) {
    this.captureMethods = captureMethods;
  }

  public void setFileTypes(String[] fileTypes) {
    this.fileTypes = fileTypes;
  }

  public void setMaxFiles(int maxFiles) {
    this.maxFiles = maxFiles;
  }

  public void setMaxPhotos(int maxPhotos) {
    this.maxPhotos = maxPhotos;
  }

  public void setMixedContent(boolean mixedContent) {
    this.mixedContent = mixedContent;
  }

  public void setCaseTypes(String[] caseTypes) {
    this.caseTypes = caseTypes;
  }

  public String[] getCaseTypes() {
    return caseTypes;
  }

  @Override
  public boolean canTakePhoto() {
    // Throws if captureMethods is null, which is the case after the no-argument constructor until
    // it is set or loaded; an empty array gives false.
    return Arrays.asList(captureMethods).contains("TAKE_A_PHOTO");
  }

  @Override
  public boolean canSelectPhoto() {
    return Arrays.asList(captureMethods).contains("SELECT_A_PHOTO");
  }

  @Override
  public boolean canSelectFile() {
    return Arrays.asList(captureMethods).contains("SELECT_A_FILE");
  }

  public void setBlackAndWhiteInd(boolean blackAndWhiteInd) {
    this.blackAndWhiteInd = blackAndWhiteInd;
  }

  public boolean isBlackAndWhiteInd() {
    return blackAndWhiteInd;
  }

  public void setBlackAndWhiteMessage(String blackAndWhiteMessage) {
    this.blackAndWhiteMessage = blackAndWhiteMessage;
  }

  public String getBlackAndWhiteMessage() {
    return blackAndWhiteMessage;
  }
}
