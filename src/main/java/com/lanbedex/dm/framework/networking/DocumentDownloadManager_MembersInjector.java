/*
 * Dagger MembersInjector for DocumentDownloadManager: injectMembers takes one BaseFileCacheUtil
 * and one AnalyticsTracker from its providers, in that order. It writes them into the manager's
 * package-private fields through the static inject methods. DocumentDownloader reads those same
 * fields when a download ends.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DocumentDownloadManager_MembersInjector implements MembersInjector<DocumentDownloadManager> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public DocumentDownloadManager_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Stores the providers only; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<DocumentDownloadManager> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new DocumentDownloadManager_MembersInjector(fileCacheUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(DocumentDownloadManager instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Usable alone to set one field, for example in a test.
   */
  public static void injectFileCacheUtil(DocumentDownloadManager instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectAnalyticsTracker(DocumentDownloadManager instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
