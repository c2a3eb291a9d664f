/*
 * Fills the activity's injected fields from four providers. injectMembers first sets the three
 * fields declared on BaseActivity through BaseActivity_MembersInjector, then sets the activity's
 * own fileCacheUtil. There are two BaseFileCacheUtil providers because the base class and the
 * subclass each declare a field of that type. Each provider's get is called once per injection.
 */
package com.lanbedex.citizenframeworklib.imagepicker;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePickerActivity_MembersInjector
    implements MembersInjector<ImagePickerActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds ImagePickerActivity.fileCacheUtil; fileCacheUtilProvider feeds the base class field of
   * the same type.
   */
  private final Provider<BaseFileCacheUtil> imagePickerFileCacheUtilProvider;

  public ImagePickerActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> imagePickerFileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.imagePickerFileCacheUtilProvider = imagePickerFileCacheUtilProvider;
  }

  public static MembersInjector<ImagePickerActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> imagePickerFileCacheUtilProvider) {
    return new ImagePickerActivity_MembersInjector(
        sharedPreferencesProvider,
        logoutRequestUtilProvider,
        fileCacheUtilProvider,
        imagePickerFileCacheUtilProvider);
  }

  @Override
  public void injectMembers(ImagePickerActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The subclass field is set last, after every base class field.
    injectFileCacheUtil(instance, imagePickerFileCacheUtilProvider.get());
  }

  /**
   * Assigns the field directly, which compiles only because fileCacheUtil is package-private and
   * this class is in the same package.
   */
  public static void injectFileCacheUtil(
      ImagePickerActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
