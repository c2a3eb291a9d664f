/*
 * Supplies the uploads app's answers to the CitizenDataProvider hooks, building helpers from the
 * Context given to the constructor. No result is cached, so each call returns a new object. Many
 * hooks return null, an empty string, an empty list or a do-nothing implementation, so callers
 * receive those exact values. The logout utility is the most involved hook. It initialises an
 * asynchronous server request helper, deletes the uploaded-photo temp directory after the base
 * cleanup, and sends the user back to the splash screen in a cleared task.
 */
package com.lanbedex.uploads.di;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.cases.DummyCaseMenuResolver;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.db.DatabaseAdditions;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.forms.FormOverviewSession;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.CustomActionBarUtilStrategy;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.uploads.data.UploadsDataAccess;
import com.lanbedex.uploads.networking.UploadsServerRequestUtil;
import com.lanbedex.uploads.ui.activities.SplashScreenActivity;
import com.lanbedex.uploads.utils.UploadsFileCacheUtil;
import com.lanbedex.uploads.utils.UploadsSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class UploadsDataProvider implements CitizenDataProvider {

    /**
     * Every helper constructed below is built over this context; it is never reassigned after the
     * constructor.
     */
    private Context context;

    public UploadsDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public CitizenSharedPreferences citizenSharedPreferences() {
        // This is the same UploadsSharedPreferences type as provideLanbedexSharedPreferences, but a
        // separate instance on every call.
        return new UploadsSharedPreferences(context);
    }

    @Override
    public BaseServerRequestUtil provideBaseServerRequestUtil() {
        // Returned without calling init. The logout path's getServerRequestUtil, in contrast,
        // initialises its own instance before use.
        return new UploadsServerRequestUtil();
    }

    @Override
    public LanbedexSharedPreferences provideLanbedexSharedPreferences() {
        return new UploadsSharedPreferences(context);
    }

    @Override
    public BaseFileCacheUtil provideBaseFileCacheUtil() {
        return new UploadsFileCacheUtil(context);
    }

    @Override
    public BaseImageUtil provideBaseImageUtil() {
        return new SelfServiceImageUtil();
    }

    @Override
    public CitizenDataAccess citizenDataAccess() {
        return new UploadsDataAccess(context);
    }

    @Override
    public CitizenServerRequestUtil citizenServerRequestUtil() {
        return null;
    }

    @Override
    public CustomDashboardLoader customDashboardLoader() {
        return null;
    }

    /**
     * Ignores the preferences argument and returns a new DummyCaseMenuResolver on every call.
     */
    @Override
    public CaseMenuResolver caseMenuResolver(CitizenSharedPreferences sharedPreferences) {
        return new DummyCaseMenuResolver();
    }

    @Override
    public FormGenerator.FormWidgetResolver customFormWidgetResolver() {
        return null;
    }

    @Override
    public CustomNavigator customNavigator() {
        // Each call creates a navigator that lists no custom items, returning a new empty mutable
        // list every time, and reports an empty forms screen ID.
        return new CustomNavigator() {

            @Override
            public List<Pair<String, NavigationUtil.NavigationItem>> listCustomNavigationItems() {
                return new ArrayList<>();
            }

            @Override
            public String getApplicationFormsScreenID() {
                return "";
            }
        };
    }

    @Override
    public DialogUtil provideDialogUtil() {
        return new DialogUtil();
    }

    @Override
    public FragmentUtil provideFragmentUtil() {
        return null;
    }

    @Override
    public ServerUnavailableHandler provideServerUnavailableHandler() {
        return null;
    }

    @Override
    public CustomActionBarUtilStrategy provideCustomActionBarStrategy() {
        // addCustomIcons leaves the menu untouched, so no extra action bar icons are added.
        return new CustomActionBarUtilStrategy() {
            @Override
            public void addCustomIcons(AppCompatActivity activity, Menu menu) {
            }
        };
    }

    @Override
    public BaseMenuUtil provideBaseMenuUtil() {
        return null;
    }

    @Override
    public ActionHandler cardActionHandler() {
        // The handler ignores all three arguments and does nothing.
        return (cardAction, actionType, payload) -> {};
    }

    @Override
    public ActionValidator cardActionValidator() {
        // Returns false for every action type it is asked about.
        return actionType -> false;
    }

    @Override
    public ScreenNavigator screenNavigator() {
        // Delegates to provideBaseMenuUtil, which returns null, so this also returns null.
        return provideBaseMenuUtil();
    }

    @Override
    public ConfigurationRequest provideConfigurationRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
        return null;
    }

    @Override
    public BaseMessagingNotificationService provideNotificationService() {
        return null;
    }

    @Override
    public UploadHandlerGroup provideUploadHandlerGroup() {
        // initialiseUploadHandlers registers nothing, so the group starts and stays empty.
        return new UploadHandlerGroup() {
            @Override
            public void initialiseUploadHandlers() {}
        };
    }

    @Override
    public OfflineDataRequest provideOfflineDataRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
        return null;
    }

    @Override
    public BaseLogoutRequestUtil provideLogoutRequestUtil(Application application) {
        // Anonymous subclass that overrides four logout steps: the server request helper, the
        // cleanup, the login intent and the preferences used.
        return new BaseLogoutRequestUtil(application) {
            @Override
            public BaseServerRequestUtil getServerRequestUtil(Context context, ProgressBar progressBar) {

                // A new helper is built and initialised on each call, using the caller's context
                // and progress bar, a null second argument and asynchronous execution.
                UploadsServerRequestUtil serverRequestUtil = new UploadsServerRequestUtil();
                serverRequestUtil.init(context, null, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
                return serverRequestUtil;
            }

            @Override
            public void cleanUp() {
                // The base cleanup runs first. The app-specific photo directory inside the
                // internal temp directory is removed only after it.
                super.cleanUp();
                File imageDir = new File(new UploadsFileCacheUtil(application).getInternalTempDirectory(),
                        "uploadPhotos");

                // deleteQuietly removes the directory and its contents without throwing, so a
                // failed delete does not stop the logout cleanup.
                if (imageDir.exists()) {
                    FileUtils.deleteQuietly(imageDir);
                }
            }

            @Override
            public Intent getLoginScreenIntent(Context context) {

                // CLEAR_TASK combined with NEW_TASK removes the existing activities in the task.
                // After logout, Back cannot return to screens that were open before, and the
                // splash screen becomes the root.
                Intent intent = new Intent(context, SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            }

            @Override
            public LanbedexSharedPreferences getSharedPreferences() {
                // Built over the application captured from provideLogoutRequestUtil's parameter
                // rather than the provider's own context, with a new instance on each call.
                return new UploadsSharedPreferences(application);
            }
        };
    }

    @Override
    public TransferredCaseLoader transferredCaseLoader() {
        return null;
    }

    @Override
    public FormOverviewSession formOverviewSession() {
        return null;
    }

    @Override
    public DatabaseAdditions provideDatabaseAdditions() {
        return null;
    }

    @Override
    public ReminderRelatable.RELATABLE_TYPE provideReminderParentType() {
        return null;
    }

    @Override
    public VisitRelatable.RELATABLE_TYPE provideVisitParentType() {
        return null;
    }

    @Override
    public XFormRelatableLoader xFormRelatableLoader() {
        return null;
    }

    @Override
    public ClientRelatableLoader provideClientRelatableLoader() {
        return null;
    }

    @Override
    public String provideMainClass() {
        // Reports an empty string as the main class name.
        return "";
    }
}
