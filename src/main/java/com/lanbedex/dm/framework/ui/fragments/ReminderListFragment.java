/*
 * Shows the current user's reminders in a RecyclerView, filtered to open or closed by a spinner
 * whose position is kept in shared preferences, and drives the detail pane of the hosting
 * master-detail activity. The master list allRemindersList starts null and is filled from
 * ReminderDao when the "ListAllCaseRemindersLoaded" local broadcast arrives; that receiver then
 * wires the spinner, whose selection callback runs SortAsyncTask to filter in the background and
 * rebind the adapter. Other local receivers, registered in onStart and unregistered in onStop,
 * patch the list and adapter when reminders are added, edited, deleted or toggled.
 * selectedPosition and previouslySelectedPosition track the highlighted row, with -1 meaning none,
 * and survive recreation through the saved state Bundle. Thumbnails missing from the cache are
 * requested from the server after each filter pass and applied through serverResponse.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AdapterItemTouchHelperCallback;
import com.lanbedex.dm.framework.adapters.DetailsReminderAdapter;
import com.lanbedex.dm.framework.adapters.FilterAdapter;
import com.lanbedex.dm.framework.adapters.ReminderAdapter;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.interfaces.ListPanel;
import com.lanbedex.dm.framework.json.JSONReadCaseThumbnailsRequest;
import com.lanbedex.dm.framework.json.RemindersLoader;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ReminderFilterUtil;
import com.lanbedex.dm.framework.utils.SnackBarReceiver;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Displays a list of Reminders.
 */
public class ReminderListFragment extends Fragment implements AdapterView.OnItemSelectedListener, ListPanel {
	/**
	 * Intent broadcast to tell others that a reminder has been added.
	 */
	public static final String BROADCAST_REMINDER_ADDED = "broadcastReminderAdded";
	
	/**Serialization key for if we're showing a reminder details */
	private static final String DETAILS_SHOWN = "detailsShown";
	
	/** Serialization key for the previously selected position */
	private static final String PREVIOUSLY_SELECTED_POSITION = "previouslySelectedPosition";
	/** Serialization key for a reminderID */
	private static final String REMINDER_ID = "reminderID";

	/** This int represents the position of the filter spinner for open reminders */
	public static final int FILTER_OPEN = 0;
	
	/** This int represents the position of the filter spinner for closed reminders */
	public static final int FILTER_CLOSED = 1;

	/**
	 * Holds the chosen filter position (FILTER_OPEN or FILTER_CLOSED) and whether reminders were
	 * ever loaded; these fields are filled by the injection call in onCreateView, so they are null
	 * before it.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;
	/**
	 * The host activity, cast in onCreateView; every detail-pane change goes through it.
	 */
	private BaseMasterDetailActivity mainActivity; 
	@Inject
	BaseMenuUtil	menuUtil;
	@Inject
	BaseImageUtil imageUtil;
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	private ProgressBar progressBar;
	private RecyclerView recyclerView;
	private ReminderAdapter reminderListAdapter;
	private BroadcastReceiver reminderDeletedBroadcastReceiver;
	/**
	 * True while a reminder detail fragment is shown; set by loadDetails, cleared by selectNone
	 * and selectItem(-1), and saved under DETAILS_SHOWN.
	 */
	private boolean detailsShown;
	private BroadcastReceiver reminderStateUpdatedBroadcastReceiver;
	private BroadcastReceiver remindersDownloadedBroadCastReceiver;
	private SnackBarReceiver snackBarReceiver;

	/**
	 * This AsyncTask filters the reminders in the background.
	 */
	private class SortAsyncTask extends AsyncTask<Void, Integer, List<Reminder>> {
		@Override
		protected void onPreExecute() {
			/** Show progress while the reminders list is being filtered */
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(final List<Reminder> result) {
			// The view may be gone or the task cancelled in onDetach by the time the filter
			// finishes, so nothing is touched then.
			if (isCancelled() || getView() == null) {
				return;
			} else {
				/** Update the adapter with the filtered reminders list */
				reminderListAdapter.updateAll(result);
				
				reminderListAdapter.notifyDataSetChanged();
				View v = getView();
				View emptyView = v.findViewById(R.id.fragment_list_empty);
				ImageView imageView = (ImageView) v.findViewById(R.id.fragment_list_empty_image);
				imageView.setImageResource(R.drawable.reminders_empty);
				TextView emptyText = (TextView) v.findViewById(R.id.fragment_list_empty_text);
				// The preference is read again here only to choose the empty-state message.
				int filterPosition = sharedPreferences.getPreferredReminderFilter();
				boolean openCasesOnly = (filterPosition == FILTER_OPEN);

				/** Now display the list, and empty state */
				if (result != null && result.size() > 0) {
					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.INVISIBLE);

					// Two parallel lists built in the same order: SOR IDs go in the request, image
					// keys go to serverResponse so the reply can be matched to them.
					final List casesWithoutImages = new ArrayList<>();
					final List requestIDs = new ArrayList<>();
					// The scan runs inside a Transaction because it walks the relatables of each
					// reminder; only reminders with an image relatable, no cached thumbnail and a
					// non-null SOR ID are added.
					Transaction.run(new Transaction.Work(){
						@Override
						public void work() throws SQLException{
							for (Reminder reminder : result) {
								ReminderRelatable reminderRel = reminder.getReminderRelatable();
								if ((reminderRel != null) && (reminderRel.getImageRelatable() != null)) {
									if (!imageUtil.hasCachedThumbnail(getActivity(),
											reminderRel.getImageRelatable())) {
										if (reminderRel.getSORID() != null) {
											/** No cached image exists for this case, request it */
											casesWithoutImages.add(reminder.getReminderRelatable().getSORID());
											requestIDs.add(reminder.getReminderRelatable().getImageRelatable().getKey());
										} /** else no image to retrieve */
									}
								}
							}
						}
					});
					if (casesWithoutImages.size() > 0) {
						// The response must know the keys before the request is sent, since
						// parseImages may run as soon as the asynchronous reply arrives.
						serverResponse.setImageRelatables(requestIDs);
						JSONReadCaseThumbnailsRequest request = new JSONReadCaseThumbnailsRequest();
						request.setCaseIDs(casesWithoutImages);
						// serverResponse is passed as the callback and the call is asynchronous,
						// so this method returns before any thumbnail arrives.
						serverRequestUtil.init(getActivity(), serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
						serverRequestUtil.readCaseThumbnails(request);
					}

					/** Set the adapter if it hasn't been set yet */
					if (recyclerView != null && recyclerView.getAdapter() == null) {
						recyclerView.setAdapter(reminderListAdapter);
					}
					// The adapter is refilled with the same filtered result before restoring the
					// highlight, so the highlight index refers to this list.
					reminderListAdapter.clear();
					reminderListAdapter.addAllItems(result);
					reminderListAdapter.setSelectedPosition(selectedPosition);
					recyclerView.scrollToPosition(0);

					// The detail pane is rebuilt for the restored row only in multi-pane mode with
					// a live activity; in every other case the selection is dropped and the
					// default panel is requested.
					if ((selectedPosition != -1) && 
							(mainActivity != null) && 
							(!mainActivity.isFinishing()) && 
							(mainActivity.isMutliPane())) {
						/** Restore the details panel for the selected reminder */
						Reminder r = reminderListAdapter.getItem(selectedPosition);
						ReminderDetailFragment frag = ReminderDetailFragment.newInstance(r);
						mainActivity.setDetailFragment(frag, 0, 0);
					} else {
						selectNone();
					}
				} else {
					/** The list is empty, show an explanatory image and message */
					if (openCasesOnly) {
						emptyText.setText(R.string.fragment_reminder_empty_open);
					} else {
						// For the closed filter the message depends on two checks: offline and
						// never loaded gives the offline text, any other combination the plain "no
						// closed reminders" text.
						if ((!ConnectionUtil.getInstance().isOnline()) && (!sharedPreferences.isRemindersLoaded())) {
							/** They're offline, and they've never loaded closed reminders */
							emptyText.setText(R.string.fragment_reminder_list_offline);
						} else {
							emptyText.setText(R.string.fragment_reminder_empty_closed);
						}
					}

					emptyView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.INVISIBLE);
				}
				// Reached on both the filled and empty branches, so the spinner from onPreExecute
				// is always hidden after a completed run.
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		protected List<Reminder> doInBackground(Void... params) {
			// Runs on a worker thread and reads allRemindersList and the filter preference there.
			return getFilteredList();
		}
	}

	/**
	 * The last started filter task; kept only so onDetach can cancel it.
	 */
	private SortAsyncTask sortTask;

	/** Handles when a reminder is edited */
	private BroadcastReceiver reminderEditReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This receiver reads the id from the "reminder" extra, not REMINDER_ID; -1 is the
			// fallback when the extra is absent.
			final long reminderID = intent.getLongExtra("reminder", -1L);
			
			Reminder reminder = Transaction.get(new Transaction.Getter<Reminder>(){
				@Override
				public Reminder get() throws Exception {
					return ReminderDao.getInstance().read(reminderID);
				}
			});
			// After the adapter swaps in the fresh copy, a linear scan by internal ID finds its
			// row; if no row matches, realIndex stays -1 and the highlight is cleared.
			reminderListAdapter.updateItem(reminder);
			
			int realIndex = -1;
			for (int i = 0; i < reminderListAdapter.getItemCount(); i++) {
				Reminder r = reminderListAdapter.getItem(i);
				if (r.getInternalID() == reminderID) {
					realIndex = i;
					break;
				}
			}
			reminderListAdapter.setSelectedPosition(realIndex);
		}
	};

	/**
	 * Every reminder of the current user, unfiltered; null until the first download broadcast, and
	 * each receiver checks that before using it.
	 */
	private List<Reminder> allRemindersList;

	/**
	 * Row currently shown in the detail pane, -1 for none; loadDetails compares against it to skip
	 * repeat clicks and pick the slide direction.
	 */
	private int selectedPosition = -1;
	/**
	 * Row to restore after recreation or a filter change; onItemSelected consumes it once and
	 * resets it to -1.
	 */
	private int previouslySelectedPosition = -1;

	/**
	 * Last filter handled by onItemSelected; reset to -1 before each programmatic spinner
	 * selection so that call is never treated as a repeat.
	 */
	private int previouslySelectedFilter = -1;

	/**
	 * Receives the thumbnail reply; null or empty JSON is ignored, otherwise images are parsed
	 * into the cache, rows redrawn and an "updateDetails" local broadcast sent.
	 */
	private final BaseImageServerResponse serverResponse = new BaseImageServerResponse() {

		@Override
		public void parseImages(final JSONObject response) {
			/** Only perform this if the view is still around */
			if (getView() != null) {
				if (response != null && response.length() > 0) {

					FragmentActivity activity = getActivity();
					imageUtil.parseCaseImageThumbnails(activity, response);

					if (reminderListAdapter != null) {
						reminderListAdapter.notifyDataSetChanged();
					}
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("updateDetails"));
				}
			}
		}
	};

	/**
	 * Reads the new reminder by REMINDER_ID and appends it to the master list, then refilters;
	 * nothing happens if the list is not loaded yet or the id reads no reminder.
	 */
	private final BroadcastReceiver reminderAddedReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			Reminder r = Transaction.get(new Transaction.Getter<Reminder>(){
				@Override
				public Reminder get() throws Exception {
					return ReminderDao.getInstance().read(intent.getLongExtra(REMINDER_ID, -1L));
				}
			});
			if (allRemindersList != null && r != null) {
				allRemindersList.add(r);
				sortTask = new SortAsyncTask();
				sortTask.execute();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		// Injection has to happen before getFilteredList below, which reads sharedPreferences once
		// the list is loaded.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		// A missing Bundle or missing key both give false.
		detailsShown = savedInstanceState != null && savedInstanceState.getBoolean(DETAILS_SHOWN);
		mainActivity = (BaseMasterDetailActivity) getActivity();

		progressBar = (ProgressBar) v.findViewById(R.id.fragment_list_progress);
		recyclerView = (RecyclerView) v.findViewById(R.id.fragment_list);
		Context ctx = getContext();
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ctx);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(ctx, R.drawable.list_divider_full));
		// A zero change duration makes item updates, such as a thumbnail arriving, redraw at once
		// instead of cross-fading.
		recyclerView.getItemAnimator().setChangeDuration(0L);

		/** Create a new adapter for the filtered list of reminders */
		DetailsReminderAdapter.OnReminderClickListener listener = new DetailsReminderAdapter.OnReminderClickListener() {

			@Override
			public void onClick(Reminder r, int position) {
				loadDetails(position, r);
			}
		};
		// allRemindersList is normally still null here, so the adapter usually starts with an
		// empty list and is filled later by SortAsyncTask.
		reminderListAdapter = new ReminderAdapter(mainActivity, getFilteredList(), listener);

		AdapterItemTouchHelperCallback callback = new AdapterItemTouchHelperCallback(ctx, reminderListAdapter, false, true);
		ItemTouchHelper buh = new ItemTouchHelper(callback);
		buh.attachToRecyclerView(recyclerView);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		// The snackbar receiver needs the coordinator view, so it is built here rather than in
		// onCreateView.
		snackBarReceiver = new SnackBarReceiver(view.findViewById(R.id.fragment_list_coordinator));
		
		if (savedInstanceState != null) {
			// Restores the highlight saved by onSaveInstanceState; selectedPosition is set too so
			// SortAsyncTask can reopen that row's details.
			previouslySelectedPosition = savedInstanceState.getInt(PREVIOUSLY_SELECTED_POSITION);
			selectedPosition = previouslySelectedPosition;
			reminderListAdapter.setSelectedPosition(previouslySelectedPosition);
		} else {
			previouslySelectedPosition = -1;
		}
		((TextView) view.findViewById(R.id.fragment_list_empty_heading)).setVisibility(View.GONE);
		// Receivers are built here because the download receiver captures getView(), which is only
		// set once onCreateView has returned; they are registered later in onStart.
		setupReceivers();
	}

	private void setupReceivers() {
		setupRemindersDownloadedReceiver();
		setupReminderDeletedReceiver();
		setupReminderStateUpdatedReceiver();
	}

	/**
	 * Builds the receiver for the "ListAllCaseRemindersLoaded" broadcast; it reloads the master
	 * list from the DAO, then sets up the filter spinner so its selection callback triggers
	 * filtering.
	 */
	private void setupRemindersDownloadedReceiver() {
		final View v = getView();
		final ReminderListFragment frag = this;
		remindersDownloadedBroadCastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(final Context context, Intent intent) {
				Transaction.run(new Transaction.Work(){
					@Override
					public void work() throws SQLException {
						allRemindersList = ReminderDao.getInstance().listAllForCurrentUser();
					}
				});
				// The DAO read still happens when the fragment is not added, but the spinner,
				// resources and activity are touched only while it is.
				if (!isAdded()) {
					return;
				}

				Spinner filterSpinner = (Spinner) v.findViewById(R.id.fragment_list_filter);
				String[] filterOptions = getResources().getStringArray(R.array.reminder_list_filters);
				FilterAdapter adapter = new FilterAdapter(getActivity(), 0, filterOptions);
				filterSpinner.setAdapter(adapter);
				filterSpinner.setOnItemSelectedListener(frag);
				int pos = sharedPreferences.getPreferredReminderFilter();
				// Clearing the remembered filter forces onItemSelected to refilter the freshly
				// loaded list even if the spinner stays on the same position.
				previouslySelectedFilter = -1;
				filterSpinner.setSelection(pos);
			}
		};

	}

	/**
	 * Builds the receiver for "reminderStateToggled": the row's index is looked up, the reminder
	 * is removed from the adapter only when the "default" extra is true, and the selection is
	 * cleared afterwards.
	 */
	private void setupReminderStateUpdatedReceiver() {
		reminderStateUpdatedBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, Intent intent) {
				/** If the list doesn't exist yet, exit and don't adjust anything*/
				if (allRemindersList == null) {
					return;
				}
				final long reminderID = intent.getLongExtra(REMINDER_ID, -1L);
				Reminder reminder = Transaction.get(new Transaction.Getter<Reminder>(){
					@Override
					public Reminder get() throws Exception{
						return ReminderDao.getInstance().read(reminderID);
					}
				});
				
				/** Find the position of the updated reminder */
				previouslySelectedPosition = reminderListAdapter.indexOf(reminder);
				selectedPosition = previouslySelectedPosition;
				if (selectedPosition == -1) {
					selectNone();
				}
				boolean defaultPanel = intent.getBooleanExtra("default", false);
				/** Remove the reminder from the list when requested */
				if (defaultPanel) {
					reminderListAdapter.removeItem(reminder);
				}

				/** Unselect the previous selection */

				selectedPosition = previouslySelectedPosition = -1;
				if (reminderListAdapter.isEmpty()) {
					showEmptyState();
				}
			}
		};
	}

	/**
	 * Clears every form of selection and asks the activity, by local broadcast, for the default
	 * detail panel; the slide animations are used only when details were showing in multi-pane
	 * mode, otherwise both animation ids are 0.
	 */
	private void selectNone() {
		previouslySelectedPosition = -1;
		selectedPosition = -1;
		reminderListAdapter.setSelectedPosition(-1);
		boolean isTablet = detailsShown && DeviceUtil.getInstance().isMultiPane();
		int inAnim = isTablet ? R.anim.slide_in_left : 0;
		int outAnim = isTablet ? R.anim.slide_out_right : 0;
		final Intent intent = new Intent("showDefaultDetailsPanel");
		intent.putExtra("inAnim", inAnim);
		intent.putExtra("outAnim", outAnim);
		LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(getActivity());
		lbc.sendBroadcast(intent);
		detailsShown = false;
	}

	/**
	 * Builds the receiver for "reminderDeleted": it ignores a missing id or an unloaded list,
	 * finds the reminder by internal ID in the master list and passes the match to deleteReminder.
	 */
	private void setupReminderDeletedReceiver() {
		reminderDeletedBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra(REMINDER_ID, -1L);
				if (id == -1L) {
					return;
				}

				/** Find this in our list and remove it */
				if (allRemindersList == null) {
					return;
				}
				Reminder deletedReminder = null;
				for (Reminder r : allRemindersList) {
					if (r.getInternalID() == id) {
						deletedReminder = r;
						break;
					}
				}
				deleteReminder(deletedReminder);
			}
		};
	}

	/** Uses a hardware layer while the fragment animates */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// When the superclass gives no animation, the one from nextAnim is loaded; with nextAnim
		// of 0 the result stays null and no hardware layer is used.
		Animation a = super.onCreateAnimation(transit, enter, nextAnim);
		if (a == null && nextAnim != 0) {
			a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}
		if (a != null) {
			// A hardware layer is kept for the length of the animation and dropped in
			// onAnimationEnd.
			getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
			a.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation a) {
					getView().setLayerType(View.LAYER_TYPE_NONE, null);
				}

				public void onAnimationRepeat(Animation a) {
				}

				public void onAnimationStart(Animation a) {
				}
			});
		}
		return a;
	}

	/**
	 * Returns a new list, never null: an empty one while the master list is unloaded or the filter
	 * position is neither 0 nor 1, otherwise the open or closed subset from ReminderFilterUtil.
	 */
	private List<Reminder> getFilteredList() {
		if (allRemindersList == null) {
			return new ArrayList<Reminder>();
		}

		int filterPosition = sharedPreferences.getPreferredReminderFilter();
		switch (filterPosition) {
		case FILTER_OPEN:
			ReminderFilterUtil util = new ReminderFilterUtil();
			return util.filterOpenReminders(allRemindersList);
		case FILTER_CLOSED:
			util = new ReminderFilterUtil();
			return util.filterCloseReminders(allRemindersList);
		default:
			return new ArrayList<Reminder>();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The preference is saved before the repeat check, so a repeated selection still persists
		// its position.
		sharedPreferences.setPreferredReminderFilter(position);
		// For example, after the download receiver sets previouslySelectedFilter to -1 and selects
		// position 1, the first callback refilters; a second callback with 1 returns here.
		if (previouslySelectedFilter == position) {
			/** The filter did not really change, ignore this call */
			return;
		}

		// Any change of filter first replaces the detail pane with the default REMINDERS fragment,
		// without animation.
		Fragment emptyDetailFragment = menuUtil.getDefaultDetailFragment(mainActivity, "REMINDERS");
		mainActivity.setDetailFragment(emptyDetailFragment, 0, 0);
		// A pending restored row is used once, then cleared, so later filter changes start with no
		// selection.
		if (previouslySelectedPosition != -1) {
			selectedPosition = previouslySelectedPosition;
			previouslySelectedPosition = -1;
		} else {
			selectedPosition = -1;
		}
		
		mainActivity.setCurrentLayout(BaseMasterDetailActivity.LayoutPanes.DOUBLE_LIST, false);

		previouslySelectedFilter = position;

		/** If the reminders list has not been established, keep waiting */
		if (allRemindersList == null) {
			// With no master list yet, the filter is recorded and the download receiver will
			// select the spinner again once the data is loaded.
			return;
		}
		
		sortTask = new SortAsyncTask();
		sortTask.execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Removes the reminder from the master list and, while the adapter exists, from the displayed
	 * rows, then clears the selection; after onDetach only the master list changes.
	 */
	public void deleteReminder(Reminder toDelete) {
		allRemindersList.remove(toDelete);
		if (reminderListAdapter != null) {
			reminderListAdapter.setSelectedPosition(-1);
			reminderListAdapter.removeItem(toDelete);
			if (reminderListAdapter.isEmpty()) {
				showEmptyState();
			}
			selectNone();
		}
	}

	/**
	 * Shows the empty image and message over the list without hiding it, then clears the
	 * selection; does nothing once the view is gone.
	 */
	private void showEmptyState() {
		View v = getView();
		if (v == null) {
			return;
		}
		View emptyView = v.findViewById(R.id.fragment_list_empty);
		ImageView imageView = (ImageView) v.findViewById(R.id.fragment_list_empty_image);
		imageView.setImageResource(R.drawable.reminders_empty);
		TextView emptyText = (TextView) v.findViewById(R.id.fragment_list_empty_text);

		emptyView.setVisibility(View.VISIBLE);

		int filterPosition = sharedPreferences.getPreferredReminderFilter();
		boolean openCasesOnly = (filterPosition == FILTER_OPEN);

		// Same rule as in SortAsyncTask: the open filter always shows the open message, the closed
		// filter shows the offline text only when offline with nothing ever loaded.
		boolean isListLoaded = sharedPreferences.isRemindersLoaded();
		boolean isOnline = ConnectionUtil.getInstance().isOnline();
		String message;
		if (openCasesOnly) {
			message = getString(R.string.fragment_reminder_empty_open);
		} else {
			if (!isListLoaded && !isOnline) {
				/** They're offline, and they haven't cached reminders */
				message = getString(R.string.fragment_reminder_list_offline);
			} else {
				/** They have no closed reminders */
				message = getString(R.string.fragment_reminder_empty_closed);
			}
		}
		emptyText.setText(message);

		selectNone();
	}

	@Override
	public void onStop() {
		// Every receiver registered in onStart is unregistered here, so broadcasts sent while
		// stopped are not delivered to this fragment.
		LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(getActivity());
		lbc.unregisterReceiver(remindersDownloadedBroadCastReceiver);
		lbc.unregisterReceiver(reminderDeletedBroadcastReceiver);
		lbc.unregisterReceiver(reminderStateUpdatedBroadcastReceiver);
		lbc.unregisterReceiver(snackBarReceiver);
		lbc.unregisterReceiver(reminderEditReceiver);
		lbc.unregisterReceiver(reminderAddedReceiver);
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Receivers go on before the load starts.
		registerReceivers();
		/** Reload the reminders */
		new RemindersLoader(getActivity(), progressBar).loadMyClosedReminders();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The adapter's highlighted row is saved, and onViewCreated reads it back into both
		// position fields.
		outState.putInt(PREVIOUSLY_SELECTED_POSITION, reminderListAdapter.getSelectedPosition());
		outState.putBoolean(DETAILS_SHOWN, detailsShown);
		super.onSaveInstanceState(outState);
	}

	private void registerReceivers() {
		IntentFilter remindersDownloadedIntentFilter = new IntentFilter("ListAllCaseRemindersLoaded");
		IntentFilter reminderDeletedIntentFilter = new IntentFilter("reminderDeleted");
		IntentFilter reminderStateUpdatedIntentFilter = new IntentFilter("reminderStateToggled");
		IntentFilter snackBarIntentFilter = new IntentFilter("broadcastShowSnackBar");
		IntentFilter reminderEditIntentFilter = new IntentFilter("reminderUpdate");
		IntentFilter reminderAddedIntentFilter = new IntentFilter(BROADCAST_REMINDER_ADDED);
		
		LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(getActivity());
		lbc.registerReceiver(remindersDownloadedBroadCastReceiver, remindersDownloadedIntentFilter);
		lbc.registerReceiver(reminderDeletedBroadcastReceiver, reminderDeletedIntentFilter);
		lbc.registerReceiver(reminderStateUpdatedBroadcastReceiver, reminderStateUpdatedIntentFilter);
		lbc.registerReceiver(snackBarReceiver, snackBarIntentFilter);
		lbc.registerReceiver(reminderEditReceiver,reminderEditIntentFilter );
		lbc.registerReceiver(reminderAddedReceiver, reminderAddedIntentFilter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The adapter is dropped and a running filter is cancelled, so its onPostExecute returns
		// early.
		reminderListAdapter = null;
		if (sortTask != null) {
			sortTask.cancel(true);
		}
	}
	
	/**
	 * When the user clicks on a reminder list item, we embed a new details fragment for it
	 */
	private void loadDetails(int position, Reminder reminder) {
		// A second click on the already shown row leaves the detail pane as it is.
		if (selectedPosition == position) {
			/** If the user clicked this one again, don't refresh */
			return;
		}
		int inAnim;
		int outAnim;
		/** If a reminder is already selected in multi-pane mode */
		if (selectedPosition != -1 && ((BaseMasterDetailActivity) getActivity()).isMutliPane()) {
			/** Slide in the direction of the new selection */
			if (position > selectedPosition) {
				inAnim = R.anim.slide_in_bottom;
				outAnim = R.anim.slide_out_top;
			} else {
				inAnim = R.anim.slide_in_top;
				outAnim = R.anim.slide_out_bottom;
			}
		} else {
			inAnim = R.anim.slide_in_right;
			outAnim = R.anim.slide_out_left;
		}
		/** Set the embedded details panel with the new reminder */
		Fragment frag;
		frag = ReminderDetailFragment.newInstance(reminder);

		FragmentActivity activity = getActivity();
		// The check runs after the detail fragment is built; if the fragment or activity is no
		// longer valid, nothing is shown and the selection is left unchanged.
		if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidActivity(activity)) {
			return;
		}
		
		((BaseMasterDetailActivity) activity).setDetailFragment(frag, inAnim, outAnim);
		detailsShown = true;
		selectedPosition = position;
	}

	/**
	 * Reloads the reminders.
	 */
	@Override
	public void cleanUp() {
		// The flag passed to refreshFromDB is false.
		refreshFromDB(false);
	}

	@Override
	public void updateList() {
		/** Refresh the list from the DB */
		refreshFromDB(false);
		// Redraws the rows the adapter holds right after the loader has been started.
		reminderListAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshFromDB(boolean serverCall) {
		/** Show progress in the list's progress bar if the view exists */
		ProgressBar p = null;
		// The loader gets a null progress bar when the view does not exist.
		if (getView() != null) {
			p = (ProgressBar) getView().findViewById(R.id.fragment_list_progress);
		}
		RemindersLoader remindersLoader = new RemindersLoader(getActivity(), p);
		/** Now kick off the loads */
		remindersLoader.loadMyClosedReminders();
	}

	@Override
	public void selectItem(int selectedIndex) {
		// Only -1 is acted on, clearing all selection state without asking for the default panel;
		// any other index leaves the state unchanged.
		if (selectedIndex == -1) {
			previouslySelectedPosition = -1;
			selectedPosition = -1;
			reminderListAdapter.setSelectedPosition(-1);
			detailsShown = false;
		}
	}
}
