/*
 * Injects fields into BaseFormTypesActivity. Three providers feed fields inherited from
 * BaseActivity through BaseActivity_MembersInjector's static methods; a fourth feeds the
 * activity's own sharedPreferences. injectMembers fills the inherited fields first, then the
 * activity's field, calling each provider's get once per call. The static setter assigns the field
 * directly, so it cannot be private.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFormTypesActivity_MembersInjector implements MembersInjector<BaseFormTypesActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * A second LanbedexSharedPreferences provider feeds the subclass field, which is separate from
   * BaseActivity's field of the same name. Whether both get one instance depends on the binding's
   * scope.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  public BaseFormTypesActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
  }

  /**
   * Static factory that behaves exactly like the constructor; the parameter order must match the
   * constructor's.
   */
  public static MembersInjector<BaseFormTypesActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new BaseFormTypesActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(BaseFormTypesActivity instance) {
    // The first three calls fill BaseActivity's fields, not this class's field of the same name.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  /**
   * Also usable on its own to set the field, for example to supply a substitute preferences
   * object.
   */
  public static void injectSharedPreferences(BaseFormTypesActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
