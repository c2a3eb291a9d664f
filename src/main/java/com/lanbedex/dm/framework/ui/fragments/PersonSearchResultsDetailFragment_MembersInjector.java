/*
 * Dagger injector that sets PersonSearchResultsDetailFragment's package-visible menuUtil field
 * from a Provider. injectMembers asks the provider for a BaseMenuUtil on each call, and the static
 * injectMenuUtil sets the field directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.BaseMenuUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PersonSearchResultsDetailFragment.
 */
public final class PersonSearchResultsDetailFragment_MembersInjector implements MembersInjector<PersonSearchResultsDetailFragment> {
  private final Provider<BaseMenuUtil> menuUtilProvider;

  public PersonSearchResultsDetailFragment_MembersInjector(Provider<BaseMenuUtil> menuUtilProvider) {
    this.menuUtilProvider = menuUtilProvider;
  }

  public static MembersInjector<PersonSearchResultsDetailFragment> create(
      Provider<BaseMenuUtil> menuUtilProvider) {
    return new PersonSearchResultsDetailFragment_MembersInjector(menuUtilProvider);
  }

  @Override
  public void injectMembers(PersonSearchResultsDetailFragment instance) {
    // get is called on every injection, so whether instances share one BaseMenuUtil depends on the
    // provider's scope.
    injectMenuUtil(instance, menuUtilProvider.get());
  }

  public static void injectMenuUtil(PersonSearchResultsDetailFragment instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }
}
