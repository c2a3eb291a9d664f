/*
 * Supplies the appointments list screen's hooks. It checks a stored flag to tell whether
 * appointments were already loaded, asks the injected data access to load them from the server,
 * and lists the stored appointments through an AppointmentAdapter. It also gives the screen's
 * empty text, broadcast action and identifiers.
 */
package com.lanbedex.citizenframeworklib.appointments;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.AppointmentData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

import java.util.List;

import javax.inject.Inject;

public class AppointmentsFragment extends BaseDMListFragment<AppointmentAdapter, AppointmentData> {
    /**
     * Also returned by getInformationalKey.
     */
    public static final String INFORMATIONAL_KEY = "appointments";

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field injection fills citizenDataAccess; it must run before any method here that uses
        // that field.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public boolean isDataLoaded() {
        // The loaded state comes from a flag in the app's shared preferences, not from the list
        // contents.
        return new CitizenSharedPreferences(getContext()).isAppointmentsLoaded();
    }

    @Override
    public void loadDataFromServer(boolean force) {
        // A forced load passes no progress bar, while a normal load passes the fragment's own.
        ProgressBar progressBar = force ? null : getProgressBar();
        citizenDataAccess.loadAppointments(force, progressBar);
    }

    @Override
    public List<AppointmentData> getDataListToDisplay() {
        return citizenDataAccess.listAppointments();
    }

    @Override
    public AppointmentAdapter initAdapter() {
        return new AppointmentAdapter(getContext());
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.appointments_empty);
    }

    @Override
    public String getBroadcastAction() {
        return "appointmentsLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getName() {
        return "Appointments";
    }

    @Override
    protected String getScreenID() {
        return "APPOINTMENTS";
    }

}
