/*
 * Fills the dependency fields of a ClientTabFragment from five providers. injectMembers calls
 * get() once on each provider and assigns the results in a fixed order. The first preferences
 * value goes through the helper in BaseDetailTabListFragment_MembersInjector, and only then are
 * the fields declared for ClientTabFragment set. The public static inject methods assign one field
 * each, so a caller holding a ready value can set a field without building this injector.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ClientTabFragment_MembersInjector implements MembersInjector<ClientTabFragment> {
  /**
   * Feeds the preferences field set through BaseDetailTabListFragment_MembersInjector.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  /**
   * A second provider of the same type that feeds this class's own sharedPreferences field.
   * Whether both providers return the same instance depends on how they were bound.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  public ClientTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
  }

  /**
   * Static factory with the same parameter order as the constructor. Swapping the two preferences
   * providers would swap which field each one fills.
   */
  public static MembersInjector<ClientTabFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new ClientTabFragment_MembersInjector(
        sharedPreferencesProvider,
        fileCacheUtilProvider,
        uploadHandlerGroupProvider,
        serverRequestUtilProvider,
        sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(ClientTabFragment instance) {
    // The shared field is assigned first, before the four fields declared for ClientTabFragment.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
            instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package.
   */
  public static void injectFileCacheUtil(
          ClientTabFragment instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectUploadHandlerGroup(
      ClientTabFragment instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectServerRequestUtil(
      ClientTabFragment instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(
      ClientTabFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
