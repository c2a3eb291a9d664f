/*
 * Builds a FormGenerator form from the ProfileData in the arguments, with the item's update
 * instructions passed alongside its fields. Save validates the form, checks the connection and may
 * ask for confirmation; it then registers a local broadcast receiver, shows progress and calls
 * citizenDataAccess.updateProfile. The result arrives as a "profileUpdated" broadcast. That
 * broadcast records the outcome in CitizenSharedPreferences and shows either the item's completion
 * alert, whose OK closes the dialog and reloads the list, or an error alert.
 */
package com.lanbedex.citizenframeworklib.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.ProfileData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/**
 * Form for one editable profile item, shown as a dialog over the profile list. Saving sends the
 * item to the server; a successful update is counted for the ratings prompt and reloads the
 * profile list.
 */
public class EditProfileFragment extends Fragment {

    /**
     * Argument key for the parcelled ProfileData.
     */
    private static final String PROFILE_ITEM = "profileItem";

    /**
     * Both injected fields are set by the inject call in onCreate.
     */
    @Inject
    AnalyticsTracker analyticsTracker;

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Kept for the fragment's whole life, so save reads its values from the same widgets built in
     * onCreateView.
     */
    private final FormGenerator formGenerator = new FormGenerator();
    /**
     * Read from the arguments in onCreate, so it is set before onCreateView and before any save.
     */
    private ProfileData profileData;
    /**
     * Set in onCreateView; save shows it and the broadcast answer hides it.
     */
    private ProgressBar progressBar;

    /**
     * The profile list is kept as the target fragment, so it can be reloaded after an update.
     */
    public static EditProfileFragment newInstance(final ProfileData item, final ProfileFragment profileFragment) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(PROFILE_ITEM, item);
        fragment.setArguments(args);
        // close reads this target back through getTargetFragment to reload the list.
        fragment.setTargetFragment(profileFragment, 0);
        return fragment;
    }

    /**
     * Answers the "profileUpdated" broadcast of the update request.
     */
    private final BroadcastReceiver profileUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Unregisters itself first, so each save has exactly one answer handled; the next save
            // registers the receiver again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            progressBar.setVisibility(View.GONE);
            // A missing extra counts as a failure.
            boolean success = intent.getBooleanExtra("updateSuccess", false);
            String message = intent.getStringExtra("updateMessage");
            CitizenSharedPreferences preferences = new CitizenSharedPreferences(context);
            // The outcome is stored in both cases; the count and the edited flag change only on
            // success.
            preferences.setLastProfileEditSuccess(success);
            if (success) {
                preferences.incrementProfileEditCount();
                preferences.setEditedProfile();
                // The item's own completion text wins, and the server message is used only when
                // that text is empty; for example, an empty body and the message "Saved" show
                // "Saved".
                String body = StringUtil.isNullOrEmpty(profileData.getUpdateCompleteAlertBody()) ? message : profileData.getUpdateCompleteAlertBody();
                new AlertUtil().showNotificationAlert(context, body, profileData.getUpdateCompleteAlertTitle(),
                        getString(R.string.ok), (dialog, which) -> close());
            } else {
                // With no server message a generic error is shown, and the dialog stays open for
                // another try.
                String error = StringUtil.isNullOrEmpty(message) ? getString(R.string.profile_update_error) : message;
                new AlertUtil().showNotificationAlert(context, error, getString(R.string.ok));
            }
        }
    };

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        // requireArguments throws when the fragment was created without newInstance's bundle.
        profileData = requireArguments().getParcelable(PROFILE_ITEM);
        // Required for onCreateOptionsMenu to be called, which is what adds the Save item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        progressBar = view.findViewById(R.id.edit_profile_progress);
        LinearLayout formContainer = view.findViewById(R.id.edit_profile_form);

        // The instructions reach FormGenerator as a TextView built here, not taken from the
        // layout.
        TextView instructions = new TextView(requireContext());
        instructions.setText(profileData.getUpdateInstructions());

        formGenerator.generateForm("profile", profileData.getFields(), profileData.getValues(),
                formContainer, requireContext(), instructions, profileData.getScreenValidations());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.edit_profile_save) {
            // Nothing is sent unless validateForm passes, and the connection is checked only after
            // that.
            if (formGenerator.validateForm()) {
                if (!ConnectionUtil.getInstance().isOnline()) {
                    new AlertUtil().showNotificationAlert(requireContext(), getString(R.string.profile_update_offline), getString(R.string.ok));
                } else if (StringUtil.isNullOrEmpty(profileData.getConfirmationAlertText())) {
                    save();
                } else {
                    // The user confirms the change first when the item has a confirmation text.
                    new AlertUtil().showChoiceAlert(requireContext(), profileData.getConfirmationAlertText(),
                            getString(R.string.ok), (dialog, which) -> save(),
                            getString(R.string.cancel), null);
                }
            }
            // The Save tap is consumed even when validation fails or the device is offline.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Registered before the update starts, so the broadcast cannot arrive with no receiver
        // listening.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileUpdatedReceiver,
                new IntentFilter("profileUpdated"));
        progressBar.setVisibility(View.VISIBLE);
        Bundle payload = new Bundle();
        payload.putString("profileItemID", profileData.getProfileItemID());
        // The analytics event carries only the item ID, never the entered values.
        analyticsTracker.trackEvent("Profile Update", payload);
        // The outcome of this call is handled by the profileUpdated receiver, not by anything
        // returned here.
        citizenDataAccess.updateProfile(profileData, formGenerator.saveForm(), null);
    }

    /**
     * Closes the dialog and reloads the profile list from the server.
     */
    private void close() {
        Fragment target = getTargetFragment();
        // The reload runs only when the target is still a ProfileFragment; a null target fails the
        // instanceof check and is skipped.
        if (target instanceof ProfileFragment) {
            ((ProfileFragment) target).loadDataFromServer(true);
        }
        // Dismissal goes through the activity's back handling, and a detached fragment skips it.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Also removed here so an answer that arrives after the fragment is gone cannot reach its
        // views.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileUpdatedReceiver);
        super.onDestroy();
    }
}
