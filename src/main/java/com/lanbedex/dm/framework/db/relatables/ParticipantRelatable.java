package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Participant;

import java.util.List;

/*
 * This interface provides abstract methods for a participant to interact with things they can belong to.
 */
public interface ParticipantRelatable {

	/*
	 * The list of items that Participants can be related to.
	 */
	enum RelatedType {
		/**
		 * ParticipantRelatableDao maps exactly these two; a new constant needs a DAO registered
		 * there.
		 */
		CASE,
		INVESTIGATION
	}

	String getReference();

	String getSORID();

	long getInternalID();

	boolean isDetailsLoaded();

	RelatedType getParticipantRelatedType();

	List<Participant> listParticipants();
}
