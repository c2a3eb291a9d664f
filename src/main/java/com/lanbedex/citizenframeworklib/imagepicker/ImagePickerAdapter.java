/*
 * Adapts a flat list of ListItem objects to a RecyclerView grid in which ListHeader entries become
 * date header rows and all other entries become image cells. getItemViewType picks the holder type
 * with an instanceof check, and onCreateViewHolder inflates the matching layout. bindTo then fills
 * the holder: image cells load the item's display data as a Uri through Glide, and headers show
 * the item's date. Only image cells take clicks, which pass the item at the holder's current
 * position to the ImageClickListener.
 */
package com.lanbedex.citizenframeworklib.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbedex.citizenframeworklib.R;

import java.util.List;

/**
 * Custom {@link androidx.recyclerview.widget.RecyclerView.Adapter} for images inside the grid.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.BaseViewHolder> {
    /**
     * Public because the grid's span lookup compares against it to make header rows span the full
     * width.
     */
    public static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private final List<ListItem> listItems;
    private final int backgroundColor;
    private final Context context;
    private final ImageClickListener listener;

    /**
     * Custom listener for clicking the image cell.
     */
    public interface ImageClickListener {
        /**
         * Handles when an item is clicked.
         *
         * @param item The model of the image from the media store clicked
         */
        void onClick(final ListItem item);
    }

    public interface ListHeader extends ListItem {
    }

    public interface ListItem {
        String getDisplayData();

        String getDate();
    }

    /**
     * Constructor for the main adapter, required for {@link ImagePickerFragment}.
     *
     * @param context  The context used for inflating and loading images
     * @param list     The list of images from the media store that are displayed
     * @param listener How to handle a clicked item
     */
    public ImagePickerAdapter(final Context context, final List<ListItem> list,
                              final ImageClickListener listener) {
        this.context = context;
        // Kept by reference; the adapter never copies or modifies the list.
        this.listItems = list;
        this.listener = listener;

        backgroundColor = context.getResources().getColor(R.color.image_picker_cell_background);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater
                    .inflate(R.layout.image_selector_header, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.image_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.bindTo(listItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = listItems.get(position);
        // A header is any item implementing ListHeader; because ListHeader extends ListItem,
        // headers and images share one list.
        if (item instanceof ListHeader) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final View dividerView;
        final ImageView contentView;

        BaseViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.row_image_text);
            dividerView = itemView.findViewById(R.id.row_image_divider);
            contentView = itemView.findViewById(R.id.image_preview_content);
        }

        /**
         * Default binding for image cells: the display data must parse to a Uri that Glide can
         * load. The text view may be absent from the item layout, so it is hidden only if present.
         */
        @SuppressWarnings("unchecked")
        void bindTo(ListItem item, int pos) {
            Uri imageUri = Uri.parse(item.getDisplayData());
            Glide.with(context).load(imageUri).centerInside().into(contentView);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private class HeaderViewHolder extends BaseViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindTo(ListItem item, int pos) {
            final int viewVisibility;
            // The first header hides its divider so the grid does not open with a separator; for
            // example, headers at positions 0 and 7 get GONE and VISIBLE.
            if (pos == 0) {
                viewVisibility = View.GONE;
            } else {
                viewVisibility = View.VISIBLE;
            }
            dividerView.setVisibility(viewVisibility);
            textView.setText(item.getDate());
            textView.setVisibility(View.VISIBLE);
            // Null-checked because the header layout may not contain the preview view.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    private class ItemViewHolder extends BaseViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the holder no longer maps to an adapter position, for example
                // during removal, so the click is dropped instead of indexing the list with -1.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onClick(listItems.get(getAdapterPosition()));
                }
            });
        }
    }
}
