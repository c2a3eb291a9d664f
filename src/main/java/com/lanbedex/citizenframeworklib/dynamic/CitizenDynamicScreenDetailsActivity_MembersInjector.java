/*
 * Performs field injection for CitizenDynamicScreenDetailsActivity under Dagger's MembersInjector
 * contract. create and the constructor only store the two providers, and nothing is taken from
 * them until injectMembers runs. The base activity's own injector sets the inherited field, so a
 * change to that class's injected fields is handled there, not here.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a CitizenDynamicScreenDetailsActivity from the two providers it
 * holds: the inherited logout helper first, then the data access.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CitizenDynamicScreenDetailsActivity_MembersInjector implements MembersInjector<CitizenDynamicScreenDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public CitizenDynamicScreenDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  // Takes the providers in the same order as the constructor and simply wraps them.
  public static MembersInjector<CitizenDynamicScreenDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CitizenDynamicScreenDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(CitizenDynamicScreenDetailsActivity instance) {
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // Writes the field directly, which works because a Kotlin lateinit property exposes its backing
  // field with the setter's visibility.
  public static void injectCitizenDataAccess(CitizenDynamicScreenDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
