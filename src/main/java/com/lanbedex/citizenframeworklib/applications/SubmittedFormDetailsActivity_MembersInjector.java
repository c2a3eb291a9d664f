/*
 * Fills the injected fields of SubmittedFormDetailsActivity from four providers. injectMembers
 * takes one instance from each provider: first the base activity's logout helper through the base
 * class injector, then the three fields of this class. The two CitizenSharedPreferences fields
 * have separate providers, so each gets its own get() call. Each static inject method assigns one
 * field and can also be called directly.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubmittedFormDetailsActivity_MembersInjector implements MembersInjector<SubmittedFormDetailsActivity> {
  // Supplies the logout helper that belongs to the base activity.
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  public SubmittedFormDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  // Static factory that does the same as the constructor.
  public static MembersInjector<SubmittedFormDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new SubmittedFormDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider, sharedPreferencesProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SubmittedFormDetailsActivity instance) {
    // The base class field is set before this class's own fields.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    // sharedPreferences and citizenSharedPreferences are filled from different providers, each
    // through its own get() call.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(SubmittedFormDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    // Assigns the package-private field directly, so this class must stay in the activity's
    // package.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(SubmittedFormDetailsActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenSharedPreferences(SubmittedFormDetailsActivity instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
