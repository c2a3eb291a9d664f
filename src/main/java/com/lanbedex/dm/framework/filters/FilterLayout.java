/*
 * Horizontally scrolling row of filters. addFilter inflates a FilterView, hands it the filter and
 * listener, and appends it to the inner LinearLayout. It also records the view in a map keyed by
 * Filter so setFilterEnabled can find it later.
 */
package com.lanbedex.dm.framework.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Filter;

import java.util.HashMap;

/**
 * Component to display filters
 */
public class FilterLayout extends HorizontalScrollView {


    /**
     * Looked up by ID among the inflated children rather than created here, so the layout must
     * supply a view with filter_layout_content.
     */
    private LinearLayout linearLayout;

    public FilterLayout(final Context context) {
        super(context);
    }

    /**
     * Keyed by Filter, so lookups rely on Filter's equals and hashCode; adding the same filter
     * twice keeps only the newer view in the map.
     */
    private HashMap<Filter, FilterView> filterViews = new HashMap<>();

    public FilterLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureLinearLayoutCreated();
    }

    private void ensureLinearLayoutCreated() {
        if (linearLayout == null) {
            linearLayout = findViewById(R.id.filter_layout_content);
        }
    }

    public void addFilter(final Filter filter, final OnFilterChangeListener onFilterChangeListener) {
        ensureLinearLayoutCreated();
        // Inflated with this view as parent for layout params but not attached, so it goes into
        // the inner LinearLayout; a HorizontalScrollView can hold only one direct child.
        FilterView filterView = (FilterView) LayoutInflater.from(getContext()).inflate(R.layout.filter, this, false);
        filterView.setFilter(filter, onFilterChangeListener);

        linearLayout.addView(filterView);
        filterViews.put(filter, filterView);
    }

    /**
     * Enables or disables the FilterView added for the given filter, if there is one.
     * @param filter - filter whose FilterView is updated
     * @param isEnabled - whether the FilterView is enabled
     */
    public void setFilterEnabled(final Filter filter, final boolean isEnabled) {
        FilterView filterView = filterViews.get(filter);
        if (filterView != null)
            filterView.setFilterEnabled(isEnabled);
    }

}
