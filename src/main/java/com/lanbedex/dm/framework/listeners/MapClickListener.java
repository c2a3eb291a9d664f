/*
 * Click handler that turns the stored location into a geo URI and opens it with ACTION_VIEW; a
 * missing map app ends in a toast and a log entry.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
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
 * Shows the location in the map app: at its coordinates when they are valid, else found by its
 * address.
 */
public class MapClickListener implements View.OnClickListener {

    private final Context context;
    private final DMLocation location;

    public MapClickListener(final Context context, final DMLocation location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, getGeoUri(location));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_no_map_app, Toast.LENGTH_LONG).show();
            LogUtil.error(getClass().getSimpleName(), "Failed to open the map app", e);
        }
    }

    /**
     * A geo URI of the location, labelled with its address.
     */
    private static Uri getGeoUri(final DMLocation location) {
        // A null address becomes empty text, so the label and query never contain "null".
        final String address = StringUtil.isNullOrEmpty(location.getAddress()) ? "" : location.getAddress();
        if (location.hasValidCoordinates()) {
            // Locale.US keeps decimal points, so 52.37 and 4.89 give "52.370000,4.890000",
            // matching the geo URI's comma separator.
            final String coordinates = String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
            // Example: the coordinates above and address "Main St 1" give
            // "geo:52.370000,4.890000?q=52.370000,4.890000(Main%20St%201)", a pin at the point
            // labelled with the address.
            return Uri.parse("geo:" + coordinates + "?q=" + coordinates + "(" + Uri.encode(address) + ")");
        }
        // Without valid coordinates the point is 0,0 and the query "Main%20St%201" has the map app
        // search by address; an empty address leaves "geo:0,0?q=".
        return Uri.parse("geo:0,0?q=" + Uri.encode(address));
    }
}
