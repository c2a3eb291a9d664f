/*
 * Builds a directions web link from the stored location on each click and hands it to whatever app
 * handles ACTION_VIEW for it.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Locale;

/**
 * Asks the map app for directions from the current position to the location: to its coordinates
 * when they are valid, else to its address. The clicked view is not used, so it may be null.
 */
public class DirectionsClickListener implements View.OnClickListener {

    private final Activity activity;
    private final DMLocation location;

    public DirectionsClickListener(final Activity activity, final DMLocation location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(final View v) {
        final String destination;
        if (location.hasValidCoordinates()) {
            // Locale.US keeps the decimal point, so 52.37 and 4.89 become "52.370000,4.890000"
            // rather than comma decimals that would clash with the separating comma.
            destination = String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
        } else {
            // With neither valid coordinates nor an address, the destination is empty and the map
            // app gets no target.
            destination = StringUtil.isNullOrEmpty(location.getAddress()) ? "" : location.getAddress();
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://maps.google.com/maps?daddr=" + Uri.encode(destination)));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_no_map_app, Toast.LENGTH_LONG).show();
            LogUtil.error(getClass().getSimpleName(), "Failed to open directions", e);
        }
    }
}
