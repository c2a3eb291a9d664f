/*
 * Runs a case search against the server and reports the outcome through one-shot events.
 * performSearch checks connectivity, sets operationInProgress to true and starts an asynchronous
 * request whose callback is searchResultsResponse. On an IO thread, that callback passes a
 * non-empty "data" array to CaseSearchResultsLoader, then fires showResultsEvent or showErrorEvent
 * on the main thread. The constructor fills the two injected fields from the application's
 * component. Factory builds instances for callers that hold an Application.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.CaseSearchResultsLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONArray;

public class CasesSearchFormViewModel extends DynamicFormViewModel {
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Both events are called only from main-looper posts inside searchResultsResponse.
     */
    public SingleLiveEvent<Void> showResultsEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> showErrorEvent = new SingleLiveEvent<>();

    /**
     * The handler is bound to the main looper, so the events fire on the main thread whichever
     * thread delivers the result.
     */
    private final ServerResponse searchResultsResponse = result -> {
        Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            if(result.isSuccess()) {
                JSONArray searchResults = result.getJsonResponse().optJSONArray("data");
                // A missing or empty "data" array counts as no results and fires showErrorEvent. A
                // failed response fires neither event.
                if(searchResults != null && searchResults.length() > 0) {
                    CaseSearchResultsLoader.parseSearchResults(getApplication(), searchResults, sharedPreferences);
                    handler.post(() -> showResultsEvent.call());
                } else {
                    handler.post(() -> showErrorEvent.call());
                }
            }
            // Cleared for every response, whether it succeeded or failed; postValue is needed
            // because this runs off the main thread.
            operationInProgress.postValue(false);
        });
    };

    public CasesSearchFormViewModel(@NonNull final Application application) {
        super(application);
        // Fills serverRequestUtil and sharedPreferences, which performSearch and the callback rely
        // on.
        InjectionWrapper
                .getInstance()
                .getLanbedexApplication()
                .lanbedexComponent
                .inject(this);
    }

    public void performSearch(HashMap<String, String> searchCriteria) {
        if(ConnectionUtil.getInstance().isOnline()) {
            operationInProgress.postValue(true);
            // The helper is initialised again on every search, so the response goes to this
            // model's searchResultsResponse.
            serverRequestUtil.init(getApplication(), searchResultsResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.searchCases(searchCriteria);
        } else {
            // Offline, no request is made and operationInProgress is left as it was.
            Toast.makeText(getApplication(), R.string.cases_search_offline, Toast.LENGTH_LONG).show();
        }
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        public Factory(@NonNull Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this view model, so this factory is only for
            // CasesSearchFormViewModel.
            return (T) new CasesSearchFormViewModel(application);
        }
    }
}
