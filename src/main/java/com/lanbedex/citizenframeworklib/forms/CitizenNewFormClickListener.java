/*
 * Click handler that creates a new draft form for one CaseFormType and opens it for editing. On
 * click it shows the optional progress bar and reads the type's latest version. It then moves to
 * an I/O thread and, in one transaction, stores a FormInstance and builds a CitizenFormInstance
 * with its status, user and localised names. It also copies the form's defaults folder next to the
 * instance file. If the device is online, or settings allow saving in-progress items on the
 * device, it stores the citizen record and launches CitizenFormInstanceActivity on the main
 * thread; otherwise it shows an offline toast.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.FormFileFactory;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

public class CitizenNewFormClickListener implements View.OnClickListener {

    private final CaseFormType caseFormType;
    /**
     * Not final because onClick can fill it from the clicked view's context when the constructor
     * got null.
     */
    private Activity activity;
    private final ProgressBar progressBar;

    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public CitizenNewFormClickListener(@Nullable Activity activity, @NonNull CaseFormType caseFormType,
                                       @Nullable ProgressBar progressBar) {
        this.activity = activity;
        this.caseFormType = caseFormType;
        this.progressBar = progressBar;
        // Injection runs in the constructor, so sharedPreferences and fileCacheUtil are set before
        // any click, and the background work reads them.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void onClick(final View v) {
        // This fallback applies only when no activity was given. If the view's context is not
        // itself an Activity, the field stays null and the later launch or toast gets a null
        // activity.
        if (activity == null && v != null) {
            Context context = v.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        // Shown on the calling thread; it is hidden again only just before the form activity is
        // launched.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Read synchronously on the calling thread in its own transaction, before any background
        // work; createCaseForm expects a non-null version.
        FormTypeVersion version = getLatestFormTypeVersion();
        // A null formData means a new, empty draft.
        createCaseForm(version, null);
    }
    private FormTypeVersion getLatestFormTypeVersion() {
        return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws Exception {
                return caseFormType.getFormType().getLatestFormTypeVersion();
            }
        });
    }
    private void createCaseForm(final @NonNull FormTypeVersion formTypeVersion, final String formData) {
        // Created on the calling thread but bound to the main looper, so the UI steps posted from
        // the I/O thread run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Everything inside work() runs on DMExecutors' I/O thread as a single Transaction.run
        // call, so the steps below run in order on that thread.
        DMExecutors.ioThread(() -> Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                FormInstance formInstance = new FormInstance();

                boolean saveDraft = true;

                formInstance.setFormData(formData, saveDraft);
                formInstance.setFormTypeVersion(formTypeVersion);

                FormInstanceDao instanceDao = FormInstanceDao.getInstance();
                // The FormInstance is stored first and then wrapped by the citizen record, which
                // is stored only later and only on the online or save-on-device path.
                instanceDao.insert(formInstance);

                CitizenFormInstance citizenFormInstance = new CitizenFormInstance();
                citizenFormInstance.setFormInstance(formInstance);
                citizenFormInstance.setCanDelete(true);
                citizenFormInstance.setCaseFormType(caseFormType);
                citizenFormInstance.setType(caseFormType.getType());
                citizenFormInstance.setEditable(true);
                citizenFormInstance.setCreatedDateTime(new Date());

                CodeLookupCollection codeLookups = CodeLookupCollection.getInstance();
                String status;
                String localisedStatus = "";
                String type = citizenFormInstance.getType();
                // The status code depends on type. "APPLICATION" uses the in-progress application
                // code looked up in DMApplicationStatus. "FORM" uses the form code in
                // DMFormStatus. Any other type, including null, uses the report code in
                // DMReportStatus with the two-argument lookup. If no entry is found,
                // localisedStatus stays an empty string while status keeps the raw code.
                if ("APPLICATION".equals(type)) {
                    status = sharedPreferences.getInProgressAppCode();
                    CodeLookupEntry statusEntry = codeLookups.get("DMApplicationStatus", status, true);
                    if (null != statusEntry) {
                        localisedStatus = statusEntry.getValue();
                    }
                } else if ("FORM".equals(type)) {
                    status = sharedPreferences.getInProgressFormCode();
                    CodeLookupEntry statusEntry = codeLookups.get("DMFormStatus", status, true);
                    if (null != statusEntry) {
                        localisedStatus = statusEntry.getValue();
                    }
                } else {
                    status = sharedPreferences.getInProgressReportCode();
                    CodeLookupEntry statusEntry = codeLookups.get("DMReportStatus", status);
                    if (null != statusEntry) {
                        localisedStatus = statusEntry.getValue();
                    }
                }
                citizenFormInstance.setStatus(status);
                citizenFormInstance.setLocalisedStatus(localisedStatus);

                String username = sharedPreferences.getUsername();
                citizenFormInstance.setUsername(username);

                FormType formType = citizenFormInstance.getCaseFormType().getFormType();
                // The definition path is read again from the form type's latest version, not taken
                // from the formTypeVersion parameter; the defaults folder is found relative to
                // this file.
                String formDefinitionFileName = formType.getLatestFormTypeVersion().getFormTypePath();

                //copy defaults
                File formDefaultsDir = FormFileFactory.getFormDefaultsDir(new File(formDefinitionFileName));
                String formDefaultsDirPath = formDefaultsDir.getPath();
                File file = new File(formDefaultsDirPath);
                // The instance file is worked out even when there are no defaults; only its parent
                // folder is used here, to hold a "defaults" subfolder.
                File formInstanceFile = FormFileFactory.getInstanceFile(formInstance, fileCacheUtil, formData);
                // Defaults are copied only if the definition has a defaults folder. The mkdirs
                // result is not checked, and copyDirectory merges into whatever is already there.
                if (file.exists()) {
                    try {
                        File parentFile = formInstanceFile.getParentFile();
                        File defaultsDirectory = new File(parentFile, "defaults");
                        defaultsDirectory.mkdirs();
                        FileUtils.copyDirectory(file, defaultsDirectory);
                    } catch (IOException e) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to copy defaults directory.", e);
                        // Wrapping the IOException lets it leave work(), which declares only
                        // SQLException. The rest of the work is then skipped: the citizen record
                        // is not stored, and the progress bar and launch steps never run.
                        throw new RuntimeException(e);
                    }
                }

                citizenFormInstance.setLocalisedFormType(formType.getLocaleName());

                boolean saveInProgressCitizenForms;
                // Applications use their own save-on-device setting; "FORM" and every other type
                // share the forms setting.
                if ("APPLICATION".equals(type)) {
                    saveInProgressCitizenForms = sharedPreferences.getSaveInProgressApplicationsOnDevice();
                } else {
                    saveInProgressCitizenForms = sharedPreferences.getSaveInProgressFormsOnDevice();
                }
                // For example, offline with the relevant setting false: the citizen record is not
                // inserted, and only the offline toast is posted.
                if (ConnectionUtil.getInstance().isOnline() || saveInProgressCitizenForms) {
                    CitizenFormInstanceDao citizenFormInstanceDao = CitizenFormInstanceDao.getInstance();
                    citizenFormInstanceDao.insert(citizenFormInstance);

                    // Posted through the main-looper handler because view changes and starting an
                    // activity must not run on the I/O thread.
                    handler.post(() -> {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // The just-built citizen record, the true flag and the type's loading
                        // message are passed to the form screen; activity may be the one found
                        // from the clicked view.
                        CitizenFormInstanceActivity.launchActivity(activity, citizenFormInstance, true,
                                caseFormType.getLoadingMessage());
                    });
                } else {
                    // The toast uses the activity as its context.
                    handler.post(() -> Toast.makeText(activity, R.string.create_form_offline, Toast.LENGTH_LONG).show());
                }
            }
        }));
    }

}
