package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbedex.dm.framework.utils.LogUtil;

/**
 * A layout for Toolbar items. Can be used to display a tooltip when anchor view is long clicked.
 */
public class ToolbarItemLayout extends LinearLayout implements View.OnLongClickListener {

    /**
     * The toast x moves left 12 px for every two characters, and y sits 128 px above the view. For
     * example, 11 characters at (300, 200) gives 300 - 5*12 = 240 and 200 - 128 = 72.
     */
    private static final int TOOLTIP_X_OFFSET = 12;
    private static final int TOOLTIP_Y_OFFSET = 128;

    public ToolbarItemLayout(Context context) {
        this(context, null);
    }

    public ToolbarItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnLongClickListener(this);
    }

    /**
     * This is the LongClickListener that displays a tooltip when long clicked.
     *
     * @param v
     * @return true to indicate that the 'click' has been successfully handled.
     */
    @Override
    public boolean onLongClick(View v) {
        displayToolTip();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Displays a Toast with the contents of this view's content description.
     */
    private void displayToolTip() {
        if (getContentDescription() == null) {
            LogUtil.warn(getClass().getSimpleName(), "No Content Description found. Not displaying toast.");
            return;
        }

        String toolTipText = getContentDescription().toString();
        // A description that is blank or only whitespace shows no toast.
        if (!TextUtils.isEmpty(toolTipText.trim())) {
            int[] viewLocation = new int[2];
            getLocationInWindow(viewLocation);
            Toast toast = Toast.makeText(getContext(), toolTipText, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.START,
                    viewLocation[0] - ((toolTipText.length() / 2) * TOOLTIP_X_OFFSET),
                    viewLocation[1] - TOOLTIP_Y_OFFSET);
            toast.show();
        }
    }
}
