/*
 * Case summary record with its members, owner, assigned workers and custom data. It copies these
 * into a local CaseSummary. createCaseSummaryHeader sets header fields and replaces every worker
 * link. insertCustomData merges custom field values into the summary's dynamic data. Neither
 * method saves the CaseSummary row itself, and both use its internal ID, so the summary must
 * already be stored.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.CaseWorkerLinkDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JSONPersonCase {
    private String caseID;
    private String reference;
    private String status;
    private String statusDate;
    private String dateAssigned;
    private String dateOpened;
    private String dateClosed;
    private String username;
    private String type;
    private JSONLocation caseAddress;
    private String caseReference;
    private boolean viewFullCaseDetails;
    private List<JSONClient> members;
    private JSONCaseWorker caseOwner;
    private List<JSONCaseWorker> assignedTo;
    private List<DynamicData> customData;

    public String getCaseID() {
        return caseID;
    }

    /**
     * Header fields are copied as given, including nulls. The summary reference comes from
     * caseReference, not reference. Old assigned and owner links are deleted before new ones are
     * added, so the stored links match this record exactly. Null lists or owner here leave the
     * case with no such links.
     */
    public void createCaseSummaryHeader(Context context, CaseSummary caseObj) throws SQLException {
        caseObj.setReference(caseReference);
        caseObj.setDateAssigned(dateAssigned);
        caseObj.setDateOpened(dateOpened);
        caseObj.setDateClosed(dateClosed);
        caseObj.setUsername(username);
        caseObj.setType(type);
        caseObj.setViewFullCaseDetails(viewFullCaseDetails);

        if (caseAddress != null) {
            // The location is verified through LocationUtil before it is attached to the summary.
            LocationUtil.getInstance(context).verifyLocation(caseAddress);
            caseObj.setLocation(caseAddress);
        }

        caseObj.setSORID(caseID);
        caseObj.setStatus(status);
        caseObj.setStatusDate(statusDate);


        List<CaseWorkerLink> oldCaseWorkers = caseObj.getAssignedCaseWorkerLinks();

        CaseWorkerLinkDao caseWorkerLinkDao = CaseWorkerLinkDao.getInstance();

        if (oldCaseWorkers != null) {
            for (CaseWorkerLink old : oldCaseWorkers) {
                caseWorkerLinkDao.delete(old);
            }
        }

        CaseWorkerLink oldOwner = caseObj.getCaseOwner();
        if (oldOwner != null) {
            caseWorkerLinkDao.delete(oldOwner);
        }

        List<JSONCaseWorker> assignedArrayList = assignedTo;
        if (assignedArrayList != null) {
            for (JSONCaseWorker worker : assignedArrayList) {
                // Assigned workers and the owner are linked with different link type strings,
                // which is how the two roles are told apart.
                worker.insertAndLink(caseObj.getInternalID(), "CASE_SUMMARY_ASSIGNED");
            }
        }

        JSONCaseWorker owner = caseOwner;
        if (owner != null) {
            owner.insertAndLink(caseObj.getInternalID(), "CASE_SUMMARY_OWNER");
        }
    }

    public List<JSONClient> getClients() {
        return members;
    }

    /**
     * With a null summary it falls back to the one stored under this case ID, and it returns with
     * no write if none exists or there is no custom data. For each incoming value it scans the
     * summary's dynamic data for the same field ID. The first match is updated with the new value,
     * otherwise the incoming object is linked and inserted.
     */
    public void insertCustomData(CaseSummary caseSummary) throws SQLException {
        if (caseSummary == null) {
            caseSummary = CaseSummaryDao.getInstance().readAtMostOneBySORCaseID(getCaseID());
        }
        if (caseSummary == null || customData == null) {
            return;
        }

        DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
        List<DynamicData> dynamicDataList = new ArrayList<>();

        for (DynamicData customDatum : customData) {
            DynamicData dynamicData = null;
            // The list is filled inside the loop and never cleared, so each pass scans every entry
            // gathered so far, in order.
            dynamicDataList.addAll(dynamicDataDAO.listByRelatable(caseSummary));

            for (DynamicData data : dynamicDataList) {
                if (data.getFieldID().equals(customDatum.getFieldID())) {
                    dynamicData = data;
                    break;
                }
            }
            if (dynamicData == null) {
                customDatum.setRelatable(caseSummary);
                dynamicDataDAO.insert(customDatum);
            } else {
                dynamicData.setValue(customDatum.getValue());
                dynamicDataDAO.update(dynamicData);
            }
        }
    }
}
