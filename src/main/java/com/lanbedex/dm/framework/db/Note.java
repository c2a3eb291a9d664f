/*
 * Maps a note row that belongs to a parent record, identified by the pair parentType and
 * parentInternalID. Reads of the parent reference, client and dialog heading resolve the parent
 * through NoteRelatableDao inside Transaction.get. Media files come from MediaFileDao and dynamic
 * data from DynamicDataDAO, both looked up by this note. Client selections are stored as
 * serialized lists and can also be rendered as Gson JSON. Most of the ImageRelatable members do
 * nothing or return null, and update() writes through the NoteDao singleton.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatableDao;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.Gson;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Note entity
 */
@DatabaseTable
public final class Note extends LogicallyDeletable implements Uploadable, MediaFileRelatable, ImageRelatable, DynamicDataRelatable {
    /**
     * These names must match the field names, because NoteDao builds its queries from them.
     */
    public final static String COLUMN_NAME_CREATED_DATE_TIME = "createdDateTime";
    final public static String COLUMN_NAME_PARENT_TYPE = "parentType";
    final static String COLUMN_NAME_SOR_NOTE_ID = "sorNoteID";
    public final static String COLUMN_NAME_PARENT_INTERNAL_ID = "parentInternalID";

    public final static String DM_NOTE_TYPE = "DMNoteType";
    public final static String DM_CONTACT_LOCATION = "DMContactLocation";
    public final static String DM_CONTACT_METHOD = "DMContactMethod";

    /**
     * Assigned by the database on create; getInternalID returns it.
     */
    @DatabaseField(generatedId = true)
    private long internalNoteID;
    /**
     * Sets the same field that getSORID and getSORNoteID return and that NoteDao's SOR lookups
     * match on.
     */
    @Override
    public void setSORID(String sorID){
        sorNoteID = sorID;
    }

    @DatabaseField(canBeNull = true)
    private String sorNoteID;

    /**
     * Written together with parentInternalID only by setNoteRelatable; both are non-null columns,
     * so a parent must be attached before the row is created.
     */
    @DatabaseField(canBeNull = false) private NoteRelatable.RELATABLE_TYPE parentType;
    @DatabaseField(canBeNull = false) private long parentInternalID;

    /**
     * Like author and createdDateTime, declared canBeNull = false, so it must be set before the
     * row is written.
     */
    @DatabaseField( canBeNull = false  )
    private String noteType;

    @DatabaseField( canBeNull = false  )
    private String author;

    @DatabaseField( canBeNull = false  )
    private Date createdDateTime;

    @DatabaseField(canBeNull = true)
    private String text;

    @DatabaseField( canBeNull = true  )
    private String location;

    @DatabaseField( canBeNull = true  )
    private String method;

    @DatabaseField( canBeNull = true  )
    private boolean modifiable;

    /**
     * Stored with Java serialization, so the item class must stay Serializable for existing rows
     * to load.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private ArrayList<ClientMultiSelectAdapter.SelectedItem> withClients;

    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private ArrayList<ClientMultiSelectAdapter.SelectedItem> aboutClients;

    @DatabaseField
    private String username;

    @DatabaseField
    private boolean draft;

    @DatabaseField( canBeNull = false  )
    private boolean attachmentLoaded;

    public boolean isAttachmentLoaded() {
        return attachmentLoaded;
    }

    public void setAttachmentLoaded(boolean attachmentLoaded) {
        this.attachmentLoaded = attachmentLoaded;
    }

    /**
     * Queries MediaFileDao on each call; nothing is cached on the note.
     */
    public List<MediaFile> getMediaFiles() throws SQLException {
        return MediaFileDao.getInstance().readAllMediaFileRelatable(this);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public String getAuthor() {return author;}

    public void setAuthor(String data) {author = data;}

    public Date getCreatedDateTime() {return createdDateTime;}

    public void setCreatedDateTime(Date date) {createdDateTime = date;}

    /**
     * Round-trips createdDateTime through DateUtil's UTC text form.
     */
    public String getCreatedDateTimeUTCString() {return DateUtil.getUTCDateTimeString(createdDateTime);}

    public void setCreatedDateTimeUTCString(String dateTimeCreated) {createdDateTime = DateUtil.parseUTCDateTimeString(dateTimeCreated);}

    @Override
    public boolean isDetailsLoaded(){
        // Note always have "details"
        return true;
    }

    @Override
    public long getInternalID() {
        return internalNoteID;
    }

    public String getSORNoteID(){
        return sorNoteID;
    }

    public String getText(){
        // A null text reads as "", so callers can use the result without a null check.
        return text == null? "" : text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public String getSORID() {
        return sorNoteID;
    }

    /**
     * Writes the row through the DAO, like Message.update.
     */
    @Override
    public void update() throws SQLException {
        NoteDao.getInstance().update(this);
    }

    public NoteRelatable getNoteRelatable() throws SQLException {
        // Resolves the parent from both stored keys, so it needs a prior setNoteRelatable or a
        // loaded row.
        return NoteRelatableDao.getInstance().getNoteRelatable(parentInternalID, parentType);
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean fullPhoto, ServerResponse response) {

    }

    /**
     * Copies the parent's internal ID and type rather than keeping a reference; a later parent
     * change needs another call.
     */
    public void setNoteRelatable(NoteRelatable noteRelatable) {
        this.parentInternalID = noteRelatable.getInternalID();
        this.parentType = noteRelatable.getNoteRelatableType();
    }

    @Override
    public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType() {
        return MediaFileRelatable.RELATABLE_TYPE.NOTE;
    }

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        // A note's attachments are handled as MediaFile; the image methods here are mostly no-ops.
        return ImageRelatable.RELATABLE_TYPE.NOTE;
    }

    @Override
    public String getDialogHeading(Context context) {
        // Uses the parent's reference as the heading, which is the same lookup getReference makes.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return getNoteRelatable().getReference();
            }
        });
    }

    @Override
    public String getImageType(Context context) {
        return ImageRelatable.RELATABLE_TYPE.NOTE.toString();
    }

    @Override public void uploadImage(UploadHandlerGroup uploadHandlerGroup) { }
    /**
     * Fixed request code returned as is.
     */
    @Override public int getCameraRequestCode() { return 3; }

    @Override public String getFullPhotoFileName() { return null; }
    @Override public void setFullPhotoFileName(String fullPhotoFileName) { }

    @Override public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) { }
    @Override public String getThumbnailPhotoFileName() { return null; }

    @Override public void saveImageToDisk(BaseFileCacheUtil fileCacheUtil, Bitmap bitmap, boolean fullPhoto) { }

    @Override public long getUploadSize() {  return 0; }
    @Override public void setUploadSize(long size) { }

    @Override public String getServerResponseKeyImage() { return null; }
    @Override public String getServerResponseKeyThumbnail() { return null; }

    @Override public String getSaveButtonText(Context context) { return null; }

    @Override public String getOfflineText(Context context) { return null; }
    @Override public boolean isAllowRename() { return true; }
    @Override public boolean isModifiable() { return modifiable;  }
    /**
     * Joins the image type's string form, "_" and sorNoteID; with no SOR ID yet, the key ends in
     * "_null".
     */
    @Override public String getKey() { return getImageRelatableType().toString() + "_" + sorNoteID; }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getLocation() {
        return location;
    }

    public String getMethod() {
        return method;
    }

    public ArrayList<ClientMultiSelectAdapter.SelectedItem> getWithClients() {
        return withClients;
    }

    public String getWithClientsString() {
        // Replaces a null list with an empty one on the field itself, so an empty selection
        // serializes as "[]".
        if(withClients == null) {
            withClients = new ArrayList<>();
        }

        return new Gson().toJson(withClients);
    }

    public String getAboutClientsString() {
        if (aboutClients == null) {
            aboutClients = new ArrayList<>();
        }

        return new Gson().toJson(aboutClients);
    }

    public ArrayList<ClientMultiSelectAdapter.SelectedItem> getAboutClients() {
        return aboutClients;
    }

    /**
     * Copies the caller's list, so later changes to it do not reach the note; null stores an empty
     * list.
     */
    public void setWithClients(List<ClientMultiSelectAdapter.SelectedItem> withClients) {
        if(withClients == null) {
            this.withClients = new ArrayList<>();
            return;
        }

        this.withClients = new ArrayList<>(withClients);
    }

    public void setAboutClients(List<ClientMultiSelectAdapter.SelectedItem> aboutClients) {

        if(aboutClients == null) {
            this.aboutClients = new ArrayList<>();
            return;
        }

        this.aboutClients = new ArrayList<>(aboutClients);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public RelatableType getDynamicDataRelatableType() {
        return RelatableType.NOTE;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        // Each call runs a fresh DynamicDataDAO query through Transaction.get.
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Note.this);
            }
        });
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    @Override
    public String getReference() {
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return getNoteRelatable().getReference();
            }
        });
    }

    @Override
    public ClientRelatable getClientRelatable() {
        // Hands over to the parent, so the client is whichever one the parent row reports.
        return Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return getNoteRelatable().getClientRelatable();
            }
        });
    }
}
