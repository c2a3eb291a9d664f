/*
 * Fills eight injected fields of ScheduleOverlayActivity from eight providers, walking up its
 * class chain. It sets three BaseActivity members, then the fileCacheUtil of FormOverlayActivity,
 * then the four fields the activity declares. The constructor and create() only keep the
 * providers; values are taken from them on each injectMembers() call.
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
 * Dagger members injector for ScheduleOverlayActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class ScheduleOverlayActivity_MembersInjector implements MembersInjector<ScheduleOverlayActivity> {
  /**
   * There are two LanbedexSharedPreferences providers and three BaseFileCacheUtil ones because
   * each feeds a separate field of the same name in a different class of the chain.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider3;

  /**
   * Feeds the activity's own sharedPreferences, which saveValues() uses for the username and the
   * upload request.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Parameter order must match the order of field assignments in injectMembers(), since providers
   * of the same type are told apart only by position.
   */
  public ScheduleOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider3,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.fileCacheUtilProvider3 = fileCacheUtilProvider3;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static factory equal in effect to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ScheduleOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider3,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new ScheduleOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider, fileCacheUtilProvider3, sharedPreferencesProvider2, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ScheduleOverlayActivity instance) {
    // Each provider is asked once per injection, so two fields of the same type share an object
    // only if their providers return the same one.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // SavableFormOverlayActivity declares no injected field, so no call for that level appears
    // between FormOverlayActivity's and the activity's own.
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    // This is the field that getBaseFileCacheUtil() returns.
    injectFileCacheUtil(instance, fileCacheUtilProvider3.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * These static setters write the package-private fields directly and are the only way this
   * injector sets the activity's own fields.
   */
  public static void injectUploadHandlerGroup(ScheduleOverlayActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectFileCacheUtil(ScheduleOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(ScheduleOverlayActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(ScheduleOverlayActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
