/*
 * Dagger members injector for NoticesFragment. It keeps a provider for CitizenDataAccess and, on
 * each injectMembers call, takes one instance from it and writes it straight into the fragment's
 * field.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticesFragment_MembersInjector implements MembersInjector<NoticesFragment> {

    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    public NoticesFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
    }

    public static MembersInjector<NoticesFragment> create(
            Provider<CitizenDataAccess> citizenDataAccessProvider) {
        return new NoticesFragment_MembersInjector(citizenDataAccessProvider);
    }

    @Override
    public void injectMembers(NoticesFragment instance) {

        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    }

    /**
     * Assigns the field directly, which works because the field is package-private and this class
     * is in the same package.
     */
    public static void injectCitizenDataAccess(
            NoticesFragment instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }
}
