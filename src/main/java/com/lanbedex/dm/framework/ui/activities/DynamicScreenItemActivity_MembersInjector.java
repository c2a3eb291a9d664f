/*
 * Sets DynamicScreenItemActivity's injected fields from six providers in three layers:
 * BaseActivity's fields first, then FormOverlayActivity's cache util, then the two fields this
 * class declares. Each provider is asked for its value only when injectMembers runs. Same-named
 * fields at different levels get separate providers, so each level can hold its own instance,
 * depending on the provider scopes.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for DynamicScreenItemActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class DynamicScreenItemActivity_MembersInjector implements MembersInjector<DynamicScreenItemActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds FormOverlayActivity's fileCacheUtil through that class's static setter, not
   * BaseActivity's field.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  /**
   * Feeds the sharedPreferences field that DynamicScreenItemActivity declares and that hides
   * BaseActivity's.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  public DynamicScreenItemActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
  }

  public static MembersInjector<DynamicScreenItemActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new DynamicScreenItemActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider, sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(DynamicScreenItemActivity instance) {
    // This sets BaseActivity's sharedPreferences, a different field from the one line set further
    // down through this class's setter.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    // Set after the superclass fields, so the subclass's own fields are filled last.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  /**
   * Static and public, so code that has no instance of this injector can set the field.
   */
  public static void injectUploadHandlerGroup(DynamicScreenItemActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  /**
   * Writes the subclass's own field, which save reads when it queues the upload.
   */
  public static void injectSharedPreferences(DynamicScreenItemActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
