/*
 * Fills the two injected fields of an Action, its ActionHandler and its ScreenNavigator, from
 * Dagger providers held since construction; create and the constructor only store the providers,
 * and injectMembers pulls the values.
 */
package com.lanbedex.dm.framework.cardactions;

import com.lanbedex.dm.framework.ui.ScreenNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Action_MembersInjector implements MembersInjector<Action> {
  private final Provider<ActionHandler> actionHandlerProvider;

  private final Provider<ScreenNavigator> screenNavigatorProvider;

  public Action_MembersInjector(
      Provider<ActionHandler> actionHandlerProvider,
      Provider<ScreenNavigator> screenNavigatorProvider) {
    this.actionHandlerProvider = actionHandlerProvider;
    this.screenNavigatorProvider = screenNavigatorProvider;
  }

  public static MembersInjector<Action> create(
      Provider<ActionHandler> actionHandlerProvider,
      Provider<ScreenNavigator> screenNavigatorProvider) {
    return new Action_MembersInjector(actionHandlerProvider, screenNavigatorProvider);
  }

  @Override
  public void injectMembers(Action instance) {
    // Each call asks both providers again, so every Action instance gets whatever the providers
    // hand out at that moment; the action handler is set first, then the navigator.
    injectActionHandler(instance, actionHandlerProvider.get());
    injectScreenNavigator(instance, screenNavigatorProvider.get());
  }

  public static void injectActionHandler(Action instance, ActionHandler actionHandler) {
    instance.actionHandler = actionHandler;
  }

  public static void injectScreenNavigator(Action instance, ScreenNavigator screenNavigator) {
    instance.screenNavigator = screenNavigator;
  }
}
