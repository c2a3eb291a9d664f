package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per form type. Each row is a spinner listing that type's form instances, with an action
 * for starting a new form of the type.
 */
public class FormTypeCollectionAdapter extends RecyclerView.Adapter<FormTypeCollectionAdapter.FormTypeViewHolder> {

    private final Activity activity;
    private final FormRelatable relatable;
    private final ProgressBar progressBar;
    private List<CaseFormInstanceCollection> instanceCollections;

    public FormTypeCollectionAdapter(final Activity activity, final FormRelatable relatable, final ProgressBar progressBar) {
        this.activity = activity;
        this.relatable = relatable;
        this.progressBar = progressBar;
        this.instanceCollections = new ArrayList<>();
    }

    @Override
    public FormTypeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.assessment_type, parent, false);
        return new FormTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FormTypeViewHolder holder, final int position) {
        final CaseFormInstanceCollection instanceCollection = instanceCollections.get(position);
        final CaseFormType caseFormType = instanceCollection.getCaseFormType();
        final String localeName = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return caseFormType.getLocaleName();
            }
        });
        final NewFormInstanceClickListener newFormInstanceClickListener =
                new NewFormInstanceClickListener(activity, caseFormType, relatable, progressBar, null);
        holder.formSpinner.setAdapter(new FormHistorySpinnerAdapter(activity,
                instanceCollection.getCaseFormInstances(), localeName, newFormInstanceClickListener));
    }

    @Override
    public int getItemCount() {
        return instanceCollections.size();
    }

    /**
     * Replaces the rows; the caller sets the adapter (or notifies) afterwards.
     */
    public void setInstanceCollections(final List<CaseFormInstanceCollection> instanceCollections) {
        this.instanceCollections = instanceCollections;
    }

    static class FormTypeViewHolder extends RecyclerView.ViewHolder {

        private final Spinner formSpinner;

        FormTypeViewHolder(final View itemView) {
            super(itemView);
            formSpinner = (Spinner) itemView;
        }
    }

    /**
     * A form type with the forms of that type already started for the relatable.
     */
    public static class CaseFormInstanceCollection {

        private final CaseFormType caseFormType;
        private final List<CaseFormInstance> caseFormInstances;

        public CaseFormInstanceCollection(final CaseFormType caseFormType, final List<CaseFormInstance> caseFormInstances) {
            this.caseFormType = caseFormType;
            this.caseFormInstances = caseFormInstances;
        }

        public CaseFormType getCaseFormType() {
            return caseFormType;
        }

        public List<CaseFormInstance> getCaseFormInstances() {
            return caseFormInstances;
        }
    }
}
