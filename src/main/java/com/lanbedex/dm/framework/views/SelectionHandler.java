package com.lanbedex.dm.framework.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbedex.dm.framework.utils.LogUtil;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Treats adapter position 0 as a placeholder, and never leaves the last position selected.
 */
public class SelectionHandler implements AdapterView.OnItemSelectedListener {

    /**
     * Interface for any 'views' that can remove an entry.
     */
    public interface Removable {
        void setRemoveVisible(boolean set);
    }

    /**
     * Interface for listeners that want to respond to a selection.
     */
    public interface OnSelectionListener {
        void onSelect();
    }

    private final TextInputLayout textInputLayout;
    private final BaseAdapter adapter;
    private final Removable removable;
    private final OnSelectionListener onSelectionListener;
    private TextView labelView;

    /**
     * removable and onSelectionListener may be null, but adapter and label are used without
     * checks.
     */
    public SelectionHandler(TextInputLayout textInputLayout,
                            BaseAdapter adapter,
                            Removable removable,
                            OnSelectionListener onSelectionListener,
                            TextView label) {
        this.textInputLayout = textInputLayout;
        this.adapter = adapter;
        this.removable = removable;
        this.onSelectionListener = onSelectionListener;
        this.labelView = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // If the last entry is selected, reset the selection to the placeholder
        if (position == parent.getCount() - 1) {
            // The checks below read getSelectedItemPosition() rather than position, so they see
            // this reset.
            parent.setSelection(0);
        }

        //If the placeholder is selected, then hide the label
        if (parent.getSelectedItemPosition() == 0) {
            labelView.setVisibility(View.INVISIBLE);
        }
        //If something else is selected, show the label and then clear any tinting or errors
        else {
            try {
                // A spinner without a background throws here; the exception is logged so the label
                // is still shown.
                parent.getBackground().clearColorFilter();
                textInputLayout.setError(null);
            } catch (NullPointerException e) {
                LogUtil.error(getClass().getSimpleName(), "Error occurred while attempting to colour TextInputLayout.", e);
            }

            labelView.setVisibility(View.VISIBLE);
        }

        //Does this spinner have an associated removable view? If so...
        if (removable != null) {
            //If the placeholder is selected do not allow this item to be removed
            removable.setRemoveVisible(parent.getSelectedItemPosition() != 0);
        }

        // Redraw the rows after every selection, including the reset to the placeholder.
        adapter.notifyDataSetChanged();

        if (onSelectionListener != null) {
            onSelectionListener.onSelect();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Do nothing
    }

}
