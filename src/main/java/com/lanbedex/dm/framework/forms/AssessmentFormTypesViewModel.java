/*
 * Builds the assessment list for the base view model. Each active category from the DAO, in the
 * DAO's order, is followed directly by its assessment types, and categories without types are
 * dropped. getFormType names the kind whose starred set applies.
 */
package com.lanbedex.dm.framework.forms;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the assessment types of the active categories that match the user's tags.
 */
public class AssessmentFormTypesViewModel extends BaseFormTypesViewModel {

    public AssessmentFormTypesViewModel(@NonNull final Application application) {
        super(application);
    }

    @Override
    protected List<FormTypeItem> loadFormTypes() throws SQLException {
        final List<FormTypeItem> formTypes = new ArrayList<>();
        for (final AssessmentTypeCategory category : AssessmentTypeCategoryDao.getInstance().readAll()) {
            if (!category.isActive()) {
                continue;
            }

            final List<AssessmentType> assessmentTypes = category.getAssessmentTypes(null);
            // A category whose type list is empty adds neither its header nor any rows, so every
            // header is followed by at least one type.
            if (!assessmentTypes.isEmpty()) {
                formTypes.add(category);
                formTypes.addAll(assessmentTypes);
            }
        }
        return formTypes;
    }

    @Override
    protected String getFormType() {
        return "assessment";
    }
}
