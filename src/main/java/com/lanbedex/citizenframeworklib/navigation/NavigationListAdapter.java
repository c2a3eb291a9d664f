/*
 * Shows the navigation drawer menu from a list of JSONMenu items. It draws each row's title, icon,
 * highlight colour and unread-count badge. Rows are recycled through a view holder kept in the
 * view's tag. The selected row is remembered as a list position, where -1 means none. Changing it
 * redraws the list, so the highlight follows the current selection. Icons for non-dynamic items
 * and the badge item IDs come from the NavigationUtil singleton, so NavigationUtil.init must have
 * run before any row is drawn.
 */
package com.lanbedex.citizenframeworklib.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Held by reference and read on every call, so it must not be changed without telling the
     * adapter.
     */
    private final List<JSONMenu> menuItems;

    /**
     * Starts at -1, which matches no row, so nothing is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    public NavigationListAdapter(final Context context, final List<JSONMenu> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        this.selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position itself serves as the ID, so IDs are only stable while the list order stays
        // the same.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        NavigationItemViewHolder holder;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.navigation_drawer_list_item, parent, false);

            holder = new NavigationItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NavigationItemViewHolder) convertView.getTag();
        }

        JSONMenu menuItem = menuItems.get(position);
        String itemID = menuItem.getMenuItemID();

        holder.navigationTitle.setText(menuItem.getTitle());

        // Dynamic items carry their own image resource. Other items look up a built-in icon by
        // item ID.
        if (menuItem.isDynamic()) {
            holder.navigationImage.setImageResource(menuItem.getImageResourceID());
        } else {
            int imageID = NavigationUtil.getInstance().getImageID(itemID);
            // getImageID returns -1 for an ID with no registered entry, so such rows keep their
            // space but show no icon.
            if (imageID >= 0) {
                holder.navigationImage.setImageResource(imageID);
                holder.navigationImage.setVisibility(View.VISIBLE);
            } else {
                holder.navigationImage.setVisibility(View.INVISIBLE);
            }
        }

        // Both branches set the tint and text colour, so a recycled row never keeps the highlight
        // from a row it showed before.
        if (selectedPosition == position) {
            // selected item
            int selectedColor = ContextCompat.getColor(context, R.color.navigation_menu_item_selected);
            ViewUtil.applyColourFilter(holder.navigationImage, selectedColor);

            holder.navigationTitle.setTextColor(selectedColor);
        } else {
            // regular item
            int imageColor = ContextCompat.getColor(context, R.color.navigation_menu_image);
            ViewUtil.applyColourFilter(holder.navigationImage, imageColor);

            int textColor = ContextCompat.getColor(context, R.color.navigation_menu_item);
            holder.navigationTitle.setTextColor(textColor);
        }

        // Unread counts are read from shared preferences each time a row is drawn, so redrawing
        // the list picks up new counts.
        CitizenSharedPreferences prefs = new CitizenSharedPreferences(context);
        //Set the number of unread messages in the badge
        if(itemID.equals(NavigationUtil.MESSAGES_NAV_ITEM_ID)){
            int count = prefs.getUnreadMessagesCount();

            // Only a positive count shows the badge; for example, 3 shows "3", while 0 hides it
            // and takes no space.
            if (count > 0) {
                holder.badgeView.setText(String.valueOf(count));
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }
        //Set the number of unread notices in the badge
        else if(itemID.equals(NavigationUtil.NOTICES_NAV_ITEM_ID)){
            int count = prefs.getUnreadNoticesCount();

            if (count > 0) {
                holder.badgeView.setText(String.valueOf(count));
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        } //Hide the badge
        else {
            holder.badgeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Calls notifyDataSetChanged so the list redraws and moves the highlight at once.
     */
    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Caches the three child views of a row, so findViewById runs once per inflated row and not on
     * every bind.
     */
    private static class NavigationItemViewHolder {

        private final TextView navigationTitle;

        private final ImageView navigationImage;

        private final TextView badgeView;

        public NavigationItemViewHolder(final View recycledView) {
            navigationTitle = (TextView) recycledView.findViewById(R.id.navigation_item_title);
            navigationImage = (ImageView) recycledView.findViewById(R.id.navigation_item_image);
            badgeView = (TextView) recycledView.findViewById(R.id.navigation_item_badge);
        }
    }
}
