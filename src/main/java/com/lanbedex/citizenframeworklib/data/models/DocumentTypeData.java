/*
 * Carries one document type's settings between three forms: Gson JSON through the no-arg
 * constructor, the DocumentType row through the copying constructor and assignToDatabaseObject,
 * and Android parcels through the Parcel constructor and writeToParcel. The capture checks turn
 * the captureMethods codes into yes-or-no answers for the upload screens. Each of the three copy
 * paths lists all twelve fields, so a new field must be added to every one of them or it is lost
 * on that path.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.uploads.UploadDocument;

import java.util.Arrays;

/**
 * Model of a document type, read from the server configuration (by Gson, so the field names are
 * the JSON keys) or from its {@link DocumentType} row. Its identifier is its code, its display
 * name its name and its help text its hint text.
 */
public class DocumentTypeData implements UploadDocument, UploadDocumentType {

    public static final Parcelable.Creator<DocumentTypeData> CREATOR = new Parcelable.Creator<DocumentTypeData>() {
        @Override
        public DocumentTypeData createFromParcel(final Parcel in) {
            return new DocumentTypeData(in);
        }

        @Override
        public DocumentTypeData[] newArray(final int size) {
            return new DocumentTypeData[size];
        }
    };

    private String code;
    private String name;
    private String hintText;
    private String successText;
    private String[] captureMethods;
    private String[] fileTypes;
    /**
     * Primitive ints, so a JSON entry without maxFiles or maxPhotos leaves them at 0 rather than
     * null.
     */
    private int maxFiles;
    private int maxPhotos;
    private boolean mixedContent;
    private boolean blackAndWhiteInd;
    private String blackAndWhiteMessage;
    private String[] caseTypes;

    /**
     * Used by Gson.
     */
    public DocumentTypeData() {
    }

    /**
     * Reads every field from the row, the reverse of assignToDatabaseObject; the two must cover
     * the same fields so that a round trip keeps every value.
     */
    public DocumentTypeData(final DocumentType documentType) {
        code = documentType.getCode();
        name = documentType.getName();
        hintText = documentType.getHintText();
        successText = documentType.getSuccessText();
        captureMethods = documentType.getCaptureMethods();
        fileTypes = documentType.getFileTypes();
        maxFiles = documentType.getMaxFiles();
        maxPhotos = documentType.getMaxPhotos();
        mixedContent = documentType.isMixedContent();
        blackAndWhiteInd = documentType.isBlackAndWhiteInd();
        blackAndWhiteMessage = documentType.getBlackAndWhiteMessage();
        caseTypes = documentType.getCaseTypes();
    }

    /**
     * Reads fields in the same order writeToParcel writes them; one mismatch shifts every later
     * value. Booleans come back true only for 1.
     */
    protected DocumentTypeData(final Parcel in) {
        code = in.readString();
        name = in.readString();
        hintText = in.readString();
        successText = in.readString();
        // createStringArray returns null when a null array was written, so the capture checks
        // below have to handle null.
        captureMethods = in.createStringArray();
        fileTypes = in.createStringArray();
        maxFiles = in.readInt();
        maxPhotos = in.readInt();
        mixedContent = in.readInt() == 1;
        blackAndWhiteInd = in.readInt() == 1;
        blackAndWhiteMessage = in.readString();
        caseTypes = in.createStringArray();
    }

    /**
     * Copies every field into the given database object.
     */
    public void assignToDatabaseObject(final DocumentType documentType) {
        // Calls every setter, including with null or 0 for keys the JSON lacked, so none of the
        // row's fields is skipped.
        documentType.setCode(code);
        documentType.setName(name);
        documentType.setHintText(hintText);
        documentType.setSuccessText(successText);
        documentType.setCaptureMethods(captureMethods);
        documentType.setFileTypes(fileTypes);
        documentType.setMaxFiles(maxFiles);
        documentType.setMaxPhotos(maxPhotos);
        documentType.setMixedContent(mixedContent);
        documentType.setBlackAndWhiteInd(blackAndWhiteInd);
        documentType.setBlackAndWhiteMessage(blackAndWhiteMessage);
        documentType.setCaseTypes(caseTypes);
    }

    @NonNull
    @Override
    public String getIdentifier() {
        return code;
    }

    @NonNull
    @Override
    public String getDisplayName() {
        return name;
    }

    @Nullable
    @Override
    public String getHelpText() {
        return hintText;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSuccessText() {
        return successText;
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

    public boolean isBlackAndWhiteInd() {
        return blackAndWhiteInd;
    }

    public String getBlackAndWhiteMessage() {
        return blackAndWhiteMessage;
    }

    public String[] getCaseTypes() {
        return caseTypes;
    }

    /**
     * True only when captureMethods is non-null and holds the exact code TAKE_A_PHOTO. Matching is
     * case-sensitive, so take_a_photo does not count. For example [SELECT_A_FILE] gives false here
     * and true in canSelectFile.
     */
    @Override
    public boolean canTakePhoto() {
        return captureMethods != null && Arrays.asList(captureMethods).contains("TAKE_A_PHOTO");
    }

    @Override
    public boolean canSelectPhoto() {
        return captureMethods != null && Arrays.asList(captureMethods).contains("SELECT_A_PHOTO");
    }

    /**
     * Same rule with SELECT_A_FILE; a null or empty captureMethods makes all three checks false.
     */
    @Override
    public boolean canSelectFile() {
        return captureMethods != null && Arrays.asList(captureMethods).contains("SELECT_A_FILE");
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes booleans as 1 or 0 and arrays with writeStringArray, which keeps null arrays null on
     * the reading side.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(hintText);
        dest.writeString(successText);
        dest.writeStringArray(captureMethods);
        dest.writeStringArray(fileTypes);
        dest.writeInt(maxFiles);
        dest.writeInt(maxPhotos);
        dest.writeInt(mixedContent ? 1 : 0);
        dest.writeInt(blackAndWhiteInd ? 1 : 0);
        dest.writeString(blackAndWhiteMessage);
        dest.writeStringArray(caseTypes);
    }
}
