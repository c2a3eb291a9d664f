/*
 * Dagger members injector for MessagesAdapter. It holds one provider per injected field, and
 * injectMembers pulls an instance from each and assigns it straight to the adapter's
 * package-private fields. The static inject methods let a caller set one field at a time without a
 * provider.
 */
package com.lanbedex.citizenframeworklib.messages;

import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.ui.ScreenNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesAdapter_MembersInjector implements MembersInjector<MessagesAdapter> {
  private final Provider<ScreenNavigator> screenNavigatorProvider;

  private final Provider<ActionValidator> cardActionValidatorProvider;

  public MessagesAdapter_MembersInjector(Provider<ScreenNavigator> screenNavigatorProvider,
      Provider<ActionValidator> cardActionValidatorProvider) {
    this.screenNavigatorProvider = screenNavigatorProvider;
    this.cardActionValidatorProvider = cardActionValidatorProvider;
  }

  public static MembersInjector<MessagesAdapter> create(
      Provider<ScreenNavigator> screenNavigatorProvider,
      Provider<ActionValidator> cardActionValidatorProvider) {
    return new MessagesAdapter_MembersInjector(screenNavigatorProvider, cardActionValidatorProvider);
  }

  @Override
  public void injectMembers(MessagesAdapter instance) {
    // Each provider's get is called once per injection, the navigator first and then the
    // validator.
    injectScreenNavigator(instance, screenNavigatorProvider.get());
    injectCardActionValidator(instance, cardActionValidatorProvider.get());
  }

  public static void injectScreenNavigator(MessagesAdapter instance,
      ScreenNavigator screenNavigator) {
    // A direct field write, which works only because this class shares the adapter's package.
    instance.screenNavigator = screenNavigator;
  }

  public static void injectCardActionValidator(MessagesAdapter instance,
      ActionValidator cardActionValidator) {
    instance.cardActionValidator = cardActionValidator;
  }
}
