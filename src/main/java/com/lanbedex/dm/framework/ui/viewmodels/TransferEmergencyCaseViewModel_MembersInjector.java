/*
 * Fills the two @Inject fields of TransferEmergencyCaseViewModel, the server request helper and
 * the transferred case loader, from Providers held by the injector. injectMembers takes a value
 * from each provider in turn and passes it to a static setter that assigns the package-visible
 * field. The view model's constructor starts this through the component's inject call, so both
 * fields are set before any transfer request is made.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferEmergencyCaseViewModel_MembersInjector implements MembersInjector<TransferEmergencyCaseViewModel> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  private final Provider<TransferredCaseLoader> transferredCaseLoaderProvider;

  public TransferEmergencyCaseViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<TransferredCaseLoader> transferredCaseLoaderProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
    this.transferredCaseLoaderProvider = transferredCaseLoaderProvider;
  }

  public static MembersInjector<TransferEmergencyCaseViewModel> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<TransferredCaseLoader> transferredCaseLoaderProvider) {
    return new TransferEmergencyCaseViewModel_MembersInjector(baseServerRequestUtilProvider, transferredCaseLoaderProvider);
  }

  @Override
  public void injectMembers(TransferEmergencyCaseViewModel instance) {
    // Provider.get runs on every injection, so each view model receives whatever its provider
    // yields at that moment.
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
    injectTransferredCaseLoader(instance, transferredCaseLoaderProvider.get());
  }

  public static void injectBaseServerRequestUtil(TransferEmergencyCaseViewModel instance,
      BaseServerRequestUtil baseServerRequestUtil) {
    // The static setters can also assign a single field directly, without going through a
    // Provider.
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }

  public static void injectTransferredCaseLoader(TransferEmergencyCaseViewModel instance,
      TransferredCaseLoader transferredCaseLoader) {
    instance.transferredCaseLoader = transferredCaseLoader;
  }
}
