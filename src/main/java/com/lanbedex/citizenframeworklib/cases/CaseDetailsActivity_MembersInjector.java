/*
 * Dagger injection for CaseDetailsActivity. It sets both the logout helper declared on
 * BaseSelfServiceActivity and the activity's own CitizenDataAccess field, each from its own
 * provider.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseDetailsActivity_MembersInjector implements MembersInjector<CaseDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> dataAccessUtilProvider;

  public CaseDetailsActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.dataAccessUtilProvider = dataAccessUtilProvider;
  }

  public static MembersInjector<CaseDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    return new CaseDetailsActivity_MembersInjector(logoutRequestUtilProvider, dataAccessUtilProvider);
  }

  @Override
  public void injectMembers(CaseDetailsActivity instance) {
    // The superclass field is set first through BaseSelfServiceActivity's injector, then the
    // subclass field, following the order of the class hierarchy.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectDataAccessUtil(instance, dataAccessUtilProvider.get());
  }

  public static void injectDataAccessUtil(CaseDetailsActivity instance,
      CitizenDataAccess dataAccessUtil) {
    // dataAccessUtil has package access, which lets this injector assign it without a setter.
    instance.dataAccessUtil = dataAccessUtil;
  }
}
