/*
 * Request body carrying a note ID and its NoteRelatable type. Both are fixed at construction and
 * have no accessors.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.NoteRelatable;

public class JSONListAttachmentSummariesRequest extends JSONBaseRequest {

	private String noteID;
	private NoteRelatable.RELATABLE_TYPE relatedType;

	public JSONListAttachmentSummariesRequest(final String noteID, final NoteRelatable.RELATABLE_TYPE relatedType) {
		this.noteID = noteID;
		this.relatedType = relatedType;
	}

}
