/*
 * Shows the citizen's profile as a list under a header that holds the avatar, a spinner and the
 * full name. The injected CitizenDataAccess starts loads and supplies the rows, while a
 * preferences flag says whether data is loaded. Tapping the avatar requests any missing storage or
 * camera permission, or launches image picking if both are already granted. The picked image is
 * then read on an IO thread, and a "profileImageChanged" local broadcast reloads the avatar. The
 * receiver is registered in onResume and removed in onPause, and injection in onCreate must come
 * before any data call.
 */
package com.lanbedex.citizenframeworklib.profile;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.ProfileData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.views.InformationalContainer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProfileFragment extends BaseDMListFragment<ProfileAdapter, ProfileData> {

    private ImageView profileAvatarImageView;
    private ProgressBar profileHeaderProgressBar;
    /**
     * Links the permission request made on an avatar tap to its branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PROFILE_IMAGE_PERMISSIONS = 23;

    /**
     * Filled by ProfileFragment_MembersInjector during the inject call in onCreate, and null until
     * then.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;


    /**
     * Shows the header spinner and reloads the avatar on each broadcast; it uses the views set in
     * getHeaderView.
     */
    private final BroadcastReceiver profileImageChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            profileHeaderProgressBar.setVisibility(View.VISIBLE);
            SelfServiceImageUtil.showProfileImage(profileAvatarImageView, true, profileHeaderProgressBar, true, null, SelfServiceFileCacheUtil.getInstance());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the base class asks for data, because loadDataFromServer and
        // getDataListToDisplay both use citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected String getEmptyText() {
        return null;
    }

    @Override
    protected int getListTopPadding(Resources res) {
        return 0;
    }

    @Override
    protected String getInformationalKey() { return INFORMATIONAL_KEY; }

    @Override
    public void loadDataFromServer(boolean isReload) {
        // On a reload no progress bar is passed, so only the first load shows the fragment's
        // progress bar.
        ProgressBar progressBar = isReload?null:getProgressBar();
        citizenDataAccess.loadProfile(isReload, progressBar);
    }

    @Override
    public List<ProfileData> getDataListToDisplay() {
        return citizenDataAccess.listProfile();
    }

    @Override
    public ProfileAdapter initAdapter() {
        return new ProfileAdapter(this);
    }


    @Override
    protected ContentType getContentType() {
        return BaseDMListFragment.ContentType.LIST;
    }

    @Override
    protected View getHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.profile_header, null);

        profileHeaderProgressBar = headerView.findViewById(R.id.profile_header_progress);

        profileAvatarImageView = headerView.findViewById(R.id.profile_header_avatar);
        // Same call as the broadcast receiver makes, used here for the first display of the
        // avatar.
        SelfServiceImageUtil.showProfileImage(profileAvatarImageView, true, profileHeaderProgressBar, true, null, SelfServiceFileCacheUtil.getInstance());

        profileAvatarImageView.setOnClickListener(v -> {

            // Both permissions are checked on every tap, and only the missing ones are requested.
            // For example, if the camera is granted but storage is not, the request holds only
            // WRITE_EXTERNAL_STORAGE.
            boolean hasStoragePermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
            List<String> permissionsNeeded = new ArrayList<>();
            if(!hasStoragePermission) { permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); }
            if(!hasCameraPermission) { permissionsNeeded.add(Manifest.permission.CAMERA); }
            int permNeededCount = permissionsNeeded.size();
            // If permission needed, ask for it.
            if(permNeededCount > 0) {
                // requestPermissions takes an array, so the list is copied into one in the same
                // order.
                String[] permissionsNeededArr = new String[permNeededCount];
                for (int i = 0; i < permNeededCount; i++) {
                    permissionsNeededArr[i] = permissionsNeeded.get(i);
                }
                requestPermissions(permissionsNeededArr, REQUEST_PROFILE_IMAGE_PERMISSIONS);
            } else {
                // Permissions were already allowed. Launch image intent.
                SelfServiceImageUtil.launchNewProfileImageIntent(getActivity(), this, profileAvatarImageView, SelfServiceFileCacheUtil.getInstance());
            }

        });

        TextView profileName = headerView.findViewById(R.id.profile_header_name);
        profileName.setText(new CitizenSharedPreferences(getContext()).getUserFullName());

        return headerView;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if(requestCode == REQUEST_PROFILE_IMAGE_PERMISSIONS) {

            // Starts from the current grant state, so a permission that was not part of this
            // request counts as allowed. For example, if the camera was already granted and only
            // storage was asked for and granted, both end up true.
            boolean storagePermissionAllowed = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean cameraPermissionAllowed = hasPermission(Manifest.permission.CAMERA);

            // Find what permissions were allowed.
            for(int i=0; i < permissions.length; i++) {
                String perm = permissions[i];
                // grantResults runs parallel to permissions. If the arrays are empty, both flags
                // keep the values read above.
                int perm_resp = grantResults[i];
                if(perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storagePermissionAllowed = (perm_resp == PackageManager.PERMISSION_GRANTED);
                } else if(perm.equals(Manifest.permission.CAMERA)) {
                    cameraPermissionAllowed = (perm_resp == PackageManager.PERMISSION_GRANTED);
                }
            }

            if (cameraPermissionAllowed && storagePermissionAllowed) {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                SelfServiceImageUtil.launchNewProfileImageIntent(requireActivity() ,null, profileAvatarImageView, SelfServiceFileCacheUtil.getInstance());
            } else {
                // Inform user why permission needed.
                Toast.makeText(requireContext(), R.string.profile_picture_permission_deny, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only successful camera or gallery results are handled. Any other result
        // hides the header spinner.
        if (resultCode == Activity.RESULT_OK && (requestCode == CameraUtil.CAMERA_REQUEST || requestCode == SelfServiceImageUtil.GALLERY_REQUEST)) {
            // Registers before the background read starts, so a "profileImageChanged" broadcast
            // sent during the read can reach this fragment.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileImageChangedReceiver, new IntentFilter("profileImageChanged"));
            // The header may not have been built yet, so the spinner can be null.
            if(profileHeaderProgressBar != null) {
                profileHeaderProgressBar.setVisibility(View.VISIBLE);
            }
            // Reading the image runs off the main thread, with the result intent and both codes
            // passed through.
            DMExecutors.ioThread(() -> SelfServiceImageUtil.getImageFromIntent(getActivity(), data, resultCode, requestCode, SelfServiceFileCacheUtil.getInstance()));
        } else if (profileHeaderProgressBar != null) {
            // A cancelled result or any other request code hides the spinner the avatar flow may
            // have left showing.
            profileHeaderProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so the avatar only reacts to broadcasts
        // while resumed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileImageChangedReceiver, new IntentFilter("profileImageChanged"));
    }


    @Override
    protected void onDataRefreshStart() {
        super.onDataRefreshStart();
        // The rating prompt shows only when the edit count has reached the threshold, the host is
        // an InformationalContainer, and the last edit succeeded. For example, with a threshold of
        // 3, three edits ending in a success show it, while two edits do not.
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(getContext());
        int editCount = citizenSharedPreferences.getMinProfileUpdatesForRating();
        int currentValue = citizenSharedPreferences.getProfileEditCount();

        FragmentActivity activity = getActivity();

        if (currentValue >= editCount && activity instanceof InformationalContainer && citizenSharedPreferences.isLastProfileEditSuccess()) {
            AppRatingsController.showAppRatingsInformationalIfNeeded(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops broadcasts from touching the header views while the fragment is paused.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileImageChangedReceiver);

    }


    @Override
    public boolean isDataLoaded() {
        // The loaded state comes from saved preferences, not from whether the list has rows.
        return new CitizenSharedPreferences(getContext()).isProfileLoaded();
    }

    @Override
    public String getBroadcastAction() {
        return "ProfileLoaded";
    }

    @Override
    public String getName() {
        return "Profile";
    }

    @Override
    protected String getScreenID() {
        return "PROFILE";
    }

    /**
     * Returned by getInformationalKey.
     */
    public static final String INFORMATIONAL_KEY = "profile";
}
