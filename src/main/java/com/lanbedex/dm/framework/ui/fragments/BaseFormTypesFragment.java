/*
 * Base fragment for the form types list, working in one of two modes read once from
 * LanbedexSharedPreferences in onCreate. In filterable mode it observes the hosting
 * FormTypesProvider and keeps the latest list in formTypes. It runs showFormTypes on every new
 * list and every edit of the filter box, and hands the result to a private adapter. In the other
 * mode it hides the filter and list and calls populateLargeScreenList on each resume. Row clicks
 * come back through FormTypeClickListener and go to subclass hooks or to the activity.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.forms.BaseFormTypeViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.forms.FormTypeHeaderViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.forms.FormTypeViewHolder;
import com.lanbedex.dm.framework.forms.FormTypeClickListener;
import com.lanbedex.dm.framework.forms.FormTypeHeader;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.forms.FormTypeList;
import com.lanbedex.dm.framework.forms.FormTypesProvider;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The "all" tab of a form types screen. Where filterable lists are shown, it lists the hosting
 * FormTypesProvider's form types under their category headers, narrowed by the text typed in the
 * filter box. Otherwise the subclass fills the grid itself, each time the screen resumes.
 */
public abstract class BaseFormTypesFragment extends Fragment implements FormTypeClickListener {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Built once with this fragment as its click listener, so it outlives each view; setItems
     * replaces its rows.
     */
    private final FormTypesListAdapter listAdapter = new FormTypesListAdapter(this);
    /**
     * The full, unfiltered list from the provider, headers included; never null, because a null
     * update becomes an empty list.
     */
    private List<FormTypeItem> formTypes = new ArrayList<>();
    /**
     * Fixed for the fragment's life once onCreate reads it; onViewCreated and onResume both branch
     * on it.
     */
    private boolean filterable;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Injection must come first, or sharedPreferences is still null here.
        filterable = sharedPreferences.showFilterableFormTypesLists();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_types, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText filterView = view.findViewById(R.id.fragment_form_types_filter);
        final RecyclerView listView = view.findViewById(R.id.fragment_form_types_list);
        final RecyclerView gridView = view.findViewById(R.id.fragment_assessment_grid);
        // In non-filterable mode the grid stays and the provider is never observed, so formTypes
        // stays empty and showFormTypes never runs.
        if (!filterable) {
            filterView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            return;
        }

        gridView.setVisibility(View.GONE);
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.setAdapter(listAdapter);
        // Every edit, including clearing the box, reruns the filter over the full list.
        filterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                showFormTypes();
            }
        });
        ((FormTypesProvider) requireActivity()).getFormTypesEvent().observe(getViewLifecycleOwner(), items -> {
            // A null list is treated as empty so that showFormTypes can iterate it.
            formTypes = items == null ? new ArrayList<>() : items;
            final ProgressBar progressBar = view.findViewById(R.id.fragment_assessment_types_progress);
            // The progress bar hides on the first delivery, even an empty one.
            progressBar.setVisibility(View.GONE);
            showFormTypes();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid is refilled each time the user returns to the screen.
        if (!filterable) {
            populateLargeScreenList();
        }
    }

    /**
     * Lists the form types whose name holds the filter text (case-insensitive), each category
     * header kept only when one of its form types is listed.
     */
    private void showFormTypes() {
        final View view = getView();
        if (view == null) {
            return;
        }
        final EditText filterView = view.findViewById(R.id.fragment_form_types_filter);
        // Trimmed and lower-cased in the default locale, as the names are below, so matching
        // ignores case and surrounding spaces. An empty query matches every form type that has a
        // name.
        final String query = filterView.getText().toString().trim().toLowerCase(Locale.getDefault());
        final List<FormTypeItem> shown = new ArrayList<>();
        // Holds the latest header not yet added. It is added just before the first match under it
        // and then cleared, so each header shows at most once and only above matches. Example:
        // [Safety, "Fire drill", "Ladder check", Health, "First aid"] with query "ladder" gives
        // [Safety, "Ladder check"], and Health is dropped.
        FormTypeItem header = null;
        for (final FormTypeItem item : formTypes) {
            if (item instanceof FormTypeHeader) {
                header = item;
            } else if (item.getDisplayText() != null
                    && item.getDisplayText().toLowerCase(Locale.getDefault()).contains(query)) {
                if (header != null) {
                    shown.add(header);
                    header = null;
                }
                shown.add(item);
            }
        }
        listAdapter.setItems(shown);

        final TextView emptyView = view.findViewById(R.id.fragment_form_types_empty);
        // The message shows only when the filter hides everything; an empty source list shows no
        // message.
        if (shown.isEmpty() && !formTypes.isEmpty()) {
            emptyView.setText(getEmptyResultsText());
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final FormTypeItem formTypeItem) {
        onListItemClick(formTypeItem);
    }

    @Override
    public void onDescriptionIconClick(final FormTypeItem formTypeItem) {
        onDescriptionClick(formTypeItem);
    }

    /**
     * Shows the form type's description; by default in a dialog.
     */
    protected void onDescriptionClick(final FormTypeItem formTypeItem) {
        // Uses the row's name as the title and its description as the body; the button only closes
        // the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle(formTypeItem.getDisplayText())
                .setMessage(formTypeItem.getDescriptionText())
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Starring is handled by the hosting activity, which must implement FormTypesProvider, or the
     * cast throws.
     */
    @Override
    public void onStarClick(final FormTypeItem formTypeItem) {
        ((FormTypesProvider) requireActivity()).onStarClick(formTypeItem);
    }

    /**
     * Fills the grid of form types; runs each time the screen resumes where lists are not
     * filterable.
     */
    protected abstract void populateLargeScreenList();

    protected abstract void onListItemClick(FormTypeItem item);

    /**
     * Whether the listed rows show the star that adds a form type to the starred tab.
     */
    protected boolean allowStarring() {
        return true;
    }

    /**
     * Whether the listed rows show the information button for form types that have a description.
     */
    protected boolean showFormInformationIcon() {
        return false;
    }

    /**
     * Shown when no form type matches the filter text.
     */
    protected abstract String getEmptyResultsText();

    /**
     * Category headers and form types in one list.
     */
    private static final class FormTypesListAdapter extends RecyclerView.Adapter<BaseFormTypeViewHolder>
            implements FormTypeList {
        /**
         * View types that tell header rows from form type rows; getItemViewType and
         * onCreateViewHolder must agree on them.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FORM_TYPE = 1;

        /**
         * The fragment supplies both the click handling and the row options allowStarring() and
         * showFormInformationIcon().
         */
        private final BaseFormTypesFragment clickListener;
        private List<FormTypeItem> items = new ArrayList<>();

        FormTypesListAdapter(final BaseFormTypesFragment clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Keeps the list as given, without copying it; showFormTypes builds a new list on each
         * run, then the whole list is rebound.
         */
        void setItems(final List<FormTypeItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(final int position) {
            return items.get(position) instanceof FormTypeHeader ? TYPE_HEADER : TYPE_FORM_TYPE;
        }

        @NonNull
        @Override
        public BaseFormTypeViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new FormTypeHeaderViewHolder(inflater.inflate(R.layout.form_type_header, parent, false));
            }
            // The adapter passes itself as the FormTypeList, so a holder can look up items by
            // position through getFormTypeItem.
            return new FormTypeViewHolder(inflater.inflate(R.layout.form_type, parent, false),
                    clickListener.allowStarring(), clickListener.showFormInformationIcon(), clickListener, this);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseFormTypeViewHolder holder, final int position) {
            holder.bindTo(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FormTypeItem getFormTypeItem(final int position) {
            return items.get(position);
        }
    }
}
