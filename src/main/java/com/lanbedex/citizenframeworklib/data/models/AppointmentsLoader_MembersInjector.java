/*
 * Fills the citizenDataAccess field of an AppointmentsLoader from a provider. create wraps the
 * provider, and injectMembers fetches an instance and assigns it through the static
 * injectCitizenDataAccess. The field is written directly, so it must stay non-private and in this
 * package.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentsLoader_MembersInjector implements MembersInjector<AppointmentsLoader> {
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    public AppointmentsLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
    }

    public static MembersInjector<AppointmentsLoader> create(
            Provider<CitizenDataAccess> citizenDataAccessProvider) {
        return new AppointmentsLoader_MembersInjector(citizenDataAccessProvider);
    }

    @Override
    public void injectMembers(AppointmentsLoader instance) {
        // Provider.get is called on every injection, so whether loaders share one instance depends
        // on the provider's binding.
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    }

    public static void injectCitizenDataAccess(AppointmentsLoader instance,
                                               CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }
}
