/*
 * Shows a filter's code-lookup values in a bottom sheet and reports the chosen values as a local
 * broadcast. newInstance stores only the filter's internal ID and the current selection map in the
 * arguments. onViewCreated reloads the Filter by that ID inside a Transaction, fetches the code
 * table the filter names, and builds a SpinnerMultiSelectAdapter seeded with the selection. The
 * adapter's click callback, or the save menu action in multi-select mode, calls saveAndDismiss.
 * That method broadcasts the adapter's checked map together with the filter ID, then closes the
 * sheet. The selection survives recreation through onSaveInstanceState.
 */
package com.lanbedex.dm.framework.filters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SpinnerMultiSelectAdapter;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.Filter;
import com.lanbedex.dm.framework.db.FilterDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.dialogs.FullContentBottomSheetDialogFragment;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet listing the code lookup values of a filter; the selection is sent as a local broadcast.
 */
public class FilterBottomSheetDialog extends FullContentBottomSheetDialogFragment {

    /**
     * Argument key for the filter's internal ID. It is reused as the broadcast extra key so
     * receivers can tell which filter a selection belongs to.
     */
    public static final String FILTER_ID = "filterID";
    private static final String EXISTING_VALUES = "existingValues";
    /**
     * Action and extra key that receivers must use to pick up the selection map.
     */
    public static final String BROADCAST_SELECTION="broadcastFilterBottomSheetSelection";
    public static final String KEY_SELECTION_VALUES="selectionValeus";

    private Filter filter;
    private SpinnerMultiSelectAdapter codeLookupAdapter;
    private SpinnerMultiSelectAdapter.OnItemClickListener onItemClickListener;

    public static BottomSheetDialogFragment newInstance(final Filter filter, final HashMap<String, Boolean> existingValues) {
        BottomSheetDialogFragment sheet = new FilterBottomSheetDialog();

        Bundle args = new Bundle();
        args.putLong(FILTER_ID, filter.getInternalID());
        args.putSerializable(EXISTING_VALUES, existingValues);

        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_dialog_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // The sheet must be created through newInstance; a plain constructor call leaves the
        // arguments null and fails here.
        if (arguments == null)
            throw new RuntimeException("Arguments must be provided.");

        filter = Transaction.get(new Transaction.Getter<Filter>() {
            @Override
            public Filter get() throws Exception {
                return FilterDAO.getInstance().read(arguments.getLong(FILTER_ID));
            }
        });

        HashMap<String, Boolean> selectedItems;
        final boolean loadedFromSavedState = savedInstanceState != null;
        // On first creation the selection comes from the arguments. After recreation the saved
        // state is used instead, so choices made before a rotation are kept rather than reset to
        // the values originally passed in.
        if (!loadedFromSavedState)
            selectedItems = (HashMap<String, Boolean>) arguments.getSerializable(EXISTING_VALUES);
        else
            selectedItems = (HashMap<String, Boolean>) savedInstanceState.getSerializable(EXISTING_VALUES);

        final RecyclerView recyclerView = view.findViewById(R.id.bottom_sheet_dialog_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        final List<CodeLookupEntry> actualData = CodeLookupCollection.getInstance().getTable(this.filter.getCodeTableName());
        final boolean multiSelect = this.filter.isMultiSelectInd();
        // The adapter callback and the save action both run saveAndDismiss, so either one
        // publishes the adapter's current checked map.
        onItemClickListener = () -> saveAndDismiss();
        codeLookupAdapter = new SpinnerMultiSelectAdapter(requireContext(), actualData, multiSelect, onItemClickListener, selectedItems);
        codeLookupAdapter.setCloseOnDeselect(true);
        recyclerView.setAdapter(codeLookupAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        Toolbar toolbar = view.findViewById(R.id.bottom_sheet_dialog_list_title);
        toolbar.setTitle(this.filter.getLabel());

        // Only multi-select sheets get a save action; single-select sheets rely on the adapter
        // callback alone to finish.
        if(multiSelect) {
            toolbar.inflateMenu(R.menu.filters_sheet);
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_save) {
                    saveAndDismiss();
                    return true;
                } else
                    return false;
            });
        }
        toolbar.setVisibility(View.VISIBLE);
    }

    private void saveAndDismiss() {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_SELECTION);
        intent.putExtra(KEY_SELECTION_VALUES, codeLookupAdapter.getCheckedMap());
        intent.putExtra(FILTER_ID, filter.getInternalID());
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        this.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's current map under the same key as the argument, which is exactly
        // what onViewCreated reads back when savedInstanceState is non-null.
        outState.putSerializable(EXISTING_VALUES, codeLookupAdapter.getCheckedMap());
    }
}
