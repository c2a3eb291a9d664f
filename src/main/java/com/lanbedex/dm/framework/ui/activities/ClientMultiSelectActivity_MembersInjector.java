/*
 * Sets ClientMultiSelectActivity's injected fields from five providers. Each provider is asked for
 * its value only when injectMembers runs. The two BaseFileCacheUtil providers are separate. One
 * fills BaseActivity's field and the other fills the field of the same name that the subclass
 * declares and that hides the base one, so the two can hold different instances depending on how
 * each provider is scoped.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ClientMultiSelectActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class ClientMultiSelectActivity_MembersInjector implements MembersInjector<ClientMultiSelectActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the subclass's own fileCacheUtil field, not BaseActivity's.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  public ClientMultiSelectActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * Static factory that does the same as the constructor, so a caller needs no reference to the
   * constructor.
   */
  public static MembersInjector<ClientMultiSelectActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ClientMultiSelectActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ClientMultiSelectActivity instance) {
    // The BaseActivity fields are set through that class's static setters, since this class does
    // not assign them itself.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Called without a class prefix, so this refers to the setter below, which writes the subclass
    // field.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static and public, so code that has no instance of this injector can set the field.
   */
  public static void injectFileCacheUtil(ClientMultiSelectActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Sets the server request util that onCreate passes to loadClientImages.
   */
  public static void injectServerRequestUtil(ClientMultiSelectActivity instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
