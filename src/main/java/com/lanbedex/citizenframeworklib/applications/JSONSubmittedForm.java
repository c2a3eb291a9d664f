/*
 * Holds one submitted item as received in JSON and converts it into the SubmittedForm database
 * model. toSubmittedForm uses the caller's form type to choose the ID field and the two
 * code-lookup table names, then copies the shared fields. It falls back from the short date fields
 * to the date-time fields and serialises any custom links into a JSON string. It then turns the
 * raw type and status codes into display values through CodeLookupCollection. The programs list is
 * not copied into the model and is reachable only through getPrograms.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JSONSubmittedForm {
    private String applicationID;
    private String type;
    private String reference;
    private String status;
    private String summary;
    private String dateSubmitted;
    private String submittedDateTime;
    private String dateCreated;
    private String createdDateTime;
    private String otherPartyName;
    private boolean documentInd;
    private String selfServiceFormID;
    private List<JSONProgram> programs;
    private boolean canWithdrawApplication;
    private boolean canDelete;
    private List<CustomURLLink> customURLLinks;
    private String withdrawAlertText;
    private String reportID;

    public SubmittedForm toSubmittedForm(String formType) {
        SubmittedForm item = new SubmittedForm();
        String submittedID = null;
        String applicationTypeLookupName = null;
        String applicationStatusLookupName = null;

        // For example, "REPORT" takes reportID with DMReportType and DMReportStatus. An
        // unrecognised formType leaves the ID and both lookup names null, and a null formType
        // throws NullPointerException when it reaches the switch.
        switch (formType) {
            case "APPLICATION":
                submittedID = applicationID;
                applicationTypeLookupName = "DMApplicationType";
                applicationStatusLookupName = "DMApplicationStatus";
                break;
            case "FORM":
                submittedID = selfServiceFormID;
                applicationTypeLookupName = "DMFormType";
                applicationStatusLookupName = "DMFormStatus";
                break;
            case "REPORT":
                submittedID = reportID;
                applicationTypeLookupName = "DMReportType";
                applicationStatusLookupName = "DMReportStatus";
                break;
        }
        item.setSubmittedID(submittedID);
        item.setReference(reference);
        item.setRawStatus(status);
        // The raw type and status codes are kept in every case, even when the display lookups
        // below find no entry.
        item.setRawType(type);
        item.setType(formType);
        item.setSummaryText(summary);
        // Prefers dateSubmitted; only when it is null or empty is submittedDateTime stored, even
        // if that value is null as well.
        if (StringUtil.isNullOrEmpty(dateSubmitted)) {
            item.setSubmittedDate(submittedDateTime);
        } else {
            item.setSubmittedDate(dateSubmitted);
        }
        // The same fallback applies to the creation date: dateCreated first, createdDateTime only
        // when dateCreated is null or empty.
        if (StringUtil.isNullOrEmpty(dateCreated)) {
            item.setCreatedDate(createdDateTime);
        } else {
            item.setCreatedDate(dateCreated);
        }

        item.setOtherPartyName(otherPartyName);
        item.setDocumentIndicator(documentInd);
        item.setCanWithdrawApplication(canWithdrawApplication);
        item.setWithdrawAlertText(withdrawAlertText);
        item.setCanDelete(canDelete);
        // When no links were received, setCustomURLLinks is never called and the model keeps its
        // own default.
        if (customURLLinks != null) {
            // The anonymous TypeToken subclass keeps the generic type List<CustomURLLink> for
            // Gson, which type erasure would otherwise hide at runtime.
            Type listType = new TypeToken<List<CustomURLLink>>() {
            }.getType();
            Gson gson = new Gson();
            item.setCustomURLLinks(gson.toJson(customURLLinks, listType));
        }

        CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
        // Looks up the raw type code in the table chosen above; when there is no entry, the
        // display type is left unset.
        CodeLookupEntry applicationTypeEntry = codeLookupCollection.get(applicationTypeLookupName, type);
        if (applicationTypeEntry != null) {
            item.setApplicationType(applicationTypeEntry.getValue());
        }
        // The same lookup applies to the status: a missing entry leaves the display status unset,
        // while the raw status was already stored.
        CodeLookupEntry applicationStatusEntry = codeLookupCollection.get(applicationStatusLookupName, status);
        if (applicationStatusEntry != null) {
            item.setStatus(applicationStatusEntry.getValue());
        }

        return item;
    }

    public List<JSONProgram> getPrograms() {
        return programs;
    }
}
