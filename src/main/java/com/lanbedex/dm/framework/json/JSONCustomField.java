/*
 * Gson holder describing one field: its type, label, code table and multi-select flag; missing
 * strings stay null.
 */
package com.lanbedex.dm.framework.json;

/**
 * A custom field of the configuration, keyed by its field ID in its group. Filled by Gson.
 */
public class JSONCustomField {

    private String codeTableName;
    private String fieldType;
    /**
     * False when absent.
     */
    private boolean multiSelectInd;
    private String label;

    public String getCodeTableName() {
        return codeTableName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isMultiSelectInd() {
        return multiSelectInd;
    }

    public String getLabel() {
        return label;
    }
}
