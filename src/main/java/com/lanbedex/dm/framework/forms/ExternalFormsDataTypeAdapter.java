/*
 * Converts the external form data field both ways for Gson: reading always yields text, and
 * writing emits that text as raw JSON rather than as a quoted string.
 */
package com.lanbedex.dm.framework.forms;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Keeps a details response's external form data as JSON text. The server may send it as a JSON
 * object or as a string; either way the field holds the text that getExternalFormData parses.
 */
public class ExternalFormsDataTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(final JsonWriter out, final String value) throws IOException {
        out.jsonValue(value);
    }

    @Override
    public String read(final JsonReader in) throws IOException {
        // A string token comes back unchanged; any other value, such as {"a":1} or null, is parsed
        // as a tree and returned as its JSON text.
        if (in.peek() == JsonToken.STRING) {
            return in.nextString();
        }
        return JsonParser.parseReader(in).toString();
    }
}
