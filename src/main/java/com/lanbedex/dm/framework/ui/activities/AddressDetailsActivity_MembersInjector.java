/*
 * Dagger members injector for AddressDetailsActivity. The constructor stores four providers.
 * injectMembers fills BaseActivity's shared preferences, logout helper and file cache helper
 * through that class's static injectors, then this activity's uploadHandlerGroup. Each provider's
 * get() is called once per injection.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AddressDetailsActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class AddressDetailsActivity_MembersInjector implements MembersInjector<AddressDetailsActivity> {
  /**
   * Supplies BaseActivity's sharedPreferences, which save later passes to the upload request.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the uploadHandlerGroup that save passes to AddressUploadHandler.
   */
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public AddressDetailsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * Static factory taking the providers in constructor order.
   */
  public static MembersInjector<AddressDetailsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new AddressDetailsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(AddressDetailsActivity instance) {
    // Superclass fields are written before the subclass field, in the same order as the providers.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Writes straight to the package-visible field declared on AddressDetailsActivity.
   */
  public static void injectUploadHandlerGroup(AddressDetailsActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
