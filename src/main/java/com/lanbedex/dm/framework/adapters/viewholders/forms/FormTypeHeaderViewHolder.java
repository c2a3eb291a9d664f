/*
 * Header row in the form-type list. It hides its divider at position 0 and shows it at any other
 * position, so the list never opens with a divider. Both cases set visibility because holders are
 * recycled.
 */
package com.lanbedex.dm.framework.adapters.viewholders.forms;

import android.view.View;

import com.lanbedex.dm.framework.forms.FormTypeItem;

public class FormTypeHeaderViewHolder extends BaseFormTypeViewHolder {
    public FormTypeHeaderViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo(final FormTypeItem formTypeItem, final int position) {
        super.bindTo(formTypeItem, position);
        if (position == 0) {
            dividerView.setVisibility(View.GONE);
        }
        else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
