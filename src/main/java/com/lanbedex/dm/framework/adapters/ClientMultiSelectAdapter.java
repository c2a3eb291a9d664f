/*
 * Displays selectable people, both clients and other participants, as RecyclerView rows with an
 * avatar, a name that may include the age, a role and a checkbox. Selection lives in a HashMap
 * keyed by SelectedItem, an ID plus a CLIENT or PARTICIPANT type, which the caller supplies and
 * can read back with getSelectedItems. Each holder's checkbox listener writes to the map, and
 * bindTo reads from it to restore the box when a row is rebound. Tapping anywhere on a row clicks
 * the checkbox, so both paths go through the same listener.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity.SelectablePerson;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class ClientMultiSelectAdapter extends RecyclerView.Adapter<ClientMultiSelectAdapter.ClientMultiSelectViewHolder> {

    /**
     * An inner rather than static class, so holders can reach the adapter's list, map, colours and
     * templates.
     */
    public class ClientMultiSelectViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private final TextView nameView;
        private final TextView roleView;
        private final CheckBox checkBox;

        public ClientMultiSelectViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.row_client_multi_select_image);
            this.nameView = itemView.findViewById(R.id.row_client_multi_select_name);
            this.roleView = itemView.findViewById(R.id.row_client_multi_select_role);
            this.checkBox = itemView.findViewById(R.id.row_client_multi_select_checkbox);

            // Registered once per holder; the person is looked up by the holder's current adapter
            // position at event time, since a holder is rebound to different rows. The setChecked
            // call in bindTo also fires this listener when it changes the box, storing the value
            // it just read.
            this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // NO_POSITION means the holder is no longer tied to an item, so there is no person
                // to update.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                SelectablePerson selectablePerson = selectablePersons.get(getAdapterPosition());
                // Clients are told apart from participants by instanceof Client; the same test in
                // bindTo must give the same answer for the map keys to agree.
                SelectedItem.Type type = selectablePerson instanceof Client ? SelectedItem.Type.CLIENT : SelectedItem.Type.PARTICIPANT;
                SelectedItem selectedItem = new SelectedItem(selectablePerson.getInternalID(), type);
                selectedItems.put(selectedItem, isChecked);
            });

            itemView.setOnClickListener((p) -> checkBox.performClick());
        }

        public void bindTo(SelectablePerson selectablePerson) {
            // The age is shown only when ages are enabled and the person has both a known age (not
            // -1) and a date of birth. Otherwise the no-age template is used, or the bare name
            // when ages are off.
            if (showAges) {
                if (selectablePerson.getAge() != -1 && selectablePerson.getDateOfBirth() != null) {
                    nameView.setText(String.format(nameAgeTemplate, selectablePerson.getName(), selectablePerson.getAge()));
                } else {
                    nameView.setText(String.format(nameNoAgeTemplate, selectablePerson.getName()));
                }
            } else {
                nameView.setText(selectablePerson.getName());
            }
            roleView.setText(selectablePerson.getLocalisedRole());

            boolean isClient = selectablePerson instanceof Client;
            SelectedItem.Type selectedItemType = isClient ? SelectedItem.Type.CLIENT : SelectedItem.Type.PARTICIPANT;
            SelectedItem selectedItem = new SelectedItem(selectablePerson.getInternalID(), selectedItemType);
            // Precondition: the map must hold an entry for every listed person, since a missing
            // key gives null and unboxing it throws.
            checkBox.setChecked(selectedItems.get(selectedItem));

            int iconColor = unknownColor;
            Client.GENDER_TYPE genderType = selectablePerson.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                iconColor = femaleColor;
            } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
                iconColor = maleColor;
            }

            TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, selectablePerson.getFirstName(), selectablePerson.getLastName()), iconColor);
            // Only clients get a photo thumbnail, with the initials drawable passed along;
            // participants always show the initials circle.
            if (isClient) {
                BaseImageUtil imageUtil = new BaseImageUtil();
                imageUtil.getPhotoThumbnail(context, (ImageRelatable) selectablePerson, imageView, false, initialsDrawable);
            } else {
                imageView.setImageDrawable(initialsDrawable);
            }
        }
    }

    /**
     * Identifies a selected person by ID text and type. IDs from the long constructor are stored
     * as decimal text, so new SelectedItem(42, CLIENT) equals new SelectedItem("42", CLIENT).
     */
    public static class SelectedItem implements Serializable {
        private String relatedID;
        private ClientMultiSelectAdapter.SelectedItem.Type relatedType;

        public SelectedItem(long id, ClientMultiSelectAdapter.SelectedItem.Type type) {
            this.relatedID = String.valueOf(id);
            this.relatedType = type;
        }

        public SelectedItem(String sorID, ClientMultiSelectAdapter.SelectedItem.Type type) {
            this.relatedID = sorID;
            this.relatedType = type;
        }

        /**
         * Parses the stored text as a local ID: "42" gives 42, while a non-numeric server ID or
         * null gives -1.
         */
        public long getId() {
            try {
                return Long.valueOf(relatedID);
            } catch (NumberFormatException e) {
                //No local DB ID yet
                return -1l;
            }
        }

        public void setID(long internalID) {
            this.relatedID = String.valueOf(internalID);
        }

        /**
         * A null sorID is stored as the text "null".
         */
        public void setID(String sorID) {this.relatedID = String.valueOf(sorID);}

        public String getStringID() {
            return relatedID;
        }

        public Type getType() {
            return relatedType;
        }

        /**
         * Two items are equal only when both the ID text and the type match, so the same ID as
         * CLIENT and as PARTICIPANT gives two separate map keys.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof SelectedItem) {
                SelectedItem variantItem = (SelectedItem) o;
                return (variantItem.getStringID().equals(this.relatedID) && variantItem.getType() == this.relatedType);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal items land in the same
            // HashMap bucket.
            int hash = 3;
            hash = 67 * hash + (this.relatedID != null ? this.relatedID.hashCode() : 0);
            hash = 67 * hash + this.relatedType.hashCode();
            return hash;
        }

        public enum Type {
            CLIENT,
            PARTICIPANT
        }
    }

    private final Context context;
    private List<SelectablePerson> selectablePersons;
    /**
     * The caller's own map, not a copy, so checkbox changes are visible to the caller at once.
     */
    private final HashMap<SelectedItem, Boolean> selectedItems;

    private final boolean showAges;

    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;
    private final String nameAgeTemplate;
    private final String nameNoAgeTemplate;

    public ClientMultiSelectAdapter(Context context, List<SelectablePerson> selectedPeople, HashMap<SelectedItem, Boolean> selectedItems, boolean showAges) {
        this.context = context;
        this.selectablePersons = selectedPeople;
        this.selectedItems = selectedItems;
        this.showAges = showAges;

        this.initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        this.unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        this.femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        this.maleColor = ContextCompat.getColor(context, R.color.allegation_male);
        this.nameAgeTemplate = context.getString(R.string.client_name_age);
        this.nameNoAgeTemplate = context.getString(R.string.client_name_no_age);
    }

    @Override
    public ClientMultiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.row_client_multi_select, parent, false);
        return new ClientMultiSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClientMultiSelectViewHolder holder, int position) {
        // position indexes selectablePersons, which updateClient can change in place.
        holder.bindTo(selectablePersons.get(position));
    }

    @Override
    public int getItemCount() {
        return this.selectablePersons.size();
    }

    public HashMap<SelectedItem, Boolean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces every list entry equal to the given person, leaving the count unchanged. No notify
     * call is made here, so rows show the new data only once they are rebound.
     */
    public void updateClient(final SelectablePerson updatedSelectablePerson) {
        // update the selectablePersons list
        for (int i = 0; i < selectablePersons.size(); i++) {
            SelectablePerson selectablePerson = selectablePersons.get(i);
            if (selectablePerson.equals(updatedSelectablePerson)) {
                selectablePersons.set(i, updatedSelectablePerson);
            }
        }
    }
}
