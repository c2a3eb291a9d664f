/*
 * Converts a server "programs" JSON array into Program rows and saves them through
 * CitizenDataAccess. Each array element is read with Gson into a JSONProgram and then copied field
 * by field into a Program tagged with the given related ID and type. Rows are numbered by array
 * position, and custom data is kept as raw JSON text for ProgramData.toMap to parse later.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.applications.JSONProgram;
import com.lanbedex.citizenframeworklib.data.db.Program;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramsLoader {


    /**
     * Save the programs for an application or case.
     *
     * @param json         A JSONObject containing a JSONArray of programs.
     * @param relatedID    The ID of the application or case the programs are related to.
     * @param relatedType  The type ProgramData.RELATED_TYPE_APPLICATION, ProgramData.RELATED_TYPE_CASE.
     * @param dataAccess   An instance of the CitizenDataAccess class.
     * @throws JSONException
     */
    public static void savePrograms(JSONObject json, String relatedID, String relatedType,
            CitizenDataAccess dataAccess) throws JSONException {

        // Throws JSONException when "programs" is missing or is not an array, and in that case
        // nothing is saved.
        List<Program> programs = parsePrograms(json.getJSONArray("programs"), relatedID, relatedType);

        dataAccess.savePrograms(programs);

    }

    public static List<Program> parsePrograms(JSONArray jsonPrograms, String relatedID, String
            relatedType) throws JSONException {

        List<Program> programs = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < jsonPrograms.length(); i++) {

            JSONObject programObject = jsonPrograms.getJSONObject(i);
            // Gson reads the object's text into JSONProgram by field name; customData is taken
            // from programObject directly below.
            JSONProgram jsonProgram = gson.fromJson(programObject.toString(), JSONProgram.class);

            Program program = new Program();
            program.setProgramID(jsonProgram.getProgramID());
            program.setRelatedID(relatedID);
            program.setRelatedType(relatedType);
            program.setType(jsonProgram.getProgramType());
            program.setStatus(jsonProgram.getStatus());
            program.setWithdrawAlert(jsonProgram.getWithdrawAlertText());
            program.setCanWithdrawApplication(jsonProgram.getCanWithdrawApplication());
            program.setListCustomBodyText(jsonProgram.getListCustomBodyText());
            program.setReference(jsonProgram.getReference());
            program.setStatusFurtherInfo(jsonProgram.getStatusFurtherInfo());
            // Stores the element's index, so the first program gets 0, and the server's order can
            // be restored later.
            program.setOrder(i);

            // When customData is absent, it is left unset rather than set to an empty array, and
            // ProgramData.toMap then adds no custom fields.
            if (programObject.has("customData")) {
                JSONArray customData = programObject.getJSONArray("customData");
                program.setCustomData(customData.toString());
            }

            programs.add(program);

        }

        return programs;

    }

}
