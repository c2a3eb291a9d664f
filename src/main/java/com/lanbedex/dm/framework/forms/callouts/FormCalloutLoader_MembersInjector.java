/*
 * Dagger members injector for FormCalloutLoader. It holds a provider for BaseServerRequestUtil,
 * and on each injectMembers call it asks that provider for an instance and writes it straight into
 * the loader's baseServerRequestUtil field.
 */
package com.lanbedex.dm.framework.forms.callouts;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormCalloutLoader_MembersInjector implements MembersInjector<FormCalloutLoader> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  public FormCalloutLoader_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
  }

  public static MembersInjector<FormCalloutLoader> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider) {
    return new FormCalloutLoader_MembersInjector(baseServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(FormCalloutLoader instance) {
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
  }

  /**
   * This is static so the field can be set without an injector instance; it assigns whatever is
   * passed, null included.
   */
  public static void injectBaseServerRequestUtil(FormCalloutLoader instance,
      BaseServerRequestUtil baseServerRequestUtil) {
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }
}
