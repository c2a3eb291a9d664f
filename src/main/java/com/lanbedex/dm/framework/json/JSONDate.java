package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * POJO/Gson implementation to serialize the date from {@link java.util.Date}
 * to {@link String}
 */
public final class JSONDate {

    /**
     * Gson TypeAdapter implementation for serializing
     * the POJO field type JSONDate on all contracts
     */
    public static final TypeAdapter<JSONDate> ADAPTER = new TypeAdapter<JSONDate>() {

        @Override
        public JSONDate read(JsonReader in) throws IOException {
            throw new RuntimeException("unimplemented");
        }

        @Override
        public void write(JsonWriter out, JSONDate value) throws IOException {
            // Written as a JSON string in DateUtil's ISO date form, unlike JSONDateTime, which
            // uses the UTC date-time form.
            out.value(DateUtil.getISODateString(value.date));
        }
    };

    //Date
    private final Date date;

    /**
     * Private, so every instance comes from from(), and the wrapped date is never null.
     */
    private JSONDate(Date date) {
        this.date = date;
    }

    /**
     * A null input yields null rather than an empty wrapper, leaving the field unset.
     */
    public static JSONDate from(Date date) {
        return (date == null) ? null : new JSONDate(date);
    }
}
