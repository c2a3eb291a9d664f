/*
 * Fills a message card announcing a recertification date for a case type looked up in the
 * "DMCaseType" code list. The description shows the case type and the date formatted as weekday,
 * day and month. When the date is still in the future, the first action button becomes an
 * add-to-calendar button with an all-day event. Otherwise the button and actions row are hidden.
 * The second action button, progress button, image, map and overflow spinner are always hidden.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 *
 * Custom binder for the re-cert message
 */
public class ReCertificationMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String DATE = "date";
    private static final String CASE_TYPE = "caseType";

    @Override
    public void bind(Context context, MessageItem messageItem, BaseMessageViewHolder viewHolder, int position) {
        JSONObject details = messageItem.getDetails();
        String reCertDateISO = details.optString(DATE);
        String caseTypeStr = details.optString(CASE_TYPE);
        // Turns the stored case-type code into its display value before it is placed in the text.
        String caseType = CodeLookupCollection.getInstance().get("DMCaseType", caseTypeStr).getValue();
        String recertText = context.getString(R.string.messages_recertification_body);
        Date reCertDate = DateUtil.parseISODateString(reCertDateISO);
        String dateString = formatDate(context, reCertDate);
        viewHolder.getDescription().setText(String.format(recertText, caseType, dateString));
        viewHolder.getSecondActionButton().setVisibility(View.GONE);
        viewHolder.getProgressButton().setVisibility(View.GONE);
        Button btnCalendar = viewHolder.getFirstActionButton();

        // The same parsed date drives both the text and this choice, so the button appears only
        // while the date has not passed.
        boolean reCertFuture = DateUtil.isDateInFuture(reCertDate);
        if (reCertFuture) {
            String calendarLbl = context.getString(R.string.message_calendar);
            btnCalendar.setText(calendarLbl);
            btnCalendar.setContentDescription(calendarLbl);

            // The time is stripped so the all-day event starts at the beginning of the
            // recertification day, and its end comes from DateUtil.addDay applied to that start.
            Date startDate = DateUtil.getDateWithoutTime(reCertDate);
            CalendarClickListener.Builder builder = new CalendarClickListener.Builder(context);
            builder.setTitleResource(R.string.messages_recertification_calendar_title);
            builder.setStartDateTime(startDate);
            builder.setEndDateTime(DateUtil.addDay(startDate, true));
            builder.setAllDay(true);
            // The listener built here captures the title, dates and all-day setting, and the click
            // handling is left to CalendarClickListener.
            btnCalendar.setOnClickListener(builder.build());
            btnCalendar.setVisibility(View.VISIBLE);
            viewHolder.getActionsRow().setVisibility(View.VISIBLE);
        } else {
            //  recertification date is in the past, removing calendar reminder option
            btnCalendar.setVisibility(View.GONE);
            viewHolder.getActionsRow().setVisibility(View.GONE);
        }
        // These views are hidden whichever branch ran above.
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }

    private String formatDate(Context context, Date date) {
        return DateUtil.getDateInWeekdayDayMonthFormat(context, date);
    }

}
