/*
 * Sets the two injected fields of RelationshipTabAdapter, the upload handler group and the shared
 * preferences, from Providers. injectMembers gets a value from each provider in turn and assigns
 * it straight to the field, which works because both fields are package-private and this class is
 * in the same package. The static create method only calls the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelationshipTabAdapter_MembersInjector implements MembersInjector<RelationshipTabAdapter> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  public RelationshipTabAdapter_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<RelationshipTabAdapter> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new RelationshipTabAdapter_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RelationshipTabAdapter instance) {
    // Each injection asks the providers again; whether the same instances come back depends on the
    // providers' scope.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUploadHandlerGroup(RelationshipTabAdapter instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(RelationshipTabAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
