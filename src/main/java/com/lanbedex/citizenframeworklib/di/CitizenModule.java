package com.lanbedex.citizenframeworklib.di;

import android.app.Application;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;

import dagger.Module;
import dagger.Provides;

/**
 * Module providing framework dependencies.
 */
@Module
public class CitizenModule {

    /** Application to inject to. */
    private Application application;

    /** Provider of the framework dependencies. */
    private CitizenDataProvider dataProvider;

    /**
     * App module constructor that takes the instance of the main app to inject to.
     *
     * @param application instance of the main app to inject to.
     * @param dataProvider object of type {@link CitizenDataProvider} that supplies the dependencies.
     */
    public CitizenModule(final Application application, final CitizenDataProvider dataProvider) {
        // Every provider method below delegates to dataProvider, so it must be non-null before the
        // first binding is requested, or that request throws NullPointerException.
        this.application = application;
        this.dataProvider = dataProvider;
    }

    /**
     * Provides {@link CitizenSharedPreferences} instance.
     *
     * @return an instance of the shared preferences.
     */
    @Provides
    CitizenSharedPreferences citizenSharedPreferences() {
        // These methods carry no scope annotation, so each request calls the data provider again.
        // Whether callers share one instance depends on what the data provider returns.
        return dataProvider.citizenSharedPreferences();
    }

    /**
     * Provides {@link CustomNavigator} instance.
     *
     * @return an instance of the navigator.
     */
    @Provides
    CustomNavigator customNavigator() {
        return dataProvider.customNavigator();
    }

    /**
     * Provides {@link CitizenServerRequestUtil} instance.
     *
     * @return an instance of the server request util.
     */
    @Provides
    CitizenServerRequestUtil citizenServerRequestUtil() {
        return dataProvider.citizenServerRequestUtil();
    }

    /**
     * Provides {@link CustomDashboardLoader} instance.
     *
     * @return an instance of the custom dashboard loader.
     */
    @Provides
    CustomDashboardLoader customDashboardLoader() {
        return dataProvider.customDashboardLoader();
    }

    /**
     * Provides the instance of the class responsible for handling data access.
     *
     * @return an instance of the data access object.
     */
    @Provides
    CitizenDataAccess citizenDataAccess() {
        return dataProvider.citizenDataAccess();
    }

    /**
     * The component resolves the preferences argument through citizenSharedPreferences() above, so
     * the resolver receives whatever that binding supplies.
     */
    @Provides
    CaseMenuResolver caseMenuResolver(CitizenSharedPreferences citizenSharedPreferences) {
        return dataProvider.caseMenuResolver(citizenSharedPreferences);
    }
}
