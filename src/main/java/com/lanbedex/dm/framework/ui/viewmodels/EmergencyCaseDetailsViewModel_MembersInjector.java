/*
 * Fills the sharedServerRequestUtil field of an EmergencyCaseDetailsViewModel from a Provider for
 * the dagger component. create wraps the provider. injectMembers takes one value from it on each
 * call and passes it to the static setter, which can also be called directly with a value already
 * in hand.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCaseDetailsViewModel_MembersInjector
    implements MembersInjector<EmergencyCaseDetailsViewModel> {
  private final Provider<BaseServerRequestUtil> sharedServerRequestUtilProvider;

  public EmergencyCaseDetailsViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> sharedServerRequestUtilProvider) {
    this.sharedServerRequestUtilProvider = sharedServerRequestUtilProvider;
  }

  public static MembersInjector<EmergencyCaseDetailsViewModel> create(
      Provider<BaseServerRequestUtil> sharedServerRequestUtilProvider) {
    return new EmergencyCaseDetailsViewModel_MembersInjector(sharedServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(EmergencyCaseDetailsViewModel instance) {
    // get is called on every injection, so whether instances share one BaseServerRequestUtil
    // depends on how the provider is bound.
    injectSharedServerRequestUtil(instance, sharedServerRequestUtilProvider.get());
  }

  public static void injectSharedServerRequestUtil(EmergencyCaseDetailsViewModel instance,
      BaseServerRequestUtil sharedServerRequestUtil) {
    instance.sharedServerRequestUtil = sharedServerRequestUtil;
  }
}
