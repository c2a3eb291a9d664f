/*
 * Renders each ApplicationData item as a card in a list, reusing row views through an
 * ApplicationItemViewHolder stored in the view's tag. getView fills in the title and status, then
 * shows or hides the optional fields: custom HTML, reference, submitted, last accessed and due
 * date. It resets padding and action buttons because a recycled row keeps its earlier state. It
 * adds actions through ActionsDataBinder for each custom link and, for a future due date, an
 * add-to-calendar event. Finally it uses the views that ended up visible to decide whether the
 * actions row shows, which text view gets the bottom card padding, and whether the overflow
 * spinner appears.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.ApplicationData;
import com.lanbedex.dm.framework.adapters.CardOverflowAdapter;
import com.lanbedex.dm.framework.adapters.binding.ActionButtonViewHolder;
import com.lanbedex.dm.framework.adapters.binding.ActionsDataBinder;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;

import java.util.Date;
import java.util.List;

public class ApplicationAdapter extends BaseDMAdapter<ApplicationData> {
    public ApplicationAdapter(final Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Context context = getContext();
        ApplicationItemViewHolder holder;
        // A new row is inflated only when no convertView is offered. Otherwise the holder saved in
        // its tag is reused, so every field below must be set or hidden explicitly for each
        // position.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.application_case_item, parent,false);
            holder = new ApplicationItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApplicationItemViewHolder)convertView.getTag();
        }

        ApplicationData applicationData = getItem(position);
        String applicationType = applicationData.getApplicationTypeLocalizedString();
        String applicationStatus = applicationData.getApplicationStatusLocalizedString();
        String customData = applicationData.getCustomData();

        holder.header.setText(applicationType);
        holder.status.setText(applicationStatus);

        // Custom data is rendered as HTML. Null or empty text hides the view so it takes no space,
        // and a recycled row does not show the previous item's text.
        if (StringUtil.isNullOrEmpty(customData)) {
            holder.customData.setVisibility(View.GONE);
        } else {
            holder.customData.setText(Html.fromHtml(customData));
            holder.customData.setVisibility(View.VISIBLE);
            // Allow selecting text, in case user wants to copy it.
            holder.customData.setTextIsSelectable(true);
        }

        if (StringUtil.isNullOrEmpty(applicationData.getReference())) {
            holder.confirmationNumber.setVisibility(View.GONE);
        } else {
            // String.format puts the reference into the localized application_confirmationNumber
            // pattern. The block is skipped entirely for a null or empty reference.
            String confirmNumberText = String.format(context.getString(R.string.application_confirmationNumber), applicationData.getReference());
            holder.confirmationNumber.setText(confirmNumberText);
            holder.confirmationNumber.setVisibility(View.VISIBLE);
        }

        if (applicationData.getDateSubmitted() == null) {
            holder.submitted.setVisibility(View.GONE);
        } else {
            // The date is first turned into long form with a relative part in brackets, then
            // wrapped in the localized submitted-on pattern. The last-accessed and due-date blocks
            // use the same two steps.
            String submittedText = DateUtil.getDateInLongFormatWithRelativeInBrackets(context, applicationData.getDateSubmitted());
            submittedText = String.format(context.getString(R.string.application_submittedon), submittedText);
            holder.submitted.setText(submittedText);
            holder.submitted.setVisibility(View.VISIBLE);
        }

        if (applicationData.getDateLastAccessed() == null) {
            holder.lastAccessed.setVisibility(View.GONE);
        } else {
            String lastAccessedText = DateUtil.getDateInLongFormatWithRelativeInBrackets(context, applicationData.getDateLastAccessed());
            lastAccessedText = String.format(context.getString(R.string.application_lastAccessed), lastAccessedText);
            holder.lastAccessed.setText(lastAccessedText);
            holder.lastAccessed.setVisibility(View.VISIBLE);
        }

        Date applicationDueDate = applicationData.getDueDate();

        // All four text views lose their padding first. A recycled row may have had card padding
        // on a different view, and only the last visible one should get it again further down.
        int cardPadding = context.getResources().getDimensionPixelSize(R.dimen.card_padding);
        holder.dueDate.setPadding(0, 0, 0, 0);
        holder.lastAccessed.setPadding(0, 0, 0, 0);
        holder.submitted.setPadding(0, 0, 0, 0);
        holder.confirmationNumber.setPadding(0, 0, 0, 0);

        // Both action buttons start hidden. The check near the end treats a visible first button
        // as the sign that at least one action was added to this row.
        holder.getFirstActionButton().setVisibility(View.GONE);
        holder.getSecondActionButton().setVisibility(View.GONE);
        // A new overflow adapter is made on every bind, so actions from the item that last used
        // this row do not carry over. The anonymous listener below captures this instance.
        final CardOverflowAdapter adapter = new CardOverflowAdapter(getContext());
        holder.getOverflowSpinner().setAdapter(adapter);
        holder.getOverflowSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the resting entry. Choosing any later entry runs its click
                // listener and then selects 0 again. That reselection calls back here with 0,
                // which this guard ignores, so no loop occurs.
                if (position > 0) {
                    View.OnClickListener listener = adapter.getItem(position).getOnClickListener();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    // Reset the spinner back to the first entry
                    parent.setSelection(0);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Any exception while reading or adding custom links is logged and swallowed, so the rest
        // of the card still renders. Links after the failing one are not added.
        try {
            List<CustomURLLink> customURLLinks = applicationData.getCustomURLLinks();
            int customURLLinksLength = customURLLinks == null ? 0 : customURLLinks.size();
            for (int i = 0; i < customURLLinksLength; i++) {
                CustomURLLink customURLLink = customURLLinks.get(i);
                String linkURL = customURLLink.getURL();
                ActionsDataBinder.addAction(holder, customURLLink.getLabel(), new OnURLClickListener(linkURL));
            }
        } catch (Exception ex) {
            LogUtil.error("ApplicationAdapter", "Error parsing JSON.", ex);
        }


        // The due date is shown for any non-null date, but the calendar action is added only when
        // the date lies after the current time.
        if (applicationDueDate != null) {
            String dueDateText = String.format(context.getString(R.string.application_dueDate), DateUtil.getDateInLongFormatWithRelativeInBrackets(context, applicationDueDate));
            holder.dueDate.setText(dueDateText);
            holder.dueDate.setVisibility(View.VISIBLE);

            // Only offer Add-to-calendar if the due date is in the future
            if (applicationDueDate.after(new Date())) {
                // The event is all-day. Its start is the due date passed through
                // DateUtil.getDateWithoutTime, its end is made from that start by DateUtil.addDay,
                // and its title puts the application type into the localized calendar title
                // pattern.
                CalendarClickListener.Builder builder = new CalendarClickListener.Builder(context);
                builder.setTitle(String.format(context.getString(R.string.applications_calendar_title), applicationType));
                builder.setAllDay(true);
                Date startDate = DateUtil.getDateWithoutTime(applicationDueDate);
                Date endDate = DateUtil.addDay(startDate, true);
                builder.setStartDateTime(startDate);
                builder.setEndDateTime(endDate);
                ActionsDataBinder.addAction(holder, context.getString(R.string.applications_add_to_calendar), builder.build());
            }

        } else {
            holder.dueDate.setVisibility(View.GONE);
        }

        // To ensure padding shows correctly, we have to find what the last
        // visible TextView is and then set card padding.
        View lastViewWithText = null;
        // The checks run in a fixed priority, custom data first and confirmation number last. The
        // first visible view found is the one treated as the card's bottom text view.
        if (holder.customData.getVisibility() == View.VISIBLE) {
            lastViewWithText = holder.customData;
        } else if (holder.dueDate.getVisibility() == View.VISIBLE) {
            lastViewWithText = holder.dueDate;
        } else if (holder.lastAccessed.getVisibility() == View.VISIBLE) {
            lastViewWithText = holder.lastAccessed;
        } else if (holder.submitted.getVisibility() == View.VISIBLE) {
            lastViewWithText = holder.submitted;
        } else if (holder.confirmationNumber.getVisibility() == View.VISIBLE) {
            lastViewWithText = holder.confirmationNumber;
        }

        // If one of the action buttons is shown, then that indicates that
        // there are shortcuts.
        if (holder.getFirstActionButton().getVisibility() == View.VISIBLE) {
            holder.getActionsRow().setVisibility(View.VISIBLE);
        } else {
            // Without actions the row is hidden and the card's bottom padding moves onto the last
            // visible text view. If no text view is visible, no padding is added.
            holder.getActionsRow().setVisibility(View.GONE);
            if (lastViewWithText != null) {
                lastViewWithText.setPadding(0, 0, 0, cardPadding);
            }
        }

        // A count of 1 means only the resting entry at position 0 exists, so the spinner is shown
        // only when there is at least one real overflow action.
        if (adapter.getCount() > 1) {
            holder.getOverflowSpinner().setVisibility(View.VISIBLE);
        } else {
            holder.getOverflowSpinner().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row and exposes its action controls through
     * ActionButtonViewHolder, which is the form ActionsDataBinder.addAction receives.
     */
    private static class ApplicationItemViewHolder implements ActionButtonViewHolder {
        private final TextView header;
        private final TextView status;
        private final TextView confirmationNumber;
        private final TextView submitted;
        private final TextView lastAccessed;
        private final TextView dueDate;
        private final TextView customData;
        private final View actionsRow;
        private final Spinner overflowSpinner;
        private final Button firstActionButton;
        private final Button secondActionButton;

        public ApplicationItemViewHolder(final View v) {
            header = v.findViewById(R.id.header);
            status = v.findViewById(R.id.status);
            confirmationNumber = v.findViewById(R.id.confirmationNumber);
            submitted = v.findViewById(R.id.submitted);
            lastAccessed = v.findViewById(R.id.lastAccessed);
            dueDate = v.findViewById(R.id.dueDate);
            customData = v.findViewById(R.id.application_custom_data);
            actionsRow = v.findViewById(R.id.application_actions_row);
            overflowSpinner = v.findViewById(R.id.overflow_menu);
            firstActionButton = v.findViewById(R.id.application_action_first);
            secondActionButton = v.findViewById(R.id.application_action_second);
        }

        @Override
        public View getActionsRow() {
            return this.actionsRow;
        }

        @Override
        public Button getFirstActionButton() {
            return this.firstActionButton;
        }

        @Override
        public Button getSecondActionButton() {
            return this.secondActionButton;
        }

        @Override
        public Spinner getOverflowSpinner() {
            return this.overflowSpinner;
        }

        /**
         * Always returns null, since these rows have no progress button.
         */
        @Override
        public CircleProgressButton getProgressButton() {
            return null;
        }
    }
}
