/*
 * Holds one application record and copies it to and from the Application database row. Dates are
 * kept as ISO strings and parsed into Date objects only when read, so a round trip through the row
 * leaves the stored text unchanged. Custom URL links are stored on the row as a JSON string and
 * converted to and from a list with Gson. Type and status codes are translated through the base
 * class's code lookups, and applicationID is not copied either way between this object and the
 * row.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Application;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data from an Application to relate to the CI-ApplicationData object.
 *
 */
public class ApplicationData extends BaseDMData<Application> {

    /**
     * Field names act as the server JSON keys, because ApplicationLoader fills instances through
     * Gson's reflection.
     */
    private String type;
    private String status;
    private String dateLastAccessed;
    private String dueDate;
    private String reference;
    private String dateSubmitted;
    private String applicationID;
    private String customData;
    private List<CustomURLLink> customURLLinks;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns null when no string is stored; otherwise DateUtil parses the ISO text again on every
     * call.
     */
    public Date getDateLastAccessed() {
        Date date = null;
        if (dateLastAccessed != null) {
            date = DateUtil.parseISODateString(dateLastAccessed);
        }
        return date;
    }

    public Date getDueDate() {
        Date date = null;
        if (dueDate != null) {
            date = DateUtil.parseISODateString(dueDate);
        }
        return date;
    }

    public Date getDateSubmitted() {
        Date date = null;
        if (dateSubmitted != null) {
            date = DateUtil.parseISODateString(dateSubmitted);
        }
        return date;
    }

    public String getReference() {
        return reference;
    }

    @Override
    protected void setDetailsFromDBObject(Application item) {
        status = item.getStatus();
        type = item.getType();
        dateLastAccessed = item.getDateLastAccessed();
        dueDate = item.getDueDate();
        dateSubmitted = item.getDateSubmitted();
        reference = item.getReference();
        customData = item.getCustomData();

        Gson gson = new Gson();
        // When the row holds no links the field is not reassigned, so any list already held stays
        // in place.
        if (item.getCustomURLLinks() != null) {
            Type customURLListType = new TypeToken<ArrayList<CustomURLLink>>(){}.getType();
            customURLLinks = gson.fromJson(item.getCustomURLLinks(), customURLListType);
        }
    }

    @Override
    protected void assignDetailsToDBObject(Application item) {
        item.setStatus(status);

        item.setType(type);
        item.setDateLastAccessed(dateLastAccessed);
        item.setDueDate(dueDate);
        item.setDateSubmitted(dateSubmitted);
        item.setReference(reference);
        item.setCustomData(customData);
        // A null list leaves the row's existing links untouched rather than clearing them.
        if (customURLLinks != null) {
            String json = new Gson().toJson(customURLLinks, new TypeToken<List<CustomURLLink>>(){}.getType());
            item.setCustomURLLinks(json);
        }
    }

    /**
     * "DMApplicationType" and "DMApplicationStatus" name the lookup tables used to translate the
     * raw codes.
     */
    public String getApplicationTypeLocalizedString() {
        return getCodeLookupLocalizedString("DMApplicationType", type);
    }

    public String getApplicationStatusLocalizedString() {
        return getCodeLookupLocalizedString("DMApplicationStatus", status);
    }


    public String getApplicationID() {
        return applicationID;
    }

    public String getCustomData() {
        return customData;
    }

    public List<CustomURLLink> getCustomURLLinks() {
        return customURLLinks;
    }
}
