/*
 * Fills the @Inject fields of a NewAssessmentInstanceClickListener from six providers, two for
 * each of three types. One set of three feeds the injection points inherited from
 * BaseNewFormInstanceClickListener through that class's own static injectors. The other set feeds
 * the same-named fields that NewAssessmentInstanceClickListener declares itself. The static inject
 * methods are the only writes, and they assign the package-private fields directly.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewAssessmentInstanceClickListener_MembersInjector implements MembersInjector<NewAssessmentInstanceClickListener> {
    /**
     * The base-prefixed providers serve the fields declared in BaseNewFormInstanceClickListener,
     * and the unprefixed ones serve the same-named fields declared in
     * NewAssessmentInstanceClickListener.
     */
    private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;
    private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;
    private final Provider<BaseFileCacheUtil> baseFileCacheUtilProvider;
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;
    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    public NewAssessmentInstanceClickListener_MembersInjector(Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
                                                              Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
                                                              Provider<BaseFileCacheUtil> baseFileCacheUtilProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                                              Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
        this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
        this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
        this.baseFileCacheUtilProvider = baseFileCacheUtilProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
        this.fileCacheUtilProvider = fileCacheUtilProvider;
    }

    /**
     * This static factory is equivalent to the constructor. Its argument order must match the
     * constructor's: the three base providers come first, then the three for this class.
     */
    public static MembersInjector<NewAssessmentInstanceClickListener> create(Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider, Provider<BaseServerRequestUtil> baseServerRequestUtilProvider, Provider<BaseFileCacheUtil> baseFileCacheUtilProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
        return new NewAssessmentInstanceClickListener_MembersInjector(baseSharedPreferencesProvider, baseServerRequestUtilProvider, baseFileCacheUtilProvider, sharedPreferencesProvider, serverRequestUtilProvider, fileCacheUtilProvider);
    }

    @Override
    public void injectMembers(NewAssessmentInstanceClickListener instance) {
        // The base class's injection points are filled first and this class's own fields after.
        // Each provider's get() is called once per injection, so each field holds whatever
        // instance its provider hands out at that moment.
        BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(instance, baseSharedPreferencesProvider.get());
        BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(instance, baseServerRequestUtilProvider.get());
        BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(instance, baseFileCacheUtilProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectServerRequestUtil(instance, serverRequestUtilProvider.get());
        injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    }

    /**
     * Each static setter assigns the package-private field directly, so this class must sit in the
     * listener's package for the access to compile.
     */
    public static void injectSharedPreferences(NewAssessmentInstanceClickListener instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectServerRequestUtil(NewAssessmentInstanceClickListener instance, BaseServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }

    public static void injectFileCacheUtil(NewAssessmentInstanceClickListener instance, BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }
}
