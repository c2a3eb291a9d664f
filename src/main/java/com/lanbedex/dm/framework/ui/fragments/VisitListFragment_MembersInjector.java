/*
 * Fills the four injectable fields of a VisitListFragment from Dagger providers. The instance
 * keeps one Provider per field. injectMembers asks each provider for a value and passes it to the
 * matching static setter, which writes the fragment's field directly. Those fields must therefore
 * be reachable from this package. Each static setter can also be called alone to put a chosen
 * value into one field.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitListFragment_MembersInjector implements MembersInjector<VisitListFragment> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Only stores the providers; none is asked for a value until injectMembers runs, and each later
   * call to injectMembers calls get() on every provider again.
   */
  public VisitListFragment_MembersInjector(Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.menuUtilProvider = menuUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory with the same result as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<VisitListFragment> create(
      Provider<BaseImageUtil> imageUtilProvider, Provider<BaseMenuUtil> menuUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new VisitListFragment_MembersInjector(imageUtilProvider, menuUtilProvider, serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(VisitListFragment instance) {
    // Fields are filled in a fixed order: image, menu, server request, then shared preferences. If
    // a provider throws, the fields after it stay unset.
    injectImageUtil(instance, imageUtilProvider.get());
    injectMenuUtil(instance, menuUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectImageUtil(VisitListFragment instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectMenuUtil(VisitListFragment instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectServerRequestUtil(VisitListFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(VisitListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
