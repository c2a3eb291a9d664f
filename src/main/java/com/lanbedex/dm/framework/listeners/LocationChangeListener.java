/*
 * Abstract base for platform location callbacks: subclasses supply the receiver, and every update
 * or provider shutdown is forwarded to it. The progress dialog is opened only by an explicit
 * showProgressDialog call and closed by the next update or by the provider being disabled.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.LocationReceiver;
import com.lanbedex.dm.framework.utils.LocationUtil;

/**
 * Location listener for LocationUtil.getCurrentLocation(Context, LocationChangeListener, boolean):
 * every location update goes to the receiver until the listener is removed from the
 * LocationManager. A progress dialog (when asked for) shows until the first update.
 */
public abstract class LocationChangeListener implements LocationListener {

    private final Context context;
    private final boolean showProgress;
    /**
     * Null until showProgressDialog runs with showProgress set.
     */
    private ProgressDialog progressDialog;
    /**
     * False until displayLocationAlert(true) is called.
     */
    private boolean displayLocationAlert;

    /**
     * @param showProgress whether showProgressDialog shows a dialog while the location is found
     */
    public LocationChangeListener(final Context context, final boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    /**
     * The receiver of the locations.
     */
    public abstract LocationReceiver getLocationReceiver();

    /**
     * Does nothing when showProgress is false, so callers may call it unconditionally.
     */
    public void showProgressDialog() {
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.get_location_progress));
            progressDialog.show();
        }
    }

    /**
     * Whether the user is asked to turn the location on when it is turned off meanwhile.
     */
    public void displayLocationAlert(final boolean displayLocationAlert) {
        this.displayLocationAlert = displayLocationAlert;
    }

    /**
     * Does nothing when no dialog was made or it is already closed, so every update may call it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        dismissProgressDialog();
        // getLocationReceiver is called on every update, so a subclass may return a different
        // receiver over time.
        getLocationReceiver().onLocationReceived(location);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // Not needed.
    }

    @Override
    public void onProviderEnabled(final String provider) {
        // Not needed.
    }

    /**
     * The receiver gets null here, which receivers such as CurrentLocationListener treat as no
     * location.
     */
    @Override
    public void onProviderDisabled(final String provider) {
        dismissProgressDialog();
        if (displayLocationAlert) {
            // Shown before the receiver is told, and only when the caller opted in.
            LocationUtil.getInstance(context).showEnableLocationAlert(context);
        }
        getLocationReceiver().onLocationReceived(null);
    }
}
