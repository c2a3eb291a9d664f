/*
 * Fills the injectable fields of an ApplicationFormsFragment from four Dagger providers. Three of
 * the fields are declared at the FormsFragment level and are written through that class's static
 * injector helpers. Only the navigator field is assigned by this class. The constructor and create
 * only store the providers; nothing is resolved until injectMembers runs.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.forms.FormsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationFormsFragment_MembersInjector implements MembersInjector<ApplicationFormsFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<CustomNavigator> customNavigatorProvider;

  public ApplicationFormsFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CustomNavigator> customNavigatorProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.customNavigatorProvider = customNavigatorProvider;
  }

  /**
   * Static factory that returns a new injector around the same four providers, without calling any
   * of them.
   */
  public static MembersInjector<ApplicationFormsFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CustomNavigator> customNavigatorProvider) {
    return new ApplicationFormsFragment_MembersInjector(
        citizenDataAccessProvider,
        sharedPreferencesProvider,
        serverRequestUtilProvider,
        customNavigatorProvider);
  }

  /**
   * Calls get() once on each provider, in the order data access, preferences, request util,
   * navigator, so each field receives whatever instance its binding yields at that moment.
   */
  @Override
  public void injectMembers(ApplicationFormsFragment instance) {
    // The parent injector's static methods are reused because these three fields belong to the
    // FormsFragment part of the instance.
    FormsFragment_MembersInjector.injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    FormsFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    FormsFragment_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectCustomNavigator(instance, customNavigatorProvider.get());
  }

  /**
   * Assigns the field directly, so customNavigator must stay visible from this package; being
   * static, it can be called without an injector instance.
   */
  public static void injectCustomNavigator(
      ApplicationFormsFragment instance, CustomNavigator customNavigator) {
    instance.customNavigator = customNavigator;
  }
}
