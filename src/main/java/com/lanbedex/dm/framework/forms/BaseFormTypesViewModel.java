/*
 * Reads one kind of form type list on the I/O thread, marks each item from a per-user set of
 * starred external IDs, and posts the full list and the starred subset as two LiveData values.
 * Subclasses supply loadFormTypes and getFormType. Both loadData and changeStarredStatus end in
 * updateLists unless canUpdateLists returns false.
 */
package com.lanbedex.dm.framework.forms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.raltalor.collect.android.preferences.StringSetPreference;

/**
 * Lists the form types of one kind, with their category headers, and the starred ones apart. The
 * starred form types are kept by external ID, one set per username and kind.
 */
public abstract class BaseFormTypesViewModel extends BaseViewModel {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final MutableLiveData<List<FormTypeItem>> formTypesData = new MutableLiveData<>();
    private final MutableLiveData<List<FormTypeItem>> starredFormTypesData = new MutableLiveData<>();

    /**
     * Built once on first use and then kept, so its key holds the username read at that moment.
     */
    private StringSetPreference starredFormsPreference;

    protected BaseFormTypesViewModel(@NonNull final Application application) {
        super(application);
        // Injection runs here, before any subclass constructor body, so sharedPreferences is
        // already set when a subclass reaches getStarredFormsPreference.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * The categories, each followed by its form types, read from the database. Categories with no
     * form type to show are left out.
     */
    protected abstract List<FormTypeItem> loadFormTypes() throws Exception;

    /**
     * The kind of form types listed, which keeps each kind's starred set apart.
     */
    protected abstract String getFormType();

    /**
     * False where a subclass builds its lists itself; loadData and star changes then leave them
     * as they are.
     */
    protected boolean canUpdateLists() {
        return true;
    }

    public void loadData() {
        if (canUpdateLists()) {
            updateLists();
        }
    }

    /**
     * Reads the form types again off the main thread and publishes both lists. Every update holds
     * new item objects, so list adapters can tell a changed star from the previous list.
     */
    protected void updateLists() {
        DMExecutors.ioThread(() -> {
            final List<FormTypeItem> formTypes = Transaction.get(new Transaction.Getter<List<FormTypeItem>>() {
                @Override
                public List<FormTypeItem> get() throws Exception {
                    return loadFormTypes();
                }
            });
            // The set is read after the load. For example, a set holding "A7" stars only the type
            // whose getExternalID is "A7".
            final Set<String> starredIDs = getStarredFormsPreference().get();
            final List<FormTypeItem> starredFormTypes = new ArrayList<>();
            for (final FormTypeItem formType : formTypes) {
                // Headers are skipped, so a category is never starred or put in the starred list,
                // even if its ID is in the set.
                if (!(formType instanceof FormTypeHeader)) {
                    final boolean starred = starredIDs.contains(formType.getExternalID());
                    // Every type gets setStarred, so stars removed since the last load are cleared
                    // as well as new ones set.
                    formType.setStarred(starred);
                    if (starred) {
                        starredFormTypes.add(formType);
                    }
                }
            }
            // postValue hands both lists to the main thread, the full list first; the starred list
            // holds the same objects as the full one.
            formTypesData.postValue(formTypes);
            starredFormTypesData.postValue(starredFormTypes);
        });
    }

    /**
     * Stars an unstarred form type and unstars a starred one.
     */
    public void changeStarredStatus(final FormTypeItem item) {
        final StringSetPreference preference = getStarredFormsPreference();
        // Editing a copy leaves the value from preference.get untouched until set stores the new
        // set.
        final Set<String> starredIDs = new HashSet<>(preference.get());
        // The flag set by the last updateLists picks the direction. Removing an absent ID or
        // adding a present one leaves the set as it was.
        if (item.isStarred()) {
            starredIDs.remove(item.getExternalID());
        } else {
            starredIDs.add(item.getExternalID());
        }
        preference.set(starredIDs);

        if (canUpdateLists()) {
            updateLists();
        }
    }

    public StringSetPreference getStarredFormsPreference() {
        if (starredFormsPreference == null) {
            // Joining kind and username keeps a separate set per user and kind; for example,
            // "caseForm" and "user1" give "starredFormTypes_caseForm_user1".
            final String key = "starredFormTypes_" + getFormType() + "_" + sharedPreferences.getUsername();
            starredFormsPreference = new StringSetPreference(sharedPreferences.getSharedPreferences()) {
                @Override
                protected Set<String> getDefault() {
                    return new HashSet<>();
                }

                @Override
                protected String getKey() {
                    return key;
                }
            };
        }
        return starredFormsPreference;
    }

    public LiveData<List<FormTypeItem>> getFormTypesData() {
        return formTypesData;
    }

    public LiveData<List<FormTypeItem>> getStarredFormTypesData() {
        return starredFormTypesData;
    }
}
