/*
 * Lists addresses as tappable rows, each showing a display name, an optional localised address
 * type, the address text and a photo or initials avatar, and reports the tapped Address through
 * OnItemClickListener. AddressItem carries each row's data and is filled by the caller through
 * setters. The adapter keeps the caller's list rather than a copy and reads it by position in both
 * binding and clicks. Gender codes pick one of three avatar colours resolved at construction.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class VisitAddressSelectAdapter extends RecyclerView.Adapter<VisitAddressSelectAdapter.ClientMultiSelectViewHolder> {

    /**
     * Holds one address row. The click handler reads the list at tap time, so it reflects the
     * list's current contents.
     */
    class ClientMultiSelectViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView, typeView, addressView;
        private ImageView imageView;

        ClientMultiSelectViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.row_client_address_select_image);
            nameView = itemView.findViewById(R.id.row_client_address_select_name);
            typeView = itemView.findViewById(R.id.row_client_address_select_type);
            addressView = itemView.findViewById(R.id.row_client_address_select_address);

            itemView.setOnClickListener(v -> {
                int itemPosition = getAdapterPosition();
                // Taps on a row with no position, for example while it is being removed, are
                // ignored.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                AddressItem addressItem = addressItems.get(itemPosition);
                Address address =  addressItem.getAddress();
                onItemClickListener.onClick(address);
            });
        }

        void bindTo(AddressItem addressItem) {
            nameView.setText(addressItem.getDisplayText());
            String type = addressItem.getAddress().getLocalisedAddressType();
            if (StringUtil.isNullOrEmpty(type)) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(type);
            }
            addressView.setText(addressItem.getAddress().getAddress());
            // The item's own drawable is set first; getPhotoThumbnail is then given the image
            // source and the initials fallback for the same view.
            imageView.setImageDrawable(addressItem.getDrawable());
            // Falls back to the unknown colour for any gender other than male or female.
            int color = unknownColor;
            AddressItem.GENDER_TYPE genderType = addressItem.getGenderType();
            if (AddressItem.GENDER_TYPE.FEMALE.equals(genderType)) {
                color = femaleColor;
            } else if (AddressItem.GENDER_TYPE.MALE.equals(genderType)) {
                color = maleColor;
            }
            TextShapeDrawable drawable = null;
            // Initials are built only when a first name exists. For example, first name "Ann" with
            // gender "F" gives a round initials badge in the female colour; with no first name, a
            // null fallback is passed.
            if (!StringUtil.isNullOrEmpty(addressItem.getFirstName())) {
                String shortName = StringUtil.getInitials(context, addressItem.getFirstName(), addressItem.getLastName());
                drawable = initialsDrawableBuilder.buildRound(shortName, color);
            }
            new BaseImageUtil().getPhotoThumbnail(context, addressItem.getImageRelatable(), imageView, false, drawable);
        }
    }

    /**
     * Plain per-row data. The adapter only reads it, apart from updateItem replacing the image
     * source.
     */
    public static class AddressItem {

        public enum GENDER_TYPE {
            MALE, FEMALE, UNKNOWN
        }
        private Address address;
        private String displayText;
        private Drawable drawable;
        private ImageRelatable imageRelatable;
        private String gender;
        private String firstName;
        private String lastName;

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address client) {
            this.address = client;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public ImageRelatable getImageRelatable() {
            return imageRelatable;
        }

        public void setImageRelatable(ImageRelatable imageRelatable) {
            this.imageRelatable = imageRelatable;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Matching ignores case: "M" or "SX1" means male, "F" or "SX2" means female, and null or
         * any other value means unknown. For example, "sx2" yields FEMALE.
         */
        public GENDER_TYPE getGenderType() {

            if (gender != null) {
                if ("M".equalsIgnoreCase(gender) || "SX1".equalsIgnoreCase(gender)) {
                    return GENDER_TYPE.MALE;
                } else if ("F".equalsIgnoreCase(gender) || "SX2".equalsIgnoreCase(gender)) {
                    return GENDER_TYPE.FEMALE;
                }
            }
            return GENDER_TYPE.UNKNOWN;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
    }

    public interface OnItemClickListener  {
        void onClick(Address client);
    }

    /**
     * Colours are resolved once from resources and shared by every bind.
     */
    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    /**
     * The caller's list itself, not a copy. Changes made to it outside the adapter show up on the
     * next bind or tap.
     */
    private List<AddressItem> addressItems;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public VisitAddressSelectAdapter(final Context context, final List<AddressItem> addressItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.addressItems = addressItems;
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        this.unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        this.femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        this.maleColor = ContextCompat.getColor(context, R.color.allegation_male);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ClientMultiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_client_address_select, parent, false);
        return new ClientMultiSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClientMultiSelectViewHolder holder, int position) {
        // Position indexes straight into addressItems, so the list must not shrink between the
        // count and the bind.
        AddressItem addressItem = addressItems.get(position);
        holder.bindTo(addressItem);
    }

    @Override
    public int getItemCount() {
        return addressItems.size();
    }

    /**
     * Every item whose image source has the same SORID gets the new source, not only the first
     * match. Each item must have a non-null image source with a non-null SORID. The RecyclerView
     * is not notified here, so the caller must request a rebind.
     */
    public void updateItem(ImageRelatable imageRelatable) {
        for (int i = 0; i < addressItems.size(); i++) {
            AddressItem addressItem = addressItems.get(i);
            if (addressItem.getImageRelatable().getSORID().equals(imageRelatable.getSORID())) {
                addressItem.setImageRelatable(imageRelatable);
            }
        }
    }
}
