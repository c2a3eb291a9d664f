/*
 * Turns a participant record into a stored Participant linked to a relatable owner. The first
 * insertParticipant finds an existing Participant by participantID, or creates one, sets its order
 * and calls the second overload. That overload merges fields, inserts or updates the row, and then
 * merges custom data. Custom data is handled last because its lookup needs the participant's
 * internal ID.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.List;

public class JSONParticipant {
    private String participantID;
    private String name;
    private String type;
    private boolean readOnly;
    private List<DynamicData> customData;

    /**
     * Only this overload sets the order. A participant passed straight to the other overload keeps
     * whatever order it already had.
     */
    public Participant insertParticipant(ParticipantRelatable relatable,
                                         int order) throws SQLException {
        ParticipantDAO participantDAO = ParticipantDAO.getInstance();
        Participant participant = participantDAO.read(participantID);
        boolean newParticipant = participant == null;

        if (newParticipant) {
            participant = new Participant();
        }

        participant.setOrder(order);
        return insertParticipant(relatable, participant, newParticipant);
    }

    /**
     * A new participant always takes name and type, even when they are null. An existing one keeps
     * its stored name or type when the incoming value is null or empty. Relatable, read-only flag
     * and SORID are overwritten in every case.
     */
    public Participant insertParticipant(ParticipantRelatable relatable,
                                         Participant participant,
                                         boolean newParticipant) throws SQLException {
        ParticipantDAO participantDAO = ParticipantDAO.getInstance();

        if (newParticipant || !StringUtil.isNullOrEmpty(name)) {
            participant.setName(name);
        }

        if (newParticipant || !StringUtil.isNullOrEmpty(type)) {
            participant.setType(type);
            // The localised type comes from the DMParticipantType code table, keyed by the raw
            // type.
            participant.setLocalisedType(CodeLookupCollection.getInstance().get("DMParticipantType", type).getValue());
        }

        participant.setRelatable(relatable);
        participant.setReadOnly(readOnly);
        participant.setSORID(participantID);

        if (newParticipant) {
            participantDAO.insert(participant);
        } else {
            participantDAO.update(participant);
        }

        // Runs after insert or update so the participant's internal ID is available for the
        // dynamic data lookup.
        insertCustomData(participant);
        return participant;
    }

    /**
     * Same upsert as for notes, keyed by field ID, relatable type PARTICIPANT and the
     * participant's internal ID. The incoming object is inserted when no row exists. Otherwise
     * only the value is copied onto the stored row.
     */
    private void insertCustomData(Participant participant) throws SQLException {
        if (participant == null || customData == null) {
            return;
        }

        DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        for (DynamicData customDatum : customData) {
            DynamicData dynamicData = dynamicDataDAO.readAtMostOne(customDatum.getFieldID(),
                    DynamicDataRelatable.RelatableType.PARTICIPANT, participant.getInternalID());
            if (dynamicData == null) {
                customDatum.setRelatable(participant);
                dynamicDataDAO.insert(customDatum);
            } else {
                dynamicData.setValue(customDatum.getValue());
                dynamicDataDAO.update(dynamicData);
            }
        }
    }
}
