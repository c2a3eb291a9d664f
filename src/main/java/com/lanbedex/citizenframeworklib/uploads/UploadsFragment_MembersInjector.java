/*
 * Sets UploadsFragment's citizenDataAccess field from a single provider. create only wraps the
 * constructor, and injectMembers calls get once per call and passes the result to the static
 * helper.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadsFragment_MembersInjector implements MembersInjector<UploadsFragment> {
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    public UploadsFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
    }

    public static MembersInjector<UploadsFragment> create(
            Provider<CitizenDataAccess> citizenDataAccessProvider) {
        return new UploadsFragment_MembersInjector(citizenDataAccessProvider);
    }

    @Override
    public void injectMembers(UploadsFragment instance) {
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    }

    /**
     * Writes the field directly, so the field must not be private and must stay in this package.
     */
    public static void injectCitizenDataAccess(UploadsFragment instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }
}
