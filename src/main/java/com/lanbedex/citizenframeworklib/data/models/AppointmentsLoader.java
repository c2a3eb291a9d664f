/*
 * Fetches the user's appointments from the server and stores them. loadAppointments sends an
 * asynchronous request, and the reply reaches parseServerResponse through the serverResponse
 * callback. A reply with a "data" array is turned into AppointmentData objects on an I/O thread.
 * Any location that lacks map coordinates gets them from its address where possible, and the list
 * is then saved together with the reply's informational text. The constructor's injection must run
 * before any reply is handled, because saving goes through the injected citizenDataAccess.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentsLoader {
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String TAG = "AppointmentsLoader";
    /**
     * Filled by the component injection in the constructor; both branches of parseServerResponse
     * use it.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    private final Context context;
    private final ProgressBar progressBar;
    /**
     * Callback handed to the request helper; it passes the JSON body of each HTTP result straight
     * to parseServerResponse.
     */
    private final ServerResponse serverResponse = httpResult -> parseServerResponse(httpResult.getJsonResponse());

    public AppointmentsLoader(final Context context, final ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Returns right after dispatching the request in ASYNCHRONOUS mode; results arrive later
     * through serverResponse, and progressBar is handed to the request helper.
     */
    public void loadAppointments() {
        new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS)
                .sendAppointmentsRequest();
    }

    public void parseServerResponse(final JSONObject response) {
        if (response != null && response.has("data")) {
            // Parsing and both writes run on the I/O executor; if parsing throws, neither the
            // informational text nor the appointments are written.
            DMExecutors.ioThread(() -> {
                final List<AppointmentData> newAppointments = parseJSONForAppointments(response);
                // A missing informationalText key still overwrites the stored value, using
                // optString's empty default.
                final String informationalText = response.optString(AppointmentsLoader.INFORMATIONAL_MESSAGE);
                new CitizenSharedPreferences(context).setInformationalFor("appointments",
                        informationalText);
                citizenDataAccess.saveAppointments(newAppointments, true);
            });
        } else {
            // Without data, the DB is still told so.
            citizenDataAccess.saveAppointments(null, false);
        }
    }

    /**
     * Converts each element of the "data" array into an AppointmentData; a malformed array or any
     * element Gson cannot map aborts the whole list, while a failed coordinate lookup affects only
     * that element's location.
     */
    private List<AppointmentData> parseJSONForAppointments(final JSONObject json) {
        final List<AppointmentData> appointments = new ArrayList<>();
        try {
            final JSONArray jsonAppointments = json.getJSONArray("data");
            // One Gson instance reads the date fields of every element with the yyyy-MM-dd
            // pattern.
            final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd").create();
            for (int index = 0; index < jsonAppointments.length(); index++) {
                // The element is re-serialised with an indent of 2, and that same string is both
                // parsed by Gson and included in the error log.
                final String jsonAppointment = jsonAppointments.getJSONObject(index).toString(2);
                try {
                    final AppointmentData appointment = gson.fromJson(jsonAppointment, AppointmentData.class);
                    try {
                        final LocationData locationInformation = appointment.getLocation();
                        // Only a location that exists but lacks coordinates is looked up;
                        // appointments with no location, or with coordinates, pass through
                        // unchanged.
                        if (locationInformation != null && locationInformation.getCoordinates() == null) {
                            // Without coordinates, we attempt to recreate them from the Address.
                            JSONLocation jsonLocation = new JSONLocation();
                            jsonLocation.setAddress(locationInformation.getAddress());
                            LocationUtil.getInstance(context).verifyLocation(jsonLocation);
                            // The coordinates are read back from jsonLocation after
                            // verifyLocation; if they are still null, the original location is
                            // kept.
                            JSONCoordinates jsonCoordinates = jsonLocation.getCoordinates();
                            if (jsonCoordinates != null) {
                                // This constructor takes longitude before latitude; the image ID
                                // and address are carried over from the original location.
                                LocationData newLocation = new LocationData(
                                        jsonCoordinates.getLongitude(),
                                        jsonCoordinates.getLatitude(),
                                        locationInformation.getImageBinaryID(),
                                        locationInformation.getAddress());
                                appointment.setLocation(newLocation);
                            }
                        }
                    } catch (Exception e) {
                        // The failure is only logged, and the appointment is still added below
                        // with its original location.
                        LogUtil.error(TAG, "Error generating coordinates.", e);
                    }
                    appointments.add(appointment);
                } catch (JsonSyntaxException jse) {
                    LogUtil.error(TAG, "Error converting json to value object '" + jsonAppointment + "'.", jse);
                    // Rethrown unchecked, so one bad element stops the whole parse and nothing
                    // from this reply reaches saveAppointments.
                    throw new RuntimeException(jse);
                }
            }
        } catch (JSONException jse) {
            LogUtil.error(TAG, "Error parsing json response...", jse);
            // Raised when "data" is not an array or an element is not an object.
            throw new RuntimeException(jse);
        }
        return appointments;
    }
}
