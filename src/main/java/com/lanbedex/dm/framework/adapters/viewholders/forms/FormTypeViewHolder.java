/*
 * Row for a selectable form type, with optional information and star buttons. The constructor sets
 * listeners once. At click time they look up the current item in the shared FormTypeList by
 * adapter position, so a recycled holder reports the item it now shows. bindTo shows the
 * information button from the item's description and sets the star icon from its starred state.
 */
package com.lanbedex.dm.framework.adapters.viewholders.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.forms.FormTypeClickListener;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.forms.FormTypeList;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

public class FormTypeViewHolder extends BaseFormTypeViewHolder {

    /**
     * Both stars are tinted with the same colour once per holder, so bindTo only swaps drawables.
     */
    private final Drawable starBorderDrawable;
    private final Drawable starFilledDrawable;

    /**
     * Fixed for the holder's life. When false, the star button is GONE and bindTo leaves its icon
     * alone.
     */
    private final boolean allowStarring;
    private final boolean showFormInformation;

    private final ImageButton informationButton;
    private final ImageView starButton;

    public FormTypeViewHolder(final View itemView, final boolean allowStarring, final boolean showFormInformation, final FormTypeClickListener formTypeClickListener, final FormTypeList formTypeList) {
        super(itemView);
        this.allowStarring = allowStarring;
        this.showFormInformation = showFormInformation;

        final Context context = itemView.getContext();
        starBorderDrawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_star_border, R.color.form_type_star);
        starFilledDrawable = DrawableUtil.getColouredDrawable(context, R.drawable.ic_star_filled, R.color.form_type_star);

        // Click on the form type.
        itemView.setOnClickListener(v -> formTypeClickListener.onClick(formTypeList.getFormTypeItem(getAdapterPosition())));

        // Click on the form information button.
        informationButton = itemView.findViewById(R.id.row_form_type_information);
        starButton = itemView.findViewById(R.id.row_form_type_star);
        // Like the row click, this resolves the item by adapter position when tapped rather than
        // when bound.
        informationButton.setOnClickListener(v -> formTypeClickListener.onDescriptionIconClick(formTypeList.getFormTypeItem(getAdapterPosition())));

        // Click on the form star button.
        if (allowStarring) {
            starButton.setVisibility(View.VISIBLE);
            // The star listener is attached only when a click listener was given. The star still
            // shows without one.
            if (formTypeClickListener != null) {
                starButton.setOnClickListener(v -> formTypeClickListener.onStarClick(formTypeList.getFormTypeItem(getAdapterPosition())));
            }
        } else {
            starButton.setVisibility(View.GONE);
        }

        informationButton.setContentDescription(context.getString(R.string.form_info_button_content_description));
    }

    @Override
    public void bindTo(final FormTypeItem formTypeItem, final int position) {
        super.bindTo(formTypeItem, position);
        // The button shows only when the flag allows it and the description is non-empty.
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the star.
        // setClickable(false) stops taps on the hidden button.
        if (showFormInformation && !StringUtil.isNullOrEmpty(formTypeItem.getDescriptionText())) {
            informationButton.setVisibility(View.VISIBLE);
            informationButton.setClickable(true);
        } else {
            informationButton.setVisibility(View.INVISIBLE);
            informationButton.setClickable(false);
        }

        if (allowStarring) {
            // A starred item gets the filled star and any other item gets the border star. Both
            // cases are set because holders are recycled.
            if (formTypeItem.isStarred()) {
                starButton.setImageDrawable(starFilledDrawable);
            } else {
                starButton.setImageDrawable(starBorderDrawable);
            }
        }
    }
}
