/*
 * Declares the views every message card exposes to the binders. It extends the map-ready callback
 * so LocationDataBinder can pass the holder straight to MapView.getMapAsync, and it extends the
 * action button holder that ActionsDataBinder fills.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface BaseMessageViewHolder extends OnMapReadyCallback, ActionButtonViewHolder {

    ImageView getItemIcon();

    /**
     * May return null, so callers must check it before use.
     */
    @Nullable
    TextView getAdditionalInformation();

    TextView getHeader();

    TextView getDescription();

    TextView getSentDate();

    ProgressImageView getMessageImage();

    MapView getMapView();

    /**
     * LocationDataBinder.addMap calls this only when the details carry a location object.
     */
    void setMapLocation(final JSONLocation mapLocation);
}
