/*
 * Adapts a list of media file flags to plain text cells, one per flag, showing each flag's label
 * and keeping the flag object in the cell's tag.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.dm.framework.db.MediaFileFlag;

import java.util.ArrayList;

public class FlagLabelListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<MediaFileFlag> mediaFileFlags;
    private static final int MAX_LINES = 3;
    private static final int PADDING = 10;

    public FlagLabelListAdapter(Context c, ArrayList<MediaFileFlag> mediaFileFlags) {
        this.mediaFileFlags = mediaFileFlags;
        this.mContext = c;
    }

    @Override
    public int getCount() {
        return mediaFileFlags.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaFileFlags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID is not tied to a particular flag once the list
        // changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View grid;

        if (convertView == null) {
            // Padding, line limit and ellipsizing are set only on new cells; reused cells keep
            // them and just get new text and tag. Padding is in pixels, so it does not scale with
            // screen density, and labels longer than three lines end with an ellipsis.
            grid = new TextView(mContext);
            // set padding
            grid.setPadding(PADDING, PADDING, PADDING, PADDING);
            ((TextView) grid).setMaxLines(MAX_LINES);
            ((TextView) grid).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            grid = convertView;
        }
        ((TextView) grid).setText(mediaFileFlags.get(position).getLabel());
        // The tag carries the flag itself, so code holding only the view can get back the flag it
        // shows.
        grid.setTag(mediaFileFlags.get(position));
        return grid;
    }
}
