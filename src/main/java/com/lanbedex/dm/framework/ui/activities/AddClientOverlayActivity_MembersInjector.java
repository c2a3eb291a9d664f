/*
 * Fills the injected fields of an AddClientOverlayActivity from seven providers: three write
 * BaseActivity's fields through BaseActivity_MembersInjector, and four write the fields this
 * activity declares. LanbedexSharedPreferences and BaseFileCacheUtil each have two providers
 * because BaseActivity and AddClientOverlayActivity each declare a field of that type, and each
 * field is written on its own.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AddClientOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class AddClientOverlayActivity_MembersInjector implements MembersInjector<AddClientOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * The order of arguments must match how create and its callers pass them; the two preference
   * providers and the two file cache providers share types, so a swap still compiles but fills the
   * wrong field.
   */
  public AddClientOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  /**
   * Same parameters in the same order as the constructor.
   */
  public static MembersInjector<AddClientOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new AddClientOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, uploadHandlerGroupProvider, sharedPreferencesProvider2, analyticsTrackerProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(AddClientOverlayActivity instance) {
    // Superclass fields go first; sharedPreferencesProvider here fills BaseActivity's field, and
    // sharedPreferencesProvider2 below fills this activity's.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Each get() runs here at injection, so the binding's scope alone decides whether the twin
    // fields share one object.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    // fileCacheUtilProvider2 fills the field that getBaseFileCacheUtil returns.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * The activity's injected fields are package-private, and these setters reach them because this
   * injector sits in the same package.
   */
  public static void injectUploadHandlerGroup(AddClientOverlayActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  /**
   * Writes the activity's own field, not BaseActivity's field of the same type.
   */
  public static void injectSharedPreferences(AddClientOverlayActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * The tracker is used in saveValues to record a new registration.
   */
  public static void injectAnalyticsTracker(AddClientOverlayActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * Writes the field that getBaseFileCacheUtil returns, separate from BaseActivity's file cache
   * util.
   */
  public static void injectFileCacheUtil(AddClientOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
