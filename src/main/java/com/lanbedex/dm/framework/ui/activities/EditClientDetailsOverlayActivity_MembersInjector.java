/*
 * Fills the injected fields of EditClientDetailsOverlayActivity from Dagger providers. It holds
 * one provider per field across the class hierarchy. injectMembers calls get() on each provider
 * and hands the result to the static setter of the class that declares the field: BaseActivity's
 * first, then FormOverlayActivity's, then this activity's own. The static setters write the fields
 * directly, so those fields cannot be private.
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
 * Dagger members injector for EditClientDetailsOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class EditClientDetailsOverlayActivity_MembersInjector implements MembersInjector<EditClientDetailsOverlayActivity> {
  /**
   * Supplies BaseActivity's sharedPreferences field, which saveValues passes to the upload
   * handler.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * Provider for BaseActivity's fileCacheUtil field.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * A second provider of the same type, used for FormOverlayActivity's own fileCacheUtil field.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Stores the providers in the order injectMembers uses them.
   */
  public EditClientDetailsOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Factory that builds the injector from the same providers, in the same order.
   */
  public static MembersInjector<EditClientDetailsOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new EditClientDetailsOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(EditClientDetailsOverlayActivity instance) {
    // Each get() runs when injection happens, so every instance gets whatever its provider returns
    // at that moment.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Fills FormOverlayActivity's field with the second file cache provider, separate from
    // BaseActivity's.
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    // This activity's own fields are filled last.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Writes the package-private field directly; saveValues needs it set before it queues the
   * upload.
   */
  public static void injectUploadHandlerGroup(EditClientDetailsOverlayActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectAnalyticsTracker(EditClientDetailsOverlayActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
