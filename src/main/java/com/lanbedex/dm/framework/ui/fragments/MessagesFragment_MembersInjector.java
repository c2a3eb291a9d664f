/*
 * A Dagger MembersInjector that fills MessagesFragment's notificationService field. injectMembers
 * asks the Provider for an instance on each call and passes it to the static
 * injectNotificationService, which writes the package-private field directly. That direct write is
 * why the field cannot be private.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<BaseMessagingNotificationService> notificationServiceProvider;

  public MessagesFragment_MembersInjector(
      Provider<BaseMessagingNotificationService> notificationServiceProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<BaseMessagingNotificationService> notificationServiceProvider) {
    return new MessagesFragment_MembersInjector(notificationServiceProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    // Calls get() once per injection; whether that returns a shared instance depends on how the
    // component binds the service.
    injectNotificationService(instance, notificationServiceProvider.get());
  }

  public static void injectNotificationService(MessagesFragment instance,
      BaseMessagingNotificationService notificationService) {
    instance.notificationService = notificationService;
  }
}
