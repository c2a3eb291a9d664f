/*
 * Stores one row of a dynamic screen as an ORMLite entity: a map of field values keyed by name,
 * its order, the screen it belongs to, the record it hangs off, and optional per-item overrides
 * for the edit, delete and view actions. The formatted-text getters take a template from a
 * DynamicScreenData and replace each {key} placeholder with the matching entry in values, as
 * formatted by DynamicScreenLoader. The enablement getters return a default supplied by the caller
 * unless the item carries an explicit ENABLED or DISABLED, which Gson fills in from a JSON boolean
 * through the nested adapter. createCopyFor clones the item onto another relatable record.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DatabaseTable(tableName = "dynamicScreenItems")
public class DynamicScreenItem extends LogicallyDeletable implements Uploadable {
    /**
     * Lazily matches the shortest text between braces, so in "{a} and {b}" group 1 is "a" and then
     * "b", not the single span "a} and {b". It is a plain instance field with no DatabaseField, so
     * ORMLite does not store it.
     */
    private final Pattern pattern = Pattern.compile("\\{(.*?)\\}");

    @DatabaseField(generatedId = true, columnName = "internalID")
    private long internalID;

    @DatabaseField(columnName = "screenID")
    private String screenID;

    @DatabaseField(columnName = "order")
    private int order;

    /**
     * Saved as one Java-serialized column, so the whole map is read and written together.
     */
    @DatabaseField(columnName = "values", dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> values;

    @DatabaseField(columnName = "dynamicScreenDataID")
    private String dynamicScreenDataID;

    /**
     * The enum type is stored in the column named relatedSORID, not relatedType, and the DAO
     * queries filter on that column name.
     */
    @DatabaseField(columnName = "relatedSORID")
    private DynamicScreenItemRelatable.RELATABLE_TYPE relatedType;

    /**
     * Holds the relatable's local internal ID under column relatedID, while sorRelatedID keeps its
     * server-side ID; the DAO can find items by either.
     */
    @DatabaseField(columnName = "relatedID")
    private long relatableID;

    @DatabaseField(columnName = "sorRelatedID")
    private String sorRelatedID;

    private String relatedID;

    @DatabaseField(columnName = "metaData", dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> metaData;

    /**
     * Null when absent, which resolveEnablement treats the same as INHERITED.
     */
    @DatabaseField(columnName = "editEnabled", dataType = DataType.ENUM_STRING)
    @JsonAdapter(DynamicScreenItemActionEnablementAdapter.class)
    private DynamicScreenItemActionEnablement editEnabled;

    @DatabaseField(columnName = "deleteEnabled", dataType = DataType.ENUM_STRING)
    @JsonAdapter(DynamicScreenItemActionEnablementAdapter.class)
    private DynamicScreenItemActionEnablement deleteEnabled;

    @DatabaseField(columnName = "viewEnabled", dataType = DataType.ENUM_STRING)
    @JsonAdapter(DynamicScreenItemActionEnablementAdapter.class)
    private DynamicScreenItemActionEnablement viewEnabled;

    public int getOrder() {
        return order;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    /**
     * Merges rather than replaces: entries from the argument are written over the current map, and
     * keys the argument lacks keep their old values. For example, current {a=1, b=2} merged with
     * {b=3} gives {a=1, b=3}. A null argument throws NullPointerException when its entries are
     * read.
     */
    public void setValues(final HashMap<String, String > values) {
        if (this.values == null) {
            this.values = new HashMap<>();
        }
        for (HashMap.Entry<String, String> entry : values.entrySet()) {
            this.values.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public long getInternalID() {
        return internalID;
    }

    /**
     * The item's server ID is kept in dynamicScreenDataID, so getSORID and getDynamicScreenDataID
     * return the same value.
     */
    @Override
    public void setSORID(final String sorID) {
        dynamicScreenDataID = sorID;
    }

    @Override
    public String getSORID() {
        return dynamicScreenDataID;
    }

    public String getDynamicScreenDataID() {
        return dynamicScreenDataID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(final String screenID) {
        this.screenID = screenID;
    }

    public long getRelatableID() {
        return relatableID;
    }

    public DynamicScreenItemRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    /**
     * Copies the relatable's local ID, its type and its server ID, so the item can later be found
     * by either ID together with the type.
     */
    public void setRelatable(final DynamicScreenItemRelatable relatable) {
        relatableID = relatable.getInternalID();
        relatedType = relatable.getDynamicScreenItemRelatableType();
        sorRelatedID = relatable.getSORID();
    }

    public String getFormattedTitleText(final DynamicScreenData dynamicScreen, final Context context) {
        return formattedText(dynamicScreen.getListItemTitle(), dynamicScreen, context);
    }

    public String getFormattedContentText(final DynamicScreenData dynamicScreen, final Context context) {
        return formattedText(dynamicScreen.getListItemContent(), dynamicScreen, context);
    }

    public String getFormattedAncillaryText(final DynamicScreenData dynamicScreen, final Context context) {
        return formattedText(dynamicScreen.getListItemAncillary(), dynamicScreen, context);
    }

    public String getFormattedViewScreenTitleText(final DynamicScreenData dynamicScreen, final Context context) {
        return formattedText(dynamicScreen.getViewScreenTitle(), dynamicScreen, context);
    }

    /**
     * A null or empty template yields "" without reading values.
     */
    private String formattedText(String format, final DynamicScreenData dynamicScreen, final Context context) {
        if (StringUtil.isNullOrEmpty(format)) return "";
        Matcher matcher = pattern.matcher(format);
        return updatePlaceholders(matcher, format, getValues(), dynamicScreen, context);
    }

    private String updatePlaceholders(final Matcher matcher, String format,
                                      final HashMap<String, String> values,
                                      final DynamicScreenData dynamicScreen, final Context context) {
        // The matcher walks the original template while format is rewritten. String.replace swaps
        // every copy of a placeholder at once, so a later match of the same key finds nothing left
        // to replace. With values {code=A1}, "{code}/{x}" becomes "A1/" when formatValue returns
        // the raw value and x has no entry.
        while(matcher.find()) {
            String key = matcher.group(1);
            String value = values.get(key);
            // A key with no entry gives "" without calling the loader, and a null from formatValue
            // also becomes "".
            String formatted = value == null ? "" : DynamicScreenLoader.formatValue(key, value, dynamicScreen.getFields(), context);
            String fullKey = matcher.group();
            format = format.replace(fullKey, formatted != null ? formatted : "");
        }
        return format;
    }

    public String getRelatedID() {
        return relatedID;
    }

    private void setDynamicScreenDataID(final String dynamicScreenDataId) {
        dynamicScreenDataID = dynamicScreenDataId;
    }

    /**
     * The copy gets its own values map, filled by setValues, and its internalID stays 0 until it
     * is inserted. metaData and the three enablement overrides are not carried over.
     */
    public DynamicScreenItem createCopyFor(final DynamicScreenItemRelatable itemRelatable) {
        DynamicScreenItem dynamicScreenItem = new DynamicScreenItem();
        dynamicScreenItem.setScreenID(screenID);
        dynamicScreenItem.setDynamicScreenDataID(dynamicScreenDataID);
        dynamicScreenItem.setOrder(order);
        dynamicScreenItem.setRelatable(itemRelatable);
        dynamicScreenItem.setValues(values);
        return dynamicScreenItem;
    }

    @Override
    public boolean equals(Object o) {
        // Identity rests on the generated internalID alone, so two items not yet inserted, both at
        // 0, compare equal.
        if (!(o instanceof DynamicScreenItem)) return false;
        return (internalID == ((DynamicScreenItem) o).internalID);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (internalID ^ (internalID >>> 32));
    }

    public void setSORRelatedID(final String sorRelatedID) {
        this.sorRelatedID = sorRelatedID;
    }

    public String getSorRelatedID() {
        return sorRelatedID;
    }

    public void setRelatedType(final DynamicScreenItemRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public HashMap<String, Object> getMetaData() {
        return metaData;
    }

    public void setMetaData(final HashMap<String, Object> metaData) {
        this.metaData = metaData;
    }

    public boolean isEditEnabled(boolean defaultEnablement) {
        return resolveEnablement(editEnabled, defaultEnablement);
    }

    public boolean isDeleteEnabled(boolean defaultEnablement) {
        return resolveEnablement(deleteEnabled, defaultEnablement);
    }

    public boolean isViewEnabled(boolean defaultEnablement) {
        return resolveEnablement(viewEnabled, defaultEnablement);
    }

    /**
     * Only ENABLED or DISABLED override the default; null and INHERITED leave it in place. For
     * example, isDeleteEnabled(true) returns false when deleteEnabled is DISABLED and true when it
     * is INHERITED.
     */
    private boolean resolveEnablement(DynamicScreenItemActionEnablement overrideEnablement, boolean defaultEnablement) {
        boolean enablement = defaultEnablement;
        if (overrideEnablement != null) {
            switch (overrideEnablement) {
                case ENABLED:
                    enablement = true;
                    break;
                case DISABLED:
                    enablement = false;
                    break;
            }
        }

        return enablement;
    }

    /**
     * The text is what toString returns, while DataType.ENUM_STRING makes ORMLite store the
     * constant's name in the column.
     */
    enum DynamicScreenItemActionEnablement {
        INHERITED(""),
        ENABLED("ENABLED"),
        DISABLED("DISABLED");

        private final String text;

        DynamicScreenItemActionEnablement(final String text) {
            this.text = (text == null) ? "" : text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Reads edit/delete/view enablements transmitted as {@code true} or {@code false} and maps them to
     * {@code ENABLED} or {@code DISABLED}. Writing is not supported.
     */
    public static final class DynamicScreenItemActionEnablementAdapter extends TypeAdapter<DynamicScreenItemActionEnablement> {

        /**
         * A JSON true becomes ENABLED and false becomes DISABLED, so INHERITED is never produced
         * here; a non-boolean token makes nextBoolean throw.
         */
        @Override
        public DynamicScreenItemActionEnablement read(final JsonReader jsonReader) throws IOException {
            return jsonReader.nextBoolean() ? DynamicScreenItemActionEnablement.ENABLED : DynamicScreenItemActionEnablement.DISABLED;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final DynamicScreenItemActionEnablement enablement) throws IOException {
            throw new RuntimeException("unimplemented");
        }
    }
}
