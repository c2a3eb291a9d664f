/*
 * Places one labelled click action on a message card in the first free slot: the first action
 * button, then the second action button, then the overflow spinner's list. Whether a slot is free
 * is read from the views' current visibility, so the order in which the binders call addAction
 * decides where each action ends up.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.lanbedex.dm.framework.adapters.CardOverflowAdapter;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;

public class ActionsDataBinder {

    public static void addAction(
            final ActionButtonViewHolder viewHolder, final String text, final View.OnClickListener listener) {

        final CircleProgressButton progressButton = viewHolder.getProgressButton();
        final Button firstActionButton = viewHolder.getFirstActionButton();
        final Button secondActionButton = viewHolder.getSecondActionButton();
        final Spinner overflowSpinner = viewHolder.getOverflowSpinner();

        // A button counts as taken once it is visible, so a button left visible from an earlier
        // bind is skipped. A visible progress button also blocks the first slot, which sends the
        // action to the second button.
        if (!ViewUtil.isVisible(firstActionButton) &&
                ((progressButton == null) || !ViewUtil.isVisible(progressButton))) {
            firstActionButton.setText(text);
            firstActionButton.setOnClickListener(listener);
            firstActionButton.setVisibility(View.VISIBLE);
            firstActionButton.setContentDescription(text);
        } else if (!ViewUtil.isVisible(secondActionButton)) {
            secondActionButton.setText(text);
            secondActionButton.setOnClickListener(listener);
            secondActionButton.setVisibility(View.VISIBLE);
            secondActionButton.setContentDescription(text);
        } else {
            final SpinnerAdapter spinnerAdapter = overflowSpinner.getAdapter();
            // Overflow actions are only added when the spinner's adapter is a CardOverflowAdapter;
            // with a null or other adapter, a third action is dropped without notice.
            if (spinnerAdapter instanceof CardOverflowAdapter) {
                ((CardOverflowAdapter) spinnerAdapter).addItem(new Action(text, listener));
            }
        }
    }
}
