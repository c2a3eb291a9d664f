/*
 * Dagger members injector for AttachmentsTabFragment that sets its fields from three providers.
 * injectMembers first sets the base fragment's shared preferences through
 * BaseDetailTabListFragment's injector. It then sets the file cache utility, then this fragment's
 * own shared preferences field. The static inject methods each assign one field and can be called
 * separately.
 */
package com.lanbedex.dm.framework.attachments;

import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentsTabFragment_MembersInjector implements MembersInjector<AttachmentsTabFragment> {
  /**
   * A separate provider feeds the base class's field. The superclass and this class each get their
   * LanbedexSharedPreferences from their own get call.
   */
  private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public AttachmentsTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AttachmentsTabFragment> create(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AttachmentsTabFragment_MembersInjector(baseSharedPreferencesProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AttachmentsTabFragment instance) {
    // Superclass fields are set first, then this class's. Each value is fetched from its provider
    // at injection time.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, baseSharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(AttachmentsTabFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(AttachmentsTabFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
