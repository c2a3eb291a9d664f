/*
 * Fills the two @Inject fields of a BaseCasesListFragment from Dagger providers. injectMembers
 * takes one value from each provider and passes it to the matching static inject method, which
 * assigns the protected field directly. The static methods can also be called on their own to set
 * a single field.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.base.BaseDMAdapter;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCasesListFragment_MembersInjector<DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> implements MembersInjector<BaseCasesListFragment<DM_ADAPTER,DATA_OBJECT>> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CaseMenuResolver> caseMenuResolverProvider;

  public BaseCasesListFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.caseMenuResolverProvider = caseMenuResolverProvider;
  }

  public static <DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> MembersInjector<BaseCasesListFragment<DM_ADAPTER,DATA_OBJECT>> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    return new BaseCasesListFragment_MembersInjector<DM_ADAPTER, DATA_OBJECT>(
        citizenDataAccessProvider, caseMenuResolverProvider);
  }

  @Override
  public void injectMembers(BaseCasesListFragment<DM_ADAPTER,DATA_OBJECT> instance) {
    // Each injectMembers call pulls a new value from each provider. Whether the fragment gets a
    // shared or a new instance depends on how that provider is bound.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCaseMenuResolver(instance, caseMenuResolverProvider.get());
  }

  public static <DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> void injectCitizenDataAccess(BaseCasesListFragment<DM_ADAPTER,DATA_OBJECT> instance,
      CitizenDataAccess citizenDataAccess) {
    // Direct assignment works because this injector is in the same package as the fragment, where
    // protected fields can be reached.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static <DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> void injectCaseMenuResolver(BaseCasesListFragment<DM_ADAPTER,DATA_OBJECT> instance,
      CaseMenuResolver caseMenuResolver) {
    instance.caseMenuResolver = caseMenuResolver;
  }
}
