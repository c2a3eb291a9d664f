/*
 * Fills the seven injected fields of a FormInstanceActivity. It starts with the BaseActivity
 * fields, then BaseFormInstanceActivity's analytics tracker, then the three fields
 * FormInstanceActivity declares. The constructor and create only keep the providers; injectMembers
 * calls get() on each one every time it runs and passes the value to the static setter of the
 * class that owns the field. The same field names occur at more than one level, so each value must
 * go to its own level's setter. The first file cache and shared preferences providers feed
 * BaseActivity's fields, and the second ones feed this class's fields.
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
 * Dagger members injector for FormInstanceActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class FormInstanceActivity_MembersInjector implements MembersInjector<FormInstanceActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  /**
   * Feeds FormInstanceActivity's own fileCacheUtil, which getBaseFileCacheUtil returns.
   * fileCacheUtilProvider feeds the BaseActivity field instead.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * Feeds FormInstanceActivity's own sharedPreferences, which is passed along when its saves are
   * queued for upload.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  public FormInstanceActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
  }

  /**
   * Takes the providers in the order the constructor stores them and injectMembers uses them.
   * Providers of the same type can be swapped and still compile, but each value would then land in
   * the other field.
   */
  public static MembersInjector<FormInstanceActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new FormInstanceActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, analyticsTrackerProvider, uploadHandlerGroupProvider, fileCacheUtilProvider2, sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(FormInstanceActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    BaseFormInstanceActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  /**
   * Static and public so another injector can set this field, just as this class sets
   * BaseFormInstanceActivity's analytics tracker.
   */
  public static void injectUploadHandlerGroup(FormInstanceActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectFileCacheUtil(FormInstanceActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Writes the field declared in FormInstanceActivity. The BaseActivity preferences of the same
   * instance are set separately through BaseActivity_MembersInjector.
   */
  public static void injectSharedPreferences(FormInstanceActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
