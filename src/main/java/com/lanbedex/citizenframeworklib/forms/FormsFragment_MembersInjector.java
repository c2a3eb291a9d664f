/*
 * Dagger's MembersInjector for FormsFragment, filling its three @Inject fields from providers
 * given at creation. injectMembers calls get on each provider once per injected fragment and
 * assigns the result. The static inject methods write the fields directly from this package, which
 * is why those fields in FormsFragment are not private.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The suppressions cover unchecked and raw-type warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FormsFragment_MembersInjector implements MembersInjector<FormsFragment> {
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

    private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

    // Stores the providers only; no dependency is created until injectMembers runs.
    public FormsFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider,
        Provider<CitizenSharedPreferences> sharedPreferencesProvider,
        Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
    }

    // Static factory that builds the injector from the same three providers.
    public static MembersInjector<FormsFragment> create(
        Provider<CitizenDataAccess> citizenDataAccessProvider,
        Provider<CitizenSharedPreferences> sharedPreferencesProvider,
        Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
        return new FormsFragment_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider, serverRequestUtilProvider);
    }

    @Override
    public void injectMembers(FormsFragment instance) {
        // Fields are set in the order they are declared in FormsFragment; each provider's get
        // result goes straight into the matching field.
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    }

    public static void injectCitizenDataAccess(FormsFragment instance,
        CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectSharedPreferences(FormsFragment instance,
        CitizenSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectServerRequestUtil(FormsFragment instance,
        CitizenServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }
}
