/*
 * Lets shared binding code reach a row's action controls without knowing the holder's class; code
 * that uses getProgressButton has to check for null first.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.lanbedex.dm.framework.views.CircleProgressButton;

/**
 * A row with an actions area: two action buttons, an overflow spinner and, where the row has one,
 * a progress button (null otherwise).
 */
public interface ActionButtonViewHolder {

    View getActionsRow();

    Button getFirstActionButton();

    Button getSecondActionButton();

    Spinner getOverflowSpinner();

    CircleProgressButton getProgressButton();
}
