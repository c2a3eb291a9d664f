package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.interfaces.InvestigationListItem;
import com.lanbedex.dm.framework.models.DMLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <h1>InvestigationUtil</h1>
 * This class is used to perform common data and UI operations for the Investigation data.
 *
 */
public class InvestigationUtil {

    /**
     * Interface used by fragments that contain an investigation list.
     *
     */
    public interface InvestigationContainer {

        /**
         * This will check if the fragment is currently valid.
         *
         * @return Returns true if the fragment is currently valid.
         *
         */
        boolean isValid();

        /**
         * This will display the list of investigations.
         *
         * @param investigations The investigations that to display.
         */
        void displayList(final List<Investigation> investigations);
    }

    /**
     * This will sort the list of investigations from oldest to newest.
     *
     * @param investigations The list of investigations to sort.
     * @return The sorted list of investigations.
     */
    public static List<Investigation> sortInvestigationsOldest(final List<Investigation> investigations) {
        // Sorts the caller's list in place, so the passed list is reordered too. Open dates are
        // compared as strings, so their text must sort in the same order as the dates it holds.
        Collections.sort(investigations, new Comparator<Investigation>() {
            @Override
            public int compare(final Investigation lhs, final Investigation rhs) {
                final String rhsDateOpened = rhs.getDateOpened();
                final String lhsDateOpened = lhs.getDateOpened();
                final boolean nullEquals = rhsDateOpened == null && lhsDateOpened == null;
                // A dated item sorts before an undated one, so investigations with no open date
                // end up last.
                if (rhsDateOpened == null && lhsDateOpened != null) {
                    return -1;
                } else if (lhsDateOpened == null && rhsDateOpened != null) {
                    return 1;
                } else if (nullEquals || rhsDateOpened.equals(lhsDateOpened)) { // compare by reference if dates are equal
                    return lhs.getReference().compareTo(rhs.getReference());
                } else {
                    return lhsDateOpened.compareTo(rhsDateOpened);
                }
            }
        });

        // Returns a new list in the sorted order; later changes to it do not reorder the caller's
        // list.
        return new ArrayList<>(investigations);
    }

    /**
     * This will sort the list of investigations from newest to oldest.
     *
     * @param investigations The list of investigations to sort.
     * @return The sorted list of investigations.
     */
    public static List<Investigation> sortInvestigationsNewest(final List<Investigation> investigations) {
        // Mirror of the oldest-first sort: undated items come first and dates descend. Ties still
        // use ascending reference, not reversed.
        Collections.sort(investigations, new Comparator<Investigation>() {
            @Override
            public int compare(final Investigation lhs, final Investigation rhs) {
                final String rhsDateOpened = rhs.getDateOpened();
                final String lhsDateOpened = lhs.getDateOpened();
                final boolean nullEquals = rhsDateOpened == null && lhsDateOpened == null;
                if (rhsDateOpened == null && lhsDateOpened != null) {
                    return 1;
                } else if (lhsDateOpened == null && rhsDateOpened != null) {
                    return -1;
                } else if (nullEquals || rhsDateOpened.equals(lhsDateOpened)) { // compare by reference if dates are equal
                    return lhs.getReference().compareTo(rhs.getReference());
                } else {
                    return (rhsDateOpened.compareTo(lhsDateOpened));
                }
            }
        });

        return new ArrayList<>(investigations);
    }

    /**
     * This will asynchronously sort the investigations based on their proximity to the current location.
     * The current location will be determined in this class; however, the list of investigations need to be passed.
     * Once the async sorting is done, the list will be displayed in the calling fragment.
     *
     * @param context The context used to get the current location and valid resources.
     * @param investigationContainer The container containing the investigation list that needs to be sorted.
     * @param investigations All investigations to sort.
     */
    public void sortInvestigationsByProximityAsync(final Context context, final InvestigationContainer investigationContainer,
                                                   final List<Investigation> investigations) {
        // The task reads the current location in its constructor, on the calling thread, before
        // the background work starts.
        new InvestigationProximitySort(context, investigationContainer, investigations).execute();
    }

    /**
     * This will verify if the investigation is new, and if it is, add a new icon in the list.
     *
     * @param investigation The investigation to verify.
     * @param nameView The view so update the name icons.
     * @param sharedPreferences Used to get the new investigation IDs.
     *
     * @see LanbedexSharedPreferences#getNewInvestigationIDs()
     */
    public static void addMarkerIfNew(final Investigation investigation, final TextView nameView,
                                      final LanbedexSharedPreferences sharedPreferences) {
        // A resource ID of 0 places no drawable at that side.
        addMarkerIfNew(investigation, nameView, sharedPreferences, 0, 0, 0);
    }

    /**
     * This will verify if the investigation is new, and if it is, add a new icon in the list.
     *
     * @param investigation The investigation to verify.
     * @param nameView The view so update the name icons.
     * @param sharedPreferences Used to get the new investigation IDs.
     * @param endResourceID Resource ID for the icon that will display at the end of the name.
     * @param topResourceID Resource ID for the icon that will be placed at the top of the name.
     * @param bottomResourceID Resource ID for the icon that will be placed at the bottom of the name.
     *
     * @see LanbedexSharedPreferences#getNewInvestigationIDs()
     */
    public static void addMarkerIfNew(final InvestigationListItem investigation, final TextView nameView,
                                      final LanbedexSharedPreferences sharedPreferences, final int endResourceID,
                                      final int topResourceID, final int bottomResourceID) {
        // The new-badge goes in the start slot. Slots follow
        // setCompoundDrawablesRelativeWithIntrinsicBounds order: start, top, end, bottom.
        boolean isNew = sharedPreferences.getNewInvestigationIDs().contains(investigation.getSorID());
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(isNew ? R.drawable.is_new_badge : 0, topResourceID, endResourceID, bottomResourceID);
    }

    /**
     * Task for sorting the investigations based on their proximity to the current location.
     *
     */
    private class InvestigationProximitySort extends AsyncTask<Void, Void, List<Investigation>> {

        /**
         * Inner class, so each running task also holds a reference to the enclosing
         * InvestigationUtil.
         */
        private final InvestigationContainer investigationContainer;
        private final Location currentLocation;
        private final Context context;
        private final List<Investigation> investigations;

        public InvestigationProximitySort(final Context context, final InvestigationContainer investigationContainer, final List<Investigation> investigations) {
            this.investigationContainer = investigationContainer;
            // Read once, so every comparison measures from the same point. If it is null, each
            // distance call queries the device location again, and returns -1 if none is
            // available.
            this.currentLocation = LocationUtil.getInstance(context).getLocation(context);
            this.context = context;
            this.investigations = investigations;
        }

        @Override
        protected List<Investigation> doInBackground(final Void... params) {
            final List<Investigation> sortedInvestigations = new ArrayList<>();

            // Only add investigations that have valid coordinates
            for (final Investigation investigation : investigations) {
                final DMLocation location = investigation.getLocation();
                // Investigations without a location or valid coordinates are left out of the
                // result, not placed at the end.
                if (location != null && location.hasValidCoordinates()) {
                    sortedInvestigations.add(investigation);
                }
            }

            // The sort function is NOT optimized-- it will call distanceFromCurrentLocation() every time there is a comparison.
            // If we run into performance issues, we could perform one-time distance computations before we sort.
            Collections.sort(sortedInvestigations, new Comparator<Investigation>() {
                @Override
                public int compare(final Investigation lhs, final Investigation rhs) {
                    final DMLocation lhsLocation = lhs.getLocation();
                    final DMLocation rhsLocation = rhs.getLocation();
                    final LocationUtil locationUtil = LocationUtil.getInstance(context);
                    final float lhsDistance = locationUtil.getDistanceFromCurrentLocation(context, lhsLocation, currentLocation);
                    final float rhsDistance = locationUtil.getDistanceFromCurrentLocation(context, rhsLocation, currentLocation);
                    // Ascending by distance. A distance of -1 means unknown and sorts ahead of any
                    // real distance. If every distance is -1, Collections.sort is stable, so the
                    // input order is kept.
                    if (rhsDistance < lhsDistance) {
                        return 1;
                    } else if (lhsDistance < rhsDistance) {
                        return -1;
                    }
                    return 0;
                }
            });
            return new ArrayList<>(sortedInvestigations);
        }

        @Override
        protected void onPostExecute(final List<Investigation> sortedInvestigations) {
            // The container may have been closed while sorting ran; the result is dropped then.
            if (investigationContainer.isValid()) {
                investigationContainer.displayList(sortedInvestigations);
            }
        }
    }
}
