/*
 * Sets a visit's two injected fields, imageUtil and fragmentUtil, by direct assignment from
 * providers, so both fields must stay non-private within this package. injectMembers reads each
 * provider once per call, the image util first.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

// This class is for Dependency Injection.
public final class Visit_MembersInjector implements MembersInjector<Visit> {
  /**
   * Providers are kept instead of values, so every injectMembers call fetches from them again.
   */
  private final Provider<BaseImageUtil> imageUtilProvider;
  private final Provider<FragmentUtil> fragmentUtilProvider;

  public Visit_MembersInjector(
      Provider<BaseImageUtil> imageUtilProvider, Provider<FragmentUtil> fragmentUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<Visit> create(
      Provider<BaseImageUtil> imageUtilProvider, Provider<FragmentUtil> fragmentUtilProvider) {
    return new Visit_MembersInjector(imageUtilProvider, fragmentUtilProvider);
  }

  @Override
  public void injectMembers(Visit instance) {
    injectImageUtil(instance, imageUtilProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectImageUtil(Visit instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFragmentUtil(Visit instance, FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
