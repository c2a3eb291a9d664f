/*
 * Drives the spinner that picks a drawing mode on a DrawView: it lists twelve fixed entries, each
 * keyed by a string constant and labelled from string resources, and turns a chosen entry into a
 * drawing mode, tool and paint style on the view. Row views are built by one shared helper; the
 * closed spinner shows them on a transparent background, while the open list marks the last chosen
 * row in light gray. setLastSelection works the other way, reading the saved mode and tool from
 * DrawPreferences and moving a given spinner to the matching entry.
 */
package org.raltalor.collect.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.utilities.DrawPreferences;
import org.raltalor.collect.android.views.drawing.DrawView;
import org.raltalor.collect.android.views.drawing.DrawingMode;
import org.raltalor.collect.android.views.drawing.DrawingTool;

public class DrawModeAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {

    /**
     * Keys are matched in onItemSelected and setLastSelection, so each must stay unique and the
     * same string in both places; labels shown to the user come from resources instead.
     */
    private static final String PEN = "Pen";
    private static final String ARROW = "Arrow";
    private static final String CIRCLE = "Circle";
    private static final String ELLIPSE = "Ellipse";
    private static final String RECTANGLE = "Rectangle";
    private static final String LINE = "Line";
    private static final String TEXT = "Text";
    private static final String RECTANGLE_FILLED = "RectangleFilled";
    private static final String CIRCLE_FILLED = "CircleFilled";
    private static final String ELLIPSE_FILLED = "EllipseFilled";
    private static final String ERASER = "Eraser";
    private static final String PAN = "Pan";

    private final Context context;
    private final List<DrawModeItem> items;
    private final DrawView drawView;

    /**
     * Starts at -1 so that no drop-down row is highlighted until onItemSelected has run once.
     */
    private int selectedPosition = -1;

    public DrawModeAdapter(final Context context, final DrawView drawView) {
        this.context = context;
        this.drawView = drawView;
        this.items = new ArrayList<DrawModeItem>();

        // Populate the spinner with all of the options
        items.add(new DrawModeItem(PEN, context.getString(R.string.draw_mode_pen), 0));
        items.add(new DrawModeItem(ERASER, context.getString(R.string.draw_mode_eraser), 0));
        items.add(new DrawModeItem(TEXT, context.getString(R.string.draw_mode_text), 0));
        items.add(new DrawModeItem(ARROW, context.getString(R.string.draw_mode_arrow), 0));
        items.add(new DrawModeItem(RECTANGLE, context.getString(R.string.draw_mode_rectangle), 0));
        items.add(new DrawModeItem(RECTANGLE_FILLED, context.getString(R.string.draw_mode_rectangle_filled), 0));
        items.add(new DrawModeItem(CIRCLE, context.getString(R.string.draw_mode_circle), 0));
        items.add(new DrawModeItem(CIRCLE_FILLED, context.getString(R.string.draw_mode_circle_filled), 0));
        items.add(new DrawModeItem(ELLIPSE, context.getString(R.string.draw_mode_ellipse), 0));
        items.add(new DrawModeItem(ELLIPSE_FILLED, context.getString(R.string.draw_mode_ellipse_filled), 0));
        items.add(new DrawModeItem(LINE, context.getString(R.string.draw_mode_line), 0));
        items.add(new DrawModeItem(PAN, context.getString(R.string.draw_mode_pan), 0));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DrawModeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, which holds because the list is filled once in the
        // constructor and never changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View convertedView = createView(position, convertView, parent);
        // Transparent so the closed spinner shows only the label over its own background, without
        // the drop-down highlight.
        convertedView.setBackgroundColor(Color.TRANSPARENT);

        return convertedView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final View convertedView = createView(position, convertView, parent);
        // Light gray marks the entry last passed to onItemSelected; all other rows are reset to
        // white because views are recycled and may still carry the gray.
        if (position == selectedPosition) {
            convertedView.setBackgroundColor(Color.LTGRAY);
        } else {
            convertedView.setBackgroundColor(Color.WHITE);
        }

        return convertedView;
    }

    /**
     * Reuses a recycled row when given one and reads its ViewHolder from the tag, so any
     * convertView passed in must have been inflated here; a view from elsewhere would fail the
     * cast.
     */
    private View createView(final int position, final View convertView, final ViewGroup parent) {
        View convertedView = convertView;
        ViewHolder vh;
        if (convertedView == null) {
            convertedView = LayoutInflater.from(context).inflate(R.layout.row_draw_mode, parent, false);
            vh = new ViewHolder(convertedView);
            convertedView.setTag(vh);
        } else {
            vh = (ViewHolder) convertedView.getTag();
        }

        DrawModeItem item = getItem(position);
        vh.textView.setText(item.getLabel());
        // Zero means no image, so the icon is hidden and the label takes the row; any other value
        // is loaded as a drawable resource.
        if (item.getImageResID() == 0) {
            vh.iconView.setVisibility(View.GONE);
        } else {
            vh.iconView.setImageResource(item.getImageResID());
            vh.iconView.setVisibility(View.VISIBLE);
        }

        return convertedView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DrawModeItem item = getItem(position);
        // Each entry sets mode, tool and style in that order; the filled shapes share the outline
        // tools and differ only in Style.FILL, for example CircleFilled is DRAW + CIRCLE + FILL.
        switch (item.getKey()) {
            case PEN:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.PEN, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            case ARROW:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.ARROW, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            case RECTANGLE:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.RECTANGLE, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            case CIRCLE:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.CIRCLE, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            case ELLIPSE:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.ELLIPSE, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            case LINE:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.LINE, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            // Text and Eraser run under their own modes but still set the LINE tool, so the tool
            // always holds a defined value.
            case TEXT:
                drawView.setDrawingMode(DrawingMode.TEXT, true);
                drawView.setDrawingTool(DrawingTool.LINE, true);
                drawView.setPaintStyle(Style.FILL, true);
                break;

            case RECTANGLE_FILLED:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.RECTANGLE, true);
                drawView.setPaintStyle(Style.FILL, true);
                break;

            case CIRCLE_FILLED:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.CIRCLE, true);
                drawView.setPaintStyle(Style.FILL, true);
                break;

            case ELLIPSE_FILLED:
                drawView.setDrawingMode(DrawingMode.DRAW, true);
                drawView.setDrawingTool(DrawingTool.ELLIPSE, true);
                drawView.setPaintStyle(Style.FILL, true);
                break;

            case ERASER:
                drawView.setDrawingMode(DrawingMode.ERASER, true);
                drawView.setDrawingTool(DrawingTool.LINE, true);
                drawView.setPaintStyle(Style.STROKE, true);
                break;

            // Pan sets no paint style, so whatever style the previous entry set stays on the view.
            case PAN:
                drawView.setDrawingMode(DrawingMode.PAN, true);
                drawView.setDrawingTool(DrawingTool.PAN, true);
                break;

            default:
                break;
        }

        // Stored after the view is updated, then notifyDataSetChanged makes open drop-down rows
        // rebind and move the gray highlight.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }

    /**
     * Only the mode and tool are read, not the paint style, so a saved filled shape matches its
     * outline entry: DRAW with RECTANGLE selects Rectangle rather than RectangleFilled.
     */
    public void setLastSelection(final Spinner spinner) {
        final DrawPreferences preferences = new DrawPreferences(context);
        final DrawingMode drawingMode = preferences.getDrawMode();
        final DrawingTool drawingTool = preferences.getDrawTool();

        String selection = null;
        // Eraser and Text are chosen by mode alone, since both set the LINE tool and could not be
        // told apart from Line by tool.
        switch (drawingMode) {
            case ERASER:
                selection = ERASER;
                break;
            case TEXT:
                selection = TEXT;
                break;
            default:
                switch (drawingTool) {
                    case PEN:
                        selection = PEN;
                        break;
                    case LINE:
                        selection = LINE;
                        break;
                    case ARROW:
                        selection = ARROW;
                        break;
                    case RECTANGLE:
                        selection = RECTANGLE;
                        break;
                    case CIRCLE:
                        selection = CIRCLE;
                        break;
                    case ELLIPSE:
                        selection = ELLIPSE;
                        break;
                    // Any tool not listed, such as PAN, leaves selection null; equals(null) is
                    // false for every key, so the loop below leaves the spinner where it is.
                    default:
                        break;
                }
                break;
        }

        // Stops at the first matching key; the spinner's listener, if this adapter is registered
        // as it, then gets onItemSelected and reapplies the settings.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getKey().equals(selection)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Caches the row's label and icon views once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    private class ViewHolder {

        private final TextView textView;
        private final ImageView iconView;

        ViewHolder(final View item) {
            textView = item.findViewById(R.id.row_draw_mode_text);
            iconView = item.findViewById(R.id.row_draw_mode_icon);
        }
    }
}
