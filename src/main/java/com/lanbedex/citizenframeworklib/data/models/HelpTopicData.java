/*
 * Mirrors a HelpTopic database row as an in-memory model. setDetailsFromDBObject copies the name,
 * ID and order from the row and parses its data string as a JSON list of HelpQuestion with Gson.
 * assignDetailsToDBObject writes the same fields back and serializes the list into that data
 * string, so the two methods are inverses of each other.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.HelpTopic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Represents the help topic fetched from DM
 */
public class HelpTopicData extends BaseDMData<HelpTopic> {
    private String helpTopicID;
    private String name;
    private int order;
    private List<HelpQuestion> questions;

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    List<HelpQuestion> getHelpQuestions() {
        return questions;
    }

    @Override
    protected void setDetailsFromDBObject(HelpTopic helpTopic) {
        name = helpTopic.getName();
        helpTopicID = helpTopic.getHelpTopicID();
        order = helpTopic.getOrder();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<HelpQuestion> type, which
        // erasure would otherwise lose, so Gson builds HelpQuestion elements instead of generic
        // maps.
        Type listType = new TypeToken<List<HelpQuestion>>() {}.getType();
        // Gson returns null for null input, so a row without data leaves questions null.
        questions = gson.fromJson(helpTopic.getData(), listType);
    }

    @Override
    protected void assignDetailsToDBObject(HelpTopic helpTopic) {
        helpTopic.setName(name);
        helpTopic.setHelpTopicID(helpTopicID);
        helpTopic.setOrder(order);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<HelpQuestion>>() {}.getType();
        helpTopic.setData(gson.toJson(questions, listType));
    }
}
