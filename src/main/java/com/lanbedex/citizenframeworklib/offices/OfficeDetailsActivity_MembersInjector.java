/*
 * Fills the injectable fields of an OfficeDetailsActivity from two Dagger providers. The
 * constructor or create stores the providers, and injectMembers draws one value from each at call
 * time. The logout helper is handed to the base activity's injector first, then the data-access
 * field is set here. The static setter lets code assign that field without a provider.
 */
package com.lanbedex.citizenframeworklib.offices;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfficeDetailsActivity_MembersInjector implements MembersInjector<OfficeDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public OfficeDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<OfficeDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new OfficeDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(OfficeDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(OfficeDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    // Writes the field directly, so the activity's citizenDataAccess must not be private.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
