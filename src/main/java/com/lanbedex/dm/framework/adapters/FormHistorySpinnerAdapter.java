/*
 * Backs a Spinner for one assessment type's form history. getView draws the closed spinner as a
 * summary panel: the type name, the number of real forms, and a new-form control. getDropDownView
 * draws one row per form, and tapping a row opens that form in FormInstanceActivity. When the list
 * is empty, the constructor adds a null entry so getCount is at least 1. getRealCount skips nulls,
 * and getDropDownView renders a null as a blank TextView.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class FormHistorySpinnerAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * The caller's list, used without copying; it may hold the null placeholder added by the
     * constructor.
     */
    private final List<CaseFormInstance> forms;
    private final String assessmentTypeName;
    private final View.OnClickListener newFormClickListener;
    private final int emptyColor;
    private final int hasItemsColour;

    public FormHistorySpinnerAdapter(Context context, List<CaseFormInstance> forms, String assessmentTypeName, View.OnClickListener newFormClickListener) {
        this.context = context;
        this.forms = forms;
        layoutInflater = LayoutInflater.from(context);
        this.assessmentTypeName = assessmentTypeName;
        // This mutates the caller's list, so an empty list passed in must be modifiable; an
        // unmodifiable one would throw UnsupportedOperationException here.
        if(forms.isEmpty()) {
            forms.add(null); // placeholder row so the spinner still shows its summary view
        }
        emptyColor = ContextCompat.getColor(context, R.color.no_forms_counter);
        hasItemsColour = ContextCompat.getColor(context, R.color.forms_count_text);
        this.newFormClickListener = newFormClickListener;
    }

    @Override
    public int getCount() {
        return forms.size();
    }

    /**
     * Counts only non-null entries, so the placeholder never counts: [null] gives 0, and two forms
     * give 2.
     */
    private int getRealCount() {
        int count=0;
        for (CaseFormInstance form : forms) {
            if(form!=null) {
                count ++;
            }
        }
        return count;
    }

    @Override
    public CaseFormInstance getItem(int position) {
        return forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Top panel view
            View topView = layoutInflater.inflate(R.layout.form_history_spinner_top, parent, false);
            // The summary view is inflated fresh on each call, ignoring convertView, and looks the
            // same at every position because nothing here reads position.
            final TextView assessmentsType = topView.findViewById(R.id.form_history_spinner_top_name);
            final View listPanel = topView.findViewById(R.id.form_history_spinner_top_list);
            final TextView assessmentsCount = topView.findViewById(R.id.form_history_spinner_top_count);
            final TextView newFormText = topView.findViewById(R.id.form_history_spinner_top_new);
            final View newFormPanel = topView.findViewById(R.id.form_history_spinner_top_new_panel);
        final ImageView viewInitiator = topView.findViewById(R.id.form_history_spinner_top_clipboard);
        assessmentsType.setText(assessmentTypeName);
        // Computed once per view and captured by the tap handler below, so it reflects the list at
        // inflation time.
        final int realCount = getRealCount();
        assessmentsCount.setText(String.valueOf(realCount));
        // With zero real forms, the grayed icon and the empty colour mark the panel as having
        // nothing to open.
        if(realCount > 0) {
            viewInitiator.setImageResource(R.drawable.clipboard);
        } else {
            viewInitiator.setImageResource(R.drawable.clipboard_grayed);
        }
        assessmentsCount.setTextColor((realCount > 0 ? hasItemsColour : emptyColor));
        // The text and its surrounding panel share one listener, so a tap on either starts a new
        // form.
        newFormText.setOnClickListener(newFormClickListener);
        newFormPanel.setOnClickListener(newFormClickListener);
        // Tapping the list area opens the drop-down only when real forms exist; with zero, the
        // only drop-down row would be the blank placeholder, so the tap is ignored.
        listPanel.setOnClickListener(v -> {
            if((realCount>0) && (parent instanceof Spinner)) {
                ((Spinner)parent).performClick();
            }
        });

        return topView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Null marks the placeholder row added in the constructor.
        final CaseFormInstance currentItem = getItem(position);
        if(currentItem==null) {
            return new TextView(context); // empty view for the placeholder row
        }
        final ViewHolder holder;
        // Standard view-holder reuse: the holder is created once per inflated row and stored in
        // the view's tag for later calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_assessment_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is set on every call because it captures this position's form.
        holder.formTab.setOnClickListener(v -> Transaction.run(new Transaction.Work() {
            @Override
            public void work() {
                Intent intent = new Intent(context, FormInstanceActivity.class);
                intent.putExtra("internalCaseFormInstanceID", currentItem.getInternalID());
                // From an Activity, the current screen is replaced: the form screen starts, the
                // current one finishes, and a slide transition runs. Any other context just starts
                // the activity.
                if (context instanceof Activity) {
                    Activity currentActivity = (Activity) context;
                    ViewUtil.startActivity(context, intent, true);
                    currentActivity.finish();
                    ViewUtil.slideInActivity(currentActivity);
                } else {
                    context.startActivity(intent);
                }
            }
        }));
        // The members field is always hidden in this list.
        holder.formMembers.setVisibility(View.GONE);
        holder.formDate.setText(DateUtil.getSystemFormattedHumanReadableDate(context, currentItem.getCreatedDateTime()));
        holder.formProgress.setText(currentItem.getStatus());

        // Every row except the last shows a divider; with three forms, positions 0 and 1 show it
        // and position 2 does not.
        if (position < getCount()-1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        private final RelativeLayout formTab;
        private final TextView formMembers;
        private final TextView formDate;
        private final TextView formProgress;
        private final View divider;

        public ViewHolder(View convertView) {
            formTab = convertView.findViewById(R.id.assessment_tab);
            formMembers = convertView.findViewById(R.id.assessment_members);
            formDate = convertView.findViewById(R.id.assessment_date);
            formProgress = convertView.findViewById(R.id.assessment_progress);
            divider = convertView.findViewById(R.id.assessment_divider);
        }
    }
}
