/*
 * Stores the providers at construction and, each time injectMembers runs, asks every provider for
 * a value and writes it straight into the activity. The constructor and create take six providers
 * by position, and two pairs share a type. Swapping fileCacheUtilProvider with
 * fileCacheUtilProvider2, or the two shared-preferences providers, still compiles but fills the
 * wrong fields.
 */
package com.lanbedex.dm.framework.attachments;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AttachmentDetailsActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class AttachmentDetailsActivity_MembersInjector implements MembersInjector<AttachmentDetailsActivity> {
  /**
   * Feeds BaseActivity's shared-preferences field.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the field FormOverlayActivity declares, which is separate from BaseActivity's even
   * though the type matches.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  /**
   * Feeds the sharedPreferences field that AttachmentDetailsActivity declares itself, not
   * BaseActivity's.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  public AttachmentDetailsActivity_MembersInjector(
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

  public static MembersInjector<AttachmentDetailsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new AttachmentDetailsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider, sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(AttachmentDetailsActivity instance) {
    // get() is called once per provider per injection; whether two calls return the same object
    // depends on that provider's binding.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Sets FormOverlayActivity's own file cache field; the line before set BaseActivity's.
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  /**
   * Public and static so one field can be written without a full injection. The direct assignment
   * reaches the Kotlin property because a lateinit property exposes its backing field.
   */
  public static void injectUploadHandlerGroup(AttachmentDetailsActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  /**
   * Shares its name with BaseActivity_MembersInjector's method but writes the activity's own
   * field.
   */
  public static void injectSharedPreferences(AttachmentDetailsActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
