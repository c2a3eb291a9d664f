/*
 * Fills the injectable fields of a PersonSearchResultsActivity from six providers and calls each
 * provider once per injectMembers call. BaseFileCacheUtil and LanbedexSharedPreferences each
 * appear twice. The activity declares its own fileCacheUtil and sharedPreferences fields, and
 * these hide the BaseActivity fields of the same names, so both the hidden and the hiding field
 * get a value. The static inject methods can each write one field without building an injector.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PersonSearchResultsActivity. Superclass fields are filled first, in the order the
 * component writes them, then the fields this class declares.
 */
public final class PersonSearchResultsActivity_MembersInjector implements MembersInjector<PersonSearchResultsActivity> {
  /**
   * The constructor and create take the providers in this positional order. Two pairs share a
   * type, so a swapped argument would still compile and would fill the wrong field.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseMenuUtil> menuUtilProvider;

  /**
   * The second provider of this type feeds the activity's own fileCacheUtil field, not the one
   * declared by BaseActivity.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  public PersonSearchResultsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.menuUtilProvider = menuUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<PersonSearchResultsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new PersonSearchResultsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, menuUtilProvider, fileCacheUtilProvider2, sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(PersonSearchResultsActivity instance) {
    // Each get() runs here at injection time. With unscoped bindings, the base field and the
    // activity field of the same type can receive separate objects.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    BaseMasterDetailActivity_MembersInjector.injectMenuUtil(instance, menuUtilProvider.get());
    // The static type of instance is PersonSearchResultsActivity, so these setters write the
    // fields declared by that class, which hide the base ones.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  public static void injectFileCacheUtil(PersonSearchResultsActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(PersonSearchResultsActivity instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
