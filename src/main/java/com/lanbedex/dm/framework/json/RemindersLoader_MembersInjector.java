/*
 * Implements Dagger's MembersInjector for RemindersLoader, filling its three package-private
 * injected fields. It keeps one provider per field, and injectMembers asks each provider for a
 * value in turn and assigns it: shared preferences first, then the server request utility, then
 * the reminder parent type. The static inject methods each set a single field from a value the
 * caller already has, so any of them can be used on its own.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemindersLoader_MembersInjector implements MembersInjector<RemindersLoader> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<ReminderRelatable.RELATABLE_TYPE> parentTypeProvider;

  public RemindersLoader_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<ReminderRelatable.RELATABLE_TYPE> parentTypeProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.parentTypeProvider = parentTypeProvider;
  }

  /**
   * Factory that only wraps the three providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<RemindersLoader> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<ReminderRelatable.RELATABLE_TYPE> parentTypeProvider) {
    return new RemindersLoader_MembersInjector(
        lanbedexSharedPreferencesProvider, serverRequestUtilProvider, parentTypeProvider);
  }

  @Override
  public void injectMembers(RemindersLoader instance) {
    // Each injectMembers call asks every provider again, so whether loaders share instances
    // depends on how the providers are bound.
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectParentType(instance, parentTypeProvider.get());
  }

  public static void injectLanbedexSharedPreferences(
      RemindersLoader instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }

  public static void injectServerRequestUtil(
      RemindersLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectParentType(
      RemindersLoader instance, ReminderRelatable.RELATABLE_TYPE parentType) {
    instance.parentType = parentType;
  }
}
