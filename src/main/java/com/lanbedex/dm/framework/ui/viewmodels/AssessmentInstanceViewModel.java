/*
 * Exposes one assessment instance's display values as data-binding observables. The constructor
 * starts the load itself. On an IO thread, inside a Transaction, it reads the type name, the form
 * summary and the assessed clients. It then posts to the given handler, which sets all six
 * observables in one block on that handler's thread. Until that post runs, the string and date
 * fields hold null and copyEnabled is false.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.os.Handler;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.DMExecutors;

import java.util.Date;

public class AssessmentInstanceViewModel extends BaseObservable {
    public final ObservableField<String> assessmentTypeName = new ObservableField<>();
    public final ObservableField<String> assessmentClients = new ObservableField<>();
    public final ObservableField<String> assessmentProgress = new ObservableField<>();
    public final ObservableField<String> assessmentSummary = new ObservableField<>();
    /**
     * Starts false, so the copy action stays disabled until the assessment type's flag has been
     * read.
     */
    public final ObservableBoolean copyEnabled = new ObservableBoolean(false);
    public final ObservableField<Date> assessmentDate = new ObservableField<>();

    public AssessmentInstanceViewModel(Handler mainHandler, AssessmentInstance assessmentInstance) {
        // Runs asynchronously; the constructor returns before any observable is set.
        DMExecutors.ioThread(() -> {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    // These reads run inside the transaction and reach the handler as captured
                    // locals. The status and created date are read later, inside the posted block,
                    // outside the transaction.
                    AssessmentType assessmentType = assessmentInstance.getAssessmentType();
                    String assessmentTypeName = assessmentType.getLocaleName();
                    String assessmentSummary = assessmentInstance.getFormInstance().getSummary();
                    String assessmentClients = assessmentInstance.getAssessedClients();

                    mainHandler.post(() -> {
                        AssessmentInstanceViewModel.this.assessmentTypeName.set(assessmentTypeName);
                        AssessmentInstanceViewModel.this.assessmentSummary.set(assessmentSummary);
                        AssessmentInstanceViewModel.this.assessmentClients.set(assessmentClients);
                        AssessmentInstanceViewModel.this.assessmentProgress.set(assessmentInstance.getLocalisedStatus());
                        AssessmentInstanceViewModel.this.assessmentDate.set(assessmentInstance.getCreatedDateTime());
                        AssessmentInstanceViewModel.this.copyEnabled.set(assessmentType.isCopyEnabled());
                    });
                }
            });
        });
    }
}
