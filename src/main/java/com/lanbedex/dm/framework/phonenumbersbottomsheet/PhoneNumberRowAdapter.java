/*
 * Adapter for the phone-number sheet that shows a name, a phone type and a round picture for each
 * row. Tapping a row hands that row's number to PhoneNumberClickListener. Pictures start as an
 * initials badge. When a refreshed image relatable arrives, every row backed by an equal object is
 * swapped and redrawn.
 */
package com.lanbedex.dm.framework.phonenumbersbottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.UnSortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.models.PhoneNumberRow;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;

import java.util.List;

import org.raltalor.collect.android.utilities.PhoneNumberClickListener;
import org.raltalor.collect.android.views.TextShapeDrawable;

public class PhoneNumberRowAdapter extends UnSortedDetailAdapter<PhoneNumberRow> {
    private final LayoutInflater layoutInflater;
    /**
     * Built once from the resources and reused by every bind to draw the initials badges.
     */
    private final TextShapeDrawable.IShapeBuilder initialsBuilder;

    public PhoneNumberRowAdapter(@NonNull final Context context, @NonNull final List<PhoneNumberRow> phoneNumberRows) {
        super(phoneNumberRows);
        initialsBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DetailItemViewHolder<PhoneNumberRow> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row is inflated with attachToRoot false, as RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.phone_number_bottom_sheet_row, parent, false);
        return new PhoneNumberRowViewHolder(view);
    }

    private class PhoneNumberRowViewHolder extends DetailItemViewHolder<PhoneNumberRow> {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView typeView;

        public PhoneNumberRowViewHolder(final View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.phone_number_image);
            nameView = itemView.findViewById(R.id.phone_number_row_name);
            typeView = itemView.findViewById(R.id.phone_number_row_type);

            itemView.setOnClickListener(v -> {
                // The position is NO_POSITION while the item is being removed or laid out again.
                // Returning early avoids looking up an invalid index.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The row is looked up at click time, not captured at bind, so a recycled holder
                // always uses its current row.
                PhoneNumberRow phoneNumberRow = PhoneNumberRowAdapter.this.getItem(getAdapterPosition());
                PhoneNumberClickListener clickListener = new PhoneNumberClickListener(phoneNumberRow.getPhoneNumber());
                clickListener.onClick(v);
            });
        }

        @Override
        public void bindData(final PhoneNumberRow phoneNumberRow, final int position) {
            nameView.setText(phoneNumberRow.getDisplayName());
            typeView.setText(phoneNumberRow.getDisplayType());

            // The row's initials and colour form the fallback drawable passed to the thumbnail
            // loader.
            TextShapeDrawable fallbackPhotoDrawable = initialsBuilder.buildRound(phoneNumberRow.getInitials(),
                    phoneNumberRow.getDefaultColor());

            BaseImageUtil baseImageUtil = new BaseImageUtil();
            // A new BaseImageUtil is created on each bind and given the row's current image
            // relatable, so it reflects any update made by updateImageRelatable.
            baseImageUtil.getPhotoThumbnail(imageView.getContext(), phoneNumberRow.getImageRelatable(), imageView, false, fallbackPhotoDrawable);
        }
    }

    /**
     * Scans all rows and compares them with equals rather than by position. A client listed with
     * two numbers therefore has both rows replaced, and both rows are notified as changed.
     */
    void updateImageRelatable(final ImageRelatable imageRelatable) {
        for (int index = 0; index < getItemCount(); index++) {
            PhoneNumberRow phoneNumberRow = getItem(index);

            if (imageRelatable.equals(phoneNumberRow.getImageRelatable())) {
                phoneNumberRow.setImageRelatable(imageRelatable);
                notifyItemChanged(index);
            }
        }
    }
}
