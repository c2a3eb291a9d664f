/*
 * Fills CaseLoader's two @Inject fields for Dagger. injectMembers takes one instance from each
 * Provider and assigns it straight to the package-visible fields of the given loader. The static
 * inject methods let each field be set on its own. CaseLoader reaches this through its component's
 * inject call in the constructor.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseLoader_MembersInjector implements MembersInjector<CaseLoader> {

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  public CaseLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    return new CaseLoader_MembersInjector(
        citizenDataAccessProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseLoader instance) {
    // Each provider's get is called on every injection, so scoping decides whether loaders share
    // the instances.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectCitizenDataAccess(
      CaseLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectServerRequestUtil(
      CaseLoader instance, CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
