package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Note;
import com.lanbedex.dm.framework.db.Participant;

import java.sql.SQLException;
import java.util.List;

/**
 * This interface provides abstract methods to access entities to which notes can be related.
 */
public interface NoteRelatable extends DatabaseItem {

	/*
	 * The types of entity that notes can be related to.
	 */
	enum RELATABLE_TYPE {
		/**
		 * NoteRelatableDao registers a DAO for each of these three; a new constant needs an entry
		 * there too.
		 */
		CASE, INVESTIGATION, EMERGENCYCASE
	}

	String getReference();

	boolean isDetailsLoaded();

	VisitRelatable getVisitRelatable();

	ImageRelatable getImageRelatable();

	ClientRelatable getClientRelatable();

	ReminderRelatable getReminderRelatable();

	AssessmentRelatable getAssessmentRelatable();

    FormRelatable getFormRelatable();

	RELATABLE_TYPE getNoteRelatableType();

	/**
	 * Both list methods may read the database and throw SQLException.
	 */
	List<Participant> listParticipants() throws SQLException;

	List<Note> getNotes() throws SQLException;

	boolean showExpectationsMenus();

	boolean showVisitMenu();

	boolean showReminderMenu();

	boolean canCompleteNote();

	boolean forceEmailNoteOption();


}
