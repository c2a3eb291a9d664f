/*
 * Binds DashboardRow items to card views for the dashboard list. getView reuses recycled views
 * through a holder kept in the view tag and fills in the text, icon and footer. It then spreads
 * the row's actions over two buttons and an overflow spinner, and picks visibility and bottom
 * padding from the action count. The spinner's first entry is a placeholder: picking it does
 * nothing, and picking any other entry runs that action and resets the selection to 0.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.DashboardRow;
import com.lanbedex.dm.framework.adapters.CardOverflowAdapter;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * Adapter for Dashboard list
 */
public class DashBoardAdapter extends BaseDMAdapter<DashboardRow> {
    /**
     * Card padding in pixels, read once in the constructor; it becomes the description's bottom
     * padding only for rows with no actions.
     */
    private final int bottomPadding;

    public DashBoardAdapter(final Context mContext) {
        super(mContext);

        bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.card_padding);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DashboardItemViewHolder holder;
        // Inflation and child lookups happen only when there is no recycled view. A recycled
        // view's tag always holds the holder set in this branch, so the cast below is sound.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.dashboard_item, parent, false);
            holder = new DashboardItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DashboardItemViewHolder) convertView.getTag();
        }

        DashboardRow dashboardRow = getItem(position);

        holder.primaryText.setText(dashboardRow.getTitle());

        // The secondary text goes into the subtitle view first. A non-empty subtitle overwrites
        // it, and an empty subtitle hides the view, so in that case the secondary text never
        // shows.
        holder.subtitleText.setText(dashboardRow.getSecondaryText());

        String subtitle = dashboardRow.getSubtitle();
        if (StringUtil.isNullOrEmpty(subtitle)) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setText(subtitle);
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        holder.descriptionText.setText(dashboardRow.getDescription());
        holder.itemIcon.setImageDrawable(dashboardRow.getIcon());
        holder.descriptionText.setMaxLines(dashboardRow.getMaxDescriptionLines());

        String footer = dashboardRow.getFooter();
        if (StringUtil.isNullOrEmpty(footer)) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setText(footer);
            holder.footer.setVisibility(View.VISIBLE);
        }

        // A fresh overflow adapter is built on every bind, so a recycled card never keeps overflow
        // actions from the row it showed before.
        final CardOverflowAdapter overflowAdapter = new CardOverflowAdapter(getContext());
        holder.overflowSpinner.setAdapter(overflowAdapter);

        //need to set this right away, not right before setting selection
        //otherwise, will quickly flicker
        holder.overflowSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {
                if (position > 0) { //0 is the dummy item
                    // The reset to 0 below lets the same entry be chosen again, because a Spinner
                    // sends no callback when its current item is picked again. The reset itself
                    // re-enters this method at position 0, where it does nothing.
                    Action overflowItem = overflowAdapter.getItem(position);
                    View.OnClickListener onClickListener = overflowItem.getOnClickListener();
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    //set selected item back to 0
                    parent.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        // Actions are placed by index: 0 goes to the first button, 1 to the second, and every
        // later one to the overflow adapter. With four actions, both buttons are filled and the
        // adapter receives the actions at indexes 2 and 3.
        List<Action> actions = dashboardRow.getActions();
        int actionsSize = actions.size();
        for (int i = 0; i < actionsSize; i++) {
            Action action = actions.get(i);

            Button button = null;

            if (i == 0) {
                button = holder.actionButton;
            } else if (i == 1) {
                button = holder.actionButtonSecond;
            } else {
                overflowAdapter.addItem(action);
                continue;
            }

            if (button != null) {
                button.setText(action.getLabel());
                View.OnClickListener onClickListener = action.getOnClickListener();
                // With a null listener the button's listener from an earlier bind is cleared.
                if (onClickListener != null) {
                    button.setOnClickListener(onClickListener);
                } else {
                    button.setOnClickListener(null);
                }
            }
        }
        // Visibility follows the count: 0 hides all three controls, 1 shows only the first button,
        // 2 shows both buttons, and 3 or more also shows the spinner. Every branch sets all three,
        // so a recycled view never keeps its previous row's state.
        if (actionsSize == 0) {
            holder.actionButton.setVisibility(View.GONE);
            holder.actionButtonSecond.setVisibility(View.GONE);
            holder.overflowSpinner.setVisibility(View.GONE);
        } else if (actionsSize == 1) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButtonSecond.setVisibility(View.GONE);
            holder.overflowSpinner.setVisibility(View.GONE);
        } else if (actionsSize == 2) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButtonSecond.setVisibility(View.VISIBLE);
            holder.overflowSpinner.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButtonSecond.setVisibility(View.VISIBLE);
            holder.overflowSpinner.setVisibility(View.VISIBLE);
        }

        if (actionsSize == 0) {
            //to add some padding at the bottom of the card
            holder.descriptionText.setPadding(0, 0, 0, bottomPadding);
        } else {
            //no padding, since there will be a button with its own padding
            holder.descriptionText.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Dashboard item view holder
     */
    private static class DashboardItemViewHolder {

        private final TextView primaryText;
        private final TextView subtitleText;
        private final TextView descriptionText;
        private final TextView footer;
        private final Button actionButton;
        private final Button actionButtonSecond;
        private final ImageView itemIcon;
        private final Spinner overflowSpinner;

        /**
         * Each child is looked up once per inflated layout, and getView reuses these references
         * for every row later bound to the view.
         */
        public DashboardItemViewHolder(final View recycledView) {
            primaryText = (TextView) recycledView.findViewById(R.id.primary_text);
            subtitleText = (TextView) recycledView.findViewById(R.id.subtitle_text);
            descriptionText = (TextView) recycledView.findViewById(R.id.descriptionText);
            footer = (TextView) recycledView.findViewById(R.id.dashboard_item_footer);
            actionButton = (Button) recycledView.findViewById(R.id.dashboard_item_action);
            actionButtonSecond = (Button) recycledView.findViewById(R.id.dashboard_item_action_second);
            itemIcon = (ImageView) recycledView.findViewById(R.id.icon);
            overflowSpinner = (Spinner) recycledView.findViewById(R.id.dashboard_item_overflow);
        }
    }
}
