/*
 * Fills the five injected fields of ViewCaseSummaryFragment from providers. create only stores the
 * providers; injectMembers calls get() on each one at injection time and passes the value to a
 * static setter. Each setter writes a package-visible field directly, and this works only while
 * those fields stay non-private and in the same package.
 */
package com.lanbedex.dm.framework.casesummaries;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ViewCaseSummaryFragment_MembersInjector implements MembersInjector<ViewCaseSummaryFragment> {
    /**
     * Providers are kept instead of values, so every injectMembers call runs get() again; whether
     * that returns a new or a shared object depends on how each provider is bound.
     */
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;
    private final Provider<BaseMenuUtil> menuUtilProvider;
    private final Provider<String> mainScreenClassProvider;
    private final Provider<FragmentUtil> fragmentUtilProvider;

    public ViewCaseSummaryFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                                   Provider<BaseServerRequestUtil> serverRequestUtilProvider,
                                                   Provider<BaseMenuUtil> menuUtilProvider,
                                                   Provider<String> mainScreenClassProvider,
                                                   Provider<FragmentUtil> fragmentUtilProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
        this.menuUtilProvider = menuUtilProvider;
        this.mainScreenClassProvider = mainScreenClassProvider;
        this.fragmentUtilProvider = fragmentUtilProvider;
    }

    public static MembersInjector<ViewCaseSummaryFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                                                  Provider<BaseServerRequestUtil> serverRequestUtilProvider,
                                                                  Provider<BaseMenuUtil> menuUtilProvider,
                                                                  Provider<String> mainScreenClassProvider,
                                                                  Provider<FragmentUtil> fragmentUtilProvider) {
        return new ViewCaseSummaryFragment_MembersInjector(sharedPreferencesProvider,
                serverRequestUtilProvider, menuUtilProvider, mainScreenClassProvider, fragmentUtilProvider);
    }

    @Override
    public void injectMembers(ViewCaseSummaryFragment instance) {
        ViewCaseSummaryFragment_MembersInjector.injectSharedPreferences(instance, this.sharedPreferencesProvider.get());
        ViewCaseSummaryFragment_MembersInjector.injectServerRequestUtil(instance, this.serverRequestUtilProvider.get());
        ViewCaseSummaryFragment_MembersInjector.injectMenuUtil(instance, this.menuUtilProvider.get());
        ViewCaseSummaryFragment_MembersInjector.injectMainScreenClass(instance, this.mainScreenClassProvider.get());
        ViewCaseSummaryFragment_MembersInjector.injectFragmentUtil(instance, this.fragmentUtilProvider.get());
    }

    public static void injectSharedPreferences(ViewCaseSummaryFragment instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectServerRequestUtil(ViewCaseSummaryFragment instance, BaseServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }

    public static void injectMenuUtil(ViewCaseSummaryFragment instance, BaseMenuUtil menuUtil) {
        instance.menuUtil = menuUtil;
    }

    /**
     * Carries the same "mainScreenClassName" qualifier as the fragment field, so the String bound
     * under that name is the one injected.
     */
    @Named("mainScreenClassName")
    public static void injectMainScreenClass(ViewCaseSummaryFragment instance, String mainScreenClass) {
        instance.mainScreenClass = mainScreenClass;
    }

    public static void injectFragmentUtil(ViewCaseSummaryFragment instance, FragmentUtil fragmentUtil) {
        instance.fragmentUtil = fragmentUtil;
    }
}
