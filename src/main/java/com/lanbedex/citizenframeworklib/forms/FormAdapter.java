/*
 * Binds FormInstanceListRow items into recycled list rows using a view holder kept in each row's
 * tag. For each row it sets a click action based on the row's concrete type: a CitizenFormInstance
 * reopens the form and a SubmittedForm opens its details. It shows a delete icon only for rows
 * that can be deleted, and the icon passes the row to the listener supplied by the owning
 * fragment, which handles confirmation and deletion. The constructor flag picks the date style: a
 * full date-time or a short relative date.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

public class FormAdapter extends BaseDMAdapter<FormInstanceListRow> {

    private final Activity activity;
    private final boolean showDateTime;
    private final OnDeleteClickListener onDeleteClickListener;
    private final float primaryTextSize;
    private final float secondaryTextSize;
    private final int primaryTextColor;
    private final int secondaryTextColor;

    /**
     * Package-private, so only classes in this package, such as FormsFragment, create the adapter.
     */
    FormAdapter(final Activity activity, boolean showDateTime, OnDeleteClickListener deleteListener) {

        super(activity);
        this.activity = activity;
        this.showDateTime = showDateTime;
        this.onDeleteClickListener = deleteListener;

        Resources resources = activity.getResources();

        primaryTextSize = resources.getDimension(R.dimen.list_primary_text_size);
        secondaryTextSize = resources.getDimension(R.dimen.list_secondary_text_size);
        primaryTextColor = ContextCompat.getColor(activity, R.color.list_primary_text);
        secondaryTextColor= ContextCompat.getColor(activity, R.color.list_secondary_text);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        FormViewHolder holder;

        // A new row is inflated only when no recycled view is offered; a recycled view reuses the
        // holder stored in its tag, so each row must carry its holder in the tag.
        if (convertView == null) {

            view = getLayoutInflater().inflate(R.layout.row_list, parent, false);
            holder = new FormViewHolder(view);
            view.setTag(holder);
        } else {

            view = convertView;
            holder = (FormViewHolder)view.getTag();
        }

        FormInstanceListRow row = getItem(position);
        holder.bind(row);

        return view;
    }

    private class FormViewHolder {

        private final TextView formName;
        private final TextView formProgress;
        private final TextView dateTimeView;
        private final View row;
        private final ImageView deleteButton;

        FormViewHolder(final View recycledView) {

            row = recycledView;
            formName = row.findViewById(R.id.row_list_heading);
            dateTimeView = row.findViewById(R.id.row_list_subtitle);
            formProgress = row.findViewById(R.id.row_list_body);
            deleteButton = row.findViewById(R.id.row_list_icon);
        }

        /**
         * Each call sets the delete icon's visibility and the text fields again, because a
         * recycled row still holds whatever the previous row bound to it.
         */
        void bind(final FormInstanceListRow formRow) {

            if (formRow instanceof CitizenFormInstance) {

                CitizenFormInstance citizenFormInstance = (CitizenFormInstance)formRow;
                // The loading message is read inside a database transaction at bind time, and the
                // click lambda captures that value, so the lookup runs once per bind and not on
                // each tap.
                String loadingMessage = Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        return citizenFormInstance.getCaseFormType().getLoadingMessage();
                    }
                });
                // The false argument and the loading message are passed unchanged to the activity
                // launcher.
                row.setOnClickListener(
                        v -> CitizenFormInstanceActivity.launchActivity(activity, citizenFormInstance,
                                false, loadingMessage));
            }
            else if (formRow instanceof SubmittedForm) {

                row.setOnClickListener(v -> SubmittedFormDetailsActivity.launchActivity(activity, (SubmittedForm) formRow));
            }

            // Show the delete button only for rows that can be deleted
            if (formRow.canDelete()) {
                deleteButton.setImageResource(R.drawable.ic_delete_file);
                deleteButton.setContentDescription(getContext().getString(R.string.forms_delete_content_description));
                deleteButton.setOnClickListener(v -> onDeleteClickListener.onDeleteClick(formRow));
                deleteButton.setVisibility(View.VISIBLE);
            }
            else {
                deleteButton.setVisibility(View.GONE);
            }

            formName.setText(formRow.getLocalisedType());
            formName.setVisibility(View.VISIBLE);

            // With showDateTime the row shows the full system-formatted date and time; otherwise
            // it shows a short relative date. Both read the same order date.
            if (showDateTime) {

                String dateTime = DateUtil.getSystemFormattedHumanReadableDateTime(activity, formRow.getOrderDate());
                dateTimeView.setText(dateTime);
                dateTimeView.setVisibility(View.VISIBLE);

            } else {

                String date = DateUtil.relativeDateInShortFormat(activity, formRow.getOrderDate());
                dateTimeView.setText(date);
                dateTimeView.setVisibility(View.VISIBLE);
            }

            String formStatus = formRow.getLocalisedStatus();
            // Summary, reference and localised status are joined by StringUtil.combineLines into
            // the body text.
            formProgress.setText(StringUtil.combineLines(activity, new CharSequence[]{formRow.getSummary(), formRow.getReference(), formStatus}));
        }
    }

    /**
     * Implemented by the fragment that owns the adapter, which decides how a delete is confirmed
     * and carried out.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(final FormInstanceListRow formRow);
    }
}
