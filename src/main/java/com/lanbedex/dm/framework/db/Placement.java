package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Provider placements correspond to individual "is placed with" relationships
 * between clients and providers. Each placement can also have other custom data
 * associated with it (dynamic data relatable).
 */
@DatabaseTable(tableName = "placements")
public class Placement implements DynamicDataRelatable {

	/**
	 * Placement's getSORID returns placementID, which PlacementDao.readAtMostOneBySORID looks up
	 * by column name.
	 */
	@DatabaseField(columnName = "internalID", generatedId = true)
	private long internalID;

	@DatabaseField(columnName = "providerID")
	private String providerID;

	@DatabaseField(columnName = "providerName")
	private String providerName;

	@DatabaseField(columnName = "startDate")
	private String startDate;

	@DatabaseField(columnName = "endDate")
	private String endDate;

	@DatabaseField(columnName = "placementID")
	private String placementID;

	/**
	 * Holds the client's internal case member ID, as PlacementDao.listForChild compares it with
	 * that value.
	 */
	@DatabaseField(columnName = "childID")
	private long childID;

	@DatabaseField(columnName = "childName")
	private String childName;

	/**
	 * If the provider for this placement is present on the device, this is the
	 * internal ID of the ProviderSummary object.
	 */
	@DatabaseField(columnName = "providerInternalID")
	private long providerInternalID;

	/**
	 * Field values are plain strings and IDs; only the dynamic data needs a further query.
	 */
	@Override
	public long getInternalID() {
		return this.internalID;
	}

	@Override
	public String getSORID() {
		return placementID;
	}

	@Override
	public void update() throws SQLException {
		PlacementDao.getInstance().update(this);
	}

	public String getPlacementID() {
		return placementID;
	}

	public void setPlacementID(String placementID) {
		this.placementID = placementID;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public long getChildID() {
		return childID;
	}

	public void setChildID(long childID) {
		this.childID = childID;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public long getProviderInternalID() {
		return providerInternalID;
	}

	public void setProviderInternalID(long providerID) {
		this.providerInternalID = providerID;
	}

	@Override
	public RelatableType getDynamicDataRelatableType() {
		// Can store custom data against Placements
		return RelatableType.PLACEMENT;
	}

	/**
	 * Each call queries the dynamic data again; nothing is cached on the object.
	 */
	@Override
	public List<DynamicData> getDynamicData() {
		return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
			@Override
			public List<DynamicData> get() throws Exception {
				return DynamicDataDAO.getInstance().listByRelatable(Placement.this);
			}
		});
	}

	@Override
	public boolean isDetailsLoaded() {
		// Always loaded
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Retrieves the custom data object associated with a Placement and returns
	 * it as a map of id:value (fieldID:value).
	 */
	public HashMap<String, String> getPlacementData() {
		// Fixed keys go in first and custom fields after them. A DynamicData whose fieldID is
		// "providerName", "startDate", "endDate" or "childName" therefore replaces the fixed
		// value.
		HashMap<String, String> map = new HashMap<String, String>();
		List<DynamicData> dynamicData = this.getDynamicData();
		map.put("providerName", providerName);
		map.put("startDate", this.startDate);
		map.put("endDate", this.endDate);
		map.put("childName", this.childName);

		// add custom data
		for (DynamicData dd : dynamicData) {
			map.put(dd.getFieldID(), dd.getValue());
		}

		return map;
	}

}
