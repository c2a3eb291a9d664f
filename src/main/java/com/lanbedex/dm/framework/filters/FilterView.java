/*
 * Builds one filter row: a label plus, for filters whose appearance is INLINE, a row of tappable
 * options built from the filter's code lookup table. Option taps change selection in place and
 * report codes to an OnFilterChangeListener. Label taps either open and close the options area or,
 * for other appearances, ask the listener for a bottom sheet. setFilter finds its child views by
 * id, so they must already be inflated, and setFilterEnabled works only after setFilter has set
 * labelView.
 */
package com.lanbedex.dm.framework.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.Filter;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.util.List;

public class FilterView extends LinearLayout {

    private TextView labelView;

    public FilterView(final Context context) {
        super(context);
        init();
    }

    public FilterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setFilter(final Filter filter, final OnFilterChangeListener onFilterChangeListener) {
        labelView = (TextView) findViewById(R.id.filter_label);
        ExpandableLayout expandableLayout = (ExpandableLayout) findViewById(R.id.filter_expandable);
        LinearLayout actionsLayout = (LinearLayout) findViewById(R.id.filter_actions);
        labelView.setText(filter.getLabel());

        // Exact, case-sensitive match; every other appearance value takes the bottom-sheet branch.
        if (filter.getAppearance().equals("INLINE")) {
            List<CodeLookupEntry> table = CodeLookupCollection.getInstance().getTable(filter.getCodeTableName());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (CodeLookupEntry entry : table) {
                // Inflated without attaching so the view gets actionsLayout's layout params, then
                // added explicitly once its listener is set.
                View view = inflater.inflate(R.layout.filter_action, actionsLayout, false);
                ((TextView) view.findViewById(R.id.filter_action_text)).setText(entry.getValue());
                view.setOnClickListener(v -> {
                    boolean multiSelectInd = filter.isMultiSelectInd();
                    // Read before the clearing loop so it holds the tapped view's old state. In
                    // single-select mode, tapping the selected option gives false, so it stays
                    // cleared; tapping another gives true, so it alone ends up selected.
                    boolean isSelected = !v.isSelected();
                    if (!multiSelectInd) {
                        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
                            actionsLayout.getChildAt(i).setSelected(false);
                        }
                    }
                    view.setSelected(isSelected);
                    // Reports only the tapped entry's code, for both selection and deselection;
                    // options cleared by the loop above are not reported.
                    onFilterChangeListener.onSelectionChange(filter, entry.getCode(), isSelected);
                });
                actionsLayout.addView(view);
            }
            labelView.setOnClickListener(v -> {
                // Captured before toggle, so the selected options are checked only when this tap
                // collapses the area; a tap that expands it always clears the label's selected
                // state.
                boolean expanded = expandableLayout.isExpanded();
                expandableLayout.toggle();
                boolean highlightInd = false;
                if (expanded) {
                    for (int i = 0; i < actionsLayout.getChildCount(); i++) {
                        View actionItemView = actionsLayout.getChildAt(i);
                        if (actionItemView.isSelected()) {
                            highlightInd = true;
                        }
                    }
                }
                setFilterEnabled(highlightInd);
            });
        } else {
            labelView.setOnClickListener(v -> onFilterChangeListener.showBottomSheet(filter));
        }
    }

    public void setFilterEnabled(final boolean enabled) {
        labelView.setSelected(enabled);
    }
}
