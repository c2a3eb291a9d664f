/*
 * Feeds a spinner of twelve text sizes, 12 to 72. The closed spinner shows the chosen number at a
 * fixed size of 14 sp, while each drop-down row is drawn at its own size in dip so the user sees
 * what it looks like. Callers move the spinner with setSelectedItem and set the drop-down
 * highlight separately through setSelectedPosition.
 */
package org.raltalor.collect.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.raltalor.collect.android.R;

public class TextSizeAdapter extends BaseAdapter {

    private static final int DEFAULT_TEXT_SIZE = 14;

    private final Context context;

    /**
     * Positions index this array, so it stays in ascending order with no repeats for
     * setSelectedItem to find a single match.
     */
    private final int[] sizes = new int[]{ 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

    /**
     * Starts at 0, so the 12 row is highlighted until setSelectedPosition is called; that setter
     * stores the value without notifying, so the highlight changes on the next rebind.
     */
    private int selectedPosition;

    public TextSizeAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sizes.length;
    }

    @Override
    public Integer getItem(int position) {
        return sizes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View convertedView = createView(position, convertView, parent, true);
        convertedView.setBackgroundColor(Color.TRANSPARENT);

        return convertedView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final View convertedView = createView(position, convertView, parent, false);
        if (selectedPosition == position) {
            convertedView.setBackgroundColor(Color.LTGRAY);
        } else {
            convertedView.setBackgroundColor(Color.WHITE);
        }

        return convertedView;
    }

    private View createView(final int position, final View convertView, final ViewGroup parent, final boolean isDefault) {
        View result = convertView;
        ViewHolder vh;
        if (result == null) {
            result = LayoutInflater.from(context).inflate(R.layout.row_text_size, parent, false);
            vh = new ViewHolder(result);
            result.setTag(vh);
        } else {
            vh = (ViewHolder) result.getTag();
        }

        String value = Integer.toString(getItem(position));
        vh.textView.setText(value);

        // The one-argument setTextSize uses scaled pixels, so the closed spinner stays readable
        // even when 72 is chosen.
        if (isDefault) {
            vh.textView.setTextSize(DEFAULT_TEXT_SIZE);
        } else {
            // Reuses the label text as the size: "36" is parsed to 36f and the row is drawn at 36
            // dip.
            vh.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value));
        }

        return result;
    }

    public void setSelectedItem(int textSize, final Spinner spinner) {
        for (int i = 0; i < getCount(); i++) {
            // getItem returns an Integer, which is unboxed to compare against textSize by value;
            // for 20 the loop stops at index 4, and a size not in the array leaves the spinner
            // unchanged.
            if (getItem(i) == textSize) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class ViewHolder {

        private final TextView textView;

        private ViewHolder(final View item) {
            textView = item.findViewById(R.id.row_text_size_text);
        }
    }
}
