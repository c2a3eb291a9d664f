/*
 * Holds form-entry state and runs form callouts. Callers record per-group progress percentages, a
 * pending yes/no choice for creating a repeat group, and whether index fields exist.
 * loadCalloutData evaluates a question's XPath function against the current form instance; when
 * that yields CalloutData, it raises awaitingCallOutResult and starts the shared
 * FormCalloutLoader. On completion the result's properties go to the JavaRosa PropertyManager and
 * every top-level result key goes into the app's external data, after which observers receive the
 * trigger-update and result events. cancelLoadCallout lowers the flag so that a late result is
 * dropped.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.forms.callouts.CalloutData;
import com.lanbedex.dm.framework.forms.callouts.CalloutOperation;
import com.lanbedex.dm.framework.forms.callouts.CalloutResult;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutCallback;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.forms.callouts.FormsCalloutFunctionHandler;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.SingleLiveEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.model.instance.FormInstance;
import org.javarosa.core.services.IPropertyManager;
import org.javarosa.core.services.PropertyManager;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.application.Collect;

public class FormInstanceViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> hasIndexFields = new MutableLiveData<>();
    /**
     * Carries no value; each post only tells observers that the form has been indexed.
     */
    private final MutableLiveData<Void> formIndexed = new MutableLiveData<>();
    private final SingleLiveEvent<CalloutResult> callOutResultEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> calloutErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> updateTriggersEvent = new SingleLiveEvent<>();
    /**
     * Holds the repeat key and its Yes choice. It is null when no repeat-group choice is pending.
     */
    private Pair<String, Boolean> createRepeatGroupValue = null;
    /**
     * Percent complete for each group index; entries are added or overwritten and never removed.
     */
    private final Map<FormIndex, Integer> groupProgress = new HashMap<>();

    /**
     * True from the start of a callout until it completes or is cancelled; a completion that
     * arrives while this is false is ignored.
     */
    private boolean awaitingCallOutResult = false;

    /**
     * Handle of the running callout, kept so cancelLoadCallout can mark it cancelled.
     */
    private CalloutOperation calloutOperation;

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        public Factory(final Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new FormInstanceViewModel(application);
        }
    }

    private final FormCalloutLoader formCalloutLoader = new FormCalloutLoader(new FormCalloutCallback() {
        @Override
        public void onComplete(final CalloutResult result) {
            // Drops the results of cancelled callouts; the flag and the handle are cleared on the
            // calling thread before any I/O work starts.
            if (awaitingCallOutResult) {
                awaitingCallOutResult = false;
                calloutOperation = null;
                // The property and external-data writes run off the main thread, which is why the
                // events below use post methods.
                DMExecutors.ioThread(() -> {

                    // Save properties to PropertyManager
                    IPropertyManager propertyManager = PropertyManager.__();
                    JSONObject data = result.getData().optJSONObject("properties");
                    if (data != null) {

                        Iterator<String> keys = data.keys();
                        // Taken before the loop, so triggers are refreshed only when properties
                        // held at least one key: {"a":1} fires the event and {} does not.
                        boolean placeHoldersFound = keys.hasNext();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object obj = data.opt(key);
                            // Every value is stored as text, and a missing value becomes an empty
                            // string.
                            propertyManager.setProperty(key, obj == null ? "" : obj.toString());
                        }

                        if (placeHoldersFound) {
                            updateTriggersEvent.postCall();
                        }
                    }

                    // Save to external data
                    Iterator<String> keys = result.getData().keys();
                    // Every top-level key of the result data, including properties when present,
                    // is copied into the external data and replaces any entry with the same name.
                    JSONObject externalData = Collect.getInstance().getExternalDataManager().getExternalData();
                    try {
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            externalData.put(key, result.getData().opt(key));
                        }
                    } catch (JSONException e) {
                        // A JSONException stops the copy at the failing key; keys already written
                        // stay, and the result event is still posted.
                        LogUtil.error(getClass().getSimpleName(), e);
                    }
                    // Posted last, so observers see the saved properties and external data when
                    // the result arrives.
                    callOutResultEvent.postValue(result);
                });
            }
        }

        @Override
        public void onError(final String message) {
            // Posted whether or not a callout is pending; awaitingCallOutResult is left as it was.
            calloutErrorEvent.postValue(message);
        }
    });
    private FormInstanceViewModel(final Application application) {
        super(application);
        // setValue gives the flag an initial false so observers see a value at once; later updates
        // use postValue and may come from any thread.
        hasIndexFields.setValue(false);
    }

    public void setHasIndexFields(final boolean value) {
        hasIndexFields.postValue(value);
    }

    public void setCreateRepeatGroupValue(final String repeatKey, final boolean selected) {
        createRepeatGroupValue = Pair.create(repeatKey, selected);
    }

    public LiveData<Boolean> getHasIndexFieldsEvent() {
        return hasIndexFields;
    }

    /**
     * Returns null when no choice is pending or it was made for another repeat key. Otherwise it
     * returns that key's Yes choice.
     */
    public Boolean isSelected(final String repeatKey) {
        if (createRepeatGroupValue == null) {
            return null;
        }

        // Example: after setCreateRepeatGroupValue("kids", true), isSelected("kids") returns true
        // and isSelected("pets") returns null.
        return (repeatKey.equals(createRepeatGroupValue.first)) ? createRepeatGroupValue.second : null;
    }

    public void clearRepeatValue() {
        createRepeatGroupValue = null;
    }

    public void updateGroupProgress(final FormIndex groupIndex, final int percentage) {
        groupProgress.put(groupIndex, percentage);
    }

    public Integer getPercentForGroup(final FormIndex groupIndex) {
        // Returns null for a group whose progress was never recorded.
        return groupProgress.get(groupIndex);
    }

    public void setFormIndexed() {
        formIndexed.postValue(null);
    }

    public LiveData<Void> getFormIndexedEvent() {
        return formIndexed;
    }

    public LiveData<CalloutResult> getCallOutResultEvent() { return callOutResultEvent; }

    public LiveData<Void> getUpdateTriggersEvent() { return updateTriggersEvent; }

    public LiveData<String> getCalloutErrorEvent() { return calloutErrorEvent; }

    public void loadCalloutData(final XPathFuncExpr functionExpression,
                                final String formName,
                                final int formVersionNumber,
                                final String formData,
                                final String relatedID,
                                final String relatedType,
                                final String defaultOfflineMessage,
                                final FormEntryPrompt question) {


        // Uses the global form controller, so a form must be loaded. The function is evaluated in
        // a context rooted at the question's own reference, so relative paths resolve from it, and
        // the callout function handler is added to that context.
        FormInstance instance = Collect.getInstance().getFormController().getFormDef().getInstance();
        EvaluationContext rootContext = new EvaluationContext(instance);
        EvaluationContext ec = new EvaluationContext(rootContext, question.getIndex().getReference());
        ec.addFunctionHandler(new FormsCalloutFunctionHandler());

        Object result = functionExpression.eval(ec);

        // Any other result, including null, starts no callout and leaves the pending state as it
        // was.
        if (result instanceof CalloutData) {
            CalloutData data = (CalloutData)result;
            // Raised before load so that a callback delivered during load is not discarded as
            // stale.
            awaitingCallOutResult = true;

            calloutOperation = formCalloutLoader.load(getContext(), data, relatedID, relatedType, formName, formVersionNumber, formData, defaultOfflineMessage);
        }
    }

    /**
     * Lowering the flag makes onComplete discard a result that arrives after this call; a callout
     * error is still posted.
     */
    public void cancelLoadCallout() {
        awaitingCallOutResult = false;
        if (calloutOperation != null) {
            calloutOperation.setCancelled(true);
            calloutOperation = null;
        }
    }
}
