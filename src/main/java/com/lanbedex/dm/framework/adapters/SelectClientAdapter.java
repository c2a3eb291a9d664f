/*
 * Backs a client-picker spinner that adds two rows around the clients: a hint row at position 0
 * and a clear row at the end. Spinner positions therefore run one ahead of the client list, and
 * getBaseView, getClientIDForPosition and getClientPosition convert between the two, while getItem
 * takes a list index. The clear row is drawn only after setRemoveVisible(true); otherwise it is
 * replaced by a hidden placeholder. Colours, padding and the clear label are resolved once in the
 * constructor and reused for every row.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleImageView;
import com.lanbedex.dm.framework.views.SelectionHandler;

import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class SelectClientAdapter extends BaseAdapter implements SelectionHandler.Removable {

    private final Context context;
    private final List<Client> clients;
    /**
     * Set through SelectionHandler.Removable and read each time the last row is drawn.
     */
    private boolean removeableVisible;
    private final String initialText;
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    private final ColorStateList hintTextColors;
    private final int enabledColor;
    private final int defaultPadding;
    private final String removeText;

    /**
     * @param context     The context
     * @param clients     The clients to show
     * @param initialText The initial text default to show if nothing else is selected
     */
    public SelectClientAdapter(final Context context, final List<Client> clients, final String initialText) {
        this.context = context;
        this.clients = clients;
        this.initialText = initialText;
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        // A throwaway EditText supplies the theme's hint colours, so the hint row matches the hint
        // of an empty input field.
        hintTextColors = new EditText(context).getHintTextColors();
        enabledColor = ContextCompat.getColor(context, R.color.list_primary_text);
        defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.dynamic_layout_spinner_padding);
        removeText = context.getString(R.string.clear_answer);
    }

    @Override
    public int getCount() {
        // For example, three clients give five positions: 0 is the hint, 1 to 3 are the clients,
        // and 4 is the clear row.
        return clients.size() + 1 + 1; // default option plus clear option
    }

    @Override
    public Client getItem(final int position) {
        // Takes an index into clients, not a spinner position, so callers subtract one first.
        return clients.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view = getBaseView(position, convertView, parent);
        // The closed spinner shows the chosen row with no padding, while getDropDownView adds
        // defaultPadding on every side.
        view.setPaddingRelative(0, 0, 0, 0);
        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View view = getBaseView(position, convertView, parent);
        view.setPaddingRelative(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        return view;
    }

    private View getBaseView(final int position, View convertView, final ViewGroup parent) {
        final boolean isDefault = position == 0;
        final boolean isRemove = position == getCount() - 1;
        // A hidden clear row still has to return a view, so it returns a one-pixel TextView set to
        // GONE, which takes no space.
        if (isRemove && !removeableVisible) {
            // view should be invisible...
            TextView textView = new TextView(context);
            textView.setHeight(1);
            textView.setVisibility(View.GONE);
            return textView;
        }

        if (!isDefault && !isRemove) {
            // we have a client view
            final ViewHolder viewHolder;
            // Only client rows carry a ViewHolder tag. A recycled hint, clear or placeholder view
            // has no tag, so a fresh client row is inflated instead of reusing it.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_client, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Spinner position 1 maps to clients.get(0).
            viewHolder.bindData(getItem(position - 1));
        } else {
            // render default or clear view
            final TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_spinner_item, parent, false);
            view.setText(isDefault ? initialText : removeText);
            if (isRemove) {
                view.setTextColor(0xFF936931);
            } else {
                view.setTextColor(hintTextColors);
            }
            return view;
        }

        return convertView;
    }

    /**
     * Get the client ID for the position in the spinner, considering default / clear options.
     *
     * @param selectedPosition The position selected in the spinner
     * @return The ID of the client selected
     */
    public String getClientIDForPosition(final int selectedPosition) {
        // Position 0, the default hint row, gives an empty ID. So does any negative position, and so
        // does the clear row.
        if (selectedPosition <= 0 || selectedPosition >= getCount() - 1) {
            // default, just return so we show the hint
            return "";
        }

        // With three clients, position 2 gives the internal ID of clients.get(1) as a decimal
        // string.
        return String.valueOf(getItem(selectedPosition - 1).getInternalID());
    }

    @Override
    public void setRemoveVisible(final boolean visible) {
        removeableVisible = visible;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Disables the hint row so it cannot be picked from the drop-down; every other row defers
        // to BaseAdapter.
        return position != 0 && super.isEnabled(position);
    }

    /**
     * Get the position in the spinner of the selected client
     *
     * @param selectedClientID the clientID selected
     * @return The position
     */
    public int getClientPosition(final String selectedClientID) {
        int selectedPosition = -1;

        final int noOfClients = clients.size();
        for(int i=0; i< noOfClients; i++) {
            final Client client = clients.get(i);
            // A null or empty ID never matches. Any other ID is parsed with Long.valueOf, so a
            // non-numeric ID throws NumberFormatException. The loop does not stop at a match, so
            // when IDs repeat the last match wins.
            if(selectedClientID != null && !selectedClientID.equals("") && client.getInternalID() == Long.valueOf(selectedClientID)) {
                selectedPosition = i;
            }
        }

        // Converts the list index to a spinner position: a match at index 0 returns 1, and no
        // match stays -1.
        if(selectedPosition > -1) {
            selectedPosition++;
        }

        return selectedPosition;
    }

    private class ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameView;

        private ViewHolder(final View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.row_select_client_image);
            nameView = (TextView) view.findViewById(R.id.row_select_client_name);
            // The name is disabled here, but bindData sets one text colour for all states, so the
            // name still shows in enabledColor.
            nameView.setEnabled(false);
        }

        public void bindData(final Client client) {
            nameView.setText(ClientUtil.getClientNameAge(context, client));

            // The badge colour starts as the unknown-gender colour and switches to the female or
            // male colour when the client's gender type matches.
            int labelColor = ContextCompat.getColor(context, R.color.allegation_unknown);

            final Client.GENDER_TYPE genderType = client.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                labelColor = ContextCompat.getColor(context, R.color.allegation_female);
            } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
                labelColor = ContextCompat.getColor(context, R.color.allegation_male);
            }

            // The round initials badge, drawn in the chosen colour, is handed to getPhotoThumbnail
            // together with the avatar view.
            TextShapeDrawable textShapeDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context,
                    client.getFirstName(), client.getLastName()), labelColor);

            BaseImageUtil imageUtil = new BaseImageUtil();
            imageUtil.getPhotoThumbnail(context, client, avatarView, false, textShapeDrawable);

            avatarView.setVisibility(View.VISIBLE);
            nameView.setTextColor(enabledColor);
        }
    }
}
