/*
 * Sets the two injected fields of ExpectationsTabFragment through Dagger's MembersInjector
 * interface. injectMembers takes one value from each Provider and hands it to a static helper.
 * Each helper writes a package-private field directly, which is why those fields are not private.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpectationsTabFragment_MembersInjector implements MembersInjector<ExpectationsTabFragment> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public ExpectationsTabFragment_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ExpectationsTabFragment> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ExpectationsTabFragment_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  /**
   * Fetches a value from each provider on every call. Whether repeated calls get the same object
   * depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(ExpectationsTabFragment instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * These helpers are static, so values can be assigned without building an injector.
   */
  public static void injectUploadHandlerGroup(ExpectationsTabFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(ExpectationsTabFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
