/*
 * Puts a CitizenDataAccess into a CitizenDynamicTableTabFragment through Dagger's MembersInjector
 * contract. injectMembers takes a value from the one stored provider and hands it to
 * injectDataAccess, which assigns the fragment's package-visible dataAccess field.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CitizenDynamicTableTabFragment_MembersInjector implements MembersInjector<CitizenDynamicTableTabFragment> {
  private final Provider<CitizenDataAccess> dataAccessProvider;

  public CitizenDynamicTableTabFragment_MembersInjector(
      Provider<CitizenDataAccess> dataAccessProvider) {
    this.dataAccessProvider = dataAccessProvider;
  }

  public static MembersInjector<CitizenDynamicTableTabFragment> create(
      Provider<CitizenDataAccess> dataAccessProvider) {
    return new CitizenDynamicTableTabFragment_MembersInjector(dataAccessProvider);
  }

  // Runs one provider lookup per call. Calling it again replaces the field with a newly provided
  // value.
  @Override
  public void injectMembers(CitizenDynamicTableTabFragment instance) {
    injectDataAccess(instance, dataAccessProvider.get());
  }

  public static void injectDataAccess(CitizenDynamicTableTabFragment instance,
      CitizenDataAccess dataAccess) {
    instance.dataAccess = dataAccess;
  }
}
