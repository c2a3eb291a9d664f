/*
 * Fills the activity's injected fields from five providers, one per field across its class chain.
 * sharedPreferences, logoutRequestUtil and one fileCacheUtil go to BaseActivity's members, a
 * second fileCacheUtil goes to SaveMediaOverlayActivity's, and the third goes to this class's own.
 * The constructor and create() only store the providers; each injectMembers() call asks every
 * provider for a value.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for SaveVideoOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class SaveVideoOverlayActivity_MembersInjector implements MembersInjector<SaveVideoOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * The three BaseFileCacheUtil providers are kept apart because each feeds a different field of
   * the same name. Which field a provider feeds is decided only by its position in the
   * constructor.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider3;

  /**
   * Argument order must match the order in which injectMembers() uses the providers, since
   * providers of the same type are told apart only by position.
   */
  public SaveVideoOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider3) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.fileCacheUtilProvider3 = fileCacheUtilProvider3;
  }

  /**
   * Static factory with the same effect as the constructor, taking the providers in the same
   * order.
   */
  public static MembersInjector<SaveVideoOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider3) {
    return new SaveVideoOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, fileCacheUtilProvider3);
  }

  @Override
  public void injectMembers(SaveVideoOverlayActivity instance) {
    // Each provider's get() is called once per injection. Whether the three fileCacheUtil fields
    // share one object therefore depends on the providers, not on this class.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    SaveMediaOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    // The class's own field is set last; this is the field the activity's getBaseFileCacheUtil()
    // returns.
    injectFileCacheUtil(instance, fileCacheUtilProvider3.get());
  }

  /**
   * Writes the package-private field directly, which is why this class sits in the activity's
   * package.
   */
  public static void injectFileCacheUtil(SaveVideoOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
