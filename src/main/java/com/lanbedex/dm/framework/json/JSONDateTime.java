package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * POJO/Gson implementation to serialize the datetime from {@link java.util.Date}
 * to {@link String}
 */
public final class JSONDateTime {

    /**
     * Gson TypeAdapter implementation for serializing
     * the POJO field type JSONDateTime on all contracts
     */
    public static final TypeAdapter<JSONDateTime> ADAPTER = new TypeAdapter<JSONDateTime>() {

        @Override
        public JSONDateTime read(JsonReader in) throws IOException {
            throw new RuntimeException("unimplemented");
        }

        @Override
        public void write(JsonWriter out, JSONDateTime value) throws IOException {
            // Written as a JSON string in DateUtil's UTC date-time form; JSONDate uses the ISO
            // date form instead.
            out.value(DateUtil.getUTCDateTimeString(value.datetime));
        }
    };

    //Datetime
    private final Date datetime;

    /**
     * Private, so every instance comes from from(), and the wrapped datetime is never null.
     */
    private JSONDateTime(Date datetime) {
        this.datetime = datetime;
    }

    /**
     * A null input yields null rather than a wrapper around null.
     */
    public static JSONDateTime from(Date datetime) {
        return (datetime == null) ? null : new JSONDateTime(datetime);
    }
}
