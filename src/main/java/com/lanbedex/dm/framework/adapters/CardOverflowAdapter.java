package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs an overflow spinner. Its first entry is a placeholder, so real actions start at position
 * 1.
 */
public class CardOverflowAdapter extends BaseAdapter {

    private final Context context;
    private final List<Action> items;

    public CardOverflowAdapter(final Context context) {
        this.context = context;
        items = new ArrayList<>();
        //This adapter backs a spinner, which always selects its first item. Fill it with a dummy entry.
        addItem(new Action("", v -> {}));
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The closed spinner always shows the overflow icon, whatever the position. A recycled
        // view is returned unchanged.
        View result = null;
        if (convertView == null) {
            ImageView closed = new ImageView(context);
            closed.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            closed.setImageDrawable(ViewUtil.applyColourFilter(ContextCompat.getDrawable(context, R.drawable.ic_overflow), ContextCompat.getColor(context, R.color.accent)));
            result = closed;
        } else {
            result = convertView;
        }
        return result;
    }

    //The first item is just a dummy, so ignore it when getting the number of actions to be done.
    private int getTrueCount() {
        int count = getCount();
        // Discounts the placeholder. For example, 3 entries give 2 actions, and an empty list
        // gives 0 rather than -1.
        return count - (count == 0 ? 0 : 1);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        String numActions = String.valueOf(getTrueCount());
        // Fills the placeholder in the announced text with the action count, e.g. "2" when two
        // actions follow the placeholder.
        parent.setContentDescription(context.getString(R.string.content_description_actions_menu_open).replace("((NUMBER))", numActions));

        //The first entry in the dropdown menu is just a dummy, so no action when tapped.
        View view = null;
        if (position == 0) {
            TextView dummy = new TextView(context);
            // A zero-height, gone view, so the placeholder takes no room in the dropdown.
            dummy.setHeight(0);
            dummy.setVisibility(View.GONE);
            view = dummy;
        } else {
            // The result is cast to TextView, so the inflated layout's root must be one.
            view = LayoutInflater.from(context).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            String label = getItem(position).getLabel();
            ((TextView)view).setText(label);
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Action getItem(int position) {
        return items.get(position);
    }

    /**
     * Positions serve as IDs, so IDs shift when items are inserted.
     */
    @Override
    public long getItemId(int position) {
        //there is no itemId
        return position;
    }

    public void addItem(Action item) {
        // Notifies so the spinner picks up the new entry.
        items.add(item);
        notifyDataSetChanged();
    }
}
