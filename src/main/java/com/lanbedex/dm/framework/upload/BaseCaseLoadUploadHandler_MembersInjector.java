/*
 * Supplies the two injected fields of BaseCaseLoadUploadHandler, serverRequestUtil and
 * sharedPreferences, from providers. injectMembers gets one value from each provider per call and
 * assigns them in that order through the static helpers. Each helper can also be called alone to
 * set a single field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCaseLoadUploadHandler_MembersInjector<CASE_ITEM extends Uploadable> implements MembersInjector<BaseCaseLoadUploadHandler<CASE_ITEM>> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public BaseCaseLoadUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Generic in the item type, so one factory serves the case-load type of any subclass; every
   * injector it returns holds the same two provider references.
   */
  public static <CASE_ITEM extends Uploadable> MembersInjector<BaseCaseLoadUploadHandler<CASE_ITEM>> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseCaseLoadUploadHandler_MembersInjector<CASE_ITEM>(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseCaseLoadUploadHandler<CASE_ITEM> instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Assigns directly to the package-private field, so this helper must stay in the handler's
   * package.
   */
  public static <CASE_ITEM extends Uploadable> void injectServerRequestUtil(
      BaseCaseLoadUploadHandler<CASE_ITEM> instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static <CASE_ITEM extends Uploadable> void injectSharedPreferences(
      BaseCaseLoadUploadHandler<CASE_ITEM> instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
