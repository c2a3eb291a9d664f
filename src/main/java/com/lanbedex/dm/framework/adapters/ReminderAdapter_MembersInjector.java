/*
 * Performs field injection for ReminderAdapter under Dagger's MembersInjector contract. Each
 * injectMembers call asks each of the three Providers for a value and writes it straight into the
 * adapter's package-visible @Inject fields, which is why this class sits in the same package. The
 * static inject methods each set one field and can also be called on their own.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderAdapter_MembersInjector implements MembersInjector<ReminderAdapter> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ReminderAdapter_MembersInjector(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ReminderAdapter> create(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ReminderAdapter_MembersInjector(imageUtilProvider, uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ReminderAdapter instance) {
    // Values come from the providers when injection happens, not when this injector is built. Each
    // provider's own behaviour decides whether instances are shared between adapters.
    injectImageUtil(instance, imageUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectImageUtil(ReminderAdapter instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectUploadHandlerGroup(ReminderAdapter instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(ReminderAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
