/*
 * Maps a summary-level investigation from JSON onto an Investigation entity and exposes its
 * intakes. assignInvestigationHeaderDetails copies the header fields. Inside one Transaction it
 * then looks up each allegation type by ID and falls back to a temporary type for unknown IDs.
 * Finally it stores the resolved list as a JSON string on the entity.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class JSONInvestigationHeader {
	private String reference;
	private String investigationID;
	private String username;
	private String type;
	private String priority;
	private String dateOpened;
	private JSONLocation location;
	private String[] tags;
	private List<JSONAllegationType> allegationTypes;
	private Date dateTimeAssigned;
	private List<JSONClient> investigationMembers;
	private List<JSONIntake> intakes;

	public List<JSONClient> getInvestigationMembers() {
		return investigationMembers;
	}

	public String getReference() {
		return reference;
	}

	public String getDateOpened() {
		return dateOpened;
	}

	public JSONLocation getLocation() {
		return location;
	}

	public String getInvestigationID() {
		return investigationID;
	}

	/**
	 * Fills the given entity in place and returns it. Location, type and tags are applied only
	 * when present, while reference, dates and username are always copied.
	 */
	Investigation assignInvestigationHeaderDetails(final Context context, final Investigation investigationEntity) throws SQLException {
		investigationEntity.setSorID(investigationID);
		investigationEntity.setReference(reference);
		investigationEntity.setDateOpened(dateOpened);
		investigationEntity.setDateTimeAssigned(dateTimeAssigned);
		// Unlike the detail mapping, username is copied even when null or empty, replacing any
		// value already on the entity.
		investigationEntity.setUsername(username);
		if (location != null) {
			LocationUtil.getInstance(context).verifyLocation(location);
			investigationEntity.setLocation(location);
		}
		if (!StringUtil.isNullOrEmpty(type)) {
			investigationEntity.setCaseType(type);
			// The raw type code is always kept; the localised name is set only when the DMCaseType
			// table has an entry for it.
			final CodeLookupEntry caseType = CodeLookupCollection.getInstance().get("DMCaseType", type);
			if(caseType != null) {
				investigationEntity.setLocalisedCaseType(caseType.getValue());
			}
		}
		if (tags != null) {
			investigationEntity.setTags(tags);
		}

		// A missing allegationTypes array is treated as empty, so the stored string becomes "[]".
		if (allegationTypes == null) {
			allegationTypes = new ArrayList<>();
		}
		final int size = allegationTypes.size();
		final List<AllegationType> allegationTypeList = new ArrayList<>();
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				final AllegationTypeDao allegationTypeDao = AllegationTypeDao.getInstance();
				for (int i = 0; i < size; i ++) {
					final JSONAllegationType jsonAllegationType = allegationTypes.get(i);
					AllegationType allegationType = allegationTypeDao.readAtMostOneBySORID(jsonAllegationType.getType());
					// An ID with no stored type is handed to insertTempAllegationType with the
					// same DAO. Its result takes the missing type's place in the list, keeping
					// request order.
					if(allegationType == null) {
						allegationType = jsonAllegationType.insertTempAllegationType(allegationTypeDao);
					}
					allegationTypeList.add(allegationType);
				}

				// Priority is copied untranslated.
				investigationEntity.setPriority(priority);
			}
		});
		// The list is serialized after the transaction returns, with a new Gson instance.
		investigationEntity.setAllegationTypesString((new Gson()).toJson(allegationTypeList));

		return investigationEntity;
	}

	public List<JSONIntake> getIntakes() {
		return intakes;
	}

}
