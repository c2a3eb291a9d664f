/*
 * Feeds a spinner of fifteen stroke widths, 5 to 19, and shows each as a line drawn at that width
 * in the DrawView's current color. Choosing a row saves its position in DrawPreferences and sets
 * the width on the view. The adapter registers itself as a DrawView listener so that a color
 * change redraws every preview line in the new color.
 */
package org.raltalor.collect.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.utilities.DrawPreferences;
import org.raltalor.collect.android.views.drawing.DrawView;

public class DrawSizeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener, DrawView.OnDrawViewListener {

    private static final int MAX_WIDTH = 15;
    /**
     * A position maps to width position + SIZE_OFFSET: position 0 gives 5 and the last position,
     * 14, gives 19.
     */
    private static final int SIZE_OFFSET = 5;

    private final Context context;
    private final DrawView drawView;
    private final DrawPreferences drawPreferences;

    /**
     * Defaults to 0, so the 5-width row is highlighted in the drop-down until a selection arrives.
     */
    private int selectedPosition;
    /**
     * Seeded from the view at construction and then kept current by onDrawColorChanged, so
     * previews match the drawing color.
     */
    private int drawColor;

    public DrawSizeAdapter(final Context context, final DrawView drawView) {
        this.context = context;
        this.drawView = drawView;
        this.drawColor = drawView.getDrawColor();
        this.drawPreferences = new DrawPreferences(context);

        // Registering here lets color changes reach this adapter for as long as the view holds it.
        drawView.addOnDrawViewListener(this);
    }

    @Override
    public int getCount() {
        return MAX_WIDTH;
    }

    @Override
    public Integer getItem(int position) {
        return position + SIZE_OFFSET;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View convertedView = createView(position, convertView, parent);
        convertedView.setBackgroundColor(Color.TRANSPARENT);

        return convertedView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final View convertedView = createView(position, convertView, parent);
        if (position == selectedPosition) {
            convertedView.setBackgroundColor(Color.LTGRAY);
        } else {
            convertedView.setBackgroundColor(Color.WHITE);
        }

        return convertedView;
    }

    private View createView(final int position, final View convertView, final ViewGroup parent) {
        View convertedView = convertView;
        ViewHolder vh;
        if (convertedView == null) {
            convertedView = LayoutInflater.from(context).inflate(R.layout.row_draw_size, parent, false);
            vh = new ViewHolder(convertedView);
            convertedView.setTag(vh);
        } else {
            vh = (ViewHolder) convertedView.getTag();
        }

        vh.bindTo(getItem(position));

        return convertedView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;

        // Saves the position, not the width, so a reader must add SIZE_OFFSET to get the width
        // back.
        drawPreferences.setDrawWidthPosition(position);
        if (drawView != null) {
            drawView.setDrawWidth(getItem(position));
        }

        notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDrawColorChanged(int color) {
        drawColor = color;
        // Rebinding goes through ViewHolder.bindTo, which reads this field, so every visible
        // preview takes the new color.
        notifyDataSetChanged();
    }

    @Override
    public void onStartDrawing() {
    }

    @Override
    public void onEndDrawing() {
    }

    @Override
    public void onClearDrawing() {
    }

    @Override
    public void onAllMovesPainted() {
    }

    @Override
    public void onRequestText() {
    }

    private class ViewHolder {

        private final DrawSizeRow drawSizeRow;

        ViewHolder(final View item) {
            drawSizeRow = item.findViewById(R.id.row_draw_size_line);
        }

        /**
         * Sets both width and color on every bind, because a recycled row may still hold the
         * values of another position.
         */
        private void bindTo(int size) {
            drawSizeRow.setStrokeWidth(size);
            drawSizeRow.setPaintColor(drawColor);
        }
    }

}
