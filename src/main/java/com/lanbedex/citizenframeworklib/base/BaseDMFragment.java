package com.lanbedex.citizenframeworklib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.InformationalContainer;

import java.util.List;

public abstract class BaseDMFragment extends Fragment {
    private static final int APP_RATING_INFORMATIONAL_DELAY = 500;
    /** Citizen shared preferences */
    private CitizenSharedPreferences citizenSharedPreferences;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Must run before anything else here: getJSONMenu and the rating check read this field,
        // which stays null until a view is created. Subclasses must call super.onViewCreated
        // before using it.
        citizenSharedPreferences = new CitizenSharedPreferences(getContext());
        // Every view creation in any subclass counts, and the check below already sees the new
        // count.
        citizenSharedPreferences.incrementScreenCount();
        showAppRatingInformationalIfNeeded();
    }

    /**
     * Shows the App Rating informational if the appropriate conditions are met
     * (min login count, min login days count and screen view count)
     */
    private void showAppRatingInformationalIfNeeded() {
        final Activity activity = getActivity();
        int minLoginCount = citizenSharedPreferences.getMinLoginCountForRatings();
        int minDaysLoginCount = citizenSharedPreferences.getMinDaysLoginCount();
        int loginDaysCount = citizenSharedPreferences.getLoginDaysCount();
        int loginCount = citizenSharedPreferences.getLoginCount();
        int screenCount = citizenSharedPreferences.getScreenCount();
        int minScreenCount = citizenSharedPreferences.getMinScreenCountForRatings();

        // Each test uses >=, so a minimum of 0 is always met. All three must hold, and the
        // activity must also be an InformationalContainer.
        final boolean hasMinLoginCount = loginCount >= minLoginCount;
        final boolean hasMinScreenCount = screenCount >= minScreenCount;
        final boolean hasMinDaysLoginCount = loginDaysCount >= minDaysLoginCount;

        if (hasMinLoginCount && hasMinScreenCount && hasMinDaysLoginCount && activity instanceof InformationalContainer) {
            // Give the screen time to draw before the informational is shown
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (activity != null) {
                    AppRatingsController.showAppRatingsInformationalIfNeeded(activity);
                }
            }, APP_RATING_INFORMATIONAL_DELAY);
        }
    }

    /**
     * Initializes the offline state
     * @param offlineStateView parent view
     */
    public void initOfflineState(final ViewGroup offlineStateView) {
        final Context context = getContext();
        if (ViewUtil.isValidFragment(this) && ViewUtil.isValidContext(context)) {
            offlineStateView.removeAllViews();
            CaptionView captionView = new CaptionView(context);
            captionView.setCaptionImage(R.drawable.no_network);
            String offlineStateMessage = getJSONMenu().getOfflineStateMessage();
            // A null or empty menu message falls back to getDefaultOfflineMessage(), which
            // subclasses may override.
            captionView.setCaptionText(StringUtil.isNullOrEmpty(offlineStateMessage) ? getDefaultOfflineMessage() : offlineStateMessage);
            // Retry calls loadDataIfOnline(), which does nothing unless a subclass overrides it.
            captionView.setButton(R.string.list_error_retry, view -> loadDataIfOnline());

            ScrollView scrollView = new ScrollView(requireContext());
            scrollView.addView(captionView);
            offlineStateView.addView(scrollView);
        }
    }

    /**
     * Override this if the default offline message is not what is needed. Default is "@R.string/list_offline_message".
     * @return offline message
     */
    protected String getDefaultOfflineMessage() {
        return getString(R.string.list_offline_message);
    }

    /**
     * Get the menu associated to this fragment
     * @return The menu associated to this fragment, empty object if not found
     */
    protected JSONMenu getJSONMenu() {
        // Returns the first menu whose ID equals getScreenID(); a null screen ID matches nothing.
        // Never returns null, so callers can chain getters on the result.
        List<JSONMenu> menus = citizenSharedPreferences.getAppMenus();
        String menuID = getScreenID();
        for (JSONMenu menu : menus) {
            if (menu.getMenuItemID().equals(menuID)) {
                return menu;
            }
        }
        return new JSONMenu();
    }

    /* abstract protected methods */

    protected abstract String getScreenID();

    /**
     * Subclasses override this to run whatever loading is needed. Default does nothing.
     */
    protected void loadDataIfOnline() {
        // empty
    }
}
