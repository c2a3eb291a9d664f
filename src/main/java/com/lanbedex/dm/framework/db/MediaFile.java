package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.MimeUtil;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A {@link com.lanbedex.dm.framework.db.MediaFile} is an audio, photo, or video
 * object.
 */
@DatabaseTable
public final class MediaFile
	extends LogicallyDeletable
	implements Uploadable,
		DynamicDataRelatable,
		ImageRelatable
{
	/**
	 * Automatically generated, unchangable, internal id for this object.
	 */
	@DatabaseField(generatedId = true)
	private long internalMediaFileID;

	/**
	 * The server-generated ID for this object.  Null if it hasn't been created yet.
	 */
	@DatabaseField(canBeNull = true)
	private String sorMediaFileID;

	/**
	 * Meaningful only together with parentType. readAllMediaFileRelatable matches on both columns.
	 */
	@DatabaseField(canBeNull = false, columnName = "parentInternalID")
	private long parentInternalID;

	@DatabaseField(canBeNull = false, columnName = "parentType")
	private MediaFileRelatable.RELATABLE_TYPE parentType;

	/**
	 * Ordered by MediaFileFlag's time column and loaded lazily. The column name must stay in step
	 * with MediaFileFlag.COLUMN_NAME_TIME.
	 */
	@ForeignCollectionField(eager = false, orderColumnName = "time")
	private ForeignCollection<MediaFileFlag> mediaFileFlags;

	/**
	 * The file type string.
	 */
	@DatabaseField
	private String typeRaw;

	/**
	 * The name of the merged image file.
	 */
	@DatabaseField(columnName = "mergedImagePath")
	private String mergedImagePath;

	/**
	 * The internal binary ID of the thumbnail.
	 */
	@DatabaseField(columnName = "attachmentThumbnailBinaryID")
	private String attachmentThumbnailBinaryID;

	/**
	 * The name of the annotation file.
	 */
	@DatabaseField(columnName = "annotationPath")
	private String annotationPath;

	/**
	 * Enum for the type of attachment.
	 */
	@DatabaseField(canBeNull = false)
	private AttachmentType type;

	/**
	 * The time this object was created.
	 */
	@DatabaseField(canBeNull = false)
	private Date createdDateTime;

	/**
	 * The coordinates this object was created at. May be null.
	 */
	@DatabaseField(canBeNull = true)
	private String coordinates;

	/**
	 * The location of the file on the device.
	 */
	@DatabaseField(canBeNull = true)
	private String fileURI;

	/**
	 * The location of the thumbnail on the device.
	 */
	@DatabaseField(canBeNull = true)
	private String thumbnailURI;

	/**
	 * The name of this attachment.
	 */
	@DatabaseField(canBeNull = false)
	private String name;

	/**
	 * Length of the attachment.
	 */
	@DatabaseField(canBeNull = false)
	private int duration;

	/**
	 * Whether or not this media file can be changed.
	 */
	@DatabaseField(columnName = "readOnly")
	private boolean readOnly;

	/**
	 * The size in bytes of the media file to be uploaded.
	 */
	@DatabaseField(canBeNull = true)
	private long uploadSize;

	/**
	 * Return the MediaFileRelatable this object pertains to.
	 *
	 * @return The MediaFileRelatable this object pertains to.
	 */
	public MediaFileRelatable getMediaFileRelatable() throws SQLException
	{
		// Depends on setMediaFileRelatable having been called. On a new object the pair is still 0
		// and null.
		return MediaFileRelatableDao.getInstance().getMediaFileRelatable(this.parentInternalID, this.parentType);
	}

	/**
	 * Return the MediaFileFlags this object pertains to.
	 *
	 * @return The MediaFileFlags this object pertains to.
	 */
	public Collection<MediaFileFlag> getMediaFileFlags() throws SQLException
	{
		// Need to refresh in case the foreign collection of media file flags was changed
		MediaFileDao.getInstance().refresh(this);

		// Builds a fresh list, so changing it does not change stored flags. Logically deleted
		// flags are left out, and time order is kept.
		Collection<MediaFileFlag> mediaFileFlagList = new ArrayList<MediaFileFlag>();
		for (MediaFileFlag mediaFileFlag : mediaFileFlags)
		{
			// Record status is never null for stored rows because the column is not nullable.
			if (!mediaFileFlag.getRecordStatus().equals(LogicallyDeletable.DELETED))
			{
				mediaFileFlagList.add(mediaFileFlag);
			}
		}

		return mediaFileFlagList;
	}

	/**
	 * Public setter for the {@link com.lanbedex.dm.framework.db.relatables.MediaFileRelatable} field, which will set the
	 * appropriate {@link com.lanbedex.dm.framework.db.relatables.MediaFileRelatable.RELATABLE_TYPE} and parent (MediaFileRelatable)
	 * internal id.
	 *
	 * @param value MediaFileRelatable of this MediaFile
	 */
	public void setMediaFileRelatable(final MediaFileRelatable value)
	{
		// The parent should already be inserted so that its internal ID is final. A null value
		// throws here.
		parentInternalID = value.getInternalID();
		parentType = value.getMediaFileRelatableType();
	}

	public Date getCreatedDateTime()
	{
		return createdDateTime;
	}

	public int getDuration()
	{
		return duration;
	}

	public String getFileURI()
	{
		return fileURI;
	}

	public String getName()
	{
		return name;
	}

	public String getThumbnailURI()
	{
		return thumbnailURI;
	}

	public AttachmentType getType()
	{
		return this.type;
	}

	public String getCoordinates()
	{
		return this.coordinates;
	}

	public String getExtension()
	{
		return MimeUtil.getExtension(this.getType());
	}

	public void setCreatedDateTime(final Date createdDateTime)
	{
		this.createdDateTime = createdDateTime;
	}

	public void setDuration(final int duration)
	{
		this.duration = duration;
	}

	public void setFileURI(final String fileURI)
	{
		this.fileURI = fileURI;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public void setThumbnailURI(final String thumbnailURI)
	{
		this.thumbnailURI = thumbnailURI;
	}

	public void setType(final AttachmentType type)
	{
		this.type = type;
	}

	public void setCoordinates(final String coordinates)
	{
		this.coordinates = coordinates;
	}

	@Override
	public ImageRelatable.RELATABLE_TYPE getImageRelatableType()
	{
		return ImageRelatable.RELATABLE_TYPE.MEDIA_FILE;
	}

	/**
	 * The photo file names share the fileURI and thumbnailURI fields. These setters overwrite the
	 * same values as setFileURI and setThumbnailURI.
	 */
	@Override
	public String getFullPhotoFileName()
	{
		return this.fileURI;
	}

	@Override
	public void setFullPhotoFileName(final String fullPhotoFileName)
	{
		this.fileURI = fullPhotoFileName;
	}

	@Override
	public String getThumbnailPhotoFileName()
	{
		return this.thumbnailURI;
	}

	@Override
	public void setThumbnailPhotoFileName(final String thumbnailPhotoFileName)
	{
		this.thumbnailURI = thumbnailPhotoFileName;
	}

	@Override
	public boolean isDetailsLoaded()
	{
		// Always true, since all fields live on this row.
		return true;
	}

	@Override
	public void saveImageToDisk(final BaseFileCacheUtil baseFileCacheUtil, final Bitmap bitmap, final boolean isFullPhoto)
	{
		// For a full photo, the thumbnail is generated from it. Otherwise the given bitmap is the
		// thumbnail, and null is passed as the full image.
		final Bitmap fullBitmap = isFullPhoto ? bitmap : null;
		final Bitmap thumbnailBitmap = isFullPhoto ? BaseImageUtil.getImageThumbnail(bitmap) : bitmap;
		baseFileCacheUtil.saveImage(this, fullBitmap, thumbnailBitmap);
	}

	@Override
	public long getUploadSize()
	{
		// Primitive, so it reads 0 when never set, even though the column allows null.
		return uploadSize;
	}

	@Override
	public void setUploadSize(final long uploadSize)
	{
		this.uploadSize = uploadSize;
	}

	/**
	 * The {@link AttachmentType} of a {@link MediaFile}.
	 */
	public enum AttachmentType
	{
		/**
		 * The {@link AttachmentType} that is an image.
		 */
		IMAGE(true),

		/**
		 * The {@link AttachmentType} that is a video.
		 */
		VIDEO(true),

		/**
		 * The {@link AttachmentType} that is a audio clip.
		 */
		AUDIO(false),

		/**
		 * The {@link AttachmentType} for unsupported content types.
		 */
		UNKNOWN(false);

		/**
		 * If this type of attachment should have a dynamically generated thumbnail when it is viewed.
		 */
		private boolean dynamicThumbnail;

		/**
		 * Get the {@link com.lanbedex.dm.framework.db.MediaFile.AttachmentType} that corresponds to the
		 * MIME content type.
		 *
		 * @param contentType The MIME content type string to get the corresponding attachment type of
		 * @return The corresponding {@link com.lanbedex.dm.framework.db.MediaFile.AttachmentType}.
		 */
		public static AttachmentType getFromContentType(final String contentType)
		{
			// A null contentType throws. Lowercasing lets "Image/PNG" match.
			final String mimeContentType = contentType.toLowerCase();
			// Prefix matches accept parameters, for example "image/jpeg; q=0.9". Other images,
			// such as "image/gif", fall through to UNKNOWN.
			if (mimeContentType.startsWith("image/png")
				|| mimeContentType.startsWith("image/jpeg")
				|| mimeContentType.startsWith("image/bmp"))
			{
				return IMAGE;
			}
			// Any string starting with "video" or "audio" matches, even without a slash.
			if (mimeContentType.startsWith("video"))
			{
				return VIDEO;
			}
			else if (mimeContentType.startsWith("audio"))
			{
				return AUDIO;
			}

			// Anything other than supported images, videos, and audio
			return UNKNOWN;
		}

		/**
		 * Get if this media file should have a dynamically generated thumbnail when it is viewed instead of using a binary thumbnail.
		 *
		 * @return If it should be dynamic.
		 */
		public boolean hasDynamicThumbnail()
		{
			// True for IMAGE and VIDEO; false for AUDIO and UNKNOWN.
			return dynamicThumbnail;
		}

		/**
		 * Constructor for {@link com.lanbedex.dm.framework.db.MediaFile.AttachmentType}.
		 *
		 * @param dynamicThumbnail If this type of attachment should have a dynamically generated thumbnail when it is viewed.
		 */
		private AttachmentType(final boolean dynamicThumbnail)
		{
			this.dynamicThumbnail = dynamicThumbnail;
		}
	}

	@Override
	public void uploadImage(final UploadHandlerGroup owningUploadHandlerGroup)
	{
		// Nothing to do for media files
	}

	@Override
	public void update() throws SQLException
	{
		MediaFileDao.getInstance().update(this);
	}

	/**
	 * The server-generated ID for this MediaFile.  Should be null
	 * if this MediaFile has not been created server-side yet.
	 *
	 * @return The server-generated ID for this MediaFile.
	 */
	public String getSORMediaFileID()
	{
		return sorMediaFileID;
	}

	/**
	 * Sets the server-generated ID for this MediaFile.
	 *
	 * @param sorMediaFileID The new server-generated ID to set.
	 */
	@Override
	public void setSORID(final String sorMediaFileID)
	{
		this.sorMediaFileID = sorMediaFileID;
	}

	@Override
	public String getSORID()
	{
		// Same field as getSORMediaFileID.
		return sorMediaFileID;
	}

	public String getTypeRaw()
	{
		return typeRaw;
	}

	public void setTypeRaw(final String typeRaw)
	{
		this.typeRaw = typeRaw;
	}

	public String getAnnotationPath()
	{
		return annotationPath;
	}

	public void setAnnotationPath(final String annotationPath)
	{
		this.annotationPath = annotationPath;
	}

	public String getMergedImagePath()
	{
		return mergedImagePath;
	}

	public void setMergedImagePath(final String mergedImagePath)
	{
		this.mergedImagePath = mergedImagePath;
	}

	public String getAttachmentThumbnailBinaryID()
	{
		return attachmentThumbnailBinaryID;
	}

	public void setAttachmentThumbnailBinaryID(final String attachmentThumbnailBinaryID)
	{
		this.attachmentThumbnailBinaryID = attachmentThumbnailBinaryID;
	}

	/**
	 * Gets the dynamic data relatable type for this MediaFile.  MediaFiles act as attachments
	 * in the dynamic data system.
	 *
	 * @return DynamicDataRelatable.RelatableType.ATTACHMENT
	 */
	@Override
	public DynamicDataRelatable.RelatableType getDynamicDataRelatableType()
	{
		return DynamicDataRelatable.RelatableType.ATTACHMENT;
	}

	/**
	 * Gets dynamic data from this MediaFile using a transaction.
	 *
	 * @return The dynamic data.
	 */
	@Override
	public List<DynamicData> getDynamicData()
	{
		// Transaction.get lets the Getter throw checked exceptions even though this method
		// declares none.
		return Transaction.get(new Transaction.Getter<List<DynamicData>>()
		{
			@Override
			public List<DynamicData> get() throws Exception
			{
				// MediaFile.this is needed because inside the anonymous Getter a plain this is the
				// Getter.
				return DynamicDataDAO.getInstance().listByRelatable(MediaFile.this);
			}
		});
	}

	/**
	 * Gets whether or not this MediaFile is read-only.
	 *
	 * @return If this MediaFile is read-only.
	 */
	@Override
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Sets whether or not this MediaFile is read-only.
	 *
	 * @param readOnly If this MediaFile is read-only.
	 */
	public void setReadOnly(final boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	@Override
	public boolean equals(final Object obj)
	{
		// LogicallyDeletable does not override equals, so this is the identity check.
		boolean isEqual = super.equals(obj);

		if (isEqual)
		{
			return true;
		}

		if (obj instanceof MediaFile)
		{
			MediaFile other = (MediaFile) obj;
			// Equality is by internal ID alone, so two unsaved files, both with ID 0, compare
			// equal.
			isEqual = other.getInternalID() == this.internalMediaFileID;
		}
		else
		{
			isEqual = false;
		}

		return isEqual;
	}

	@Override
	public int hashCode()
	{
		// Matches equals, which compares by internal ID alone.
		return (int) (internalMediaFileID ^ (internalMediaFileID >>> 32));
	}

	/**
	 * Not used for media files.
	 */
	@Override
	public String getKey()
	{
		return null;
	}

	@Override
	public boolean isAllowRename()
	{
		return false;
	}

	/**
	 * The dialog, camera and network hooks of ImageRelatable return null, 0 or false for media
	 * files.
	 */
	@Override
	public String getDialogHeading(final Context context)
	{
		return null;
	}

	@Override
	public String getImageType(final Context context)
	{
		return null;
	}

	@Override
	public int getCameraRequestCode()
	{
		return 0;
	}

	@Override
	public String getSaveButtonText(final Context context)
	{
		return null;
	}

	@Override
	public void createNetworkRequest(final BaseServerRequestUtil baseServerRequestUtil,
									 final Context context,
									 final boolean isFullPhoto, final ServerResponse serverResponse)
	{
		// Not used for media files
	}

	@Override
	public String getOfflineText(final Context context)
	{
		return null;
	}

	@Override
	public long getInternalID()
	{
		// Stays 0 until ORMLite inserts the row and assigns the generated ID.
		return internalMediaFileID;
	}

	@Override
	public String getServerResponseKeyImage()
	{
		return null;
	}

	@Override
	public String getServerResponseKeyThumbnail()
	{
		return null;
	}
}
