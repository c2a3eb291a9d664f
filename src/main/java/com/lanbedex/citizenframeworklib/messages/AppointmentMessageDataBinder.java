/*
 * Turns an appointment message into one descriptive sentence on a card. bind pulls the type,
 * address, start and end times, meeting person and the due or rescheduled dates from the JSON
 * details, then parses the times with Joda DateTime and picks one date to display. It adds the map
 * according to the user's preference and attaches the calendar listener. It then passes
 * empty-or-filled strings to getMessage, which chooses one string resource based on which parts
 * are present. formatDate and getMessage are public static, so they can be called without a binder
 * instance.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.CalendarDataBinder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class AppointmentMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {
    private static final String TYPE = "type";
    private static final String LOCATION_KEY = "location";
    private static final String ADDRESS_KEY = "address";
    private static final String START_DATE_TIME = "startDateTime";
    private static final String END_DATE_TIME = "endDateTime";
    private static final String WITH_PERSON_KEY = "meetingWith";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String DUE_DATE = "dueDate";

    public AppointmentMessageDataBinder() {
    }

    @Override
    public void bind(@NonNull Context context, @NonNull MessageItem messageItem,
                     @NonNull BaseMessageViewHolder viewHolder, int position) {
        JSONObject detailsObj = messageItem.getDetails();
        final String type = detailsObj.optString(TYPE);
        JSONObject locationObj = detailsObj.optJSONObject(LOCATION_KEY);
        // The address is null when there is no location object, and "" when the object lacks an
        // address key; getMessage treats both as absent through isNullOrEmpty.
        final String address = locationObj == null ? null : locationObj.optString(ADDRESS_KEY);
        final String startTime = detailsObj.optString(START_DATE_TIME);
        final String endTime = detailsObj.optString(END_DATE_TIME);
        final String person = detailsObj.optString(WITH_PERSON_KEY);
        final String dueDate = detailsObj.optString(DUE_DATE);
        final String rescheduledDate = detailsObj.optString(APPOINTMENT_DATE);

        // An empty time string yields a null Date instead of being parsed; a non-empty string goes
        // to DateTime.parse, which throws on text it cannot read as an ISO date-time.
        final Date startDateTime = StringUtil.isNullOrEmpty(startTime) ? null : DateTime.parse(startTime).toDate();
        final Date endDateTime = StringUtil.isNullOrEmpty(endTime) ? null : DateTime.parse(endTime).toDate();

        // The shown date is chosen in priority order: rescheduled appointmentDate, then dueDate,
        // then startDateTime. With both dates set, the rescheduled one is parsed. With only
        // dueDate set, dueDate is parsed. With neither, the start time is used, which may itself
        // be null.
        final Date date = StringUtil.isNullOrEmpty(rescheduledDate) && StringUtil.isNullOrEmpty(dueDate) ? startDateTime : (StringUtil.isNullOrEmpty(rescheduledDate) ? DateUtil.parseISODateString(dueDate) : DateUtil.parseISODateString(rescheduledDate));

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
        // The map is added or left out according to the user's stored message-map preference,
        // passed as the last argument.
        LocationDataBinder.addMap(context, messageItem, viewHolder, sharedPreferences.isMessageMapViewsEnabled());

        viewHolder.getSecondActionButton().setVisibility(View.GONE);
        viewHolder.getProgressButton().setVisibility(View.GONE);

        CalendarDataBinder.addListener(context, messageItem, messageItem.getTitle(), viewHolder);
        // Missing start or end dates become empty strings, which getMessage reads as absent.
        String time = startDateTime == null ? "" : DateUtil.getTimeFromDateTime(context, startDateTime);
        String endTime1 = endDateTime == null ? "" : DateUtil.getTimeFromDateTime(context, endDateTime);
        String dateText = date == null ? "" : formatDate(context, date);
        // isDue is true whenever dueDate is non-empty, even when a rescheduled date is also set;
        // in that case the due wording is used with the rescheduled date.
        String message = getMessage(context, type, person, address, time, endTime1, dateText, !StringUtil.isNullOrEmpty(dueDate));

        viewHolder.getDescription().setText(message);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }

    public static String formatDate(Context context, Date date) {
        return DateUtil.getDateInWeekdayDayMonthFormat(context, date);
    }

    /**
     * Chooses one of several templates by the presence of start time, end time, person and
     * address, and passes only the parts that template uses. Example: with isDue false, start
     * "10:00", end "", a person set and the address "", the start_meeting template gets type,
     * start, person and date.
     */
    public static String getMessage(final Context context, final String rawType,
                                    final String person, final String location,
                                    final String startTime, final String endTime,
                                    final String date, boolean isDue) {
        boolean hasStartTime = !StringUtil.isNullOrEmpty(startTime);
        boolean hasEndTime = !StringUtil.isNullOrEmpty(endTime);
        boolean hasPerson = !StringUtil.isNullOrEmpty(person);
        boolean hasAddress = !StringUtil.isNullOrEmpty(location);

        CodeLookupCollection lookupData = CodeLookupCollection.getInstance();
        // The raw type code is localized through the DMAppointmentType table before it reaches any
        // template.
        String type = lookupData.get("DMAppointmentType", rawType).getValue();

        // The due branch ignores start and end times entirely and chooses only by person and
        // address.
        if (isDue) {
            if (hasPerson && hasAddress) {
                return context.getString(R.string.messages_appointment_due_meeting_location, type, person, date, location);
            } else if (hasPerson) {
                return context.getString(R.string.messages_appointment_due_meeting, type, person, date);
            } else if (hasAddress) {
                return context.getString(R.string.messages_appointment_due_location, type, date, location);
            } else {
                return context.getString(R.string.messages_appointment_due, type, date);
            }
        } else {
            // An end time is used only together with a start time; an end time alone falls through
            // to the person and address branches.
            if (hasStartTime && hasEndTime && hasPerson && hasAddress) {
                return context.getString(R.string.messages_appointment_start_end_meeting_location, type, startTime, endTime, person, date, location);
            } else if (hasStartTime && hasEndTime && hasPerson) {
                return context.getString(R.string.messages_appointment_start_end_meeting, type, startTime, endTime, person, date);
            } else if (hasStartTime && hasEndTime && hasAddress) {
                return context.getString(R.string.messages_appointment_start_end_location, type, startTime, endTime, date, location);
            } else if (hasStartTime && hasEndTime) {
                return context.getString(R.string.messages_appointment_start_end, type, startTime, endTime, date);
            } else if (hasStartTime && hasPerson && hasAddress) {
                return context.getString(R.string.messages_appointment_start_meeting_location, type, startTime, person, date, location);
            } else if (hasStartTime && hasPerson) {
                return context.getString(R.string.messages_appointment_start_meeting, type, startTime, person, date);
            } else if (hasStartTime && hasAddress) {
                return context.getString(R.string.messages_appointment_start_location, type, startTime, date, location);
            } else if (hasStartTime) {
                return context.getString(R.string.messages_appointment_start, type, startTime, date);
            } else if (hasPerson && hasAddress) {
                return context.getString(R.string.messages_appointment_meeting_location, type, person, date, location);
            } else if (hasPerson) {
                return context.getString(R.string.messages_appointment_meeting, type, person, date);
            } else if (hasAddress) {
                return context.getString(R.string.messages_appointment_location, type, date, location);
            } else {
                // With no start time, person or address in the non-due case, the result is an
                // empty string, and bind sets an empty description.
                return "";
            }
        }
    }

}
