/*
 * Supplies the dashboard's messages card: a fixed header, an icon, a count line, and one action
 * that opens the MESSAGES screen. getDescriptionText reads the "type" field from getDetails(), and
 * getMessageDescription switches on that field. Each branch pulls its own fields from the JSON,
 * resolves coded values through CodeLookupCollection, formats dates with DateUtil, and fills a
 * string resource. Any exception raised while building the text is logged and rethrown as a
 * RuntimeException, so malformed details reach the caller as an unchecked exception rather than as
 * empty text.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.messages.AppointmentMessageDataBinder;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.MoneyUtil;

/**
 * Dashboard data class to display messages on dashboard
 */

@SuppressWarnings("WeakerAccess")
public class MessageDashboardData extends DashboardData {

    /**
     * When either of these appointment keys is present, it overrides startDateTime as the date
     * shown; dueDate is preferred over appointmentDate.
     */
    private static final String DUE_DATE = "dueDate";
    private static final String APPOINTMENT_DATE = "appointmentDate";

    //message details type
    private static final String GENERIC_TEXT = "text";

    //message types
    private static final String MESSAGE_TYPE_APPOINTMENT = "APPOINTMENT";
    private static final String MESSAGE_TYPE_PAYMENT = "PAYMENT";
    private static final String MESSAGE_TYPE_ANNOUNCEMENT = "ANNOUNCEMENT";
    private static final String MESSAGE_TYPE_E_NOTICE = "E_NOTICE";
    private static final String MESSAGE_TYPE_BIRTHDAY = "BIRTHDAY";
    private static final String MESSAGE_TYPE_RE_CERTIFICATION = "RE_CERTIFICATION";
    private static final String MESSAGE_TYPE_PROOF_DOCUMENT = "PROOF_DOCUMENT";
    private static final String MESSAGE_TYPE_CASE_STATUS = "CASE_STATUS";
    private static final String MESSAGE_TYPE_APPLICATION_APPROVED = "APPLICATION_APPROVED";
    private static final String MESSAGE_TYPE_GENERIC = "GENERIC";

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.dashboard_message_header);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_messages);
    }

    @Override
    public String getSecondaryText(Context context) {
        // With no messages the secondary text is empty, so no count line is shown.
        if(getCount() == 0) {
            return "";
        }
        return context.getString(R.string.dashboard_messages_count, getCount());
    }

    @Override
    public String getDescriptionText(Context context) {
        // With no messages the details are never read, and the empty-state string is returned
        // instead.
        if(getCount() == 0) {
            return context.getString(R.string.dashboard_empty_messaages);
        }

        //parse message details
        JSONObject messageDetails = getDetails();
        // optString yields "" when "type" is missing, and "" matches no case, so the description
        // is then empty.
        String messageType = messageDetails.optString("type");
        return getMessageDescription(context, messageDetails, messageType);
    }

    private String getMessageDescription(Context context, JSONObject messageDetails, String messageType) {
        String messageBody = "";
        CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
        try {
            // A type with no matching case falls through the switch and leaves messageBody as "".
            switch (messageType) {
                case MESSAGE_TYPE_APPOINTMENT:
                    String startDateTime = messageDetails.optString("startDateTime");
                    String endDateTime = messageDetails.optString("endDateTime");
                    String meetingWith = messageDetails.optString("meetingWith");
                    String appointmentType = messageDetails.optString("type");
                    String dueDate = messageDetails.optString(DUE_DATE);
                    String appointmentDateString = messageDetails.optString(APPOINTMENT_DATE);

                    // Empty start or end strings map to null instead of being parsed. A malformed
                    // value makes DateTime.parse throw, and the catch below rethrows that as a
                    // RuntimeException.
                    Date startDate = StringUtil.isNullOrEmpty(startDateTime) ? null : DateTime.parse(startDateTime).toDate();
                    Date endDate = StringUtil.isNullOrEmpty(endDateTime) ? null : DateTime.parse(endDateTime).toDate();
                    Date appointmentDate = null;

                    // Chooses the date in priority order: dueDate, then appointmentDate, then
                    // startDate. For example, details with only startDateTime set take
                    // appointmentDate from startDate.
                    if (!StringUtil.isNullOrEmpty(appointmentDateString) || !StringUtil.isNullOrEmpty(dueDate)) {
                        if(!StringUtil.isNullOrEmpty(dueDate)) {
                            appointmentDate = DateUtil.parseISODateString(dueDate);
                        } else if(!StringUtil.isNullOrEmpty(appointmentDateString)) {
                            appointmentDate = DateUtil.parseISODateString(appointmentDateString);
                        }
                    } else {
                        appointmentDate = startDate;
                    }

                    // Turns each parsed date into display text, using "" for a missing date so
                    // that the binder always receives a non-null string.
                    startDateTime = startDate != null ? DateUtil.getTimeFromDateTime(context, startDate) : "";
                    endDateTime = endDate != null ? DateUtil.getTimeFromDateTime(context, endDate) : "";
                    appointmentDateString = appointmentDate != null ? AppointmentMessageDataBinder.formatDate(context, appointmentDate) : "";
                    String address = null;

                    // Accepts the location as either a JSONObject or a Map; any other type, or a
                    // missing location, leaves address null.
                    Object location = messageDetails.opt("location");

                    if(location != null) {
                        if(location instanceof JSONObject) {
                            JSONObject locationObject = (JSONObject) location;
                            address = locationObject.optString("address");
                        } else if(location instanceof Map) {
                            Map locationMap = (Map) location;
                            address = (String) locationMap.get("address");
                        }
                    }

                    // The final argument is true only when dueDate is non-empty; it tells the
                    // binder whether the date is a due date.
                    messageBody = AppointmentMessageDataBinder.getMessage(
                            context,
                            appointmentType,
                            meetingWith,
                            address,
                            startDateTime,
                            endDateTime,
                            appointmentDateString,
                            !StringUtil.isNullOrEmpty(dueDate));
                    break;
                case MESSAGE_TYPE_PAYMENT:
                    String paidTo = messageDetails.optString("paidTo");
                    // optDouble yields NaN when "amount" is missing; the value is narrowed to
                    // float before MoneyUtil formats it.
                    String paymentAmount = MoneyUtil.format((float) messageDetails.optDouble("amount"));
                    // getString, unlike optString, throws a JSONException when "date", "caseType"
                    // or "currencySymbol" is missing, and the catch rethrows that.
                    Date paymentDate = DateUtil.parseISODateString(messageDetails.getString("date"));
                    String paymentDueDate = DateUtil.getDateInWeekdayDayMonthFormat(context, paymentDate);
                    String paymentCaseType = CodeLookupCollection.getInstance().get("DMCaseType", messageDetails.getString("caseType")).getValue();
                    String currencySymbol = messageDetails.getString("currencySymbol");
                    // An empty paidTo selects the "paid to you" body. Otherwise the recipient is
                    // inserted between the amount and the date.
                    if (StringUtil.isNullOrEmpty(paidTo)) { //paid to you
                        messageBody = context.getString(R.string.messages_payment_you_body, paymentCaseType, currencySymbol, paymentAmount, paymentDueDate);
                    } else { // paid to agencies - other than yours
                        messageBody = context.getString(R.string.messages_payment_other_body, paymentCaseType, currencySymbol, paymentAmount,paidTo, paymentDueDate);
                    }
                    break;
                case MESSAGE_TYPE_ANNOUNCEMENT:
                    messageBody = messageDetails.optString(GENERIC_TEXT);
                    break;
                case MESSAGE_TYPE_E_NOTICE:
                    String eNoticeType = messageDetails.optString("eNoticeType");
                    messageBody = context.getString(R.string.messages_notice_body, eNoticeType);
                    break;
                case MESSAGE_TYPE_BIRTHDAY:
                    String agencyName = messageDetails.optString("agencyName");
                    String firstName = messageDetails.optString("firstName");
                    messageBody = context.getString(R.string.messages_birthday_body, firstName, agencyName);
                    break;
                case MESSAGE_TYPE_RE_CERTIFICATION:
                    // Resolves the case type code to its display value through the DMCaseType
                    // lookup table.
                    String caseType = codeLookupCollection.get("DMCaseType", messageDetails.optString("caseType")).getValue();
                    Date recertificationDate = DateUtil.parseISODateString(messageDetails.optString("date"));
                    String date = DateUtil.getDateInWeekdayDayMonthFormat(context, recertificationDate);
                    messageBody = context.getString(R.string.messages_recertification_body, caseType, date);
                    break;
                case MESSAGE_TYPE_PROOF_DOCUMENT:
                    // optJSONArray returns null when "requiredDocuments" is absent, and the
                    // length() call then throws, which ends in the RuntimeException below.
                    JSONArray documents = messageDetails.optJSONArray("requiredDocuments");
                    int docCount = documents.length();
                    // Uses the singular body for zero or one document and the plural body for more
                    // than one.
                    int bodyId = R.string.messages_single_proof_document_body;
                    if(docCount > 1) {
                        bodyId = R.string.messages_multiple_proof_document_body;
                    }
                    StringBuilder builder = new StringBuilder();
                    // Places separators only between names, so ["A","B","C"] becomes "A, B, C"
                    // with no trailing comma.
                    for(int i = 0; i< docCount; i++) {
                        builder.append(documents.optString(i));
                        if (i < docCount-1) {
                            builder.append(", ");
                        }
                    }
                    messageBody = context.getString(bodyId, builder);
                    break;
                case MESSAGE_TYPE_CASE_STATUS:
                    String cCaseType = messageDetails.optString("caseType");
                    String oldStatus = messageDetails.optString("oldStatus");
                    String newStatus = messageDetails.optString("newStatus");
                    // The case type and both status codes are mapped to display values, each from
                    // its own lookup table.
                    cCaseType = codeLookupCollection.get("DMCaseType", cCaseType).getValue();
                    oldStatus = codeLookupCollection.get("DMCaseStatus", oldStatus).getValue();
                    newStatus = codeLookupCollection.get("DMCaseStatus", newStatus).getValue();
                    messageBody = context.getString(R.string.messages_case_body, cCaseType, oldStatus, newStatus);
                    break;
                case MESSAGE_TYPE_APPLICATION_APPROVED:
                    String applicationType = messageDetails.optString("applicationType");
                    // Reuses the caseType variable declared in the RE_CERTIFICATION case, because
                    // all cases of a switch share one scope; it is assigned again here, so no
                    // earlier value carries over.
                    caseType = messageDetails.optString("caseType");
                    String caseNumber = messageDetails.optString("caseReference");
                    applicationType = codeLookupCollection.get("DMApplicationType", applicationType).getValue();
                    caseType = codeLookupCollection.get("DMCaseType", caseType).getValue();
                    messageBody = context.getString(R.string.messages_application_status_body, applicationType, caseType, caseNumber);
                    break;
                case MESSAGE_TYPE_GENERIC:
                // GENERIC and GENERIC_V2 share this handling; getString throws if "text" is
                // missing.
                case "GENERIC_V2":
                    messageBody = messageDetails.getString(GENERIC_TEXT);
                    break;
            }
        }  catch (Exception e) {
            LogUtil.error(getClass().getSimpleName(), "Exception parsing message details. \n", e);
            throw new RuntimeException(e);
        }
        return messageBody;
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // A single action of type "SCREEN" that targets "MESSAGES", labelled from a string
        // resource.
        actions.add(new Action(context.getString(R.string.dashboard_message_button), "SCREEN", "MESSAGES"));
        return actions;
    }

    @Override
    public boolean shouldShowCard(boolean accountConnected) {
        // Ignores accountConnected, so the card is shown whether or not an account is connected.
        return true;
    }
}
