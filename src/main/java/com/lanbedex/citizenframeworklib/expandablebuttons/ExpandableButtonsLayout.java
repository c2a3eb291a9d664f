/*
 * Horizontally scrolling row of buttons built from ExpandableButtonData, where a button with
 * sub-options shows them in a collapsible strip beside it. All buttons sit in one horizontal
 * LinearLayout, contentView, which is the scroll view's only child. Each addButton call appends a
 * top-level button followed by its ExpandableLayout, whose expand is called with false. Leaf
 * buttons and sub-option buttons report their own data to the given resolver, while parent buttons
 * only toggle their strip.
 */
package com.lanbedex.citizenframeworklib.expandablebuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanbedex.citizenframeworklib.R;

public class ExpandableButtonsLayout extends HorizontalScrollView {

    private final LayoutInflater layoutInflater;
    private LinearLayout contentView;

    public ExpandableButtonsLayout(final Context context) {
        this(context, null);
    }

    public ExpandableButtonsLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableButtonsLayout(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView is created here when inflated from a layout, otherwise by the first addButton.
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.HORIZONTAL);

        addView(contentView);
    }

    public void addButton(final ExpandableButtonData expandableButtonData,
                          final ExpandableButtonClickResolver clickResolver) {
        final Context context = getContext();
        // HorizontalScrollView allows only one direct child, so the container is built once and
        // reused for every later button.
        if (contentView == null) {
            contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            addView(contentView);
        }

        final ExpandableLayout expandableLayout = new ExpandableLayout(context);
        expandableLayout.expand(false);


        // The layout is inflated with contentView as parent but not attached, so its XML layout
        // params resolve for a LinearLayout. The view is added at the end.
        final Button button = (Button)layoutInflater.inflate(
                R.layout.expandable_button_top_level,
                contentView, false);
        button.setText(expandableButtonData.getLabel());

        final LinearLayout subOptionsLayout = new LinearLayout(context);
        subOptionsLayout.setOrientation(LinearLayout.HORIZONTAL);

        final ExpandableButtonData[] subOptions = expandableButtonData.getSubOptions();

        // A null or empty subOptions array makes this a leaf, and tapping it sends the button's
        // own data to the resolver.
        if ((subOptions == null) || (subOptions.length == 0)) {
            button.setOnClickListener(v -> clickResolver.onClick(expandableButtonData));
        } else {
            // Top-level button toggles the row of sub-option buttons
            button.setOnClickListener(v -> expandableLayout.toggle());
            for (final ExpandableButtonData subOption : subOptions) {
                final Button subOptionButton = (Button)layoutInflater.inflate(
                        R.layout.expandable_button_sub_option,
                        subOptionsLayout,
                        false);
                subOptionButton.setText(subOption.getLabel());
                // Each sub-option button reports its own data, not its parent's.
                subOptionButton.setOnClickListener(v -> clickResolver.onClick(subOption));
                subOptionsLayout.addView(subOptionButton);
            }
        }
        // The strip is added even for leaf buttons, and there it stays empty.
        expandableLayout.addView(subOptionsLayout);

        // The button is added before its strip, so the strip sits directly to its right in the
        // row.
        contentView.addView(button);
        contentView.addView(expandableLayout);
    }
}
