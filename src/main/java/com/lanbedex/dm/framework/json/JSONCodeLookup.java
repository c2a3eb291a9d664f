/*
 * Pairs a lookup name with its list of JSONCodeLookupValue entries; values is null if the server
 * sends none.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * A named code lookup of the configuration with its entries. Filled by Gson.
 */
public class JSONCodeLookup {

    private String name;
    private List<JSONCodeLookupValue> values;

    public String getName() {
        return name;
    }

    public List<JSONCodeLookupValue> getValues() {
        return values;
    }
}
