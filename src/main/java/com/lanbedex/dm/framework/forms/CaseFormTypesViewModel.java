/*
 * Builds the case form list for the base view model: each active category in the DAO's order, then
 * those of its case form types that canShowType accepts. A category is listed only if at least one
 * type passes, so a subclass that filters out every type also hides the header.
 */
package com.lanbedex.dm.framework.forms;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the case form types of the active categories that match the user's tags.
 */
public class CaseFormTypesViewModel extends BaseFormTypesViewModel {

    public CaseFormTypesViewModel(@NonNull final Application application) {
        super(application);
    }

    /**
     * Lets a subclass leave out form types of a category's list.
     */
    protected boolean canShowType(@NonNull final CaseFormType caseFormType) throws SQLException {
        return true;
    }

    @Override
    protected List<FormTypeItem> loadFormTypes() throws SQLException {
        final List<FormTypeItem> formTypes = new ArrayList<>();
        for (final CaseFormTypeCategory category : CaseFormTypeCategoryDao.getInstance().readAll()) {
            if (!category.isActive()) {
                continue;
            }

            // Types are gathered first so the header is added only once it is known to have rows.
            final List<FormTypeItem> categoryTypes = new ArrayList<>();
            for (final CaseFormType caseFormType : category.getCaseFormTypes(null)) {
                if (canShowType(caseFormType)) {
                    categoryTypes.add(caseFormType);
                }
            }

            if (!categoryTypes.isEmpty()) {
                formTypes.add(category);
                formTypes.addAll(categoryTypes);
            }
        }
        return formTypes;
    }

    @Override
    protected String getFormType() {
        return "caseForm";
    }
}
