/*
 * View model for the form-types list that can be limited to a single CaseFormType type. The filter
 * is fixed at construction and checked in canShowType. The lists are filled from the constructor
 * by calling updateLists. The nested Factory is how the activity passes the application and the
 * filter in, because the default factory can only call a no-argument constructor.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.forms.CaseFormTypesViewModel;

import java.sql.SQLException;

public class CitizenFormTypesViewModel extends CaseFormTypesViewModel {

    @Nullable
    private final String typeFilter;

    public CitizenFormTypesViewModel(@NonNull Application application, @Nullable String typeFilter) {
        super(application);
        this.typeFilter = typeFilter;
        // Runs after typeFilter is assigned, so any filtering that updateLists does through
        // canShowType sees the real filter rather than null.
        updateLists();
    }

    @Override
    protected boolean canUpdateLists() {
        return false;
    }

    @Override
    protected boolean canShowType(@NonNull CaseFormType caseFormType) throws SQLException {
        // A null filter shows every type, and so does an item whose type is null. For example,
        // with the filter "FORM", a "FORM" item is shown, an "APPLICATION" item is hidden, and an
        // item with no type is shown.
        if (typeFilter != null && caseFormType.getType() != null) {
            return typeFilter.equals(caseFormType.getType());
        } else {
            return true;
        }
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        @Nullable
        private final String typeFilter;

        public Factory(@NonNull Application application, @Nullable String typeFilter) {
            this.application = application;
            this.typeFilter = typeFilter;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this view model; the cast is sound only because
            // the activity asks for CitizenFormTypesViewModel.class.
            return (T) new CitizenFormTypesViewModel(application, typeFilter);
        }
    }
}
