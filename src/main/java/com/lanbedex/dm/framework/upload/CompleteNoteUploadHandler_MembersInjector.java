/*
 * Fills the two injectable fields of a CompleteNoteUploadHandler from Dagger providers. The
 * constructor or create keeps one provider per field. injectMembers asks each provider for a value
 * and passes it to a static inject method that writes the field directly. Either inject method can
 * also be called alone to set one field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompleteNoteUploadHandler_MembersInjector
    implements MembersInjector<CompleteNoteUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CompleteNoteUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CompleteNoteUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CompleteNoteUploadHandler_MembersInjector(
        serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CompleteNoteUploadHandler instance) {
    // The server request util is set first, then the preferences. Each value is taken from its
    // provider at this call.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(
      CompleteNoteUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    // The value is stored as given, null included.
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(
      CompleteNoteUploadHandler instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
