/*
 * Shows one row per assessment type, and each row is a Spinner that gets an
 * AssessmentHistorySpinnerAdapter built from that type's instances. Rows come from
 * AssessmentInstanceCollection pairs set through setInstanceCollections. Binding reads the type's
 * locale name inside a transaction and wires a NewAssessmentInstanceClickListener with the
 * activity, the relatable and the progress bar.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;

import java.util.ArrayList;
import java.util.List;

public class AssessmentTypeInstancesAdapter extends RecyclerView.Adapter<AssessmentTypeInstancesAdapter.AssessmentViewHolder> {

	private final Activity activity;
	private final ProgressBar progressBar;
	private List<AssessmentInstanceCollection> instanceCollections;
	private AssessmentRelatable relatable;

	public AssessmentTypeInstancesAdapter(Activity activity, final AssessmentRelatable relatable, final ProgressBar progressBar) {
		this.activity = activity;
		this.relatable = relatable;
		this.progressBar = progressBar;
		this.instanceCollections = new ArrayList<>();
	}

	@Override
	public AssessmentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(activity).inflate(R.layout.assessment_type, parent, false);
		return new AssessmentViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final AssessmentViewHolder holder, final int position) {

		final AssessmentTypeInstancesAdapter.AssessmentInstanceCollection instanceCollection = instanceCollections.get(position);
		final AssessmentType assessmentType = instanceCollection.getAssessmentType();
		// The locale name is read inside Transaction.get, and the result becomes the title shown
		// on the spinner's closed face.
		final String localeName = Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				return assessmentType.getLocaleName();
			}
		});
		NewAssessmentInstanceClickListener newAssessmentInstanceClickListener = new NewAssessmentInstanceClickListener(activity, assessmentType, relatable, progressBar, null);
		// A new spinner adapter is made on every bind; it receives the collection's own list,
		// which it may extend with a null placeholder when that list is empty.
		holder.assessmentSpinner.setAdapter(new AssessmentHistorySpinnerAdapter(activity, instanceCollection.getAssessmentInstances(), localeName, newAssessmentInstanceClickListener));
	}

	@Override
	public int getItemCount() {
		return instanceCollections.size();
	}

	/**
	 * Replaces the list reference without notifying, so the RecyclerView shows the new rows only
	 * after a notify call.
	 */
	public void setInstanceCollections(final List<AssessmentInstanceCollection> instanceCollections) {

		this.instanceCollections = instanceCollections;
	}

	static class AssessmentViewHolder extends RecyclerView.ViewHolder {

		private final Spinner assessmentSpinner;

		AssessmentViewHolder(View itemView) {
			super(itemView);
			// The inflated layout's root is used as the Spinner itself, so the assessment_type
			// layout must have a Spinner as its root or this cast fails.
			assessmentSpinner = (Spinner) itemView;
		}

	}

	/**
	 * Pairs one assessment type with its instances; the list is handed on as it is, so changes
	 * made by the spinner adapter also show up here.
	 */
	public static class AssessmentInstanceCollection {

		private final AssessmentType assessmentType;
		private final List<AssessmentInstance> assessmentInstances;

		public AssessmentInstanceCollection(final AssessmentType assessmentType, final List<AssessmentInstance> assessmentInstances) {

			this.assessmentType = assessmentType;
			this.assessmentInstances = assessmentInstances;
		}

		public AssessmentType getAssessmentType() {

			return assessmentType;
		}

		public List<AssessmentInstance> getAssessmentInstances() {

			return assessmentInstances;
		}
	}

}
