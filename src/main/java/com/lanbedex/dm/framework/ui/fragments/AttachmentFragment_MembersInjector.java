/*
 * Dagger members injector that sets AttachmentFragment's serverRequestUtil from a provider, asking
 * the provider once per injectMembers call.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentFragment_MembersInjector implements MembersInjector<AttachmentFragment> {
	  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

	  public AttachmentFragment_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
	    this.serverRequestUtilProvider = serverRequestUtilProvider;
	  }

	  public static MembersInjector<AttachmentFragment> create(
	      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
	    return new AttachmentFragment_MembersInjector(serverRequestUtilProvider);
	  }

	  @Override
	  public void injectMembers(AttachmentFragment instance) {
	    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
	  }

	  /**
	   * Static so injectors of subclasses, such as AudioAttachmentFragment's, can reuse it for the
	   * inherited field.
	   */
	  public static void injectServerRequestUtil(AttachmentFragment instance,
			  BaseServerRequestUtil serverRequestUtil) {
	    instance.serverRequestUtil = serverRequestUtil;
	  }
	}
