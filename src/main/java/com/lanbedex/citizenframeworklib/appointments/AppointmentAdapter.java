/*
 * Binds appointment records to list rows. getView reuses or inflates a row, then on an IO thread
 * works out the date label, whether the appointment is still ahead, and a localized body sentence
 * from the record's dates, person and location. The results go back to the main thread in two
 * posted steps, and each step is dropped if the row was rebound in the meantime. The second step
 * fills the body and shows an image, a map or neither for the location. It adds a calendar button
 * for future appointments and a call button when a phone number exists, then sets the action row
 * and the bottom margins to match.
 */
package com.lanbedex.citizenframeworklib.appointments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.AppointmentData;
import com.lanbedex.citizenframeworklib.data.models.LocationData;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.Date;

import org.joda.time.DateTime;
import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

/**
 * Row adapter over AppointmentData. All view writes happen on the main thread through mainHandler,
 * while date parsing and string building run on the IO executor.
 */
public class AppointmentAdapter extends BaseDMAdapter<AppointmentData> {

    private static final String LINE_BREAK = "\n";
    /**
     * Carries results from the IO thread back to the UI thread. Posts from one bind run in the
     * order they were made, so the header and date step always comes before the body and button
     * step.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bottom margin in pixels placed under the image and map when no action button shows; read
     * once from the dimension resource.
     */
    private final int cardPadding;

    public AppointmentAdapter(final Context ctx) {
        super(ctx);
        this.cardPadding = ctx.getResources().getDimensionPixelSize(R.dimen.card_padding);
    }

    @Override
    public View getView(final int position, View recycledView, final ViewGroup parent) {
        AppointmentItemViewHolder vh;

        // A new row gets a new holder stored as its tag, and a recycled row reuses the holder from
        // its tag. So every view the holder owns must be reset or rewritten on each bind.
        if (recycledView == null) {
            recycledView = getLayoutInflater().inflate(com.lanbedex.citizenframeworklib.R.layout.appointment_item, parent, false);
            vh = new AppointmentItemViewHolder(recycledView, getContext());
            recycledView.setTag(vh);
        } else {
            vh = (AppointmentItemViewHolder) recycledView.getTag();
        }

        final AppointmentItemViewHolder vHold = vh;
        final Button firstBtn = vh.firstActionButton;
        final Button secondBtn = vh.secondActionButton;
        final View actionRow = vh.actionsRow;
        // Hide the action row and both buttons before the async work starts. A recycled row may
        // still show buttons from its previous item, and addPhoneNumber chooses its slot from
        // these visibilities.
        actionRow.setVisibility(ViewGroup.GONE);
        firstBtn.setVisibility(ViewGroup.GONE);
        secondBtn.setVisibility(ViewGroup.GONE);

        // A new token for each bind. The posted runnables compare it by reference with the
        // holder's current token, so results from a bind whose row has since been reused for
        // another position are discarded instead of overwriting the newer item.
        final Object bindToken = new Object();
        vh.bindToken = bindToken;
        final AppointmentData data = getItem(position);
        final Context context = getContext();
        DMExecutors.ioThread(() -> {
            final Date appointmentDate = data.getAppointmentDate();
            Date dueDate = data.getDueDate();
            final String startDateTime = data.getStartDateTime();
            final String endDateTime = data.getEndDateTime();

            // A null or empty string gives a null date, while a string Joda cannot parse makes
            // DateTime.parse throw.
            Date startDate = StringUtil.isNullOrEmpty(startDateTime)? null :
                    DateTime.parse(startDateTime).toDate();
            Date endDate = StringUtil.isNullOrEmpty(endDateTime)? null :
                    DateTime.parse(endDateTime).toDate();

            // hasBothDate is true only when there is neither an appointment date nor a due date.
            // isMultiPartDate is true only for a due date without an appointment date:
            // appointmentDate null with dueDate set gives true and the due-style label.
            // appointmentDate set gives false and that date wins. Both null gives false and the
            // start date is used.
            final boolean isMultiPartDate, hasBothDate = (appointmentDate == null && dueDate == null);
            if (hasBothDate) {
                // This is the case where we don't have any dates, so we are going to
                // assume that this is a present appointment, and so use the start date
                dueDate = startDate;
                isMultiPartDate = false;
            } else {
                isMultiPartDate = appointmentDate == null;
                // If we have at least one date, use it - appointment date takes precedence
                dueDate = (appointmentDate == null) ? dueDate : appointmentDate;
            }
            // Final copy so the lambdas can capture the chosen date; it is still null when no date
            // of any kind exists.
            final Date displayDate = dueDate;

            final String typeLocalizedString = data.getTypeLocalizedString();
            // True when a start or an end string was present, which makes the future check below
            // compare against the current moment. For example, an appointment starting today at
            // 15:00 and viewed at 14:00 counts as future.
            final boolean isPresent = (startDate != null || endDate != null);

            // Appointments with a start or end time are compared against now,
            // date-only appointments against the start of today
            boolean futureDate = dueDate != null && dueDate.after((isPresent? (new Date()) : DateUtil.getCurrentDateWithoutTime()));
            // The date line shows a due-date caption when isMultiPartDate is set, otherwise a
            // relative short date, or nothing when no date could be chosen.
            final String dateLabel;
            if (isMultiPartDate) {
                final CharSequence captionDisplay = DateUtil.getSystemFormattedHumanReadableDateInShortFormat(context, dueDate);
                dateLabel = context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_header_due, captionDisplay.toString());
            } else {
                dateLabel = dueDate == null ? "" : DateUtil.relativeDateInShortFormat(context, dueDate).toString();
            }
            final String notesText = data.getNotes();
            final String phoneNumber = data.getPhoneNumber();
            final String clientsText = data.getClients();
            // First UI step: header, date label, notes and clients. Empty notes or clients hide
            // their views so a recycled row does not keep the old text.
            mainHandler.post(() -> {
                if (vHold.bindToken != bindToken) return;
                vHold.header.setText(typeLocalizedString);
                vHold.dateView.setText(dateLabel);

                if (StringUtil.isNullOrEmpty(notesText)) {
                    vHold.additionalInformation.setVisibility(View.GONE);
                } else {
                    // Notes are read as HTML and shown as styled text, selectable so the user can
                    // copy them.
                    final Spanned htmlBody = Html.fromHtml(notesText);
                    vHold.additionalInformation.setText(htmlBody);
                    vHold.additionalInformation.setVisibility(View.VISIBLE);
                    vHold.additionalInformation.setTextIsSelectable(true);
                }

                if (StringUtil.isNullOrEmpty(clientsText)) {
                    vHold.clients.setVisibility(View.GONE);
                } else {
                    vHold.clients.setText(clientsText);
                    vHold.clients.setVisibility(View.VISIBLE);
                }
            });

            // After setting some of the additional appointment information we need to work out
            // if the task body needs to be set in the description view holder or if the body should
            // be passed to the calendar widget.
            final String bodyCopy = getBodyText(data);
            // Second UI step, posted after the body text is built on the IO thread. It receives
            // every value computed above, so the main thread only has to parse the
            // calendar-specific times.
            mainHandler.post(() -> {
                if (vHold.bindToken != bindToken) return;
                bindAppointmentDetails(bodyCopy, vHold, data, context,
                    startDate, endDate, firstBtn, actionRow, displayDate,
                    typeLocalizedString, futureDate, notesText, clientsText,
                    secondBtn, phoneNumber);
            });
        });

        // Returned at once; the row is filled when the posted steps run.
        return recycledView;
    }

    /**
     * Runs on the main thread for one bind: body, location view, calendar button, phone button,
     * then margins. The order matters: addPhoneNumber reads the visibilities left by
     * addCalendarButton to pick the first or second button, and setButtonVisibility reads the
     * first button's final state. dueDate here is the display date chosen in getView.
     */
    public void bindAppointmentDetails(String bodyCopy,
                                       AppointmentItemViewHolder vHold,
                                       AppointmentData data,
                                       Context context,
                                       Date startDate,
                                       Date endDate,
                                       Button firstBtn,
                                       View actionRow,
                                       Date dueDate,
                                       String typeLocalizedString,
                                       boolean futureDate,
                                       String notesText,
                                       String clientsText,
                                       Button secondBtn,
                                       String phoneNumber) {

        // An empty body, such as the "" getBodyText returns when no time, person or location is
        // known, hides the description.
        if (StringUtil.isNullOrEmpty(bodyCopy)) {
            vHold.description.setVisibility(View.GONE);
        } else {
            vHold.description.setText(bodyCopy);
            vHold.description.setVisibility(View.VISIBLE);
        }

        final LocationData location = data.getLocation();

        processLocationData(vHold, data, context, location);

        addCalendarButton(data, startDate, endDate, firstBtn, actionRow, context,
                dueDate, typeLocalizedString, futureDate, notesText, clientsText,
                location, bodyCopy);

        addPhoneNumber(vHold, firstBtn, secondBtn, actionRow, context, phoneNumber);

        setButtonVisibility(vHold, firstBtn);
    }

    /**
     * Picks one of three displays: nothing when there is no location, the map when there is no
     * image ID but there are usable coordinates, otherwise the location image. The view not picked
     * is set GONE in every branch because the row may be recycled.
     */
    private void processLocationData(final AppointmentItemViewHolder vHold,
                                     final AppointmentData data,
                                     final Context context,
                                     final LocationData location) {

        // Work out if we have an image or an address to show
        final String imageID = location == null ? null : location.getImageBinaryID();
        final ProgressImageView image = vHold.appointmentImage;

        // Check if there is no location - no map/image needed
        if(location == null) {
            image.setVisibility(View.GONE);
            vHold.mapView.setVisibility(View.GONE);
        }
        // Else there is a location to show, but check if there is an image ID as a priority for showing the image instead of a map
        else if(imageID == null) {
            image.setVisibility(View.GONE);
            // If there is a location, but no image ID, there may be coordinates, so show the map if we have any
            if (location.getCoordinates() != null) {

                // The coordinates are copied into a JSONLocation because the holder's map callback
                // passes that type on to LocationDataBinder.
                final JSONLocation mapLocation = new JSONLocation();
                final JSONCoordinates coords = new JSONCoordinates();
                final double latitude  = location.getCoordinates().getLatitude();
                final double longitude = location.getCoordinates().getLongitude();
                coords.setLatitude(latitude);
                coords.setLongitude(longitude);

                // Only show the map when the location has usable coordinates
                mapLocation.setCoordinates(coords);
                if(mapLocation.hasCoordinates()) {
                    vHold.mapView.setVisibility(View.VISIBLE);
                    // setMapLocation must come before getMapAsync, since onMapReady reads the
                    // holder's mapLocation once the map is ready.
                    vHold.setMapLocation(mapLocation);
                    vHold.mapView.getMapAsync(vHold);
                } else {
                    vHold.mapView.setVisibility(View.GONE);
                }
            } else {
                vHold.mapView.setVisibility(View.GONE);
            }

        }
        // Else there is an image ID, so show the location image instead of the map
        else {

            // With coordinates, tapping the image opens them through MapClickListener. Without
            // coordinates the listener is cleared, so a recycled row keeps no old click target.
            final LocationData.CoordinatesData coords = location.getCoordinates();
            if (coords != null) {
                image.setOnClickListener(new MapClickListener(
                        context,
                        new DMLocation(location.getAddress(),
                                coords.getLatitude(), coords.getLongitude())
                ));
            } else {
                image.setOnClickListener(null);
            }

            // The image ID is written onto the record before the record is handed to getFullImage,
            // along with the target image view, its progress bar and the map placeholder drawable.
            data.setImage(imageID);
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    final BaseImageUtil util = new BaseImageUtil();
                    util.getFullImage(context, data, image.getImageView(), image.getProgressBar(), com.lanbedex.citizenframeworklib.R.drawable.map_placeholder);
                }
            });

            image.setVisibility(View.VISIBLE);
            vHold.mapView.setVisibility(View.GONE);
            // The image serves as a map link, so it gets a matching content description.
            image.setContentDescription(context.getString(com.lanbedex.citizenframeworklib.R.string.location_map_link));
        }
    }

    /**
     * Adds the calendar action only for future appointments. Past ones leave the first button
     * hidden, so addPhoneNumber can use it for the call action.
     */
    private void addCalendarButton(AppointmentData data, Date startDate, Date endDate,
                                   Button firstBtn, View actionRow, Context context,
                                   Date dueDate, String typeLocalizedString,
                                   boolean futureDate, String notesText, String clientsText,
                                   LocationData location, String bodyCopy) {
        if (futureDate) {
            // Build the calendar event description from the clients, body and notes
            StringBuilder messageStr = new StringBuilder();
            if (!StringUtil.isNullOrEmpty(clientsText)) {
                messageStr.append(clientsText).append(LINE_BREAK);
            }

            // The body is appended even when empty. For example, clients A, body B and notes C
            // give A, a line break, B, a line break, C. With no clients and no notes, the
            // description is just the body.
            messageStr.append(bodyCopy);

            if (!StringUtil.isNullOrEmpty(notesText)) {
                messageStr.append(LINE_BREAK).append(notesText);
            }

            final String address = location == null ? null : location.getAddress();

            final CalendarClickListener.Builder builder = new CalendarClickListener.Builder(context);
            builder.setTitle(typeLocalizedString);
            builder.setDescription(messageStr.toString());
            // Get the calendar representation of the start and end times from the appointment.
            final String calStart = data.getCalendarStartTime();
            final String calEnd   = data.getCalendarEndTime();

            // Calendar-specific times, when present, override the start and end parsed in getView;
            // only the local copies change.
            if (!StringUtil.isNullOrEmpty(calStart)) {
                startDate = DateTime.parse(calStart).toDate();
            }

            if (!StringUtil.isNullOrEmpty(calEnd)) {
                endDate = DateTime.parse(calEnd).toDate();
            }

            // True when neither a start nor an end is known after the override, which makes the
            // event all-day.
            final boolean hasBothDate = (startDate == null && endDate == null);
            builder.setAllDay(hasBothDate);

            if (!StringUtil.isNullOrEmpty(address)) {
                builder.setEventLocation(address);
            }

            // The start falls back to the display date, so an all-day event starts on the due or
            // appointment date. The end is left unset when it is unknown.
            if (startDate != null) {
                builder.setStartDateTime(startDate);
            } else {
                builder.setStartDateTime(dueDate);
            }
            if (endDate != null) {
                builder.setEndDateTime(endDate);
            }
            firstBtn.setOnClickListener(builder.build());
            firstBtn.setText(com.lanbedex.citizenframeworklib.R.string.message_calendar);
            firstBtn.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides the layout from the first button alone. addPhoneNumber only shows the second button
     * when the first is visible, so a visible second button means the first is visible too. All
     * four margins are replaced each time, so no margin from an earlier bind is left on the views.
     */
    private void setButtonVisibility(AppointmentItemViewHolder vHold, Button firstBtn) {
        // With visible action buttons the image and map sit directly above them, without a bottom margin.
        if (firstBtn.getVisibility() == View.VISIBLE) {
            vHold.actionsRow.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) vHold.appointmentImage.getLayoutParams();
            imageLp.setMargins(0, 0, 0, 0);
            vHold.appointmentImage.setLayoutParams(imageLp);

            LinearLayout.LayoutParams mapLp = (LinearLayout.LayoutParams) vHold.mapView.getLayoutParams();
            mapLp.setMargins(0, 0, 0, 0);
            vHold.mapView.setLayoutParams(mapLp);
        } else {
            vHold.actionsRow.setVisibility(View.GONE);

            // Add the card padding below the image & map view.
            LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) vHold.appointmentImage.getLayoutParams();
            imageLp.setMargins(0, 0, 0, cardPadding);
            vHold.appointmentImage.setLayoutParams(imageLp);

            LinearLayout.LayoutParams mapLp = (LinearLayout.LayoutParams) vHold.mapView.getLayoutParams();
            mapLp.setMargins(0, 0, 0, cardPadding);
            vHold.mapView.setLayoutParams(mapLp);
        }
    }

    /**
     * Places the call action in the first button when the action row is hidden (no calendar
     * button), or in the second button when the first already holds the calendar action. For
     * example, a past appointment with a phone number shows a single call button in the first
     * slot.
     */
    private void addPhoneNumber(AppointmentItemViewHolder vHold, Button firstBtn, Button secondBtn, View actionRow, Context context, String phoneNumber) {
        if (!StringUtil.isNullOrEmpty(phoneNumber)) {
            final PhoneNumberClickListener listener = new PhoneNumberClickListener(phoneNumber);
            final String callDefault = context.getString(com.lanbedex.citizenframeworklib.R.string.call_default);
            // getView resets actionRow to GONE, so it can only be visible here if
            // addCalendarButton showed it.
            if (actionRow.getVisibility() != View.VISIBLE) {
                firstBtn.setOnClickListener(listener);
                firstBtn.setText(callDefault);
                firstBtn.setVisibility(View.VISIBLE);
                secondBtn.setVisibility(View.GONE);
                actionRow.setVisibility(View.VISIBLE);
            } else if (firstBtn.getVisibility() == View.VISIBLE && secondBtn.getVisibility() != View.VISIBLE) {
                secondBtn.setOnClickListener(listener);
                secondBtn.setText(callDefault);
                secondBtn.setVisibility(View.VISIBLE);
                vHold.actionsRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the localized body sentence by testing cases from most to least specific; the first
     * match wins. The cases up to appointment_body_start apply only when there is a due date and
     * no appointment date; otherwise, or when none of them match, the general cases follow. For
     * example, a due date only, a person, no location and a start of 09:00 with no end gives
     * appointment_body_start_with_person.
     */
    private String getBodyText(AppointmentData data) {
        Context context = getContext();
        String meetingWith = data.getMeetingWith();
        Date appointmentDate = data.getAppointmentDate();
        Date dueDate = data.getDueDate();

        String startDateTime = data.getStartDateTime();
        // The dates are parsed again here, apart from getView, with the same rule of null for an
        // empty string.
        Date startDate = StringUtil.isNullOrEmpty(startDateTime) ? null :
                DateTime.parse(startDateTime).toDate();

        String endDateTime = data.getEndDateTime();
        Date endDate = StringUtil.isNullOrEmpty(endDateTime) ? null :
                DateTime.parse(endDateTime).toDate();

        boolean hasDue = dueDate != null;
        boolean hasDate = appointmentDate != null;
        boolean hasStart = startDate != null;
        boolean hasEnd = endDate != null;
        // Only null counts as no person; an empty string still selects a with-person template.
        boolean hasMeeting = meetingWith != null;
        boolean hasLocation = data.getLocation() != null;
        String address = hasLocation ? data.getLocation().getAddress() : null;
        // Times are formatted only when their date exists, so each template gets just the values
        // it uses.
        String start = hasStart ? formatTime(startDate) : null;
        String end = hasEnd ? formatTime(endDate) : null;

        if (!hasDate && hasDue && hasMeeting && hasLocation && hasStart && hasEnd) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_end_with_person_location, start, end, meetingWith, address);
        }
        if (!hasDate && hasDue && hasMeeting && hasLocation && hasStart) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_with_person_location, start, meetingWith, address);
        }
        if (!hasDate && hasDue && hasMeeting && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person_location, meetingWith, address);
        }

        if (!hasDate && hasDue && hasMeeting && hasStart && hasEnd) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_end_with_person, start, end, meetingWith);
        }
        if (!hasDate && hasDue && hasMeeting && hasStart) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_with_person, start, meetingWith);
        }
        if (!hasDate && hasDue && hasMeeting) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person, meetingWith);
        }

        if (!hasDate && hasDue && hasLocation && hasStart && hasEnd) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_end_location, start, end, address);
        }
        if (!hasDate && hasDue && hasLocation && hasStart) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_location, start, address);
        }
        if (!hasDate && hasDue && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_alone_location, address);
        }

        if (!hasDate && hasDue && hasStart && hasEnd) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start_end, start, end);
        }
        if (!hasDate && hasDue && hasStart) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_start, start);
        }

        // General cases, reached when the record has an appointment date, has no due date, or
        // matched none of the cases above. A start-and-end pair ranks above a start alone, which
        // ranks above a person or a location without any time. An end without a start is never
        // shown.
        if (hasStart && hasEnd && hasMeeting && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person_start_date_end_date_location, start, end, meetingWith, address);
        }
        if (hasStart && hasEnd && hasMeeting) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person_start_date_end_date, start, end, meetingWith);
        }
        if (hasStart && hasEnd && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_alone_start_date_end_date_location, start, end, address);
        }
        if (hasStart && hasEnd) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_alone_start_date_end_date, start, end);
        }
        if (hasStart && hasMeeting && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person_start_date_location, start, meetingWith, address);
        }
        if (hasStart && hasMeeting) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person_start_date, start, meetingWith);
        }
        if (hasStart && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_alone_start_date_location, start, address);
        }
        if (hasStart) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_alone_start_date, start);
        }
        if (hasMeeting && hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person_location, meetingWith, address);
        }
        if (hasMeeting) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_with_person, meetingWith);
        }
        if (hasLocation) {
            return context.getString(com.lanbedex.citizenframeworklib.R.string.appointment_body_alone_location, address);
        }

        return "";
    }

    /**
     * Turns a date into time-of-day text via DateUtil, using the adapter's context.
     */
    private String formatTime(Date date) {
        return DateUtil.getTimeFromDateTime(getContext(), date);
    }

    /**
     * Holds a row's views, found once at inflation, plus the location for the map and the token of
     * the latest bind. It is also the map's ready callback.
     */
    public static class AppointmentItemViewHolder implements OnMapReadyCallback {
        private final TextView header;
        private final TextView clients;
        private final TextView description;
        private final TextView additionalInformation;
        private final TextView dateView;
        private final ImageView itemIcon;
        private final View actionsRow;
        private final Button firstActionButton;
        private final Button secondActionButton;
        private final ProgressImageView appointmentImage;
        private final MapView mapView;
        private final Context context;
        /**
         * Set just before getMapAsync so onMapReady draws the current item's location.
         */
        private JSONLocation mapLocation;
        /**
         * Identifies the latest bind of this holder; posted updates from older binds are dropped.
         */
        private Object bindToken;

        AppointmentItemViewHolder(final View convertView, final Context context) {
            this.header = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_header);
            this.clients = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_clients);
            this.description = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_body);
            this.additionalInformation = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_notes);
            this.dateView = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_subheader);
            this.itemIcon = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.icon);
            this.actionsRow = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_actions_row);
            this.firstActionButton = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_action_first);
            this.secondActionButton = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_action_second);
            this.appointmentImage = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_image);
            this.mapView = convertView.findViewById(com.lanbedex.citizenframeworklib.R.id.appointment_map);
            this.context = context;

            // The MapView gets its lifecycle onCreate once per holder, with no saved state; a
            // layout without the map view skips this.
            if(mapView != null) mapView.onCreate(null);
        }

        @Override
        public void onMapReady(final GoogleMap googleMap) {
            // Hands the ready map, its view and the stored location to LocationDataBinder.
            LocationDataBinder.onMapReady(context, mapView, googleMap, mapLocation);
        }

        public void setMapLocation(final JSONLocation location) {
            mapLocation = location;
        }
    }
}
