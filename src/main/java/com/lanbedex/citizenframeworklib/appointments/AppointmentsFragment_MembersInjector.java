/*
 * Fills an AppointmentsFragment's citizenDataAccess field: injectMembers takes a value from the
 * stored Provider and passes it to the static setter, which callers may also use directly.
 */
package com.lanbedex.citizenframeworklib.appointments;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector for {@link AppointmentsFragment}
 */
public final class AppointmentsFragment_MembersInjector implements MembersInjector<AppointmentsFragment> {
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    public AppointmentsFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
    }

    public static MembersInjector<AppointmentsFragment> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        return new AppointmentsFragment_MembersInjector(citizenDataAccessProvider);
    }

    @Override
    public void injectMembers(AppointmentsFragment instance) {
        // Calls get() again on each injection, so whether fragments share one instance depends on
        // the Provider passed in.
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    }

    public static void injectCitizenDataAccess(AppointmentsFragment instance, CitizenDataAccess citizenDataAccess) {
        // A direct field write, so the field cannot be private in AppointmentsFragment; a null
        // argument is stored as given.
        instance.citizenDataAccess = citizenDataAccess;
    }
}
