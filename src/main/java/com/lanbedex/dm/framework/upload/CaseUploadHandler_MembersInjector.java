/*
 * Assigns CaseUploadHandler's injected request util and shared preferences from providers.
 * injectMembers fetches one value from each provider on every call and sets serverRequestUtil
 * before sharedPreferences. The static inject methods set a single field, and create wraps the
 * constructor.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseUploadHandler_MembersInjector implements MembersInjector<CaseUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public CaseUploadHandler_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseUploadHandler> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseUploadHandler instance) {
    // A fresh get is made on each call, so whether handlers share an object depends on the
    // provider's binding.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(CaseUploadHandler instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CaseUploadHandler instance,
      LanbedexSharedPreferences sharedPreferences) {
    // This is the field that performUploadCreate's response handler passes to
    // PersonUtil.updateRelatableData.
    instance.sharedPreferences = sharedPreferences;
  }
}
