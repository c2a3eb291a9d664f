/*
 * Saves the currently loaded form on a background thread. It serializes the form controller's
 * filled-in XML, stores it on the given FormInstance and, unless the instance is in-memory only,
 * updates it through FormInstanceDao inside a Transaction. With markCompleted set, answers are
 * validated first, and a nonzero status ends the task before anything is saved. The listener from
 * setListener receives the result on the main thread. Both sides lock on the task, so a listener
 * set from another thread is visible.
 */
package com.lanbedex.dm.framework.forms;

import android.os.AsyncTask;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.io.IOException;
import java.sql.SQLException;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.logic.FormController;

public class SaveFormToDBTask extends AsyncTask<Void, Void, SaveFormResult> {
    private static final String TAG = "SaveFormToDBTask";

    /**
     * Returned in the same result field as the validation status codes, so the listener must
     * handle those codes too.
     */
    public static final int SAVED = 600;
    public static final int SAVE_ERROR = 601;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    private final boolean exit;
    private final boolean markCompleted;
    private final FormInstance formInstance;
    private SaveFormListener saveFormListener;

    public SaveFormToDBTask(final FormInstance formInstance, final boolean exit, final boolean markCompleted) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.exit = exit;
        this.markCompleted = markCompleted;
        this.formInstance = formInstance;
    }

    @Override
    protected SaveFormResult doInBackground(final Void... params) {
        // The XML comes from the application-wide controller, not from formInstance, so the
        // matching form must be the one loaded.
        FormController formController = Collect.getInstance().getFormController();
        SaveFormResult result = new SaveFormResult();

        if (markCompleted) {
            formController.postProcessInstance();
            try {
                int saveStatus = formController.validateAnswers(true);
                // 0 means every answer is valid
                if (saveStatus != 0) {
                    result.setResult(saveStatus);
                    return result;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Exception thrown while validating data on save", e);
                result.setErrorMessage(e.getMessage());
                result.setResult(SAVE_ERROR);
                return result;
            }
        }

        String formData;
        try {
            formData = IOUtils.toString(formController.getFilledInFormXml().getPayloadStream());
        } catch (IOException e) {
            LogUtil.error(TAG, "Exception while getting form data during save", e);
            result.setErrorMessage(e.getMessage());
            result.setResult(SAVE_ERROR);
            return result;
        }

        formInstance.setFormData(formData, true);
        // For in-memory instances only the object's field is updated; the database is left
        // untouched.
        if (!formInstance.isInMemory()) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    FormInstanceDao.getInstance().update(formInstance);
                }
            });
        }
        result.setComplete(markCompleted);
        result.setExit(exit);
        result.setResult(SAVED);
        result.setData(formInstance.getFormData());
        return result;
    }


    @Override
    protected void onPostExecute(final SaveFormResult result) {
        // Without a listener the result is dropped, and a listener set after this point never
        // receives it.
        synchronized (this) {
            if (saveFormListener != null && result != null) {
                saveFormListener.savingComplete(result);
            }
        }
    }

    public void setListener(final SaveFormListener generalResponseListener) {
        synchronized (this) {
            saveFormListener = generalResponseListener;
        }
    }
}
