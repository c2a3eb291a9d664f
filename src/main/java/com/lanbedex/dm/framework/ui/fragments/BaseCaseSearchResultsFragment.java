/*
 * Abstract list screen for stored case search results. onViewCreated reads every CaseSearchResult,
 * sets the activity title to a pluralised match count and lets the subclass build the RecyclerView
 * adapter. showDetails opens a detail fragment in the host BaseMasterDetailActivity. It picks the
 * transition from the move between the previously and currently selected positions, which
 * subclasses keep in the two position fields.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.CaseSearchResultDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;

import java.util.List;

public abstract class BaseCaseSearchResultsFragment extends Fragment {
	
	/**
	 * Both start at NO_POSITION. The subclass must set selectedPosition before calling
	 * showDetails, which afterwards copies it into previouslySelectedPosition.
	 */
	protected int previouslySelectedPosition = RecyclerView.NO_POSITION;
	protected int selectedPosition = RecyclerView.NO_POSITION;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		
		final RecyclerView recyclerView = view.findViewById(R.id.fragment_list);
		final Context context = requireContext();
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
		
		final List<CaseSearchResult> caseSearchResults = Transaction.get(new Transaction.Getter<List<CaseSearchResult>>() {
			@Override
			public List<CaseSearchResult> get() throws Exception {
				return CaseSearchResultDao.getInstance().readAll();
			}
		});
		final Activity activity = getActivity();
		if (activity != null) {
			final int quantity = caseSearchResults.size();
			// The count is passed both to pick the plural form and as the format argument; for
			// example, 3 selects the plural form for three and fills it with 3.
			activity.setTitle(getResources().getQuantityString(R.plurals.case_search_results_matches, quantity, quantity));
		}
		
		recyclerView.setAdapter(createAdapter(caseSearchResults));
	}
	
	protected abstract RecyclerView.Adapter createAdapter(final List<CaseSearchResult> caseSearchResults);
	
	protected void showDetails(final Fragment detailsFragment) {
		// The host activity must be a BaseMasterDetailActivity; any other activity fails this
		// cast.
		final BaseMasterDetailActivity activity = (BaseMasterDetailActivity) requireActivity();
		int openEnterAnimation;
		int openExitAnimation;
		// The first pick, or any pick while isMutliPane is false, slides in from the right. In
		// multi-pane, moving from 2 to 5 slides in from the bottom. Moving from 5 to 2, or
		// reselecting the same row, slides in from the top.
		if (previouslySelectedPosition == RecyclerView.NO_POSITION || !activity.isMutliPane()) {
			openEnterAnimation = R.anim.slide_in_right;
			openExitAnimation = R.anim.slide_out_left;
		} else if (selectedPosition > previouslySelectedPosition) {
			openEnterAnimation = R.anim.slide_in_bottom;
			openExitAnimation = R.anim.slide_out_top;
		} else {
			openEnterAnimation = R.anim.slide_in_top;
			openExitAnimation = R.anim.slide_out_bottom;
		}
		previouslySelectedPosition = selectedPosition;
		activity.setDetailFragment(detailsFragment, openEnterAnimation, openExitAnimation);
	}
	
}
