/*
 * Loads a form on a background thread: it parses the XForm file, fills it from a saved instance
 * file when that file exists or starts it blank otherwise, wraps it in a FormController, then
 * moves it to the saved position and resolves the waiting index, both from their text form.
 * Progress and the outcome reach a FormLoaderListener on the main thread, and the listener can be
 * swapped at any time under the task's lock. Activity results that arrive meanwhile are stored on
 * the task for the listener to read after loadingComplete. destroy drops the controller once it
 * has been taken.
 */
package org.raltalor.collect.android.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.instance.FormInstance;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.xform.parse.XFormParser;
import org.javarosa.xform.util.XFormUtils;
import org.json.JSONObject;
import org.raltalor.collect.android.external.ExternalDataManager;
import org.raltalor.collect.android.listeners.FormLoaderListener;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.utilities.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads a form definition in the background, fills it with a saved instance when there is one,
 * and positions it at the saved place. An activity result that arrives while it loads is held
 * for the listener.
 */
public class FormLoaderTask extends AsyncTask<String, String, FormController> {

    private static final String TAG = "FormLoaderTask";

    /**
     * May be null, or may name a file that does not exist; in both cases the form starts blank.
     */
    private final String instancePath;
    /**
     * Position text made by FormController.getXPath; when it matches nothing the form is not
     * moved.
     */
    private final String xpath;
    private final String waitingXPath;
    private final JSONObject externalData;

    /**
     * Read and written only under the task's lock, so the UI can replace it while loading. When it
     * is null at the end, no outcome is delivered and a later listener must read getFormController
     * itself.
     */
    private FormLoaderListener stateListener;
    /**
     * Set on the worker thread just before it returns null, and passed to loadingError.
     */
    private String errorMsg;
    private FormController formController;
    private ExternalDataManager externalDataManager;

    private boolean pendingActivityResult = false;
    private int requestCode = 0;
    private int resultCode = 0;
    private Intent intent = null;

    public FormLoaderTask(final String instancePath, final String xpath, final String waitingXPath, final JSONObject externalData) {
        this.instancePath = instancePath;
        this.xpath = xpath;
        this.waitingXPath = waitingXPath;
        this.externalData = externalData;
    }

    /**
     * Parses the form definition in the file; null (and a logged error) when it cannot be parsed.
     */
    public static FormDef getFormDef(final String formPath, final File formXml) {
        // The try-with-resources closes the stream on every path; any failure, an unreadable file
        // or a malformed XForm alike, gives null.
        try (InputStream in = new FileInputStream(formXml)) {
            return XFormUtils.getFormFromInputStream(in);
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse form " + formPath, e);
            return null;
        }
    }

    @Override
    protected FormController doInBackground(final String... path) {
        // Only the first argument is used, and it must be present.
        final String formPath = path[0];
        final File formXml = new File(formPath);

        // Arrives through onProgressUpdate as onProgressStep with the file name.
        publishProgress(formXml.getName());
        final FormDef fd = getFormDef(formPath, formXml);
        if (fd == null) {
            errorMsg = "Error reading XForm file";
            return null;
        }

        final FormEntryModel fem = new FormEntryModel(fd);
        final FormEntryController fec = new FormEntryController(fem);

        File instanceFile = null;
        try {
            if (instancePath != null) {
                instanceFile = new File(instancePath);
            }
            // An instance path whose file is missing gets the same blank start as no path at all;
            // the File is still passed on to the controller below.
            if (instanceFile != null && instanceFile.exists()) {
                importData(instanceFile, fd);
            } else {
                fd.initialize(true, new InstanceInitializationFactory());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to initialise form " + formPath, e);
            // Some exceptions carry no message, so toString is the fallback and gives at least the
            // class name; e.g. the mismatch thrown by importData reaches loadingError with its own
            // message.
            errorMsg = e.getMessage() == null ? e.toString() : e.getMessage();
            return null;
        }

        // Built only after the form initialized, so it stays null when loading fails.
        externalDataManager = new ExternalDataManager(externalData);

        // The form file's own directory serves as the media folder.
        final FormController fc = new FormController(formXml.getParentFile(), fec, instanceFile);
        if (xpath != null) {
            final FormIndex idx = fc.getIndexFromXPath(xpath);
            // getIndexFromXPath restores the form's position, so text that matches nothing leaves
            // the form wherever initialization put it.
            if (idx != null) {
                fc.jumpToIndex(idx);
            }
        }
        if (waitingXPath != null) {
            // May store null when the text matches nothing in the form.
            fc.setIndexWaitingForData(fc.getIndexFromXPath(waitingXPath));
        }
        // Kept on the task before returning, because listeners fetch the controller through
        // getFormController rather than from the result.
        formController = fc;
        return fc;
    }

    /**
     * Fills the form's blank instance with the saved answers.
     */
    private static void importData(final File instanceFile, final FormDef fd) {
        final byte[] fileBytes = FileUtils.getFileAsBytes(instanceFile);
        // The saved file is parsed into its own tree and checked against a deep copy of the blank
        // instance: the root names must match and the saved root's multiplicity must be 0,
        // otherwise it is refused as another form's data.
        final TreeElement savedRoot = XFormParser.restoreDataModel(fileBytes, null).getRoot();
        final FormInstance mainInstance = fd.getMainInstance();
        final TreeElement templateRoot = mainInstance.getRoot().deepCopy(true);

        if (!savedRoot.getName().equals(templateRoot.getName()) || savedRoot.getMult() != 0) {
            throw new RuntimeException("Saved form instance does not match template form definition");
        }
        // The copy is filled from the saved tree and replaces the main instance before initialize
        // runs with false, unlike the blank start, which passes true.
        templateRoot.populate(savedRoot, fd);
        mainInstance.setRoot(templateRoot);
        fd.initialize(false, new InstanceInitializationFactory());
    }

    @Override
    protected void onProgressUpdate(final String... values) {
        // Uses the same lock as setFormLoaderListener, so the listener read here is the one most
        // recently set.
        synchronized (this) {
            if (stateListener != null && values != null && values.length > 0) {
                stateListener.onProgressStep(values[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(final FormController result) {
        synchronized (this) {
            if (stateListener != null) {
                // A null result always comes after doInBackground has set errorMsg.
                if (result == null) {
                    stateListener.loadingError(errorMsg);
                } else {
                    // Hands over the task itself, so the listener can read the controller, the
                    // external data and any pending activity result from it.
                    stateListener.loadingComplete(this);
                }
            }
        }
    }

    public void setFormLoaderListener(final FormLoaderListener sl) {
        synchronized (this) {
            stateListener = sl;
        }
    }

    public FormController getFormController() {
        return formController;
    }

    public ExternalDataManager getExternalDataManager() {
        return externalDataManager;
    }

    /**
     * Holds a result that arrived while loading, for the listener to apply once loaded.
     */
    public void setActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only the most recent result is held; a second call overwrites the first.
        this.pendingActivityResult = true;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public boolean hasPendingActivityResult() {
        return pendingActivityResult;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Drops the loaded form once the listener has taken it over.
     */
    public void destroy() {
        // Only the controller is dropped; the external data manager and any pending result stay on
        // the task.
        formController = null;
    }
}
