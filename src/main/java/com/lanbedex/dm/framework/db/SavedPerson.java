/*
 * Stores a person-related record as a Gson JSON string and restores it. savePerson builds an
 * instance and serializes it, and newInstance parses one and rebuilds the summary from a {key}
 * template filled with values from data. The owner is kept as SOR ID, internal ID, type and ID
 * field name, so getRelatable can find it again through PersonRelatableDao.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SavedPerson {

    private String tempID;
    private String relatableSorID;
    private long relatableInternalID;
    private PersonRelatable.RelatableType relatableType;
    private String dateAdded;
    private String summary;
    private JSONObject data;

    private String relatableIDFieldName;

    /**
     * The lazy group makes "{a} {b}" match twice, as a and b, instead of once as "a} {b".
     */
    private static final Pattern summaryPattern = Pattern.compile("\\{(.*?)\\}");

    private SavedPerson(final String tempID, final PersonRelatable relatable,
                                 final String dateAdded, final JSONObject data) {
        this.tempID = tempID;
        this.setPersonRelatable(relatable);
        this.dateAdded = dateAdded;
        this.data = data;
    }

    /**
     * The summary is not taken from the JSON string; setSummary rebuilds it from the template
     * passed in, using the parsed data.
     */
    public static SavedPerson newInstance(final String stringRepresentation, final String savedPersonSummary) {
        Type type = new TypeToken<SavedPerson>() {}.getType();
        SavedPerson savedPerson = new Gson().fromJson(stringRepresentation, type);
        savedPerson.setSummary(savedPersonSummary);
        return savedPerson;
    }

    public static String savePerson(final String tempID, final PersonRelatable relatable,
                                 final String dateAdded, final JSONObject data) {
        return convertToString(new SavedPerson(tempID, relatable, dateAdded, data));
    }

    public static String convertToString(final SavedPerson savedPerson) {
        return new Gson().toJson(savedPerson);
    }

    /**
     * For example, a template "Name: {first}" with data {"first":"Jo"} gives "Name: Jo"; a key
     * missing from data becomes an empty string through optString.
     */
    public void setSummary(final String summary) {
        this.summary = summary;

        // Replace each {key} placeholder with the matching value from data
        Matcher matcher = summaryPattern.matcher(summary);
        while (matcher.find()) {
            final String summaryTemplateInternal = matcher.group(1);
            final String summaryNeedle = matcher.group();
            final String summaryValue = data.optString(summaryTemplateInternal);

            // String.replace substitutes every copy of the placeholder at once, so a later match
            // of the same placeholder in the template finds nothing left to replace.
            this.summary = this.summary.replace(summaryNeedle, summaryValue);
        }
    }

    /**
     * With no SOR ID the lookup uses internal ID and type; with one, it checks that the record
     * exists first and returns null when it does not.
     */
    public PersonRelatable getRelatable() throws SQLException {
        if (StringUtil.isNullOrEmpty(relatableSorID)) {
            return PersonRelatableDao.getInstance().getPersonRelatable(relatableInternalID, relatableType);
        }

        if(PersonRelatableDao.getInstance().hasPersonRelatable(relatableSorID, relatableType, relatableIDFieldName)){
            return PersonRelatableDao.getInstance().getPersonRelatable(relatableSorID, relatableType, relatableIDFieldName);
        }

        return null;
    }

    public String getTempID() {
        return tempID;
    }

    public  String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(final String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public  String getSummary() {
        return summary;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Copies the four identifying values rather than keeping the object, so the Gson string
     * carries what getRelatable needs later.
     */
    public void setPersonRelatable(final PersonRelatable relatable) {
        this.relatableSorID = relatable.getSORID();
        this.relatableType = relatable.getPersonRelatableType();
        this.relatableInternalID = relatable.getInternalID();
        this.relatableIDFieldName = relatable.getIDFieldName();
    }

    /**
     * Uses the same test that getRelatable uses to choose its lookup path.
     */
    public boolean hasRelatableSorID() {
        return !StringUtil.isNullOrEmpty(relatableSorID);
    }
}
