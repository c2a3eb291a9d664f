/*
 * Sets the localFormLoader field on an existing LocalFormViewModel. On each run, injectMembers
 * asks the provider for a loader and passes it to the static injectLocalFormLoader, which writes
 * the field directly.
 */
package com.lanbedex.citizenframeworklib.forms;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalFormViewModel_MembersInjector implements MembersInjector<LocalFormViewModel> {
  private final Provider<LocalFormLoader> localFormLoaderProvider;

  public LocalFormViewModel_MembersInjector(Provider<LocalFormLoader> localFormLoaderProvider) {
    this.localFormLoaderProvider = localFormLoaderProvider;
  }

  public static MembersInjector<LocalFormViewModel> create(
      Provider<LocalFormLoader> localFormLoaderProvider) {
    return new LocalFormViewModel_MembersInjector(localFormLoaderProvider);
  }

  @Override
  public void injectMembers(LocalFormViewModel instance) {
    injectLocalFormLoader(instance, localFormLoaderProvider.get());
  }

  public static void injectLocalFormLoader(LocalFormViewModel instance,
      LocalFormLoader localFormLoader) {
    // This is a plain field write, so the field cannot be private and stays null until injection
    // runs.
    instance.localFormLoader = localFormLoader;
  }
}
