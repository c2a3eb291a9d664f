/*
 * Injects SavedCardsActivity's dependencies. It holds one provider per injected field, and on
 * injectMembers it takes a value from each provider and assigns it.
 */
package io.card.payment.saved;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedCardsActivity_MembersInjector implements MembersInjector<SavedCardsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<SupportedCardsPreference> supportedCardsPreferenceProvider;

  public SavedCardsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.supportedCardsPreferenceProvider = supportedCardsPreferenceProvider;
  }

  public static MembersInjector<SavedCardsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    return new SavedCardsActivity_MembersInjector(
        logoutRequestUtilProvider, supportedCardsPreferenceProvider);
  }

  @Override
  public void injectMembers(SavedCardsActivity instance) {
    // The base class's logout helper is set through the base injector's static method first, then
    // this activity's own field. Each Provider.get() returns whatever instance the binding's scope
    // dictates.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectSupportedCardsPreference(instance, supportedCardsPreferenceProvider.get());
  }

  public static void injectSupportedCardsPreference(
      SavedCardsActivity instance, SupportedCardsPreference supportedCardsPreference) {
    // Writes the field directly from the same package, which is why the activity's field cannot be
    // private.
    instance.supportedCardsPreference = supportedCardsPreference;
  }
}
