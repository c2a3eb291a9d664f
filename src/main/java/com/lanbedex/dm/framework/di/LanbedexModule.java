/*
 * Dagger module that exposes host-supplied dependencies to the framework's object graph. Most
 * @Provides methods forward to the DataProvider passed at construction, and none is scoped, so the
 * DataProvider is called each time a binding is requested and any sharing is up to it. The module
 * itself supplies the Application as both Application and Context, derives plain SharedPreferences
 * from the LanbedexSharedPreferences binding, and builds analytics in two steps: a resource flag
 * decides whether a FirebaseAnalytics instance exists, and the tracker binding turns its absence
 * into a DummyAnalyticsTracker.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.R;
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
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.DummyAnalyticsTracker;
import com.lanbedex.dm.framework.networking.FirebaseAnalyticsTracker;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class LanbedexModule {

    /**
     * Host hooks that back most bindings; set once in the constructor and read on every provision.
     */
    private DataProvider dataProvider;
    /**
     * Returned for both the Application and the Context binding, so both resolve to this one
     * object.
     */
    private Application application;

    /**
     * Neither argument is checked here; a null application only surfaces later, when the
     * Application or Context factory rejects the null provision with an exception.
     */
    public LanbedexModule(final DataProvider dataProvider,
                       final Application application) {
        this.dataProvider = dataProvider;
        this.application = application;
    }


    @Provides
    Application application() {
        return application;
    }


    /**
     * Context is bound to the Application itself, so an injected Context lives as long as the
     * application and is not tied to any activity.
     */
    @Provides
    Context context() {
        return application;
    }

    @Provides
    DialogUtil provideDialogUtil() {
        return dataProvider.provideDialogUtil();
    }

    @Provides
    CustomActionBarUtilStrategy provideCustomActionBarStrategy() {
        return dataProvider.provideCustomActionBarStrategy();
    }

    @Provides
    FragmentUtil provideFragmentUtil() {
        return dataProvider.provideFragmentUtil();
    }

    @Provides
    BaseMenuUtil provideBaseMenuUtil() {
        return dataProvider.provideBaseMenuUtil();
    }

    @Provides
    BaseMessagingNotificationService provideNotificationService() {
        return dataProvider.provideNotificationService();
    }

    @Provides
    ClientRelatableLoader provideClientRelatableLoader() {
        return dataProvider.provideClientRelatableLoader();
    }

    @Provides
    @Named("mainScreenClassName")
    String provideMainClass() {
        return dataProvider.provideMainClass();
    }

    @Provides
    UploadHandlerGroup provideUploadHandlerGroup() {
        return dataProvider.provideUploadHandlerGroup();
    }

    /**
     * The Application argument is resolved from the graph through application(), so it is the same
     * object as the field, just obtained by injection.
     */
    @Provides
    BaseLogoutRequestUtil provideLogoutRequestUtil(final Application application) {
        return dataProvider.provideLogoutRequestUtil(application);
    }

    @Provides
    BaseServerRequestUtil provideBaseServerRequestUtil() {
        return dataProvider.provideBaseServerRequestUtil();
    }

    /**
     * Returns null when the Analytics boolean resource is false; its factory applies no null
     * check, and provideAnalyticsTracker relies on that null to choose a tracker.
     */
    @Provides
    FirebaseAnalytics provideAnalytics(final Application application) {
        if (application.getResources().getBoolean(R.bool.Analytics)) {
            return FirebaseAnalytics.getInstance(application);
        } else {
            return null;
        }
    }

    /**
     * Example: with the flag false, analytics arrives as null and callers get a
     * DummyAnalyticsTracker; with the flag true, they get a FirebaseAnalyticsTracker wrapping the
     * instance. Both branches build a new object, so this binding is never null.
     */
    @Provides
    AnalyticsTracker provideAnalyticsTracker(final FirebaseAnalytics analytics) {
        if (analytics == null)
            return new DummyAnalyticsTracker();
        else
            return new FirebaseAnalyticsTracker(analytics);
    }

    /**
     * Both arguments come from this graph, so the preferences passed on are the ones from
     * provideLanbedexSharedPreferences.
     */
    @Provides
    ConfigurationRequest provideConfigurationRequest(final LanbedexSharedPreferences sharedPreferences,
                                                     final Application application) {
        return dataProvider.provideConfigurationRequest(sharedPreferences, application);
    }

    @Provides
    OfflineDataRequest provideOfflineDataRequest(final LanbedexSharedPreferences sharedPreferences,
                                                 final Application application) {
        return dataProvider.provideOfflineDataRequest(sharedPreferences, application);
    }

    @Provides
    ServerUnavailableHandler provideServerUnavailableHandler() {
        return dataProvider.provideServerUnavailableHandler();
    }

    /**
     * Each injection calls the DataProvider again; provideSharedPreferences and the two request
     * bindings receive their preferences through this method.
     */
    @Provides
    LanbedexSharedPreferences provideLanbedexSharedPreferences() {
        return dataProvider.provideLanbedexSharedPreferences();
    }

    /**
     * Code that injects plain SharedPreferences gets the object held by the injected
     * LanbedexSharedPreferences.
     */
    @Provides
    SharedPreferences provideSharedPreferences(LanbedexSharedPreferences lanbedexSharedPreferences) {
        return lanbedexSharedPreferences.getSharedPreferences();
    }

    @Provides
    ReminderRelatable.RELATABLE_TYPE provideReminderParentType() {
        return dataProvider.provideReminderParentType();
    }

    @Provides
    VisitRelatable.RELATABLE_TYPE provideVisitParentType() {
        return dataProvider.provideVisitParentType();
    }

    @Provides
    BaseFileCacheUtil provideBaseFileCacheUtil() {
        return dataProvider.provideBaseFileCacheUtil();
    }

    @Provides
    BaseImageUtil provideBaseImageUtil() {
        return dataProvider.provideBaseImageUtil();
    }

    @Provides
    DatabaseAdditions provideDatabaseAdditions() {
        return dataProvider.provideDatabaseAdditions();
    }

    /**
     * Its factory returns this value without a null check, as does the one for
     * formOverviewSession, so whatever the DataProvider returns reaches injection sites unchanged.
     */
    @Provides
    FormGenerator.FormWidgetResolver customFormWidgetResolver() {
        return dataProvider.customFormWidgetResolver();
    }

    @Provides
    FormOverviewSession formOverviewSession() {
        return dataProvider.formOverviewSession();
    }

    @Provides
    TransferredCaseLoader transferredCaseLoader() {
        return dataProvider.transferredCaseLoader();
    }

    /**
     * Its factory rejects a null result, so the DataProvider must return an ActionHandler here;
     * the same holds for cardActionValidator.
     */
    @Provides
    ActionHandler cardActionHandler() {
        return dataProvider.cardActionHandler();
    }

    @Provides
    ScreenNavigator screenNavigator() {
        return dataProvider.screenNavigator();
    }

    @Provides
    ActionValidator cardActionValidator(){
        return dataProvider.cardActionValidator();
    }

    @Provides
    XFormRelatableLoader xFormRelatableLoader(){
        return dataProvider.xFormRelatableLoader();
    }
}
