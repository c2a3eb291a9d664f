/*
 * Fills the injected fields of any DynamicFormOverlayActivity, whatever its view model type, from
 * four providers. injectMembers sets the three BaseActivity fields through
 * BaseActivity_MembersInjector, then sets the class's own fileCacheUtil, calling get() once on
 * each provider. The generic parameter only carries the activity's type through; nothing here
 * touches the view model.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicFormOverlayActivity_MembersInjector<FORM_VIEW_MODEL extends DynamicFormViewModel> implements MembersInjector<DynamicFormOverlayActivity<FORM_VIEW_MODEL>> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Supplies the fileCacheUtil declared on DynamicFormOverlayActivity, which its
   * getBaseFileCacheUtil returns; the base-class field comes from fileCacheUtilProvider instead.
   */
  private final Provider<BaseFileCacheUtil> ownFileCacheUtilProvider;

  public DynamicFormOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> ownFileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.ownFileCacheUtilProvider = ownFileCacheUtilProvider;
  }

  /**
   * Static factory taking the same providers as the constructor, with the view model type inferred
   * where it is called.
   */
  public static <FORM_VIEW_MODEL extends DynamicFormViewModel> MembersInjector<DynamicFormOverlayActivity<FORM_VIEW_MODEL>> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> ownFileCacheUtilProvider) {
    return new DynamicFormOverlayActivity_MembersInjector<FORM_VIEW_MODEL>(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, ownFileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DynamicFormOverlayActivity<FORM_VIEW_MODEL> instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The subclass field is set after the base-class fields, so both file cache fields are filled
    // by the time injection returns.
    injectFileCacheUtil(instance, ownFileCacheUtilProvider.get());
  }

  /**
   * Sets the package-private field directly, and can be called on its own to inject just this one
   * field.
   */
  public static <FORM_VIEW_MODEL extends DynamicFormViewModel> void injectFileCacheUtil(DynamicFormOverlayActivity<FORM_VIEW_MODEL> instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
