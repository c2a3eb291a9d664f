/*
 * Writes three dependencies into an EditDynamicTableViewModel: the server request helper, the
 * upload handler group and the shared preferences. The instance keeps one Provider for each.
 * injectMembers fetches a value from each provider in that order and passes it to the matching
 * static setter, which assigns the field directly. The setters can also be called on their own.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDynamicTableViewModel_MembersInjector implements MembersInjector<EditDynamicTableViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public EditDynamicTableViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory with the same result as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<EditDynamicTableViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EditDynamicTableViewModel_MembersInjector(serverRequestUtilProvider, uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EditDynamicTableViewModel instance) {
    // If a provider throws, the fields after it stay unset.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(EditDynamicTableViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectUploadHandlerGroup(EditDynamicTableViewModel instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(EditDynamicTableViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
