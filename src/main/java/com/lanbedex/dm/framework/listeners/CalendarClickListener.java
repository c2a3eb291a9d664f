/*
 * Opens a calendar editor prefilled with an event when clicked. Instances come only from the
 * nested Builder, whose setters chain and can be called in any order. build copies the current
 * values into an immutable listener, and onClick turns them into an ACTION_EDIT intent, showing a
 * toast if starting the activity fails.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.Date;

public final class CalendarClickListener implements View.OnClickListener {
    private final String subject;
    private final String location;
    private final String notes;
    private final Date startDate;
    private final Context context;
    private final Date endDate;
    private final boolean allDay;

    private CalendarClickListener(final Context context, final String subject, final String location,
            final String notes, final Date startDate, final Date endDate, final boolean allDay) {
        this.subject = subject;
        this.location = location;
        this.notes = notes;
        this.startDate = startDate;
        this.endDate = endDate;
        this.context = context;
        this.allDay = allDay;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // Start and end times are sent as epoch milliseconds, and only when set. Title,
        // description, location and the all-day flag are always sent, null strings included.
        if (startDate != null) {
            intent.putExtra("beginTime", startDate.getTime());
        }
        if (endDate != null) {
            intent.putExtra("endTime", endDate.getTime());
        }
        intent.putExtra(CalendarContract.Events.TITLE, subject);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, notes);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        intent.putExtra("allDay", allDay);
        // Any exception from starting the activity, not only a missing calendar app, is reported
        // with the no-calendar toast.
        try {
            ViewUtil.startActivity(context, intent, true);
        } catch (Exception ex) {
            Toast.makeText(context, R.string.error_no_calendar, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unset fields stay null, or false for allDay, and are passed to the listener unchanged.
     */
    public static class Builder {
        private final Context context;
        private boolean allDay;
        private Date endDateTime;
        private Date startDateTime;
        private String eventLocation;
        private String title;
        private String description;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setStartDateTime(final Date startDateTime) {
            this.startDateTime = startDateTime;
            return this;
        }

        public Builder setEndDateTime(final Date endDateTime) {
            this.endDateTime = endDateTime;
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved at call time with the builder's context. Whichever of setTitle
         * or setTitleResource is called last wins.
         */
        public Builder setTitleResource(final int resourceId) {
            this.title = context.getString(resourceId);
            return this;
        }

        public Builder setDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder setEventLocation(final String eventLocation) {
            this.eventLocation = eventLocation;
            return this;
        }

        public Builder setAllDay(final boolean allDay) {
            this.allDay = allDay;
            return this;
        }

        /**
         * Each build creates a new listener from the builder's current fields, so later setter
         * calls don't change listeners already built.
         */
        public CalendarClickListener build() {
            return new CalendarClickListener(context, this.title, this.eventLocation, this.description, this.startDateTime,
                    this.endDateTime, this.allDay);
        }
    }
}
