/*
 * Dagger members injector for CaseDynamicScreenTabFragment. It holds three providers and, on each
 * injectMembers call, takes one instance from each and fills one field per provider. The base
 * fragment's LanbedexSharedPreferences field is set through the base class's injector, and this
 * class's own CitizenDataAccess and CitizenSharedPreferences fields are set by the static methods
 * here.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseDynamicScreenTabFragment_MembersInjector implements MembersInjector<CaseDynamicScreenTabFragment> {

    /**
     * One provider per injected field, including the field declared in the base class.
     */
    private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;
    private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

    public CaseDynamicScreenTabFragment_MembersInjector(
            Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
            Provider<CitizenDataAccess> citizenDataAccessProvider,
            Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
        this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
        this.citizenDataAccessProvider = citizenDataAccessProvider;
        this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
    }

    public static MembersInjector<CaseDynamicScreenTabFragment> create(
            Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
            Provider<CitizenDataAccess> citizenDataAccessProvider,
            Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
        return new CaseDynamicScreenTabFragment_MembersInjector(lanbedexSharedPreferencesProvider, citizenDataAccessProvider, citizenSharedPreferencesProvider);
    }

    @Override
    public void injectMembers(CaseDynamicScreenTabFragment instance) {
        // The base-class field is filled first, then the two fields declared in this fragment.
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
        injectSharedPreferences(instance, citizenSharedPreferencesProvider.get());
    }

    /**
     * Assigns the package-private field directly, so it can be used on any instance without
     * building an injector.
     */
    public static void injectCitizenDataAccess(
            CaseDynamicScreenTabFragment instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    /**
     * Sets only this class's CitizenSharedPreferences field; the base class field of the same
     * name, typed LanbedexSharedPreferences, is set through
     * BaseDetailTabListFragment_MembersInjector.
     */
    public static void injectSharedPreferences(
            CaseDynamicScreenTabFragment instance, CitizenSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
