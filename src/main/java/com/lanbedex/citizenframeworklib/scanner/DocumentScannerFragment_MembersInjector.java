/*
 * Dagger member injection for DocumentScannerFragment: the providers are held from construction,
 * and each injectMembers call resolves the flash preferences first, then the file cache util,
 * writing each through its static helper. Because the helpers only assign, they can also set a
 * single field from an instance the caller already holds.
 */
package com.lanbedex.citizenframeworklib.scanner;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DocumentScannerFragment's two lateinit fields by assigning their public backing fields.
 */
public final class DocumentScannerFragment_MembersInjector implements MembersInjector<DocumentScannerFragment> {
  private final Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  public DocumentScannerFragment_MembersInjector(
      Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.scannerFlashPreferencesProvider = scannerFlashPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DocumentScannerFragment> create(
      Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new DocumentScannerFragment_MembersInjector(scannerFlashPreferencesProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DocumentScannerFragment instance) {
    // get() runs on every injection, so a fragment injected again receives whatever the providers
    // hand out at that moment.
    injectScannerFlashPreferences(instance, scannerFlashPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectScannerFlashPreferences(DocumentScannerFragment instance,
      ScannerFlashPreferences scannerFlashPreferences) {
    instance.scannerFlashPreferences = scannerFlashPreferences;
  }

  public static void injectFileCacheUtil(DocumentScannerFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    // There is no null check; a null argument leaves the lateinit field unset, and Kotlin then
    // throws on its first read.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
