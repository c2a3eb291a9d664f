/*
 * Gson type adapter that reads a JSON string and splits it on commas into a String[]; for example
 * "A,B" gives {"A","B"}. A null or empty string gives an empty array rather than null.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter that converts comma separated JSON string values into String[]
 */
class StringArrayJSONAdapter extends TypeAdapter<String[]> {

    @Override
    public String[] read(final JsonReader in) throws IOException {
        String[] array = new String[0];
        // Gson's nextString throws an IllegalStateException if the next token is not a string or
        // number, for example a JSON null.
        final String readString = in.nextString();
        if (!StringUtil.isNullOrEmpty(readString)) {
            array = readString.split(",");
        }
        return array;
    }

    @Override
    public void write(final JsonWriter out, final String[] value) throws IOException {
        // Writing is not supported
    }
}
