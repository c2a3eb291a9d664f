/*
 * Displays one emergency case's reference and creation date as a read-only form inside a tab.
 * newInstance stores only the case's internal ID in the arguments. loadForm reads the case by that
 * ID on an I/O thread and builds two field definitions plus a value map keyed by the same field
 * IDs, then posts back to the main thread to render them. loadForm runs once when the view is
 * created and again whenever a modify-case local broadcast arrives between onStart and onStop.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a emergency case's details tab.
 *
 */
public class EmergencyCaseDetailsTabFragment extends BaseDetailTabFragment {

	/**
	 * Field IDs shared by the FormField definitions and the data map, so each field is matched to
	 * its value through these keys.
	 */
	private static final String KEY_REFERENCE = "reference";
	private static final String CREATED_DATE_TIME = "createdDateTime";

	/**
	 * Every modify broadcast triggers a full reload, whichever case ID the intent carries.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			loadForm();
		}
	};

	/**
	 * Only the internal ID goes into the arguments, so each load re-reads the case from the
	 * database instead of holding the passed object.
	 */
	public static BaseDetailTabFragment newInstance(final EmergencyCase emergencyCase) {
		final BaseDetailTabFragment fragment = new EmergencyCaseDetailsTabFragment();
		final Bundle bundle = new Bundle();
		bundle.putLong("emergencyCaseID", emergencyCase.getInternalID());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_dynamic_form_overlay, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		loadForm();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so reloads happen only while the fragment is
		// started.
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, new IntentFilter(EmergencyCaseListFragment.BROADCAST_MODIFY_EMERGENCY_CASE));
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
		super.onStop();
	}

	private void loadForm() {
		// Bound to the main looper because the view work at the end must run on the UI thread,
		// while the database read runs on the I/O executor.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Captured on the calling thread, because requireContext throws once the fragment is
		// detached, which can happen while the background work runs.
		final Context context = requireContext();
		DMExecutors.ioThread(() -> {
			final EmergencyCase ec = Transaction.get(new Transaction.Getter<EmergencyCase>() {
				@Override
				public EmergencyCase get() throws Exception {
					return EmergencyCaseDao.getInstance().read(getArguments().getLong("emergencyCaseID"));
				}
			});

			final FormGenerator generator = new FormGenerator();
			final List<FormField> fieldList = new ArrayList<>();
			fieldList.add(FormField.builder().withLabel(context.getString(R.string.emergency_case_reference_label)).withFieldType("edittext").withFieldID(KEY_REFERENCE).build());
			fieldList.add(FormField.builder().withLabel(context.getString(R.string.emergency_case_date_label)).withFieldType("datepicker").withFieldID(CREATED_DATE_TIME).build());

			// Set the form data
			final HashMap<String, String> data = new HashMap<>();
			data.put(KEY_REFERENCE, ec.getReference());
			data.put(CREATED_DATE_TIME, ec.getCreatedDateTime());

			handler.post(() -> {
				View parent = getView();
				// getView is null once the view has been destroyed, for example when the tab is
				// left before the read finishes, and the result is then dropped.
				if (parent != null) {
					final LinearLayout formLayout = (LinearLayout) parent.findViewById(R.id.form_container);
					// Clearing first keeps repeated reloads from stacking duplicate fields.
					formLayout.removeAllViews();
					((ProgressBar) parent.findViewById(R.id.form_progress)).setVisibility(View.GONE);
					// A blank TextView holding a single space, passed as the final view argument
					// to generateReadOnlyForm.
					final TextView fakeLastView = new TextView(context);
					fakeLastView.setText(" ");
					generator.generateReadOnlyForm(fieldList, data, formLayout, context, fakeLastView);
				}
			});
		});
	}
}
