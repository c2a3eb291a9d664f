package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.dm.framework.utils.DMExecutors;

import java.util.List;

/**
 * ViewModel that loads data to be displayed within tabs.
 *
 * @param <ITEM> the type of element to be rendered by the list adapter.
 * @param <PARENT> the type of parent object these tabs are associated with.
 */
public abstract class TabListViewModel<ITEM, PARENT> extends BaseViewModel {

    /**
     * Holds the latest loaded list; it stays unset until the first fetch completes.
     */
    private final MutableLiveData<List<ITEM>> data = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PARENT cachedParent;

    public TabListViewModel(@NonNull final Application application) {
        super(application);
    }

    /**
     * Load the data of a particular list type for the given parent.
     *
     * @param parent the parent object whose children should be fetched
     * @param forceRefresh whether to refresh the data despite the parent's already having been loaded
     */
    public void loadData(@NonNull final PARENT parent, final boolean forceRefresh) {
        // Compares by identity, so an equal but distinct parent object still triggers a new fetch.
        if (cachedParent != parent || forceRefresh) {
            // Cached before the fetch starts, so a repeat call for the same parent while loading
            // does not start a second fetch.
            cachedParent = parent;
            // setValue only works on the main thread, so loadData must be called from it.
            inProgress.setValue(true);
            DMExecutors.ioThread(() -> fetchData(parent));
        }
    }

    /**
     * Runs on the IO thread. Implementations must end by calling onDataLoaded, or inProgress stays
     * true.
     */
    protected abstract void fetchData(final PARENT parent);

    protected void onDataLoaded(List<ITEM> forms) {
        // Called from the background fetch, so values are posted to the main looper. The data is
        // set before the progress flag clears, so observers already have it when loading ends.
        mainHandler.post(() -> {

            data.setValue(forms);

            inProgress.setValue(false);

        });
    }

    public LiveData<List<ITEM>> getDataEvent() {
        return data;
    }

    public LiveData<Boolean> getInProgress() {
        return inProgress;
    }
}
