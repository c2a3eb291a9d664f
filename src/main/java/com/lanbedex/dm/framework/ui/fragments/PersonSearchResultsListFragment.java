/*
 * Reads every stored Person inside a transaction, titles the activity with the match count and
 * lists the persons in a RecyclerView. A tap records the person in selectedPerson and asks
 * PersonLoader for more details. When PersonLoader's details-loaded broadcast arrives, the
 * receiver opens the detail fragment for that person and clears the selection. The receiver is
 * registered only between onStart and onStop, so a broadcast that arrives while the fragment is
 * stopped is not handled here and the selection stays set.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.PersonAdapter;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.PersonLoader;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;

import java.util.List;

/**
 * Lists the persons stored by the last person search. A tap loads the person's details and then
 * shows them in the details pane.
 */
public class PersonSearchResultsListFragment extends Fragment {

    private PersonLoader personLoader;
    /**
     * The person whose details are being loaded, null when none is.
     */
    private Person selectedPerson;

    private final BroadcastReceiver detailsLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast is ignored unless a tap is waiting. Clearing the selection afterwards
            // means one broadcast opens one detail fragment: a second broadcast with no new tap
            // does nothing.
            if (selectedPerson != null) {
                // The host must be a BaseMasterDetailActivity, or this cast throws.
                final BaseMasterDetailActivity activity = (BaseMasterDetailActivity) requireActivity();
                activity.setDetailFragment(PersonSearchResultsDetailFragment.newInstance(selectedPerson),
                        R.anim.slide_in_right, R.anim.slide_out_left);
                selectedPerson = null;
            }
        }
    };

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = requireContext();
        final ProgressBar progressBar = view.findViewById(R.id.fragment_list_progress);
        // Built here because it needs the progress bar from the inflated view.
        personLoader = new PersonLoader(context, progressBar);

        final List<Person> persons = Transaction.get(new Transaction.Getter<List<Person>>() {
            @Override
            public List<Person> get() throws Exception {
                return PersonDao.getInstance().readAll();
            }
        });
        final int quantity = persons.size();
        // quantity is passed twice: once to choose the plural form and once as the format
        // argument. Example: 1 match selects the singular string with 1 filled in.
        requireActivity().setTitle(getResources().getQuantityString(R.plurals.person_search_results_matches, quantity, quantity));

        final RecyclerView recyclerView = view.findViewById(R.id.fragment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new PersonAdapter(context, persons, (person, position) -> {
            // Set before the request so the receiver knows whom to show. A second tap before the
            // broadcast replaces the first person.
            selectedPerson = person;
            personLoader.getAdditionalSearchDetails(person);
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(detailsLoadedReceiver, new IntentFilter(PersonLoader.BROADCAST_PERSON_DETAILS_LOADED));
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, while requireContext still has a context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(detailsLoadedReceiver);
        super.onStop();
    }
}
