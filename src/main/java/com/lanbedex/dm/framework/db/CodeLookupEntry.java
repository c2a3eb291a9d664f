/*
 * Holds one row of the code_table lookup table, grouped by collection and keyed by code within it,
 * with a display value, sort order and read-only flag. ORMLite maps the annotated fields, and the
 * Parcelable methods let an entry move between Android components. Equality and hashing use only
 * collection and code.
 */
package com.lanbedex.dm.framework.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stores one entry from the code_table
 */
@DatabaseTable(tableName = "code_table")
public class CodeLookupEntry implements Parcelable {

    /**
     * Android uses this creator to rebuild entries from a Parcel through the Parcel constructor.
     */
    public static Parcelable.Creator<CodeLookupEntry> CREATOR = new Parcelable.Creator<CodeLookupEntry>() {

        @Override
        public CodeLookupEntry createFromParcel(Parcel source) {
            return new CodeLookupEntry(source);
        }

        @Override
        public CodeLookupEntry[] newArray(int size) {
            return new CodeLookupEntry[size];
        }

    };

    /**
     * ORMLite needs this no-argument constructor to build entries from query rows.
     */
    public CodeLookupEntry() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misreads every later field.
     */
    public CodeLookupEntry(Parcel in) {
        this.id = in.readLong();
        this.collection = in.readString();
        this.code = in.readString();
        this.value = in.readString();
        this.order = in.readInt();
        this.readOnly = in.readInt() == 1;
    }

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(columnName = "collection", canBeNull = false)
    private String collection;

    @DatabaseField(columnName = "code", canBeNull = false)
    private String code;

    @DatabaseField(columnName = "value", canBeNull = false)
    private String value;

    @DatabaseField(columnName = "order", canBeNull = false)
    private int order;

    @DatabaseField(columnName = "readOnly", canBeNull = true)
    private boolean readOnly;

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.collection);
        dest.writeString(this.code);
        dest.writeString(this.value);
        dest.writeInt(this.order);
        // The flag is written as an int of 1 or 0, and the Parcel constructor treats only 1 as
        // true.
        dest.writeInt(readOnly ? 1 : 0);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj != null && obj instanceof CodeLookupEntry) {
            CodeLookupEntry entry = (CodeLookupEntry) obj;
            // Id, value, order and readOnly are ignored, so two rows with the same collection and
            // code are equal even if their values differ.
            return entry.getCode().equals(code) && entry.getCollection().equals(collection);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals: the code's hash times 31, plus the collection's
        // hash, with a null field counting as 0.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (collection != null ? collection.hashCode() : 0);
        return result;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

}
