/*
 * Sets the data-access object and the server-request helper on a PaymentsLoader from two stored
 * Dagger providers. create or the constructor keeps the providers. injectMembers draws a fresh
 * value from each provider per call and routes it through the static setters. Those setters write
 * the loader's package-visible fields directly and can be used one at a time.
 */
package com.lanbedex.citizenframeworklib.payments;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentsLoader_MembersInjector implements MembersInjector<PaymentsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  public PaymentsLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<PaymentsLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new PaymentsLoader_MembersInjector(citizenDataAccessProvider, citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(PaymentsLoader instance) {
    // The data-access field is set before the request helper, though neither assignment reads the
    // other.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenDataAccess(PaymentsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenServerRequestUtil(PaymentsLoader instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
