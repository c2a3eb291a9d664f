/*
 * Shared base for form-type list rows. It finds the text, divider and content views by ID and sets
 * the row text from the item's display text. Subclasses add header or form-specific behavior on
 * top of bindTo.
 */
package com.lanbedex.dm.framework.adapters.viewholders.forms;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.forms.FormTypeItem;

public abstract class BaseFormTypeViewHolder extends RecyclerView.ViewHolder {
    protected final TextView textView;
    /**
     * Package-private so the header and form holders in this package can change these views.
     */
    final View dividerView;
    final View contentView;

    BaseFormTypeViewHolder(final View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.row_form_type_text);
        dividerView = itemView.findViewById(R.id.row_form_type_divider);
        contentView = itemView.findViewById(R.id.row_form_type_content);
    }

    public void bindTo(final FormTypeItem formTypeItem, final int position) {
        textView.setText(formTypeItem.getDisplayText());
    }
}
