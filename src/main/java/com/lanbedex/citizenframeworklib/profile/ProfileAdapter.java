/*
 * Binds each ProfileData row into a recycled list item view that shows its title and data string.
 * Editable rows show a tinted pencil icon, and tapping them opens an EditProfileFragment as a
 * dialog through the host BaseNavigationActivity. Non-editable rows hide the icon and drop the
 * click listener. The ViewHolder is kept in the view's tag, so its view lookups run once per
 * inflated view rather than once per bind.
 */
package com.lanbedex.citizenframeworklib.profile;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity;
import com.lanbedex.citizenframeworklib.data.models.ProfileData;
import com.lanbedex.dm.framework.ui.ClickChecker;
import com.lanbedex.dm.framework.utils.DrawableUtil;

import java.util.ArrayList;

public class ProfileAdapter extends BaseDMAdapter<ProfileData> {

    private final Drawable pencilDrawable;
    private final ProfileFragment profileFragment;
    /**
     * One checker is shared by all rows, so a tap on any row is gated by the same check.
     */
    private final ClickChecker clickChecker = new ClickChecker();

    public ProfileAdapter(ProfileFragment profileFragment) {
        super(profileFragment.getContext());
        FragmentActivity activity = profileFragment.getActivity();
        this.profileFragment = profileFragment;
        // Tinted once here and reused by every editable row instead of being rebuilt on each bind.
        pencilDrawable = DrawableUtil.getColouredDrawable(activity, R.drawable.ic_pencil, R.color.accent);
    }

    @Override
    public View getView(int position, View newView, ViewGroup parent) {

        ViewHolder holder;

        // A null view means nothing can be recycled, so a new view is inflated and its holder is
        // stored as the tag; otherwise the stored holder is read back.
        if(newView == null) {
            newView = LayoutInflater.from(getContext()).inflate(R.layout.profile_list_item,
                    parent, false);
            holder = new ViewHolder(newView);
            newView.setTag(holder);
        } else {
            holder = (ViewHolder)newView.getTag();
        }

        final ProfileData item = getItem(position);

        holder.profileTitle.setText(item.getTitle());
        holder.profileDescription.setText(item.getDataString());

        if (item.isEditable()) {
            holder.editProfile.setImageDrawable(pencilDrawable);
            holder.editProfile.setVisibility(View.VISIBLE);
            // Views are recycled, so a view that last held a non-editable item was disabled and
            // has to be re-enabled here.
            newView.setEnabled(true);
            newView.setClickable(true);
            newView.setOnClickListener(v -> {
                if(clickChecker.canClickCheck()){
                    EditProfileFragment editFragment = EditProfileFragment.newInstance(item, profileFragment);
                    // The host activity must be a BaseNavigationActivity for this cast to succeed.
                    BaseNavigationActivity activity = (BaseNavigationActivity) profileFragment.getActivity();
                    // Left empty, so no shared-element transitions are passed to the dialog.
                    ArrayList<Pair<View, String>> transitionElements = new ArrayList<>();
                    // The activity is null once the fragment is detached, and then the tap does
                    // nothing.
                    if(activity != null) {
                        activity.showFragmentAsDialog(editFragment, item.getTitle(), transitionElements);
                    }
                }
            });
        } else {
            holder.editProfile.setVisibility(View.GONE);
            newView.setEnabled(false);
            // Clears the listener so a recycled view does not keep opening the editor for the item
            // it showed before.
            newView.setOnClickListener(null);
        }

        return newView;
    }

    private static class ViewHolder {
        public ViewHolder(View recycledView){
            profileTitle = recycledView.findViewById(R.id.profile_type);
            profileDescription = recycledView.findViewById(R.id.profile_description);
            editProfile = recycledView.findViewById(R.id.profile_edit);
        }
        private final TextView profileTitle;
        private final TextView profileDescription;
        private final ImageView editProfile;
    }
}
