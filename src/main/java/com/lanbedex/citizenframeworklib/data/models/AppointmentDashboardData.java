/*
 * Summarises upcoming appointments on a dashboard card, using the count and the details JSON from
 * the DashboardData base class. With no appointments the card shows an empty-state message and no
 * count. Otherwise the description names the appointment type and a date, and one of three string
 * templates is chosen according to which date fields are present. The card always offers one
 * action, which opens the appointments screen.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Wrapper to provide data to Appointment dashboard items.
 */
public class AppointmentDashboardData extends DashboardData {
    /**
     * Keys read from the card's details JSON.
     */
    private static final String TYPE = "type";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String START_TIME = "startDateTime";
    private static final String DUE_DATE = "dueDate";


    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.dashboard_appointments_header);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_appointment);
    }

    @Override
    public String getSecondaryText(Context context) {
        int count = getCount();
        if (count == 0) {
            return "";
        }
        // For a count of 3, the format string receives 3 as its argument.
        return context.getString(R.string.dashboard_appointment_count, count);
    }

    @Override
    public String getDescriptionText(Context context) {
        if (getCount() == 0) {
            return context.getString(R.string.dashboard_empty_appointments);
        }
        JSONObject details = getDetails();
        String typeCode = details.optString(TYPE);
        // The raw type code is translated through the DMAppointmentType lookup that
        // AppointmentData also uses.
        String type = CodeLookupCollection.getInstance().get(AppointmentData.DM_APPOINTMENT_TYPE, typeCode).getValue();
        String appointmentDate = details.optString(APPOINTMENT_DATE);
        String dueDate = details.optString(DUE_DATE);
        String startDateTime = details.optString(START_TIME);
        boolean hasStartDateTime = !StringUtil.isNullOrEmpty(startDateTime);
        boolean hasAppointmentDate = !StringUtil.isNullOrEmpty(appointmentDate);
        String dateString;
        if (hasStartDateTime) {
            // Prefer the start date time, then the appointment date, then the due date.
            dateString = startDateTime;
        } else if (hasAppointmentDate) {
            dateString = appointmentDate;
        } else {
            dateString = dueDate;
        }

        // Joda's DateTime.parse expects ISO-8601 text in whichever field was chosen above; an
        // empty or malformed value makes it throw IllegalArgumentException.
        DateTime date = DateTime.parse(dateString);
        String formattedDate = DateUtil.getDateInWeekdayDayMonthFormat(context, date.toDate());

        // A time is produced only when a start date time exists, and only the first template below
        // uses it.
        DateTime startTime = StringUtil.isNullOrEmpty(startDateTime) ? null : DateTime.parse(startDateTime);
        String formattedTime = startTime == null ? null : DateUtil.getTimeFromDateTime(context, startTime.toDate());

        // The template follows the same order as the date choice: a start time gives type, time
        // and date; an appointment date gives type and date; otherwise the due-date wording is
        // used.
        if (hasStartDateTime) {
            return context.getString(R.string.dashboard_appointment_body_time_appointment, type, formattedTime, formattedDate);
        } else if (hasAppointmentDate) {
            return context.getString(R.string.dashboard_appointment_body_appointment, type, formattedDate);
        } else {
            return context.getString(R.string.dashboard_appointment_body_due, type, formattedDate);
        }

    }

    @Override
    public int getDescriptionMaxLines() {
        return Integer.MAX_VALUE;
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // Exactly one action is returned, even when there are no appointments.
        actions.add(new Action(context.getString(R.string.dashboard_appointments_button), "SCREEN", "APPOINTMENTS"));
        return actions;
    }
}
