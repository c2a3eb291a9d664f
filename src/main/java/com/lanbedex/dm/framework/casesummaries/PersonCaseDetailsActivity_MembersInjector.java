/*
 * Holds five providers and, on each injectMembers call, writes one value from each into a
 * PersonCaseDetailsActivity. Both BaseFileCacheUtil providers have the same type and are matched
 * by position only. The third feeds BaseActivity's field and the fourth the activity's own, so
 * swapping them compiles but fills the wrong fields.
 */
package com.lanbedex.dm.framework.casesummaries;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for PersonCaseDetailsActivity. The BaseActivity fields come first; the activity's own
 * fileCacheUtil is a separate field from BaseActivity's and takes the second provider.
 */
public final class PersonCaseDetailsActivity_MembersInjector implements MembersInjector<PersonCaseDetailsActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the activity's own fileCacheUtil, not BaseActivity's.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  public PersonCaseDetailsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<FragmentUtil> fragmentUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<PersonCaseDetailsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<FragmentUtil> fragmentUtilProvider) {
    return new PersonCaseDetailsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider,
        fileCacheUtilProvider, fileCacheUtilProvider2, fragmentUtilProvider);
  }

  /**
   * Runs from the component's inject call in onCreate. Each provider's get() runs once here, and
   * whether that yields a shared or a fresh object depends on its binding.
   */
  @Override
  public void injectMembers(PersonCaseDetailsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    // Sets BaseActivity's field; the next line sets the activity's own field of the same type.
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  /**
   * Public and static so a single field can be set without a full injection. The direct write
   * works because Kotlin exposes a lateinit property's backing field.
   */
  public static void injectFileCacheUtil(PersonCaseDetailsActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * onCreate reads this right after injection to build the details fragment.
   */
  public static void injectFragmentUtil(PersonCaseDetailsActivity instance, FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
