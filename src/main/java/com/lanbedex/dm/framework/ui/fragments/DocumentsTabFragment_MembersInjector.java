/*
 * Dagger members injector for the documents tab that fills two fields. It sets the base list
 * fragment's shared preferences through the static setter of
 * BaseDetailTabListFragment_MembersInjector, and it sets this class's DocumentFilterPreference
 * itself.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.documents.DocumentFilterPreference;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for DocumentsTabFragment. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class DocumentsTabFragment_MembersInjector implements MembersInjector<DocumentsTabFragment> {
  /**
   * Providers rather than values are held, so each injectMembers call asks the bindings for
   * current instances.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<DocumentFilterPreference> filterPreferenceProvider;

  public DocumentsTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<DocumentFilterPreference> filterPreferenceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.filterPreferenceProvider = filterPreferenceProvider;
  }

  public static MembersInjector<DocumentsTabFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<DocumentFilterPreference> filterPreferenceProvider) {
    return new DocumentsTabFragment_MembersInjector(sharedPreferencesProvider, filterPreferenceProvider);
  }

  @Override
  public void injectMembers(DocumentsTabFragment instance) {
    // The base field is set first, then the subclass field; the fragment's own code sees both only
    // after injection returns.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFilterPreference(instance, filterPreferenceProvider.get());
  }

  /**
   * Writes the field directly, so filterPreference must stay non-private and in this package.
   */
  public static void injectFilterPreference(DocumentsTabFragment instance, DocumentFilterPreference filterPreference) {
    instance.filterPreference = filterPreference;
  }
}
