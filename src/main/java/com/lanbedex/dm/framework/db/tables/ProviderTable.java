/*
 * Name strings for the providers table, covering its identifiers, name and address, coordinates,
 * status and type with their localised forms, a start date and a list visibility flag.
 */
package com.lanbedex.dm.framework.db.tables;

public final class ProviderTable {

    /**
     * The stored name is the lowercase plural providers, so use this constant instead of anything
     * derived from the class name.
     */
    public static final String TABLE_NAME = "providers";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PROVIDER_ID = "providerID";
    public static final String COLUMN_INTERNAL_ID = "internalID";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LOCALISED_STATUS = "localisedStatus";
    public static final String COLUMN_LOCALISED_TYPE = "localisedType";
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_HIDE_IN_LIST = "hideInList";
}
