package com.lanbedex.dm.framework.networking;

import android.net.Uri;

/**
 * Holder for information required to upload a file to the server.
 *
 */
public class UploadableFile {

	/**
	 * fileName and name are separate: name is the name the server saves the file under.
	 */
	private final String fileName;
	private final String name;
	private final Uri uri;
	private final String mimeType;
	/**
	 * No value is checked or copied; callers must pass what the upload needs.
	 */
	private final boolean encrypted;
	
	/**
	 * Creates a new UploadableFile which hold all the information required to upload a file to the
	 * server.
	 * 
	 * @param fileName The name of the file to be uploaded.
	 * @param name The name the file should be saved as in the server.
	 * @param uri The location of the file to be uploaded.
	 * @param mimeType The MIME type of the file to upload.
	 */
	public UploadableFile(final String fileName, final String name,
	                      final Uri uri, final String mimeType) {
		// Files made with this constructor are marked as not encrypted.
		this(fileName, name, uri, mimeType, false);
	}
	
	/**
	 * Creates a new UploadableFile which hold all the information required to upload a file to the
	 * server.
	 * 
	 * @param fileName The name of the file to be uploaded.
	 * @param name The name the file should be saved as in the server.
	 * @param uri The location of the file to be uploaded.
	 * @param mimeType The MIME type of the file to upload.
	 * @param encrypted Whether or not the file is encrypted.
	 */
	public UploadableFile(final String fileName, final String name,
						  final Uri uri, final String mimeType,
						  final boolean encrypted) {
		this.fileName = fileName;
		this.name = name;
		this.uri = uri;
		this.mimeType = mimeType;
		this.encrypted = encrypted;
	}

	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return name;
	}

	public Uri getUri() {
		return uri;
	}

	public String getMimeType() {
		return mimeType;
	}

	public boolean isEncrypted() {
		return encrypted;
	}
}
