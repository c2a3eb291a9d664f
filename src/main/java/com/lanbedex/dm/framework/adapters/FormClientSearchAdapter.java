/*
 * Shows clients in a RecyclerView, held in the SortedList that ClientUtil.createNameSortedList
 * builds, in one of two modes fixed at construction: single-select, where a row tap reports the
 * client, or multi-select, where each row has a checkbox. filter narrows the shown rows to clients
 * whose full name contains the search text, merging the result into the existing sorted list in
 * one batch. Checkbox state lives in a map from SORID to Boolean that the checkbox listener writes
 * and bindData reads. A caller can seed this map with setSelectedClients and read it back with
 * getSelectedClients. Both listeners are optional, and events are dropped when none is set.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class FormClientSearchAdapter extends SortedDetailAdapter<Client> {
    /**
     * Fixed for the adapter's lifetime; each ViewHolder reads it once in its constructor to decide
     * whether to show the checkbox and what a row tap does.
     */
    private final boolean multiSelect;
    private final Context context;
    private final LayoutInflater inflater;
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    /**
     * Gender colours are resolved once here so bindData does no resource lookups per row.
     */
    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;

    private ClientClickListener clientClickListener;
    private ClientSelectionListener clientSelectionListener;
    /**
     * Keyed by client SORID; a missing key or false means unchecked. setSelectedClients replaces
     * this reference, so the adapter and the caller then share one map and see each other's
     * writes.
     */
    private HashMap<String, Boolean> selectedItems = new HashMap<>();

    public interface ClientSelectionListener {
        void onClientSelectionStateChange(String clientId, boolean selected);

    }

    public interface ClientClickListener {
        void onClientClick(Client client);
    }

    public FormClientSearchAdapter(Context context, List<Client> clients, boolean multiSelect) {
        super(clients);
        this.context = context;
        this.multiSelect = multiSelect;
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        inflater = LayoutInflater.from(context);
        unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        maleColor = ContextCompat.getColor(context, R.color.allegation_male);
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes use the same row layout; the ViewHolder hides or shows the checkbox.
        View v = inflater.inflate(R.layout.row_client_multi_select, parent, false);
        return new ClientViewHolder(v);
    }

    public void setClientClickListener(ClientClickListener clientClickListener) {
        this.clientClickListener = clientClickListener;
    }

    public void setClientSelectionListener(ClientSelectionListener clientSelectionListener) {
        this.clientSelectionListener = clientSelectionListener;
    }

    /**
     * Swapping the map does not notify the RecyclerView, so rows already on screen keep their
     * checkbox state until they are bound again.
     */
    public void setSelectedClients(HashMap<String, Boolean> selectedClients) {
        selectedItems = selectedClients;
    }

    /**
     * Chooses the second-line text from gender and formatted date of birth: both present gives the
     * combined client_gender_dob string, one present gives that one alone, and neither gives "".
     * For example, gender "Male" with no date of birth shows just "Male".
     */
    public void addSecondLine(TextView secondLineLabel, Client client) {

        String gender = client.getGenderLocalizedString();
        String formattedDob = client.getFormattedDateOfBirth(context);
        boolean emptyGender = StringUtil.isNullOrEmpty(gender);
        boolean emptyDob = StringUtil.isNullOrEmpty(formattedDob);

        String genderAndDob = "";
        if (!emptyGender && !emptyDob) { // both DOB and gender exist
            genderAndDob = context.getString(R.string.client_gender_dob, gender, formattedDob);
        } else if (emptyGender) {
            if (!emptyDob) { //gender missing
                genderAndDob = formattedDob;
            }
        } else { // dob missing
            genderAndDob = gender;
        }
        secondLineLabel.setText(genderAndDob);
    }

    public HashMap<String, Boolean> getSelectedClients() {
        return selectedItems;
    }

    @Override
    protected SortedList<Client> createSortedList() {
        return ClientUtil.createNameSortedList(this);
    }

    /**
     * Matching is a case-insensitive substring test, done by lowercasing both sides. An empty
     * search string matches every client, because contains("") is true. Returns true when at least
     * one row remains; a null textToSearch throws.
     */
    public boolean filter(List<Client> allClients, String textToSearch) {
        final String filteredTextToSearch = textToSearch.toLowerCase();

        List<Client> filteredClients = new ArrayList<>();
        for (Client client : allClients) {
            String clientFullName = client.getFullName(context).toLowerCase();
            if (clientFullName.contains(filteredTextToSearch)) {
                filteredClients.add(client);
            }
        }

        //combine
        SortedList<Client> currentItems = this.getItems();
        // Batching merges the adds, updates and removes below into fewer change callbacks to the
        // RecyclerView.
        currentItems.beginBatchedUpdates();

        for (Client filteredRelatase : filteredClients) {
            // Clients already shown are updated in place so their rows rebind rather than being
            // removed and re-added.
            int index = currentItems.indexOf(filteredRelatase);
            if (index == -1) {
                currentItems.add(filteredRelatase);
            } else {
                currentItems.updateItemAt(index, filteredRelatase);
            }
        }
        // Remove old items which weren't included in the latest search results
        List<Client> toCull = new ArrayList<>();
        // Stale clients are collected first and removed afterwards, because removing during this
        // index loop would shift later items down and skip some of them.
        for (int i = 0; i < currentItems.size(); i++) {
            Client client = currentItems.get(i);
            if (!filteredClients.contains(client)) {
                toCull.add(client);
            }
        }
        for (Client client : toCull) {
            currentItems.remove(client);
        }
        currentItems.endBatchedUpdates();
        // Example: the search "ann" over "Anna Lee" and "Bob Ray" keeps only Anna Lee, removes Bob
        // Ray if he was shown, and returns true.
        return currentItems.size() > 0;

    }

    public class ClientViewHolder extends DetailItemViewHolder<Client> {

        private final Context context;
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView roleView;
        private final CheckBox checkBox;

        public ClientViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            imageView = itemView.findViewById(R.id.row_client_multi_select_image);
            nameView = itemView.findViewById(R.id.row_client_multi_select_name);
            roleView = itemView.findViewById(R.id.row_client_multi_select_role);

            checkBox = itemView.findViewById(R.id.row_client_multi_select_checkbox);
            if (multiSelect) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The holder can lack a position if its row was removed or the adapter
                        // changed before layout; getItem would then be called with -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String sorid = getItem(getAdapterPosition()).getSORID();
                        // The map is updated before the listener runs, so a listener that calls
                        // getSelectedClients sees the new state.
                        selectedItems.put(sorid, isChecked);
                        if (clientSelectionListener != null) {
                            clientSelectionListener.onClientSelectionStateChange(sorid, isChecked);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap toggles the checkbox, so selection changes always go through
                        // the one checked-change listener above.
                        checkBox.performClick();
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same guard as in the checkbox listener, for taps that arrive while
                        // the row has no adapter position.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Client selected = getItem(getAdapterPosition());
                        if (clientClickListener != null) {
                            clientClickListener.onClientClick(selected);
                        }
                    }
                });
            }
        }

        @Override
        public void bindData(Client data, int position) {
            // The checkbox is checked only when the map holds true for this client.
            Boolean b = selectedItems.get(data.getSORID());
            checkBox.setChecked(b != null && b.booleanValue());

            // Any gender type other than female or male, including null, keeps the unknown colour.
            int color = unknownColor;
            Client.GENDER_TYPE genderType = data.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                color = femaleColor;
            } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
                color = maleColor;
            }

            // The initials are drawn on a round shape in the gender colour and passed as the last
            // argument to the thumbnail loader together with the image view.
            TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, data.getFirstName(), data.getLastName()), color);

            BaseImageUtil imageUtil = new BaseImageUtil();
            imageUtil.getPhotoThumbnail(context, data, imageView, false, initialsDrawable);

            nameView.setText(ClientUtil.getClientNameAge(context, data));

            // The second line is written on every bind, even when empty, so recycled rows never
            // show another client's details.
            addSecondLine(roleView, data);
        }
    }
}
