/*
 * Fills the two injected fields of a NoteUploadHandler from providers. injectMembers takes a fresh
 * value from each provider on every call and assigns the preferences first, then the request util.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteUploadHandler_MembersInjector implements MembersInjector<NoteUploadHandler> {
  /**
   * One provider per injected field, both kept for the injector's lifetime.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public NoteUploadHandler_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<NoteUploadHandler> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new NoteUploadHandler_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(NoteUploadHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * The static setters write the package-visible fields directly, so code that already holds the
   * values can fill a handler without providers.
   */
  public static void injectSharedPreferences(NoteUploadHandler instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(NoteUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
