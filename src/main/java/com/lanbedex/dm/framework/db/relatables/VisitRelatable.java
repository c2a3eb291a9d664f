package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * This interface provides abstract methods to access entities to which visits can be related.
 */
public interface VisitRelatable extends DatabaseItem {

	/*
	 * The types of entity that visits can be related to.
	 */
	enum RELATABLE_TYPE {
		/**
		 * VisitRelatableDao registers a DAO for both constants; a new one needs an entry there.
		 */
		CASE, INVESTIGATION
	}

	String getReference();

	RELATABLE_TYPE getVisitRelatableType();

	ImageRelatable getImageRelatable();

	NoteRelatable getNoteRelatable();

	DMLocation getLocation();

	String getExpectationsText();

	Date getLastVisitDateTime();

	void setLastVisitDateTime(final Date dateTime);

	Date getNextVisitStartDateTime();

	void setNextVisitStartDateTime(final Date dateTime);

	Date getNextVisitEndDateTime();

	void setNextVisitEndDateTime(final Date dateTime);

	List<CaseWorker> listCaseWorkers();

	/**
	 * Reads from the database and may throw SQLException, unlike listCaseWorkers.
	 */
	List<Visit> getVisits() throws SQLException;

	List<ClientMultiSelectActivity.SelectablePerson> getSelectablePersons();
}
