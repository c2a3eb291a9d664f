/*
 * Feeds a Spinner whose closed face is a summary for one assessment type and whose drop-down lists
 * that type's AssessmentInstance records. The closed view shows the type name and the count of
 * non-null instances, and greys out when that count is zero. Taps on its new-assessment parts go
 * to the supplied listener, and taps on its list part open the drop-down. Each drop-down row opens
 * its instance in AssessmentInstanceActivity. The instance list is shared with the caller and may
 * gain a null placeholder at construction.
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
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.activities.AssessmentInstanceActivity;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

public class AssessmentHistorySpinnerAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This is the caller's list itself, not a copy; it must be mutable because the constructor may
	 * add to it.
	 */
	private final List<AssessmentInstance> assessments;
	private final LayoutInflater layoutInflater;
	private final String assessmentTypeName;
	private final int emptyColor;
	private final int hasItemsColour;
	private final View.OnClickListener newAssessmentClickListener;

	public AssessmentHistorySpinnerAdapter(final Context context, final List<AssessmentInstance> assessments, final String assessmentName, final View.OnClickListener newAssessmentClickListener) {
		this.context = context;
		this.assessments = assessments;

		this.layoutInflater = LayoutInflater.from(context);
		this.assessmentTypeName = assessmentName;

		//Add a null placeholder so the spinner always has an item to show
		if (assessments.isEmpty()) assessments.add(null);

		this.emptyColor = ContextCompat.getColor(context, R.color.no_forms_counter);
		this.hasItemsColour = ContextCompat.getColor(context, R.color.forms_count_text);

		this.newAssessmentClickListener = newAssessmentClickListener;
	}

	@Override
	public int getCount() {

		// Includes the null placeholder, so the spinner reports one item even when there are no
		// assessments.
		return assessments.size();
	}

	/**
	 * Counts only real instances and skips the placeholder: a list of [null] gives 0, while
	 * getCount gives 1.
	 */
	private int getRealCount() {

		int count = 0;
		for (AssessmentInstance assessment : assessments) {
			if (assessment != null) count++;
		}

		return count;
	}

	@Override
	public AssessmentInstance getItem(final int position) {

		return assessments.get(position);
	}

	@Override
	public long getItemId(final int position) {

		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored; the content does not
		// depend on position, because the closed spinner always shows the same summary.
		final View view = layoutInflater.inflate(R.layout.form_history_spinner_top, parent, false);
		final View newPanel = view.findViewById(R.id.form_history_spinner_top_new_panel);
		final View listPanel = view.findViewById(R.id.form_history_spinner_top_list);
		final TextView typeNameView = (TextView) view.findViewById(R.id.form_history_spinner_top_name);
		final TextView countView = (TextView) view.findViewById(R.id.form_history_spinner_top_count);
		final TextView newView = (TextView) view.findViewById(R.id.form_history_spinner_top_new);
		final ImageView clipboardImageView = (ImageView) view.findViewById(R.id.form_history_spinner_top_clipboard);

		typeNameView.setText(assessmentTypeName);

		int countVal = getRealCount();
		
		countView.setText(String.valueOf(countVal));

		//Grey out the icon and counter when there are no assessments
		clipboardImageView.setImageResource(countVal > 0 ? R.drawable.clipboard : R.drawable.clipboard_grayed);
		countView.setTextColor(countVal > 0 ? hasItemsColour : emptyColor);

		newView.setOnClickListener(newAssessmentClickListener);
		newPanel.setOnClickListener(newAssessmentClickListener);
		// The drop-down is opened by hand only when there is something to list and the parent is
		// really a Spinner; with zero assessments the tap does nothing.
		listPanel.setOnClickListener(view1 -> {
			if (countVal > 0 && parent instanceof Spinner) {
				((Spinner) parent).performClick();
			}
		});

		return view;
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent) {

		final AssessmentInstance currentItem = getItem(position);
		
		// The placeholder has no instance to show, so it is drawn as an empty TextView.
		if (currentItem == null) return new TextView(context);

		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.row_assessment_history, parent, false);
			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is set on every bind, not only on inflation, because a reused row must open
		// the instance now bound to it, captured here as currentItem.
		viewHolder.assessmentTab.setOnClickListener(view -> Transaction.run(new Transaction.Work() {
			@Override
			public void work() {
				
				//Navigate to Assessment Instance activity
				final Intent intent = new Intent(context, AssessmentInstanceActivity.class);
				intent.putExtra("internalAssessmentInstanceID", currentItem.getInternalID());
				ViewUtil.startActivity(context, intent, true);

				// After the instance screen starts, the hosting activity is finished and the slide
				// transition applied; with a non-activity context, only the new activity is
				// started.
				if (context instanceof Activity) {
					final Activity activity = (Activity) context;
					activity.finish();
					ViewUtil.slideInActivity(activity);
				}
			}
		}));

		final String members = currentItem.getAssessedClients();
		
		if (StringUtil.isNullOrEmpty(members)) {
			viewHolder.assessmentMembers.setVisibility(View.GONE);
		} else {
			viewHolder.assessmentMembers.setText(members);
			viewHolder.assessmentMembers.setVisibility(View.VISIBLE);
		}


		viewHolder.assessmentDate.setText(DateUtil.getSystemFormattedHumanReadableDate(context, currentItem.getCreatedDateTime()));
		viewHolder.assessmentProgress.setText(currentItem.getLocalisedStatus());

		// Every row but the last shows a divider: with three items, positions 0 and 1 show it and
		// position 2 hides it.
		if (position < getCount() - 1) {
			viewHolder.divider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag, so recycled drop-down rows skip repeated
	 * findViewById calls.
	 */
	private class ViewHolder {

		private final RelativeLayout assessmentTab;
		private final TextView assessmentMembers;
		private final TextView assessmentDate;
		private final TextView assessmentProgress;
		private final View divider;

		public ViewHolder(final View convertView) {

			this.assessmentTab = (RelativeLayout) convertView.findViewById(R.id.assessment_tab);
			this.assessmentMembers = (TextView) convertView.findViewById(R.id.assessment_members);
			this.assessmentDate = (TextView) convertView.findViewById(R.id.assessment_date);
			this.assessmentProgress = (TextView) convertView.findViewById(R.id.assessment_progress);
			this.divider = convertView.findViewById(R.id.assessment_divider);
		}
	}

}
