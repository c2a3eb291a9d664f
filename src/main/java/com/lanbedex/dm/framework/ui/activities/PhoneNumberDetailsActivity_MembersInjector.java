/*
 * Fills a PhoneNumberDetailsActivity from four providers. Three go to the fields BaseActivity
 * declares and one goes to the activity's own uploadHandlerGroup. Only
 * BaseActivity_MembersInjector setters are used for superclass fields, so no class between
 * BaseActivity and this activity receives injected fields. The activity hides no base field, so
 * each type has exactly one provider.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PhoneNumberDetailsActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class PhoneNumberDetailsActivity_MembersInjector implements MembersInjector<PhoneNumberDetailsActivity> {
  /**
   * The constructor and create take the providers in this order, and the component passes them by
   * position.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  public PhoneNumberDetailsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<PhoneNumberDetailsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new PhoneNumberDetailsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(PhoneNumberDetailsActivity instance) {
    // Each provider's get() runs once per injectMembers call, so unscoped bindings give every
    // activity instance fresh objects.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The activity's own field is set last. saveValues needs it when it queues the upload request.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * This static setter writes the field directly, which is why uploadHandlerGroup must not be
   * private and must stay in this package.
   */
  public static void injectUploadHandlerGroup(PhoneNumberDetailsActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
