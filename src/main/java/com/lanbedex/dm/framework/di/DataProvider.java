package com.lanbedex.dm.framework.di;

import android.app.Application;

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

import javax.inject.Named;

/**
 * Hooks the host application implements to supply framework dependencies. LanbedexModule forwards
 * each matching binding to one of these methods, so a new method here also needs a forwarding
 * method in LanbedexModule.
 */
public interface DataProvider {

    BaseMessagingNotificationService provideNotificationService();

    DialogUtil provideDialogUtil();

    FragmentUtil provideFragmentUtil();

    BaseMenuUtil provideBaseMenuUtil();

    BaseFileCacheUtil provideBaseFileCacheUtil();

    CustomActionBarUtilStrategy provideCustomActionBarStrategy();

    ClientRelatableLoader provideClientRelatableLoader();

    ReminderRelatable.RELATABLE_TYPE provideReminderParentType();

    VisitRelatable.RELATABLE_TYPE provideVisitParentType();

    UploadHandlerGroup provideUploadHandlerGroup();

    BaseServerRequestUtil provideBaseServerRequestUtil();

    /**
     * The qualifier string must match the one on LanbedexModule.provideMainClass and at every
     * injection site, or the binding is not found.
     */
    @Named("mainScreenClassName")
    String provideMainClass();

    /**
     * LanbedexModule passes these arguments in from the object graph, so the implementation receives
     * the injected preferences and application instead of creating its own.
     */
    ConfigurationRequest provideConfigurationRequest(final LanbedexSharedPreferences sharedPreferences,
                                                     final Application application);

    OfflineDataRequest provideOfflineDataRequest(final LanbedexSharedPreferences sharedPreferences,
                                                 final Application application);

    ServerUnavailableHandler provideServerUnavailableHandler();

    LanbedexSharedPreferences provideLanbedexSharedPreferences();

    BaseImageUtil provideBaseImageUtil();

    DatabaseAdditions provideDatabaseAdditions();

    FormGenerator.FormWidgetResolver customFormWidgetResolver();

    BaseLogoutRequestUtil provideLogoutRequestUtil(final Application application);

    FormOverviewSession formOverviewSession();

    TransferredCaseLoader transferredCaseLoader();

    ActionHandler cardActionHandler();

    ActionValidator cardActionValidator();

    ScreenNavigator screenNavigator();

    XFormRelatableLoader xFormRelatableLoader();
}
