/*
 * Dagger members injector for StoryboardFrameViewModel that fills three fields: the file cache
 * util, the upload handler group and shared preferences. Each field has its own provider and its
 * own static setter, and injectMembers calls the three setters in turn with freshly provided
 * values. The setters write package-visible fields directly, so those fields must stay non-private
 * and non-final for injection to compile.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryboardFrameViewModel_MembersInjector
    implements MembersInjector<StoryboardFrameViewModel> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public StoryboardFrameViewModel_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<StoryboardFrameViewModel> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new StoryboardFrameViewModel_MembersInjector(
        fileCacheUtilProvider, uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(StoryboardFrameViewModel instance) {
    // Fields are set in declaration order. None reads another here, so the order only matters if a
    // provider's get has side effects.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(
      StoryboardFrameViewModel instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectUploadHandlerGroup(
      StoryboardFrameViewModel instance,
      UploadHandlerGroup uploadHandlerGroup) {
    // The upload handler group set here is the kind of object the upload handlers'
    // createUploadRequest methods take.
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(
      StoryboardFrameViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
