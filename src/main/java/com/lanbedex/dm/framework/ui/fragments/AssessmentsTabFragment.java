/*
 * Shows the assessment instances linked to one assessment relatable as a tab list built on
 * BaseDetailTabListFragment. newInstance packs the relatable's internal ID and type name into the
 * arguments, and onViewCreated turns them back into the relatable, which getAdapter, updateList,
 * isDetailsLoaded and the FAB handler then read. getAdapter keeps the adapter it builds in a
 * field, so updateList and the broadcast receiver can refresh that adapter in place. Between
 * onStart and onStop a local broadcast receiver swaps in single instances as they are updated. The
 * FAB either creates an instance directly or opens a type picker.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AssessmentsTabAdapter;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.ui.activities.AssessmentTypesActivity;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AssessmentsTabFragment extends BaseDetailTabListFragment {
	
	/**
	 * Argument keys, reused as intent extra names when the FAB opens AssessmentTypesActivity.
	 */
	private static final String KEY_ASSESSMENT_RELATABLE_ID = "assessmentRelatableID";
	private static final String KEY_ASSESSMENT_RELATABLE_TYPE = "assessmentRelatableType";
	
	/**
	 * Resolved in onViewCreated from the arguments and null before that.
	 */
	private AssessmentRelatable assessmentRelatable;
	/**
	 * Set only by getAdapter; updateList dereferences it without a check, so getAdapter must run
	 * before any list update.
	 */
	private AssessmentsTabAdapter assessmentAdapter;
	
	/**
	 * Listens for the local broadcastAssessmentInstanceUpdated action and hands the re-read
	 * instance to the adapter's updateItem rather than reloading the whole list.
	 */
	private final BroadcastReceiver assessmentUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Ignores broadcasts that arrive once ViewUtil no longer considers this fragment
			// valid.
			if (!ViewUtil.isValidFragment(AssessmentsTabFragment.this)) {
				return;
			}
			
			final AssessmentInstance updatedInstance = Transaction.get(new Transaction.Getter<AssessmentInstance>() {
				@Override
				public AssessmentInstance get() throws Exception {
					// The ID comes from the assessmentID extra; a missing extra yields -1.
					return AssessmentInstanceDao.getInstance().read(intent.getLongExtra("assessmentID", -1l));
				}
			});
			
			// Nothing changes when no instance is found for the ID or no adapter has been built
			// yet.
			if (updatedInstance != null && assessmentAdapter != null) {
				assessmentAdapter.updateItem(updatedInstance);
			}
		}
	};
	
	/**
	 * The relatable's type is stored in its string form, which onViewCreated feeds back to
	 * RELATABLE_TYPE.valueOf, so that string must equal an enum constant's name. addMenuArguments
	 * adds the menu values to the same bundle.
	 */
	public static AssessmentsTabFragment newInstance(final AssessmentRelatable assessmentRelatable, final JSONMenu menu) {
		final Bundle args = new Bundle();
		args.putLong(KEY_ASSESSMENT_RELATABLE_ID, assessmentRelatable.getInternalID());
		args.putString(KEY_ASSESSMENT_RELATABLE_TYPE, assessmentRelatable.getAssessmentRelatableType().toString());
		addMenuArguments(menu, args);
		final AssessmentsTabFragment fragment = new AssessmentsTabFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		// The relatable is loaded before super.onViewCreated, so it is already set when the
		// superclass's view setup runs.
		assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>() {
			@Override
			public AssessmentRelatable get() throws Exception {
				final Bundle detailFragmentArguments = requireArguments();
				final long assessmentRelatableID = detailFragmentArguments.getLong(KEY_ASSESSMENT_RELATABLE_ID);
				final AssessmentRelatable.RELATABLE_TYPE assessmentRelatableType = AssessmentRelatable.RELATABLE_TYPE.valueOf(detailFragmentArguments.getString(KEY_ASSESSMENT_RELATABLE_TYPE));
				
				return AssessmentRelatableDao.getInstance().getAssessmentRelatable(assessmentRelatableID, assessmentRelatableType);
			}
		});
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected BaseDetailAdapter<AssessmentInstance> getAdapter() {
		// All instances of the relatable, loaded in one transaction and later handed to the
		// adapter.
		final List<AssessmentInstance> assessments = Transaction.get(new Transaction.Getter<List<AssessmentInstance>>() {
			@Override
			public List<AssessmentInstance> get() throws Exception {
				return assessmentRelatable.getAssessmentInstances();
			}
		});
		
		// True when more than one assessment type is active; for example, two active types out of
		// five give size 2 > 1, so true.
		final boolean displayAllStatuses = Transaction.get(new Transaction.Getter<List<AssessmentType>>() {
			@Override
			public List<AssessmentType> get() throws Exception {
				final List<AssessmentType> allAssessmentTypes = AssessmentTypeDao.getInstance().readAll();
				final List<AssessmentType> activeAssessmentTypes = new ArrayList<>();
				for (final AssessmentType assessmentType : allAssessmentTypes) {
					if (assessmentType.isActive()) {
						activeAssessmentTypes.add(assessmentType);
					}
				}
				return activeAssessmentTypes;
			}
		}).size() > 1;
		// True when the list is empty or every instance has the same type name; the loop remembers
		// the first name and returns false at the first different one, so names A, A, B yield
		// false.
		final boolean displayAllTypes = Transaction.get(new Transaction.Getter<Boolean>() {
			@Override
			public Boolean get() throws Exception {
				String currentType = null;
				for (final AssessmentInstance instance : assessments) {
					final String assessmentTypeName = instance.getAssessmentType().getName();
					if (currentType == null) {
						currentType = assessmentTypeName;
					} else if (!currentType.equals(assessmentTypeName)) {
						return false;
					}
				}
				return true;
			}
		});
		// Statuses are shown when several types are active or the instances mix types: one active
		// type with instances of A and B gives false || !false = true, while one active type with
		// only A instances gives false || !true = false.
		return assessmentAdapter = new AssessmentsTabAdapter(getContext(), assessments, displayAllStatuses || !displayAllTypes);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void updateList() {
		// Rereads the full instance list and hands it to the existing adapter instead of building
		// a new one.
		final List<AssessmentInstance> assessments = Transaction.get(new Transaction.Getter<List<AssessmentInstance>>() {
			@Override
			public List<AssessmentInstance> get() throws Exception {
				return assessmentRelatable.getAssessmentInstances();
			}
		});
		
		assessmentAdapter.updateAll(assessments);
	}
	
	@Override
	protected boolean isDetailsLoaded() {
		// Delegates to the relatable, so onViewCreated must have run first.
		return assessmentRelatable.isDetailsLoaded();
	}
	
	@Override
	protected String getEmptyText() {
		return getString(R.string.no_assessments);
	}
	
	@Override
	protected String getOfflineText() {
		return getString(R.string.no_assessments_offline);
	}
	
	@Override
	protected int getEmptyImageResID() {
		return R.drawable.assessments_tab_empty;
	}
	
	@Override
	protected View.OnClickListener getFABClickListener() {
		// The active-type lookup runs through DMExecutors.ioThread, and the result is posted back
		// through a main-looper Handler so the navigation happens on the UI thread.
		return v -> {
			final Handler handler = new Handler(Looper.getMainLooper());
			DMExecutors.ioThread(() -> {
				final List<AssessmentType> activeAssessmentTypes = Transaction.get(new Transaction.Getter<List<AssessmentType>>() {
					@Override
					public List<AssessmentType> get() throws Exception {
						final List<AssessmentType> allAssessmentTypes = AssessmentTypeDao.getInstance().readAll();
						final List<AssessmentType> activeAssessmentTypes = new ArrayList<>();
						for (final AssessmentType assessmentType : allAssessmentTypes) {
							if (assessmentType.isActive()) {
								activeAssessmentTypes.add(assessmentType);
							}
						}
						return activeAssessmentTypes;
					}
				});
				handler.post(() -> {
					// Exactly one active type creates a new instance of that type directly. Zero
					// or several active types open AssessmentTypesActivity, which receives the
					// relatable's ID and type under the same keys newInstance uses.
					if (activeAssessmentTypes.size() == 1) {
						new NewAssessmentInstanceClickListener(getActivity(), activeAssessmentTypes.get(0), assessmentRelatable, null, null).onClick(v);
					} else {
						final Intent intent = new Intent(getActivity(), AssessmentTypesActivity.class);
						intent.putExtra(KEY_ASSESSMENT_RELATABLE_ID, assessmentRelatable.getInternalID());
						intent.putExtra(KEY_ASSESSMENT_RELATABLE_TYPE, assessmentRelatable.getAssessmentRelatableType().toString());
						ViewUtil.startActivity(getActivity(), intent, true);
					}
				});
			});
		};
	}
	
	@Override
	protected int getFABIcon() {
		return R.drawable.ic_add;
	}
	
	@Override
	protected String getFABContentDescription() {
		return getString(R.string.actions_new_assessment);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Registered in onStart and removed in onStop, so updates are received only while the
		// fragment is started.
		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
		final IntentFilter broadcastIntentFilter = new IntentFilter("broadcastAssessmentInstanceUpdated");
		broadcastManager.registerReceiver(assessmentUpdatedReceiver, broadcastIntentFilter);
	}
	
	@Override
	public void onStop() {
		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
		broadcastManager.unregisterReceiver(assessmentUpdatedReceiver);
		
		super.onStop();
	}
	
	@Override
	protected boolean clearAdapterOnUpdate() {
		return false;
	}
}
