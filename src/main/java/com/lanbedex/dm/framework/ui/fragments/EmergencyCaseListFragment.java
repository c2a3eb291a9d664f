/*
 * Lists emergency cases in a master-detail screen, sorted by a newest or oldest filter, and opens
 * a detail fragment for the chosen case. A click flows from the adapter to viewModel.loadDetails,
 * and the view model's details event then reaches showDetailsScreen, which picks a slide animation
 * from the old and new positions. Three local broadcasts (delete, transfer, modify), registered
 * between onStart and onStop, keep the adapter in step by re-reading cases through
 * EmergencyCaseDao. New cases come back from an overlay activity as an ID, which is read on an I/O
 * thread and inserted. The selected ID survives recreation through the saved-state bundle.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.EmergencyCaseAdapter;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.activities.EmergencyCaseFormOverlayActivity;
import com.lanbedex.dm.framework.ui.viewmodels.EmergencyCasesListViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EmergencyCaseListFragment extends FilterListFragment<EmergencyCase> {
		
	private static final String SELECTED_ID = "selectedID";
	private static final String OLDEST = "oldest";
	/**
	 * Default filter; filter strings are also passed to the adapter as sort keys.
	 */
	public static final String NEWEST = "newest";

	public static final String BROADCAST_DELETE_EMERGENCY_CASE = "deleteEmergencyCase";
	public static final String BROADCAST_TRANSFER_EMERGENCY_CASE = "transferEmergencyCase";
	public static final String BROADCAST_MODIFY_EMERGENCY_CASE = "modifyEmergencyCase";
	/**
	 * Matched in onActivityResult to recognise the result of the add overlay.
	 */
	private static final int ADD_REQUEST_CODE = 1;	

	/** Used to set the reference of the transferred case **/
	public static final String TRANSFER_CASE_REFERENCE = "transferCaseReference";
	private EmergencyCaseAdapter adapter;
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	/**
	 * -1 means nothing is selected; whatever this holds when createNewListAdapter runs becomes the
	 * adapter's initial selection.
	 */
	private long selectedID;
	private EmergencyCasesListViewModel viewModel;

	/**
	 * Removes a deleted emergency case from the list.
	 */
	private BroadcastReceiver deleteEmergencyCaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The -1 fallback applies when the broadcast carries no ID extra.
			final long emergencyCaseID = intent.getLongExtra("emergencyCaseID", -1);
			removeCaseFromList(emergencyCaseID);			
		}
	};

	/**
	 * Removes a transferred emergency case from the list and confirms the transfer.
	 */
	private BroadcastReceiver transferEmergencyCaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String reference = intent.getStringExtra(TRANSFER_CASE_REFERENCE);
			final long emergencyCaseID = intent.getLongExtra("emergencyCaseID", -1);		
			removeCaseFromList(emergencyCaseID);

			// The transferred case's reference is inserted into the formatted success message.
			final String message = getString(R.string.emergency_case_transfer_success, reference);

			new AlertUtil().showNotificationAlert(requireContext(), message, getString(R.string.ok));
		}
	};

	/**
	 * Refreshes a modified emergency case in the list.
	 */
	private BroadcastReceiver modifyEmergencyCaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Re-reads the case so the adapter gets current stored fields rather than anything
			// carried in the intent.
			final EmergencyCase ec = Transaction.get(new Transaction.Getter<EmergencyCase>() {
				@Override
				public EmergencyCase get() throws Exception {
					return EmergencyCaseDao.getInstance().read(intent.getLongExtra("emergencyCaseID", -1));
				}
			});
			adapter.updateItem(ec);			
		}
	};


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection comes first so the sharedPreferences field is set before anything calls
		// getSharedPreferences.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		final EmergencyCaseListFragment fragment = this;
		final Application application = requireActivity().getApplication();
		// Scoping the view model to this fragment lets it outlive configuration changes, so a
		// pending load still delivers its events.
		viewModel = ViewModelProviders.of(this, new EmergencyCasesListViewModel.Factory(application)).get(EmergencyCasesListViewModel.class);
		viewModel.getOnDetailsLoadedEvent().observe(this, emergencyCase -> {fragment.showDetailsScreen(emergencyCase);});
		viewModel.getOnLoadFailedEvent().observe(this, errorMessage -> {
			// A failed load clears the selection and hides the details; the alert appears only
			// when a non-empty message came with the failure.
			selectItem(-1);
			if (!StringUtil.isNullOrEmpty(errorMessage)) {
				new AlertUtil().showNotificationAlert(requireContext(), errorMessage, getString(R.string.ok));	
			}							
		});
		viewModel.getOperationInProgress().observe(this, inProgress -> {
			final ProgressBar progressBar = getProgressBar();
			// The observed value may be null, which is treated the same as not in progress.
			if (inProgress != null  && inProgress) {
				progressBar.setVisibility(View.VISIBLE);	
			} 
			else {
				progressBar.setVisibility(View.GONE);
			}
		});

		// A null bundle means first creation, so nothing is selected yet.
		if (null == savedInstanceState) {
			selectedID = -1;
		} 
		else {
			selectedID = savedInstanceState.getLong(SELECTED_ID, -1);
		}
	}

	@Override
	protected LanbedexSharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}
	
	@Override
	protected String getFilterKey() {
		return "emergencyCasesFilterKey";
	}

	@Override
	protected String getDefaultFilter() {
		return NEWEST;
	}
	
	@Override
	protected boolean useFilterEmptyMessage() {
		return false;
	}

	@Override
	protected List<JSONMenu> listFilters() {
		final List<JSONMenu> filters = new ArrayList<>();
		filters.add(createFilter(NEWEST, R.string.emergency_cases_filter_newest));
		filters.add(createFilter(OLDEST, R.string.emergency_cases_filter_oldest));

		return filters;
	}
	
	private JSONMenu createFilter(String id, int title) {
		return new JSONMenu(id, "Standard", getString(title), null);
	}

	@Override
	protected String getEmptyHeading(String filter) {
		return getString(R.string.emergency_cases_empty_heading);		
	}

	@Override
	protected String getEmptyText(String filter) {
		return getString(R.string.emergency_cases_empty_subtitle);
	}

	@Override
	protected int getEmptyImageResID(String filter) {
		return  R.drawable.cases_empty;
	}

	@Override
	protected SortedDetailAdapter<EmergencyCase> createNewListAdapter() {
		// The clicked row is marked selected at once, but the detail pane changes only after the
		// view model emits its details event.
		adapter = new EmergencyCaseAdapter(requireContext(), new ArrayList<EmergencyCase>(), emergencyCase -> {
			adapter.setSelectedItem(emergencyCase);
			viewModel.loadDetails(emergencyCase);
		});
		adapter.setSelectedID(selectedID);
		return adapter;
	}	
	
	private void showDetailsScreen(final EmergencyCase emergencyCase) {
		final EmergencyCaseDetailsFragment fragment = EmergencyCaseDetailsFragment.newInstance(emergencyCase);
		// Animation follows the direction of movement: old -1 (nothing shown) slides in from the
		// right, old 2 to new 5 slides up from the bottom, and old 5 to new 2 slides down from the
		// top.
		int oldPos = adapter.getOldSelectedPosition();
		int newPos = adapter.getNewSelectedPosition();
		int enter;
		int exit;
		if (oldPos == -1) {
			enter = R.anim.slide_in_right;
			exit = R.anim.slide_out_left;
		}
		else if(oldPos < newPos) {
			enter = R.anim.slide_in_bottom;
			exit = R.anim.slide_out_top;
		}
		else if(oldPos == newPos) {
			// Reselecting the same position keeps the current detail fragment and does not touch
			// the details-showing state.
			return;
		}
		else {
			enter = R.anim.slide_in_top;
			exit = R.anim.slide_out_bottom;
		}
		((BaseMasterDetailActivity)requireActivity()).setDetailFragment(fragment, enter, exit);
		setDetailsShowing(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
		broadcastManager.registerReceiver(deleteEmergencyCaseReceiver, new IntentFilter(BROADCAST_DELETE_EMERGENCY_CASE));		
		broadcastManager.registerReceiver(modifyEmergencyCaseReceiver, new IntentFilter(BROADCAST_MODIFY_EMERGENCY_CASE));
		broadcastManager.registerReceiver(transferEmergencyCaseReceiver, new IntentFilter(BROADCAST_TRANSFER_EMERGENCY_CASE));
	}

	@Override
	public void onStop() {
		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
		broadcastManager.unregisterReceiver(deleteEmergencyCaseReceiver);		
		broadcastManager.unregisterReceiver(modifyEmergencyCaseReceiver);
		broadcastManager.unregisterReceiver(transferEmergencyCaseReceiver);
		super.onStop();
	}

	/** Remove the case from the list. */
	private void removeCaseFromList(final long emergencyCaseID) {
		// The case is looked up by ID so the adapter receives the stored object to remove.
		final EmergencyCase emergencyCase = Transaction.get(new Transaction.Getter<EmergencyCase>() {
			@Override
			public EmergencyCase get() throws Exception {
				return EmergencyCaseDao.getInstance().read(emergencyCaseID);
			}
		});				
		adapter.removeItem(emergencyCase);
		// The empty state is refreshed after removal so an emptied list shows the empty heading
		// before the selection is cleared.
		updateEmptyState();
		clearSelection();
	}
	
	@Override
	protected int getFABIcon() {
		return R.drawable.ic_add;
	}
	
	@Override
	protected View.OnClickListener getFABClickListener() {
		return v -> {
				final Intent intent = new Intent(requireContext(), EmergencyCaseFormOverlayActivity.class);
				// The request code routes the overlay's result back to onActivityResult.
				ViewUtil.startOverlayActivityForResult(this, intent, ADD_REQUEST_CODE, true);
		};
	}

	@Override
	protected void onFilterSelected(final String filter, final boolean clearSelection) {
		// Each filter change reloads every case from the database via getData and hands the list
		// to updateAdapter.
		adapter.setSortKey(filter);
		if (clearSelection) {
			adapter.setSelectedItem(null);
			selectedID = -1;
		}
		updateAdapter(getData());
	}

	@Override
	public void selectItem(final int position) {
		// Any position clears the adapter's highlight and hides the details, but only -1 also
		// resets selectedID.
		adapter.setSelectedItem(null);
		if (position == -1) {
			selectedID = -1;
		}
		setDetailsShowing(false);
	}

	private List<EmergencyCase> getData() {
		final List<EmergencyCase> cases = Transaction.get(new Transaction.Getter<List<EmergencyCase>>() {
			@Override
			public List<EmergencyCase> get() throws Exception {
				return EmergencyCaseDao.getInstance().readAll();
			}
		});
		return cases;
	}	
	
	@Override
	protected int getDividerResID() {
		return R.drawable.list_divider_full;
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only a successful add is handled; the new case's ID arrives in the result intent's
		// emergencyCaseID extra.
		if (requestCode == ADD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			final Handler handler = new Handler(Looper.getMainLooper());
			DMExecutors.ioThread( () -> {
					final EmergencyCase emergencyCase = Transaction.get(new Transaction.Getter<EmergencyCase>() {
						@Override
						public EmergencyCase get() throws Exception {
							return EmergencyCaseDao.getInstance().read(data.getLongExtra("emergencyCaseID", -1));
						}
					});
					// Adapter and fragment changes are posted back to the main thread after the
					// background read.
					handler.post(() -> {
						adapter.addItem(emergencyCase);
						updateEmptyState();
						adapter.setSelectedItem(emergencyCase);
						showDetailsScreen(emergencyCase);
					});
			});
		}
	};
	
	/**
	 * Left empty; this list refreshes through the broadcasts and onFilterSelected instead.
	 */
	@Override
	public void refreshFromDB(boolean retainPosition) {
		//Do nothing.
	}
	
	@Override
	public void updateList() {
		//Do nothing.
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Saves the adapter's selection rather than selectedID, because clicks update only the
		// adapter.
		outState.putLong(SELECTED_ID, adapter.getSelectedID());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void cleanUp() {
		//Do nothing.
	}
}
