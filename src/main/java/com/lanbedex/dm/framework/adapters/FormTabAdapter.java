/*
 * Lists a case's form instances in a RecyclerView, newest first. Each row shows the form type
 * name, creation date, status, an optional summary, and a copy control when the form type allows
 * copying. Tapping a row opens the instance in FormInstanceActivity. Tapping copy asks for
 * confirmation, then loads the instance's relatable and form type and passes them, with the
 * instance, to NewFormInstanceClickListener. Every database read during binding goes through
 * Transaction.get or Transaction.run.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.List;

public class FormTabAdapter extends SortedDetailAdapter<CaseFormInstance> {

    private final Activity activity;
    private final Handler mainHandler;

    public FormTabAdapter(Activity activity, List<CaseFormInstance> caseFormInstances) {
        super(caseFormInstances);
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected SortedList<CaseFormInstance> createSortedList() {
        // The arguments are reversed, o2 against o1, so a form created later sorts ahead of an
        // earlier one.
        return new SortedList<>(CaseFormInstance.class, new SortedDetailAdapter.DMSortListCallback<CaseFormInstance>(this) {
            @Override
            public int compare(CaseFormInstance o1, CaseFormInstance o2) {
                return o2.getCreatedDateTime().compareTo(o1.getCreatedDateTime());
            }

            @Override
            public boolean areItemsTheSame(CaseFormInstance item1, CaseFormInstance item2) {
                // Two entries are the same row when their internal IDs match.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(CaseFormInstance oldItem, CaseFormInstance newItem) {
                // Returning false means any update of an existing item always rebinds its row.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.details_panel_forms, parent, false);
        return new FormTabAdapter.FormViewHolder(v);
    }

    public class FormViewHolder extends DetailItemViewHolder<CaseFormInstance> {
        private final RelativeLayout caseFormTab;
        private final TextView caseFormTypeView;
        private final TextView caseFormDate;
        private final TextView caseFormProgress;
        private final TextView caseFormSummary;
        private final View copyFormView;

        FormViewHolder(View itemView) {
            super(itemView);
            caseFormTab = itemView.findViewById(R.id.case_form_tab);
            caseFormTypeView = itemView.findViewById(R.id.case_form_type);
            caseFormDate = itemView.findViewById(R.id.case_form_date);
            caseFormProgress = itemView.findViewById(R.id.case_form_progress);
            caseFormSummary = itemView.findViewById(R.id.form_summary);
            copyFormView = itemView.findViewById(R.id.form_copy);
            // The copy handler is attached once per holder, not per bind, so it looks up the item
            // by adapter position only after the user confirms; it therefore copies whatever form
            // the row holds at that moment.
            copyFormView.setOnClickListener(v -> {
                new AlertUtil().showChoiceAlert(activity,
                        activity.getString(R.string.form_copy_message),
                        activity.getString(R.string.form_copy_yes),
                        (dialog, which) -> {
                            // Guards against the row being removed while the confirmation dialog
                            // was open.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                                return;
                            }
                            final CaseFormInstance formInstance = getItem(getAdapterPosition());
                            // The relatable and the form type are loaded in separate transactions
                            // before the listener is built.
                            FormRelatable formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
                                @Override
                                public FormRelatable get() throws Exception {
                                    return formInstance.getFormRelatable();
                                }
                            });
                            CaseFormType caseFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                                @Override
                                public CaseFormType get() throws Exception {
                                    return formInstance.getCaseFormType();
                                }
                            });
                            // The listener is built on the spot and its onClick is called directly
                            // with the copy view, so the copy starts as if that listener had been
                            // tapped.
                            new NewFormInstanceClickListener(activity, caseFormType, formRelatable, null, formInstance).onClick(v);
                        },
                        activity.getString(R.string.form_copy_no),
                        null
                );
            });
        }


        @Override
        public void bindData(final CaseFormInstance caseFormInstance, int position) {
            // The open handler is replaced on every bind because it captures this bind's instance.
            caseFormTab.setOnClickListener(v -> Transaction.run(new Transaction.Work() {
                @Override
                public void work() {
                    Intent intent = new Intent(activity, FormInstanceActivity.class);
                    intent.putExtra("internalCaseFormInstanceID", caseFormInstance.getInternalID());
                    ViewUtil.startActivity(activity, intent, true);
                }
            }));

            // The form type is loaded inside a transaction to get its localized name.
            CaseFormType caseFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                @Override
                public CaseFormType get() throws SQLException {
                    return caseFormInstance.getCaseFormType();
                }
            });
            String formName = caseFormType.getLocaleName();
            caseFormTypeView.setText(formName);

            String formattedDate = DateUtil.getSystemFormattedHumanReadableDate(activity, caseFormInstance.getCreatedDateTime());
            caseFormDate.setText(formattedDate);
            // The summary is read inside a transaction because it comes through getFormInstance.
            // An empty or null summary hides the view, so no blank line is left in the row.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    String summary = caseFormInstance.getFormInstance().getSummary();
                    caseFormSummary.setText(summary);
                    if (StringUtil.isNullOrEmpty(summary)) {
                        caseFormSummary.setVisibility(View.GONE);
                    } else {
                        caseFormSummary.setVisibility(View.VISIBLE);
                    }
                }
            });
            caseFormProgress.setText(caseFormInstance.getStatus());
            // The form type is loaded again inside its own transaction to read the copy flag.
            boolean copyEnabled = Transaction.get(new Transaction.Getter<Boolean>() {
                @Override
                public Boolean get() throws Exception {
                    return caseFormInstance.getCaseFormType().isCopyEnabled();
                }
            });
            // Visibility is set in both branches because holders are recycled and could otherwise
            // keep a previous form's state.
            if (copyEnabled) {
                copyFormView.setVisibility(View.VISIBLE);
            } else {
                copyFormView.setVisibility(View.GONE);
            }
        }
    }

}
