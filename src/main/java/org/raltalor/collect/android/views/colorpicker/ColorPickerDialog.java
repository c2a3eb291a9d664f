/*
 * Builds an alert dialog whose view is a five-column grid of square swatches, one per palette
 * colour. Tapping a swatch calls the listener, if one is set by then, with the colour and its hex
 * text, and always dismisses the dialog.
 */
package org.raltalor.collect.android.views.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog offering a palette of colours; the one tapped is reported with its hex form
 * ("#RRGGBB"). The colour the dialog opens with is outlined.
 */
public class ColorPickerDialog {

    private static final int[] PALETTE = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688,
            Color.CYAN, Color.BLUE, 0xFF3F51B5, 0xFF9C27B0, Color.MAGENTA
    };
    private static final int COLUMNS = 5;

    private final AlertDialog dialog;
    private OnColorPickedListener onColorPickedListener;

    private ColorPickerDialog(final Context context, final int initialColor) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Swatch size and spacing are given in dp and scaled by density. At density 2, a swatch is
        // 96px with 8px margins and 32px of grid padding.
        final int size = (int) (48 * density);
        final int margin = (int) (4 * density);

        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);

        // The dialog is created before the swatches so that their click handlers can dismiss it.
        dialog = new AlertDialog.Builder(context).setView(grid).create();

        for (final int color : PALETTE) {
            final View swatch = new View(context);
            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // Only an exact match with initialColor, alpha included, gets the thick dark outline;
            // the rest get a 1px light one.
            shape.setStroke(color == initialColor ? margin : 1, color == initialColor ? Color.DKGRAY : Color.LTGRAY);
            swatch.setBackground(shape);
            final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> {
                // The listener is read at tap time, so it can be set at any point before the tap.
                if (onColorPickedListener != null) {
                    // Masking drops the alpha byte and %06X pads to six digits, so Color.RED gives
                    // #FF0000 and Color.BLUE gives #0000FF.
                    onColorPickedListener.onColorPicked(color, String.format("#%06X", 0xFFFFFF & color));
                }
                dialog.dismiss();
            });
            grid.addView(swatch);
        }
    }

    public static ColorPickerDialog createColorPickerDialog(final Context context, final int initialColor) {
        return new ColorPickerDialog(context, initialColor);
    }

    public void setOnColorPickedListener(final OnColorPickedListener onColorPickedListener) {
        this.onColorPickedListener = onColorPickedListener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color, String hex);
    }
}
