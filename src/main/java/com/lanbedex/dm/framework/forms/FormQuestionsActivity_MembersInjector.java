/*
 * Fills every injected field of FormQuestionsActivity for Dagger. injectMembers first sets the
 * fields declared on BaseActivity through BaseActivity_MembersInjector's static methods, then the
 * four declared on FormQuestionsActivity. Each provider is asked once per injection. The static
 * inject methods are public, so other injectors can reuse them for the same fields.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.raltalor.collect.android.logic.FormHelpPreference;

public final class FormQuestionsActivity_MembersInjector implements MembersInjector<FormQuestionsActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * There are two BaseFileCacheUtil providers because BaseActivity and FormQuestionsActivity each
   * declare a fileCacheUtil field; the first provider fills the inherited field and the second
   * fills the one declared on this activity.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<FormFilterPreferences> formFilterPreferencesProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  public FormQuestionsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<FormFilterPreferences> formFilterPreferencesProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.formFilterPreferencesProvider = formFilterPreferencesProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
  }

  /**
   * The constructor and create take the providers in the same order, BaseActivity's first.
   * Swapping two of the same type, such as the two file cache providers, would still compile but
   * fill the wrong field.
   */
  public static MembersInjector<FormQuestionsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<FormFilterPreferences> formFilterPreferencesProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider) {
    return new FormQuestionsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, formFilterPreferencesProvider, formHelpPreferenceProvider, formOverviewSessionProvider);
  }

  @Override
  public void injectMembers(FormQuestionsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // This fills the fileCacheUtil that getBaseFileCacheUtil returns. It is the same object as the
    // inherited field only if the BaseFileCacheUtil binding hands out a single instance.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectFormFilterPreferences(instance, formFilterPreferencesProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
    injectFormOverviewSession(instance, formOverviewSessionProvider.get());
  }

  public static void injectFileCacheUtil(FormQuestionsActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    // These setters write the activity's fields directly from this package, so the fields must
    // stay non-private.
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormFilterPreferences(FormQuestionsActivity instance,
      FormFilterPreferences formFilterPreferences) {
    instance.formFilterPreferences = formFilterPreferences;
  }

  public static void injectFormHelpPreference(FormQuestionsActivity instance,
      FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }

  public static void injectFormOverviewSession(FormQuestionsActivity instance,
      FormOverviewSession formOverviewSession) {
    instance.formOverviewSession = formOverviewSession;
  }
}
