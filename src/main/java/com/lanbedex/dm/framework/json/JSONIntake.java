/*
 * Maps one intake received as JSON onto local database entities. assignIntakeDetails fills an
 * Intake in place, resolving priority, caution and allegation types inside one Transaction, then
 * stores the resolved allegation types as a JSON string. assignReporterDetails inserts one
 * Reporter per reporter linked to a given intake. insertCustomData upserts field values against an
 * intake; when it is given null it looks the intake up by intakeID, so it only writes once an
 * intake with that ID is stored.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Intake;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.Reporter;
import com.lanbedex.dm.framework.db.ReporterDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JSONIntake {

    private String reference;
    private String intakeID;
    private String investigationID;
    private String createdDate;
    private String narrative;
    private String priority;
    private String specialCaution;
    private boolean readOnly;

    private List<JSONAllegationType> allegationTypes;

    private JSONInitialResponse initialResponse;
    private List<JSONReporter> reporters;

    private JSONAssigned assigned;

    private List<DynamicData> customData;

    private static final String DM_SPECIAL_CAUTION = "DMSpecialCaution";
    private static final String DM_INTAKE_PRIORITY = "DMIntakePriority";

    public String getIntakeID() {
        return intakeID;
    }

    public String getInvestigationID() {
        return investigationID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getNarrative() {
        return narrative;
    }

    /**
     * Returns the same object it was given. Only the code lookups, allegation lookups and the
     * initial response run inside Transaction.run. The allegation list is filled there and
     * serialized afterwards, and the assigned block is applied last, outside the transaction.
     */
    public Intake assignIntakeDetails(final Intake intake) {

        intake.setSORID(intakeID);

        intake.setReference(reference);
        intake.setDate(DateUtil.parseISODateString(createdDate));
        intake.setNarrative(narrative);
        intake.setReadOnly(readOnly);
        // A missing allegationTypes array is treated as empty, so the stored allegation string
        // becomes "[]".
        if (allegationTypes == null) {
            allegationTypes = new ArrayList<>();
        }
        // Captured as a final local so the anonymous Work below can read it.
        final int size = allegationTypes.size();
        final List<AllegationType> allegationTypeList = new ArrayList<>();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // A null or empty priority or caution code becomes null; any other code is
                // translated through the named code table.
                intake.setPriority(getCodeTableValue(DM_INTAKE_PRIORITY, priority));
                intake.setCaution(getCodeTableValue(DM_SPECIAL_CAUTION, specialCaution));

                final AllegationTypeDao allegationTypeDao = AllegationTypeDao.getInstance();
                for (int i = 0; i < size; i ++) {
                    final JSONAllegationType jsonAllegationType = allegationTypes.get(i);
                    // The lookup result is added as it is returned. Unlike
                    // JSONInvestigationHeader, no temporary type is created here for an unknown
                    // ID.
                    final AllegationType allegationType = allegationTypeDao.readAtMostOneBySORID(jsonAllegationType.getType());
                    allegationTypeList.add(allegationType);
                }

                if (initialResponse != null) {
                    initialResponse.assignDetail(intake);
                }
            }
        });

        // The resolved AllegationType entities, in request order, are serialized with a new Gson
        // instance into the intake's allegation string.
        intake.setAllegationTypesString((new Gson()).toJson(allegationTypeList));
        if (assigned != null) {
            assigned.assignedDetails(intake);
        }

        return intake;

    }

    /**
     * Returns null for a null or empty code. Otherwise it returns the value of the entry found for
     * that table name and code in CodeLookupCollection.
     */
    private String getCodeTableValue(final String name, final String value) throws SQLException {
        if (StringUtil.isNullOrEmpty(value)) {
            return null;
        }

        return CodeLookupCollection.getInstance().get(name, value).getValue();
    }

    /**
     * Inserts one Reporter per JSON reporter, each linked to the given intake; a null reporters
     * list inserts nothing. Email, telephone and report time are set only when present, while name
     * and type are copied even when null.
     */
    public void assignReporterDetails(final Intake internalIntake) throws SQLException {
        if(reporters != null){
            for(JSONReporter reporter : reporters){
                Reporter reporterEntity = new Reporter();
                if(reporter.getEmail()!=null) {
                	reporterEntity.setReporterEmail(reporter.getEmail());
                }
                reporterEntity.setReporterName(reporter.getName());
                if(reporter.getTelephone()!=null) {
                	reporterEntity.setReporterTelephone(reporter.getTelephone());
                }
                reporterEntity.setReporterType(reporter.getType());

                final String reportDateTime = reporter.getReportDateTime();
                if (reportDateTime != null) {
                    reporterEntity.setReportDateTime(DateUtil.parseUTCDateTimeString(reportDateTime));
                }

                reporterEntity.setIntake(internalIntake);

                ReporterDao.getInstance().insert(reporterEntity);
            }
        }
    }

    /**
     * Matches each incoming item to a stored row by field ID. A matching row takes the new value
     * and is updated; otherwise the incoming item is linked to the intake and inserted.
     */
    public void insertCustomData(Intake internalIntake) throws SQLException {
        // A null argument is resolved from intakeID. If no intake is found, or customData is null,
        // nothing is written.
        if(internalIntake == null) {
            internalIntake = IntakeDao.getInstance().readBySORID(intakeID);
        }
        if(internalIntake != null && customData != null) {
            final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();

            final List<DynamicData> databaseData = new ArrayList<>();
            for (final DynamicData foundDynamicData : customData) {
                DynamicData existing = null;
                // Stored rows are re-read for every incoming item and appended to databaseData, so
                // the list keeps the rows from earlier passes. If listByRelatable returns rows
                // inserted earlier in this loop, a later item with the same field ID updates that
                // row instead of inserting a second one.
                databaseData.addAll(dynamicDataDAO.listByRelatable(internalIntake));

                for(DynamicData data : databaseData) {
                    // Field IDs are compared with equals, so matching is exact and case-sensitive.
                    if(data.getFieldID().equals(foundDynamicData.getFieldID())) {
                        existing = data;
                        break;
                    }
                }
                if(existing == null) {
                    foundDynamicData.setRelatable(internalIntake);
                    dynamicDataDAO.insert(foundDynamicData);
                }
                else {
                    existing.setValue(foundDynamicData.getValue());
                    dynamicDataDAO.update(existing);
                }

            }
        }
    }

}
