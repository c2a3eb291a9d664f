/*
 * Backs a spinner that acts as an overflow menu. The closed spinner always shows a tinted overflow
 * icon, whatever item is selected. The drop-down lists the action names. The constructor inserts a
 * blank entry at index 0, so the real actions start at position 1 and the drop-down shows that
 * entry as a zero-height, gone view. Each drop-down row request also sets the parent's content
 * description to the number of real actions.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class OverflowMenuAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final List<String> actions;

    public OverflowMenuAdapter(Activity activity, int resource, List<String> objects) {
        super(activity, resource, objects);
        // Mutates the caller's list, so it must accept add(0, ...). The same list backs the
        // ArrayAdapter, so getCount() includes this blank entry.
        objects.add(0, "");
        this.activity = activity;
        this.actions = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Position is ignored, so the closed spinner shows only the icon, never the selected
        // action's text; an existing convertView is reused as is.
        if (view == null) {

            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageDrawable(ViewUtil.applyColourFilter(ContextCompat.getDrawable(activity, R.drawable.ic_overflow), ContextCompat.getColor(activity, R.color.actionbar_icon)));
            view = imageView;
        }

        return view;
    }

    /**
     * Count of real actions, excluding the blank entry: for example, 3 actions plus the blank give
     * 4 - 1 = 3. An empty adapter gives 0 rather than -1.
     */
    private int getTrueCount(){
        int count = getCount();
        int above = count == 0 ? 0 : 1;
        return count - above;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view;

        String numberActions = String.valueOf(getTrueCount());
        // Replaces the ((NUMBER)) token in the localised string with that count.
        String replace = activity.getString(R.string.content_description_actions_menu_open).replace("((NUMBER))", numberActions);
        parent.setContentDescription(replace);

        // The blank entry gets a zero-height, gone view so it takes no space in the open list.
        if (position == 0) {

            TextView layout = new TextView(getContext());
            layout.setHeight(0);
            layout.setVisibility(View.GONE);
            view = layout;
        } else {

            // A new row is inflated on every call; convertView is not reused here.
            view = activity.getLayoutInflater()
                    .inflate(R.layout.spinner_actions_row, parent, false);

            String action = actions.get(position);
            TextView text = view.findViewById(R.id.spinnerText);
            text.setText(action);

            View divider = view.findViewById(R.id.spinner_divider);

            // Shows the divider on every row but the last: with getCount() 4, positions 1 and 2
            // show it and 3 hides it.
            if (position < getCount() - 1)
                divider.setVisibility(View.VISIBLE);
            else
                divider.setVisibility(View.GONE);
        }

        return view;
    }
}
