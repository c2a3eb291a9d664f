/*
 * Shows visits as rows in a RecyclerView ordered by start time, and routes row taps and swipes
 * back to the hosting screen. After injection, the constructor reads the reschedule switch, the
 * expectations switch and the username once, so these stay fixed for the adapter's lifetime.
 * onCreateViewHolder picks a row layout, VisitViewHolder.bindData fills each row from the visit
 * and its parent case or investigation, and the row click handler records the selection before
 * opening the visit's detail. Swipes go to OnVisitSwipeListener, and a row can only be swiped when
 * rescheduling is enabled.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.listeners.VisitRowClickListener;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.utils.AllegationUtil;
import com.lanbedex.dm.framework.utils.CaseUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.InvestigationUtil;
import com.lanbedex.dm.framework.utils.ListWithSelection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.DogEaredTriangleView;

import javax.inject.Inject;

public class VisitAdapter extends SortedDetailAdapter<Visit> {

    /**
     * Set by the component's inject call in the constructor, not by an argument. It is read again
     * on every bind to add the new-item markers.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    private final LayoutInflater layoutInflater;
    /**
     * Holds both the visit list and the current selection. It is read for layout choice, for
     * selection highlighting, and by VisitRowClickListener.
     */
    private final ListWithSelection<Visit> visits;
    private final RecyclerView listView;
    private final String currentUsername;
    /**
     * Snapshot of the preference taken at construction, so changing the setting does not affect an
     * existing adapter.
     */
    private final boolean rescheduleVisitsEnabled;
    private final Bitmap rescheduleIcon;
    private final boolean showExpectationsInVisitsList;
    /**
     * Receives swipe dismissals by adapter position. The adapter itself never removes a row.
     */
    private final OnVisitSwipeListener onVisitSwipeListener;

    public VisitAdapter(
            Activity activity,
            ListWithSelection<Visit> visits,
            RecyclerView listView,
            OnVisitSwipeListener onVisitSwipeListener) {
        // The same list is read again through visits in onCreateViewHolder, so both views of the
        // data must refer to one list.
        super(visits.getList());
        // Injection has to run before the preference reads below, because until then
        // sharedPreferences is still null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.visits = visits;
        this.listView = listView;
        this.onVisitSwipeListener = onVisitSwipeListener;
        layoutInflater = activity.getLayoutInflater();
        // Decoded once and returned for every swiped row instead of being loaded per swipe.
        rescheduleIcon = DrawableUtil.getBitmap(activity, R.drawable.date);
        rescheduleVisitsEnabled = sharedPreferences.isRescheduleVisitsEnabled();
        showExpectationsInVisitsList = sharedPreferences.showExpectationsInVisitsList();
        currentUsername = sharedPreferences.getUsername();
    }

    @Override
    protected SortedList<Visit> createSortedList() {
        return new SortedList<>(Visit.class, new DMSortListCallback<Visit>(this) {

            @Override
            public int compare(Visit o1, Visit o2) {
                // Ascending by epoch milliseconds, so a 09:00 visit sorts before a 10:30 visit on
                // the same day. Equal start times compare as 0, and every visit needs a non-null
                // start date.
                return Long.compare(o1.getStartDateTime().getTime(), o2.getStartDateTime().getTime());
            }

            @Override
            public boolean areItemsTheSame(Visit item1, Visit item2) {
                // An incoming visit whose internal ID matches an existing entry is treated as that
                // entry, so it replaces the entry instead of being added a second time.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Visit oldItem, Visit newItem) {
                // Compares references, not fields. A new Visit instance always counts as changed
                // and rebinds, while the same instance mutated in place counts as unchanged.
                return oldItem == newItem;
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Forwards only the position. Any rescheduling or removal is left to the listener.
        onVisitSwipeListener.onItemDismiss(position);
    }

    @Override
    public DetailItemViewHolder<Visit> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default layout is used when the list is empty.
        int layoutId = R.layout.row_visit;
        if (!visits.getList().isEmpty()) {
            // Only the first visit decides the layout, and viewType is ignored. If the first visit
            // belongs to an investigation, every holder created while that holds uses
            // row_investigation_visit.
            Visit visit = visits.getList().get(0);
            boolean isInvestigation = visit.getParentType() == VisitRelatable.RELATABLE_TYPE.INVESTIGATION;
            if (isInvestigation) {
                layoutId = R.layout.row_investigation_visit;
            } else {
                layoutId = R.layout.row_visit;
            }
        }
        return new VisitViewHolder(layoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public Bitmap getDismissIconForPosition(int position) {
        // Position is ignored, so every row shows the same reschedule icon.
        return rescheduleIcon;
    }

    @Override
    public boolean isRowSwipeable(int position) {
        // One switch covers all rows: either every row can be swiped or none can.
        return rescheduleVisitsEnabled;
    }

    /**
     * Binds one visit row. Its views are resolved once here and reused across recycling, so each
     * bind must reset every view it might have changed for a previous visit.
     */
    private class VisitViewHolder extends DetailItemViewHolder<Visit> {

        private final Context context;
        private final TextView timeView;
        private final TextView referenceView;
        private final TextView daysView;
        /**
         * Can be null when the inflated layout lacks this view; bindData falls back to a drawable
         * on the reference text.
         */
        private final ImageView cautionIcon;
        private final ImageView avatar;
        private final TextView clientsView;
        private final TextView addressView;
        private final TextView expectationsView;
        /**
         * Carries the selection colour: light grey when selected, white otherwise.
         */
        final RelativeLayout appointmentView;
        private final DogEaredTriangleView dogEaredTriangleView;
        private final LinearLayout allegationsContainer;

        public VisitViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            expectationsView = itemView.findViewById(R.id.row_visit_expectations);
            timeView = itemView.findViewById(R.id.row_visit_time);
            referenceView = itemView.findViewById(R.id.row_visit_case_reference);
            appointmentView = itemView.findViewById(R.id.row_visit_appointment);
            clientsView = itemView.findViewById(R.id.row_visit_clients);
            avatar = itemView.findViewById(R.id.row_visit_case_image);
            cautionIcon = itemView.findViewById(R.id.row_visit_case_caution);
            addressView = itemView.findViewById(R.id.row_address);
            allegationsContainer = itemView.findViewById(R.id.row_investigation_allegations_container);
            daysView = itemView.findViewById(R.id.row_investigation_days);
            dogEaredTriangleView = itemView.findViewById(R.id.row_visit_dog_ear);
            itemView.setOnClickListener(v -> {
                // -1 is RecyclerView's no-position value, returned while the row is being laid out
                // or removed; taps in that state are ignored.
                if (getAdapterPosition() == -1) {
                    return;
                }
                Visit visit = getItem(getAdapterPosition());
                // The selection is updated before navigating, so the highlight matches the detail
                // that opens.
                setSelectedPosition(getAdapterPosition());
                // The row's context must be a BaseMasterDetailActivity, otherwise this cast
                // throws.
                BaseMasterDetailActivity context = (BaseMasterDetailActivity) this.context;
                // The back stack is cleared first so the new visit detail does not stack on top of
                // earlier detail screens.
                context.clearBackstack();
                new VisitRowClickListener(listView, visit.getInternalID(), context, visits).onClick(v);
            });
        }

        @Override
        public void bindData(Visit visit, int position) {
            boolean isInvestigation = visit.getParentType() == VisitRelatable.RELATABLE_TYPE.INVESTIGATION;
            // Both start and end dates must be non-null; their milliseconds are turned into the
            // displayed time range.
            long startDateTime = visit.getStartDateTime().getTime();
            long endDateTime = visit.getEndDateTime().getTime();
            String timeRange = new DateUtil().getFormattedTimeRange(context, startDateTime, endDateTime);
            timeView.setText(timeRange);
            VisitRelatable visitRelatable = visit.getVisitRelatable();
            String clientNames = visit.getFormattedWithClientNames();
            boolean hasSpecialCaution = visit.hasSpecialCaution();

            // Empty or null client names hide the view instead of leaving a blank line.
            if (!StringUtil.isNullOrEmpty(clientNames)) {
                clientsView.setText(clientNames);
                clientsView.setVisibility(View.VISIBLE);
            } else {
                clientsView.setVisibility(View.GONE);
            }

            // getLocation must return non-null. A missing address string hides the address view.
            String formattedAddress = visit.getLocation().getAddress();
            if (!StringUtil.isNullOrEmpty(formattedAddress)) {
                addressView.setText(formattedAddress);
                addressView.setVisibility(View.VISIBLE);
            } else {
                addressView.setVisibility(View.GONE);
            }

            referenceView.setText(visitRelatable.getReference());
            if (isInvestigation) {
                // The cast relies on the parent type: an INVESTIGATION parent must be an
                // Investigation object.
                Investigation investigation = (Investigation) visitRelatable;
                if (investigation.getDateOpened() != null) {
                    String days = DateUtil.calculateAbsoluteNoOfDays(investigation.getDateOpened(), true);
                    daysView.setText(days);
                } else {
                    // Cleared explicitly so a recycled row does not keep another investigation's
                    // day count.
                    daysView.setText(null);
                }

                AllegationUtil.fillLinearLayout(context, allegationsContainer, investigation.getAllegationTypes());
                InvestigationUtil.addMarkerIfNew(investigation, timeView, sharedPreferences);
            } else {
                // Case rows show expectations only when the preference allows it. Investigation
                // rows never change expectationsView.
                if (showExpectationsInVisitsList) {
                    CaseUtil.addMarkerIfNew((Case) visitRelatable, timeView, sharedPreferences);
                    expectationsView.setVisibility(View.VISIBLE);
                    String expectations = visitRelatable.getExpectationsText();
                    // Null or whitespace-only text is replaced by a placeholder with an icon; real
                    // text clears the icon left over from a recycled row.
                    if (expectations == null || expectations.trim().isEmpty()) {
                        expectations = context.getString(R.string.day_item_row_expectations_empty);
                        expectationsView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.no_expectations_icon, 0, 0, 0);
                    } else {
                        expectationsView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // Newlines become spaces, so "Check heating\nBring forms" shows as "Check
                    // heating Bring forms".
                    expectationsView.setText(expectations.replace("\n", " "));
                } else {
                    expectationsView.setVisibility(View.GONE);
                }
            }

            // Used both for the background colour and for how the case photo is drawn.
            boolean isSelected = visits.isSelected(visit);
            ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
            if (imageRelatable == null) {
                avatar.setVisibility(View.GONE);
            } else {
                avatar.setVisibility(View.VISIBLE);
                CaseUtil.setCasePhoto(context, imageRelatable, avatar, isSelected);
            }

            // Layouts with a caution icon toggle that icon together with its accessibility text.
            // Layouts without it show a warning drawable at the end of the reference text instead.
            // Each branch also clears the opposite state for recycled rows.
            if (cautionIcon != null) {
                if (hasSpecialCaution) {
                    cautionIcon.setVisibility(View.VISIBLE);
                    cautionIcon.setContentDescription(context.getString(R.string.special_caution_content_description));
                    cautionIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    cautionIcon.setVisibility(View.GONE);
                    cautionIcon.setContentDescription(null);
                    cautionIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            } else {
                if (hasSpecialCaution) {
                    referenceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0);
                } else {
                    referenceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            if (isSelected) {
                appointmentView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
            } else {
                appointmentView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            // currentUsername must be non-null. The dog-ear appears on any visit owned by another
            // user, including one with a null username.
            if (currentUsername.equals(visit.getUsername())) {
                dogEaredTriangleView.setVisibility(View.GONE);
            } else {
                dogEaredTriangleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnVisitSwipeListener {

        void onItemDismiss(int position);
    }
}
