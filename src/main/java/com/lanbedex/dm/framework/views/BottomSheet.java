/*
 * A BottomSheetDialog whose content its Builder builds in code. The title, if any, becomes a
 * padded TextView, and each row added with sheet becomes a TextView with its icon at the start.
 * show builds the content and displays the dialog. Rows keep the order in which they were added,
 * and each click listener captures its own Item and the finished dialog.
 */
package com.lanbedex.dm.framework.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet dialog with an optional title and one row per action (icon and text). A tapped
 * row closes the sheet and reports the row's id to the listener as "which".
 */
public class BottomSheet extends BottomSheetDialog {

    public BottomSheet(final Context context) {
        super(context);
    }

    /**
     * Collects the title, rows and listener, then builds and shows the sheet.
     */
    public static class Builder {

        private final Activity activity;
        /**
         * Rows in the order sheet was called. Ids may repeat, and the listener then cannot tell
         * those rows apart.
         */
        private final List<Item> items = new ArrayList<>();
        private CharSequence title;
        private DialogInterface.OnClickListener listener;

        public Builder(final Activity activity) {
            this.activity = activity;
        }

        public Builder title(final CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Adds a row; id is what the listener receives when the row is tapped.
         */
        public Builder sheet(final int id, final Drawable icon, final CharSequence text) {
            items.add(new Item(id, icon, text));
            return this;
        }

        public Builder listener(final DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        private BottomSheet build() {
            final BottomSheet bottomSheet = new BottomSheet(activity);
            // 16 dp base unit: half of it pads the list top and bottom, all of it pads the title
            // and the row sides, and double it separates icon from text. At density 2 that gives
            // 16, 32 and 64 px.
            final int padding = dpToPx(16);

            final LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(0, padding / 2, 0, padding / 2);

            if (title != null) {
                final TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setPadding(padding, padding, padding, padding);
                content.addView(titleView);
            }

            final TypedValue background = new TypedValue();
            // Resolves the theme's selectable-item background once; its resource ID is then set on
            // every row.
            activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
            for (final Item item : items) {
                final TextView row = new TextView(activity);
                // The caller's id is also set as the row's view ID.
                row.setId(item.id);
                row.setText(item.text);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(dpToPx(48));
                row.setPadding(padding, 0, padding, 0);
                row.setCompoundDrawablePadding(padding * 2);
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);
                row.setBackgroundResource(background.resourceId);
                row.setOnClickListener(v -> {
                    // Dismiss comes before the callback, so the sheet closes even when no listener
                    // is set or the listener throws.
                    bottomSheet.dismiss();
                    if (listener != null) {
                        listener.onClick(bottomSheet, item.id);
                    }
                });
                content.addView(row);
            }

            bottomSheet.setContentView(content);
            return bottomSheet;
        }

        public BottomSheet show() {
            final BottomSheet bottomSheet = build();
            bottomSheet.show();
            return bottomSheet;
        }

        private int dpToPx(final int dp) {
            // Rounded to the nearest pixel; for example, 48 dp at density 2.75 is 132 px.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    activity.getResources().getDisplayMetrics()));
        }
    }

    /**
     * Immutable row data held by the Builder until build turns it into views.
     */
    private static final class Item {
        private final int id;
        private final Drawable icon;
        private final CharSequence text;

        private Item(final int id, final Drawable icon, final CharSequence text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
        }
    }
}
