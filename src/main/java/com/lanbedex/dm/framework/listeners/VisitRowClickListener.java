package com.lanbedex.dm.framework.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.json.VisitsLoader;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.ListWithSelection;
import com.lanbedex.dm.framework.utils.LogUtil;

import javax.inject.Inject;

/**
 * Click listener for list items
 *
 * <p>To handle the scenario when a new view is clicked.
 */
public class VisitRowClickListener implements View.OnClickListener {

  @Inject FragmentUtil fragmentUtil;
  private final RecyclerView listView;
  private final long visitId;
  private final BaseMasterDetailActivity masterDetailActivity;
  private final ListWithSelection<Visit> visits;

  /**
   * @param listView : to get the current selected row
   * @param id : to get the visit id associated with the list element
   * @param masterDetailActivity : required to launch the detail activity
   */
  public VisitRowClickListener(
      final RecyclerView listView,
      final long id,
      final BaseMasterDetailActivity masterDetailActivity,
      final ListWithSelection<Visit> visits) {
    // The list view's tag is expected to hold the last selected position as an Integer; any other
    // tag counts as no selection.
    this.listView = listView;
    visitId = id;
    this.masterDetailActivity = masterDetailActivity;
    this.visits = visits;

    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
  }

  @Override
  public void onClick(View view) {
    goToDetailScreen();
    LogUtil.debug("Listener", "onClick of DayItemClickListener Called");
  }

  /** Switch to the detail screen */
  private void goToDetailScreen() {
    // A click on a missing or empty list is ignored.
    if (visits == null || visits.getList() == null || visits.getList().size() < 1) {
      // invalid state means return
      return;
    }

    // last selected
    final int lastSelected;

    // get the last selected position stored on the list view
    if (listView.getTag() instanceof Integer) {
      lastSelected = (int) listView.getTag();
    } else {
      // -1 marks that no row was selected before.
      lastSelected = -1;
    }

    final boolean isMultipane = masterDetailActivity.isMutliPane();

    Visit vis = null;

    // find the visit referenced in this listener (the last match wins)
    for (Visit v : visits.getList()) {
      if (v.getInternalID() == visitId) {
        vis = v;
      }
    }

    // The visit is no longer in the list, so the click is ignored.
    if (vis == null) // ensure valid visit
    {
      return;
    }

    // indexOf uses equals and returns the first match, so with duplicates this position can differ
    // from the loop's last match.
    final Visit visit = vis;

    // get the selected position
    final int selectedPosition = visits.getList().indexOf(visit);

    // if the selected position is equal to the last selected and we're multi pane
    if (lastSelected == selectedPosition && isMultipane) {
      // In multi-pane, clicking the row already shown does nothing; in single pane the detail is
      // always reopened.
      return;
    }

    // otherwise set the selection to be this visit
    // it will be used for binding to the next screen
    visits.setSelected(visit);

    // broadcast that the item was selected
    // this will update the master pane colors
    Intent selectIntent = new Intent("selectListItem");
    selectIntent.putExtra("position", visit.getInternalID());
    LocalBroadcastManager.getInstance(masterDetailActivity).sendBroadcast(selectIntent);

    VisitRelatable visitRelatable;
    // The relatable is read inside a transaction before loading starts.
    visitRelatable = Transaction.get(new Transaction.Getter<VisitRelatable>() {
      @Override
      public VisitRelatable get() throws Exception {
        return visit.getVisitRelatable();
      }
    });

    // create a broadcast receiver for when the details are loaded
    BroadcastReceiver visitRelatedDetailsLoadedBR =
        new BroadcastReceiver() {
          @Override
          public void onReceive(final Context context, final Intent intent) {
            // unregister this broadcast receiver
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

            // generates the detail fragment
            Fragment frag =
              Transaction.get(new Transaction.Getter<Fragment>() {
                @Override
                public Fragment get() throws Exception {
                  // The fragment is built when the loaded broadcast arrives, not at click time.
                  return VisitDetailFragment.newInstance(visit);
                }
              });

            int in = R.anim.slide_in_right;
            int out = R.anim.slide_out_left;

            // if we're multi pane and a row was selected before, slide vertically
            if (lastSelected != -1 && isMultipane) {

              // Example: with lastSelected 2 and selectedPosition 5, the new detail slides in from
              // the bottom; moving from 5 to 2 slides it in from the top.
              if (selectedPosition > lastSelected) {
                in = R.anim.slide_in_bottom;
                out = R.anim.slide_out_top;
              } else {
                in = R.anim.slide_in_top;
                out = R.anim.slide_out_bottom;
              }
            }

            if (visits == null || visits.getList() == null || visits.getList().isEmpty()) {
              // make sure we have a valid state first
              return;
            }

            // Skips attaching a fragment to an activity that is finishing.
            if (masterDetailActivity == null || masterDetailActivity.isFinishing()) {
              // make sure we have a valid state at this point
              return;
            }
            masterDetailActivity.setDetailFragment(frag, in, out);
          }
        };

    // The receiver is registered before loading starts, so a broadcast sent during the load is not
    // missed.
    final IntentFilter loadedFilter = new IntentFilter("VisitRelatedDetailsLoaded");

    LocalBroadcastManager.getInstance(masterDetailActivity)
        .registerReceiver(visitRelatedDetailsLoadedBR, loadedFilter);

    ProgressBar bar = masterDetailActivity.findViewById(R.id.fragment_visit_list_progress);

    VisitsLoader vl = new VisitsLoader(masterDetailActivity, bar);

    vl.loadVisitRelatedDetails(visitRelatable);
  }
}
