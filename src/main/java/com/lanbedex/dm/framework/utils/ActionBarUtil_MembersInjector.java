/*
 * Fills the three injected fields of an ActionBarUtil from Dagger providers. The static create
 * factory wraps the providers. injectMembers then takes one value from each provider and passes it
 * to the matching static setter. That setter writes the package-visible field directly. The
 * setters can also be called alone, for example to place a single value into one field of an
 * instance.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarUtil_MembersInjector implements MembersInjector<ActionBarUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomActionBarUtilStrategy> customActionBarUtilProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  public ActionBarUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CustomActionBarUtilStrategy> customActionBarUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customActionBarUtilProvider = customActionBarUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
  }

  public static MembersInjector<ActionBarUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CustomActionBarUtilStrategy> customActionBarUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider) {
    return new ActionBarUtil_MembersInjector(sharedPreferencesProvider, customActionBarUtilProvider, imageUtilProvider);
  }

  /**
   * Each provider is asked for a value on every injection, and the three setters write separate
   * fields without reading each other, so their order has no effect.
   */
  @Override
  public void injectMembers(ActionBarUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCustomActionBarUtil(instance, customActionBarUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
  }

  public static void injectSharedPreferences(ActionBarUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCustomActionBarUtil(ActionBarUtil instance,
      CustomActionBarUtilStrategy customActionBarUtil) {
    instance.customActionBarUtil = customActionBarUtil;
  }

  public static void injectImageUtil(ActionBarUtil instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }
}
