/*
 * Dagger members injector for DataEntryActivity. It holds two providers, and on each injectMembers
 * call it fetches one value from each and assigns it. The logout helper goes through the base
 * activity's injector, and the supported-cards preference is written straight to the activity
 * field.
 */
package io.card.payment;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataEntryActivity_MembersInjector implements MembersInjector<DataEntryActivity> {
  /**
   * Providers are queried on every injectMembers call, so each injection receives whatever the
   * provider returns at that moment.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<SupportedCardsPreference> supportedCardsPreferenceProvider;

  public DataEntryActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.supportedCardsPreferenceProvider = supportedCardsPreferenceProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<DataEntryActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    return new DataEntryActivity_MembersInjector(logoutRequestUtilProvider, supportedCardsPreferenceProvider);
  }

  @Override
  public void injectMembers(DataEntryActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectSupportedCardsPreference(instance, supportedCardsPreferenceProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package.
   */
  public static void injectSupportedCardsPreference(DataEntryActivity instance,
      SupportedCardsPreference supportedCardsPreference) {
    instance.supportedCardsPreference = supportedCardsPreference;
  }
}
