/*
 * Sets the FragmentUtil field of a VisitRowClickListener from a Dagger Provider, calling get()
 * once per injectMembers call; injectFragmentUtil assigns a given value directly, so the field
 * must stay non-private and visible from this package.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitRowClickListener_MembersInjector
    implements MembersInjector<VisitRowClickListener> {
  private final Provider<FragmentUtil> fragmentUtilProvider;

  public VisitRowClickListener_MembersInjector(Provider<FragmentUtil> fragmentUtilProvider) {
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<VisitRowClickListener> create(
      Provider<FragmentUtil> fragmentUtilProvider) {
    return new VisitRowClickListener_MembersInjector(fragmentUtilProvider);
  }

  @Override
  public void injectMembers(VisitRowClickListener instance) {
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectFragmentUtil(
      VisitRowClickListener instance, FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
