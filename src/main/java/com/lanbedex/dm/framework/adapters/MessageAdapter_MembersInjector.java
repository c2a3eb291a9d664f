/*
 * Fills the three injected fields of a MessageAdapter from providers. injectMembers asks each
 * provider for an instance and passes it to the matching static setter, which assigns the
 * package-private field directly, so these setters only work from within the same package. create
 * is a factory that wraps the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageAdapter_MembersInjector implements MembersInjector<MessageAdapter> {
  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<ActionValidator> actionValidatorProvider;

  public MessageAdapter_MembersInjector(Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ActionValidator> actionValidatorProvider) {
    this.menuUtilProvider = menuUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.actionValidatorProvider = actionValidatorProvider;
  }

  public static MembersInjector<MessageAdapter> create(
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ActionValidator> actionValidatorProvider) {
    return new MessageAdapter_MembersInjector(menuUtilProvider, sharedPreferencesProvider, actionValidatorProvider);
  }

  @Override
  public void injectMembers(MessageAdapter instance) {
    // get() is called on every injection, so whether adapters share instances depends on how each
    // provider is scoped.
    injectMenuUtil(instance, menuUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectActionValidator(instance, actionValidatorProvider.get());
  }

  /**
   * The static setters let a single field be set without going through the providers.
   */
  public static void injectMenuUtil(MessageAdapter instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectSharedPreferences(MessageAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectActionValidator(MessageAdapter instance,
      ActionValidator actionValidator) {
    instance.actionValidator = actionValidator;
  }
}
