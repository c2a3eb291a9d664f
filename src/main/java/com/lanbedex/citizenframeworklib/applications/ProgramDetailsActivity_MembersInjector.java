/*
 * Fills the two injectable fields of ProgramDetailsActivity from Dagger providers. The logout
 * helper is declared at the BaseSelfServiceActivity level, so it is written through that class's
 * static injector. citizenDataAccess is written here by injectCitizenDataAccess. The constructor
 * and create store the providers without resolving them, and injectMembers queries each one once
 * per call, base-class field first.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramDetailsActivity_MembersInjector
    implements MembersInjector<ProgramDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public ProgramDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProgramDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProgramDetailsActivity_MembersInjector(
        logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProgramDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(
        instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Assigns the field directly, so citizenDataAccess must stay accessible from this package; being
   * static, it can be used without an injector instance.
   */
  public static void injectCitizenDataAccess(
      ProgramDetailsActivity instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
