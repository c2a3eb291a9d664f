/*
 * Fills the fields of SubmittedFormViewModel from five providers. injectMembers first fills four
 * fields through the base view model's injector, then fills this class's own citizenDataAccess.
 * The base-class injection and this class's field each get a CitizenDataAccess from separate
 * providers, so they take separate get() calls. The static injectCitizenDataAccess assigns only
 * this class's field.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.forms.BaseCitizenFormViewModel_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubmittedFormViewModel_MembersInjector implements MembersInjector<SubmittedFormViewModel> {
  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  // Provides the view model's own data access, the one used to list programs.
  private final Provider<CitizenDataAccess> viewModelDataAccessProvider;

  public SubmittedFormViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenDataAccess> viewModelDataAccessProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.viewModelDataAccessProvider = viewModelDataAccessProvider;
  }

  // Static factory that does the same as the constructor.
  public static MembersInjector<SubmittedFormViewModel> create(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenDataAccess> viewModelDataAccessProvider) {
    return new SubmittedFormViewModel_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider, citizenDataAccessProvider, viewModelDataAccessProvider);
  }

  @Override
  public void injectMembers(SubmittedFormViewModel instance) {
    // Base class members are injected first, in the same order as the constructor's providers.
    BaseCitizenFormViewModel_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    BaseCitizenFormViewModel_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    BaseCitizenFormViewModel_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseCitizenFormViewModel_MembersInjector.injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    // Fills the field declared in SubmittedFormViewModel itself, which is separate from the
    // base-class injection on the line above.
    injectCitizenDataAccess(instance, viewModelDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(SubmittedFormViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    // Assigns the package-private field directly, so this class must stay in the view model's
    // package.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
