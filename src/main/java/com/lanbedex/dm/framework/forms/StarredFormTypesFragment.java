/*
 * Inflates a list and an empty-state text, feeds the list from the host's starred LiveData, and
 * shows the text only while that list is null or empty. Row clicks go from StarredFormTypesAdapter
 * to this fragment, which forwards them to the host activity cast to FormTypesProvider. The
 * provider is looked up again on each call, so each click reads the activity attached at that
 * moment.
 */
package com.lanbedex.dm.framework.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.forms.StarredFormTypesAdapter;

/**
 * The starred tab of a form types screen. The hosting activity is the FormTypesProvider that
 * supplies the starred list and handles the clicks.
 */
public class StarredFormTypesFragment extends Fragment implements FormTypeClickListener {

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_starred_form_types, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if the host activity does not implement FormTypesProvider, and
        // IllegalStateException if the fragment is not attached.
        final FormTypesProvider provider = getProvider();

        final StarredFormTypesAdapter adapter = new StarredFormTypesAdapter(this);
        final RecyclerView recyclerView = view.findViewById(R.id.fragment_starred_form_types_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        final TextView emptyView = view.findViewById(R.id.fragment_starred_form_types_empty);
        // The empty text is read once per view, so later changes on the provider are not picked
        // up.
        emptyView.setText(provider.getStarredEmptyText());

        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, so a recreated view does not stack a second observer on the old adapter.
        provider.getStarredTypesEvent().observe(getViewLifecycleOwner(), starredTypes -> {
            adapter.submitList(starredTypes);
            emptyView.setVisibility(starredTypes == null || starredTypes.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private FormTypesProvider getProvider() {
        return (FormTypesProvider) requireActivity();
    }

    @Override
    public void onClick(final FormTypeItem formTypeItem) {
        getProvider().onItemClicked(formTypeItem);
    }

    /**
     * Starred rows are made without the information button, so this is never called.
     */
    @Override
    public void onDescriptionIconClick(final FormTypeItem formTypeItem) {
    }

    @Override
    public void onStarClick(final FormTypeItem formTypeItem) {
        getProvider().onStarClick(formTypeItem);
    }
}
