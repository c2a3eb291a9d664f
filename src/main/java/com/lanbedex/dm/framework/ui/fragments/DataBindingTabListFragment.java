/*
 * Abstract tab that shows a list of ITEM values driven by a TabListViewModel. onCreateView
 * inflates the binding. onViewCreated then gets the view model from the subclass's factory and
 * sets up the RecyclerView with the subclass's adapter. It also observes the progress and data
 * streams to toggle the spinner and the empty-state view. Last, it resolves the parent on an IO
 * thread and posts loadData back to the main thread. Subclasses supply the factory, view model
 * class, adapter, empty and offline texts, image and parent.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.databinding.FragmentDetailTabListBinding;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.viewmodels.TabListViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.StringUtil;

public abstract class DataBindingTabListFragment<ITEM, PARENT, VIEW_MODEL extends TabListViewModel<ITEM, PARENT>> extends BaseDetailTabFragment {

    /**
     * Assigned in onCreateView, which Android runs before onViewCreated, so every use below sees a
     * non-null binding.
     */
    private FragmentDetailTabListBinding binding;
    private VIEW_MODEL viewModel;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentDetailTabListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the observers below are registered, since they dereference viewModel.
        loadViewModel();

        Context context = requireContext();

        binding.fragmentDetailTabListRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        binding.fragmentDetailTabListRecyclerview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        final BaseDetailAdapter<ITEM> adapter = createEmptyAdapter();
        binding.fragmentDetailTabListRecyclerview.setAdapter(adapter);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed. A
        // null value is treated as not in progress.
        viewModel.getInProgress().observe(getViewLifecycleOwner(), inProgress -> {
            if (inProgress != null && inProgress) {
                binding.fragmentDetailProgress.setVisibility(View.VISIBLE);
            } else {
                binding.fragmentDetailProgress.setVisibility(View.GONE);
            }
        });

        viewModel.getDataEvent().observe(getViewLifecycleOwner(), data -> {
            adapter.updateAll(data);

            // A subclass message wins when it is non-empty. For example, if getEmptyStateMessage()
            // returns "" while connected, getEmptyText() is shown. When offline, the offline pair
            // is used the same way.
            if (data.isEmpty()) {
                if (ConnectionUtil.getInstance().isConnected()) {
                    String emptyStateMessage = getEmptyStateMessage();
                    String message = StringUtil.isNullOrEmpty(emptyStateMessage)?getEmptyText():emptyStateMessage;
                    binding.fragmentDetailTabListEmpty.setCaptionText(message);
                } else {
                    String offlineStateMessage = getOfflineStateMessage();
                    String message = StringUtil.isNullOrEmpty(offlineStateMessage)?getOfflineText():offlineStateMessage;
                    binding.fragmentDetailTabListEmpty.setCaptionText(message);
                }
                binding.fragmentDetailTabListEmpty.setCaptionImage(getEmptyImageResID());
                binding.fragmentDetailTabListEmpty.setVisibility(View.VISIBLE);
            } else {
                binding.fragmentDetailTabListEmpty.setVisibility(View.GONE);
            }
        });

        // Only begin loading the data once all the required views are set up
        final Handler handler = new Handler(Looper.getMainLooper());
        // getParent() runs off the main thread, and its result is posted back to the main looper
        // before loadData is called.
        DMExecutors.ioThread(() -> {
            final PARENT parent = getParent();
            handler.post(() -> {
                // Skips loading if the fragment was detached before the posted task ran.
                if (getContext() != null) {
                    viewModel.loadData(parent, false);
                }
            });
        });
    }

    private void loadViewModel() {
        // Scoped to this fragment, so the same instance of this class is returned while the
        // fragment's ViewModelStore lives.
        viewModel = ViewModelProviders.of(this, getNewInstanceFactory()).get(getViewModelClass());
    }

    protected abstract ViewModelProvider.NewInstanceFactory getNewInstanceFactory();

    protected abstract BaseDetailAdapter<ITEM> createEmptyAdapter();

    protected abstract Class<VIEW_MODEL> getViewModelClass();

    protected abstract int getEmptyImageResID();

    protected abstract String getEmptyText();

    protected abstract String getOfflineText();

    /**
     * Called on the IO thread from onViewCreated.
     */
    protected abstract PARENT getParent();

    /**
     * Null until onViewCreated has run.
     */
    protected VIEW_MODEL getViewModel() {
        return viewModel;
    }
}
