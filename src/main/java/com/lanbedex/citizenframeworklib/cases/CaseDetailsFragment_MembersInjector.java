/*
 * Dagger injection for CaseDetailsFragment. injectMembers takes a CitizenDataAccess and a
 * CaseMenuResolver from their providers and assigns them to the fragment's package-level fields.
 * CaseDetailsFragment calls its injection in onCreate, before onViewCreated reads either field.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseDetailsFragment_MembersInjector implements MembersInjector<CaseDetailsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CaseMenuResolver> caseMenuResolverProvider;

  public CaseDetailsFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.caseMenuResolverProvider = caseMenuResolverProvider;
  }

  public static MembersInjector<CaseDetailsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    return new CaseDetailsFragment_MembersInjector(citizenDataAccessProvider, caseMenuResolverProvider);
  }

  @Override
  public void injectMembers(CaseDetailsFragment instance) {
    // A value is taken from each provider on every call, so the scope of each binding decides
    // whether instances are shared.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCaseMenuResolver(instance, caseMenuResolverProvider.get());
  }

  public static void injectCitizenDataAccess(CaseDetailsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    // The value is assigned as given, with no null check.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCaseMenuResolver(CaseDetailsFragment instance,
      CaseMenuResolver caseMenuResolver) {
    instance.caseMenuResolver = caseMenuResolver;
  }
}
