/*
 * Adds an "add to calendar" action to a message card when the message details describe an event
 * that is still in the future. The dates are read from several optional keys, combined into a
 * start date that gates the action and into start and end times for the event, and then handed to
 * a CalendarClickListener builder. The action is placed through ActionsDataBinder, so it lands in
 * whatever slot is free when this runs.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class CalendarDataBinder {

    private static final String SUBJECT_KEY = "subject";
    private static final String LOCATION_KEY = "location";
    private static final String ADDRESS_KEY = "address";
    private static final String START_DATE_TIME = "startDateTime";
    private static final String END_DATE_TIME = "endDateTime";
    private static final String NOTES_KEY = "additionalNotes";
    private static final String DUE_DATE = "dueDate";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String CALENDAR_START_TIME = "calendarStartTime";
    private static final String CALENDAR_END_TIME = "calendarEndTime";

    public static void addListener(
            final Context context,
            final MessageItem messageData,
            final String title,
            final BaseMessageViewHolder holder) {

        final JSONObject details = messageData.getDetails();
        final JSONObject locationDetails = details.optJSONObject(LOCATION_KEY);

        // The address is null when there is no location object, so the event is created without a
        // location.
        final String address = locationDetails == null ? null : locationDetails.optString(ADDRESS_KEY);
        final String startDateTimeStr = details.optString(START_DATE_TIME);
        final String endDateTimeStr = details.optString(END_DATE_TIME);
        final String eventTitle = details.optString(SUBJECT_KEY);
        final String notes = details.optString(NOTES_KEY);
        final String dueDateStr = details.optString(DUE_DATE);
        final String appointmentDateStr = details.optString(APPOINTMENT_DATE);

        final String calendarStartTimeStr = details.optString(CALENDAR_START_TIME);
        final String calendarEndTimeStr = details.optString(CALENDAR_END_TIME);

        // The plain start and end strings are parsed as UTC; they give the fallback start and end
        // times.
        Date fromDate = StringUtil.isNullOrEmpty(startDateTimeStr) ? null : DateUtil.parseUTCDateTimeString(startDateTimeStr);
        Date untilDate = StringUtil.isNullOrEmpty(endDateTimeStr) ? null : DateUtil.parseUTCDateTimeString(endDateTimeStr);

        // calendarStartTime and calendarEndTime are parsed with Joda's ISO parser, which throws on
        // a malformed value, and nothing in this method catches it.
        Date startDate = StringUtil.isNullOrEmpty(calendarStartTimeStr) ? fromDate : DateTime.parse(calendarStartTimeStr).toDate();
        Date endDate = StringUtil.isNullOrEmpty(calendarEndTimeStr) ? untilDate : DateTime.parse(calendarEndTimeStr).toDate();

        // An appointment date wins over a due date, and either one replaces the start taken from
        // startDateTime. Example: startDateTime is absent, dueDate is a future date and there are
        // no calendar times, so fromDate becomes the due date while startDate and endDate stay
        // null. The event is then added all-day, starting on that date.
        if (!StringUtil.isNullOrEmpty(appointmentDateStr) || !StringUtil.isNullOrEmpty(dueDateStr)) {
            if (StringUtil.isNullOrEmpty(appointmentDateStr)) {
                fromDate = DateUtil.parseISODateString(dueDateStr);
            } else {
                fromDate = DateUtil.parseISODateString(appointmentDateStr);
            }
        }

        // fromDate only decides whether the action is offered and serves as the fallback start.
        // With only calendarStartTime set, fromDate stays null and no action is added.
        if (fromDate != null && fromDate.after(new Date())) {

            final String addEventToCalendarText = context.getString(R.string.message_calendar);

            // The event description starts from whatever the description view shows right now, so
            // callers must set the card text before calling this method.
            final String currentDescription = holder.getDescription().getText().toString();
            StringBuilder descriptionBuilder = new StringBuilder(currentDescription);
            if (!StringUtil.isNullOrEmpty(notes)) {
                descriptionBuilder.append("\n");
                descriptionBuilder.append(notes);
            }

            final CalendarClickListener.Builder calendarListener = new CalendarClickListener.Builder(context);
            // The message title passed in by the caller is used when the details have no subject.
            calendarListener.setTitle(StringUtil.isNullOrEmpty(eventTitle) ? title : eventTitle);
            calendarListener.setDescription(descriptionBuilder.toString());
            calendarListener.setEventLocation(address);

            //If there's a calendarStartTime present it takes precedence over the other start times
            if (startDate != null) {
                calendarListener.setStartDateTime(startDate);
            } else {
                calendarListener.setStartDateTime(fromDate);
            }

            if (endDate != null) {
                calendarListener.setEndDateTime(endDate);
            }

            // Without a start and end time the event is added as an all-day event
            calendarListener.setAllDay(startDate == null && endDate == null);

            ActionsDataBinder.addAction(holder, addEventToCalendarText, calendarListener.build());
        }
    }
}
