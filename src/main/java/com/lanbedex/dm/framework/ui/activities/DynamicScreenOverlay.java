/*
 * Overlay base whose content is a fixed dynamic layout, with a helper that builds mandatory form
 * fields for subclasses.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.view.ViewGroup;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public abstract class DynamicScreenOverlay extends DMOverlayActivity {
    @Override
    protected void attachContentView(final ViewGroup parent) {
        // attachToRoot is true, so the layout lands in the overlay container here without a
        // separate addView.
        getLayoutInflater().inflate(R.layout.activity_dynamic_overlay, parent, true);
    }

    protected FormField getFormField(final String id,
                                final String type,
                                final String codetable,
                                final String label,
                                List<Validation> validations) {
        // Every field built here is active, mandatory and shown on both create and edit screens;
        // only id, type, label, code table and validations vary.
        FormField.Builder builder = FormField.builder();
        builder.withFieldID(id);
        builder.withFieldType(type);
        builder.withLabel(label);
        builder.withActive(true);
        builder.withCreateScreenInd(true);
        builder.withEditScreenInd(true);
        builder.withMandatory(true);
        // A null or empty code table name leaves the builder's code table unset.
        if(!StringUtil.isNullOrEmpty(codetable)) {
            builder.withCodeTableName(codetable);
        }
        if (validations != null) {
            builder.withValidations(validations);
        }
        return builder.build();
    }

}
