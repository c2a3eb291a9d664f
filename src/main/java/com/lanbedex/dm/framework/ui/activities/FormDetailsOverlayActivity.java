/*
 * Shows the details of one stored case form instance in an overlay, in view or edit mode chosen at
 * launch. Only the instance's internal ID travels in the intent. loadData reads the instance and
 * its form type inside a Transaction. The form names, editability, client list and database update
 * all read those two fields afterwards, so they depend on loadData having run first.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.List;

public class FormDetailsOverlayActivity extends BaseFormDetailsOverlayActivity {

    /**
     * Intent extra key holding the instance's internal ID as a long.
     */
    private static final String FORM_ID = "formID"; //NON-NLS
    private CaseFormInstance caseFormInstance;
    private CaseFormType caseFormType;

    public static void startActivity(Activity context, CaseFormInstance caseFormInstance, boolean enableEdit) {
        Intent formDetailsIntent = new Intent(context, FormDetailsOverlayActivity.class);
        formDetailsIntent.putExtra(FORM_ID, caseFormInstance.getInternalID());
        // The mode is stored under the FORM_MODE key that FormOverlayActivity reads when the
        // screen starts.
        formDetailsIntent.putExtra(FORM_MODE, enableEdit ? FormGenerator.FormMode.EDIT : FormGenerator.FormMode.VIEW);

        ViewUtil.startOverlayActivity(context, formDetailsIntent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens after super.onCreate returns.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Falls back to -1 when the extra is absent; that value is then passed as is to
                // the DAO read.
                long caseFormInstanceID = getIntent().getLongExtra(FORM_ID, -1);
                caseFormInstance = CaseFormInstanceDao.getInstance().read(caseFormInstanceID);
                // The form type is loaded in the same transaction as the instance, so the name
                // getters below need no database access of their own.
                caseFormType = caseFormInstance.getCaseFormType();
            }
        });
    }

    @Override
    public DynamicDataRelatable getDynamicDataRelatable() {
        return caseFormInstance;
    }

    @Override
    protected String getViewFormName() {
        // Reads caseFormType, so it requires loadData to have completed.
        return caseFormType.getViewFormName();
    }

    @Override
    protected String getEditFormName() {
        return caseFormType.getEditFormName();
    }

    @Override
    protected String getViewScreenTitle() {
        return getString(R.string.case_form_details_title);
    }

    @Override
    protected boolean isEditable() {
        return caseFormInstance.isEditable();
    }

    @Override
    protected String getEditScreenTitle() {
        return getString(R.string.edit_case_form_details_title);
    }

    @Override
    protected List<Client> listClients() {
        return Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                // Follows the relatable chain from the form to its clients inside a read
                // transaction.
                return caseFormInstance.getFormRelatable().getClientRelatable().getClients();
            }
        });
    }

    @Override
    protected void updateDatabase() throws SQLException {
        // Writes back the same instance object that loadData read and the form edited.
        CaseFormInstanceDao.getInstance().update(caseFormInstance);
    }
}
