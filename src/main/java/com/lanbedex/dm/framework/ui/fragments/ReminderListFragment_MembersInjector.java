/*
 * Sets the four injected fields of a ReminderListFragment from Dagger providers. The constructor
 * (or create) keeps one provider per dependency, and injectMembers later calls get() on each
 * provider and passes the value to a matching static setter that assigns the fragment's field
 * directly. The static setters can also be called on their own to set a single field. Because
 * get() is called on every injectMembers call, whether the fragment receives a shared or a fresh
 * object depends on how each provider is bound.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReminderListFragment_MembersInjector implements MembersInjector<ReminderListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ReminderListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.menuUtilProvider = menuUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  // Static factory that only forwards the four providers to the constructor.
  public static MembersInjector<ReminderListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ReminderListFragment_MembersInjector(sharedPreferencesProvider, imageUtilProvider, menuUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ReminderListFragment instance) {
    // Values are fetched and assigned in a fixed order: shared preferences, image util, menu util,
    // then server request util.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectMenuUtil(instance, menuUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  // Assigns the fragment's field directly with no null check, so a null value from a provider is
  // stored as is.
  public static void injectSharedPreferences(ReminderListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectImageUtil(ReminderListFragment instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectMenuUtil(ReminderListFragment instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectServerRequestUtil(ReminderListFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
