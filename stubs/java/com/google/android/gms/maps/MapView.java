// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), which is not
// served from Maven Central. A plain view holding one GoogleMap: it draws the markers where the
// camera puts them on a plain background (no map tiles here), opens a marker's info window on a
// tap, and pans on a drag when scroll gestures are enabled.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String STATE_KEY = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Marker infoWindowMarker;
    private View infoWindow;
    private boolean loadedPending;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new GoogleMap(this);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE0));
    }

    /** Restores the camera saved by onSaveInstanceState, if any. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY)) {
            double[] camera = savedInstanceState.getDoubleArray(STATE_KEY);
            map.setCamera(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0f, 0f));
        }
    }

    /**
     * Does nothing in this stub, as do onPause, onDestroy and onLowMemory; the library's MapView
     * needs these calls forwarded from the host's lifecycle to run the map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Saves only the camera target and zoom, and onCreate restores them with tilt and bearing set
     * to 0, whereas the library keeps the whole camera.
     */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY, new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** Hands the map to the callback on the main thread, as the library does once it is ready. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    /**
     * Fires onMapLoaded once the view has a non-zero size, since there are no tiles to wait for,
     * unlike the library, which waits for the map to finish rendering.
     */
    void notifyLoadedWhenLaidOut() {
        if (getWidth() > 0 && getHeight() > 0) {
            mainHandler.post(this::fireLoaded);
        } else {
            loadedPending = true;
        }
    }

    private void fireLoaded() {
        loadedPending = false;
        if (map.onMapLoadedCallback != null) {
            map.onMapLoadedCallback.onMapLoaded();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadedPending && getWidth() > 0 && getHeight() > 0) {
            loadedPending = false;
            mainHandler.post(this::fireLoaded);
        }
    }

    void onCameraMoved() {
        placeInfoWindow();
        invalidate();
    }

    private List<Marker> markersByZIndex() {
        List<Marker> sorted = new ArrayList<>(map.markers());
        Collections.sort(sorted, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return sorted;
    }

    private float pinRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : markersByZIndex()) {
            double[] p = map.toScreen(marker.getPosition());
            Bitmap icon = marker.getIconBitmap();
            if (icon != null) {
                // anchored at the bottom centre, as the library's default anchor
                canvas.drawBitmap(icon, (float) p[0] - icon.getWidth() / 2f, (float) p[1] - icon.getHeight(), null);
            } else {
                float r = pinRadius();
                paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                canvas.drawCircle((float) p[0], (float) p[1] - r, r, paint);
            }
        }
    }

    private Marker markerAt(float x, float y) {
        List<Marker> sorted = markersByZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Marker marker = sorted.get(i);
            double[] p = map.toScreen(marker.getPosition());
            Bitmap icon = marker.getIconBitmap();
            float halfWidth = icon != null ? icon.getWidth() / 2f : pinRadius();
            float height = icon != null ? icon.getHeight() : 2 * pinRadius();
            if (x >= p[0] - halfWidth && x <= p[0] + halfWidth && y >= p[1] - height && y <= p[1]) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = 8 * getResources().getDisplayMetrics().density;
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging && map.getUiSettings().isScrollGesturesEnabled()) {
                    map.scrollBy(lastX - event.getX(), lastY - event.getY());
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker == null) {
            if (infoWindowMarker != null) {
                hideInfoWindow(infoWindowMarker);
            }
            return;
        }
        if (map.onMarkerClickListener != null && map.onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        // default behaviour: centre on the marker and open its info window
        CameraPosition camera = map.getCameraPosition();
        map.setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
        marker.showInfoWindow();
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    void showInfoWindow(final Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) {
            hideInfoWindow(infoWindowMarker);
        }
        removeInfoWindowView();
        // The adapter's view is added to the layout as a live view, so it stays clickable and can
        // change; the library draws the info window as a static image and puts getInfoContents
        // inside its default window frame, which this stub does not.
        View view = null;
        if (map.infoWindowAdapter != null) {
            view = map.infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = map.infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            if (marker.getTitle() == null) {
                return; // the library shows no window for a marker without a title
            }
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setTextColor(Color.BLACK);
            int pad = (int) pinRadius();
            title.setPadding(pad, pad / 2, pad, pad / 2);
            view = title;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(v -> {
            if (map.onInfoWindowClickListener != null) {
                map.onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindowMarker = marker;
        infoWindow = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    void hideInfoWindow(Marker marker) {
        if (infoWindowMarker != marker) {
            return;
        }
        removeInfoWindowView();
        infoWindowMarker = null;
        if (map.onInfoWindowCloseListener != null) {
            map.onInfoWindowCloseListener.onInfoWindowClose(marker);
        }
    }

    private void removeInfoWindowView() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }

    /** Puts the info window centred above its marker. */
    private void placeInfoWindow() {
        if (infoWindow == null || infoWindowMarker == null) {
            return;
        }
        final View window = infoWindow;
        window.post(() -> {
            if (window != infoWindow) {
                return;
            }
            double[] p = map.toScreen(infoWindowMarker.getPosition());
            Bitmap icon = infoWindowMarker.getIconBitmap();
            float markerHeight = icon != null ? icon.getHeight() : 2 * pinRadius();
            window.setX((float) p[0] - window.getWidth() / 2f);
            window.setY((float) p[1] - markerHeight - window.getHeight());
        });
    }
}
