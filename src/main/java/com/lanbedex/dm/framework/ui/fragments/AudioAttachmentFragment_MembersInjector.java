/*
 * Dagger members injector for AudioAttachmentFragment: injectMembers takes one value from each of
 * four providers and writes it straight into the fragment's fields. The inherited
 * serverRequestUtil goes through AttachmentFragment_MembersInjector's static helper. The three
 * audio fields use the static inject methods here, in the order upload handler group, shared
 * preferences, file cache util, after the server util.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioAttachmentFragment_MembersInjector implements MembersInjector<AudioAttachmentFragment> {
	  /**
	   * Providers are kept rather than values, so each injection asks them afresh.
	   */
	  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;
	  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;
	  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
	  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

	  public AudioAttachmentFragment_MembersInjector(
	      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
	      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
	      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
	      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
	    this.serverRequestUtilProvider = serverRequestUtilProvider;
	    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
	    this.sharedPreferencesProvider = sharedPreferencesProvider;
	    this.fileCacheUtilProvider = fileCacheUtilProvider;
	  }

	  /**
	   * Factory equivalent to the constructor, taking the providers in the same order.
	   */
	  public static MembersInjector<AudioAttachmentFragment> create(
	      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
	      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
	      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
	      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
	    return new AudioAttachmentFragment_MembersInjector(
	        serverRequestUtilProvider,
	        uploadHandlerGroupProvider,
	        sharedPreferencesProvider,
	        fileCacheUtilProvider);
	  }

	  @Override
	  public void injectMembers(AudioAttachmentFragment instance) {
	    // Reuses the superclass injector's helper for the inherited field rather than assigning it
	    // here.
	    AttachmentFragment_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
	    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
	    injectSharedPreferences(instance, sharedPreferencesProvider.get());
	    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
	  }

	  /**
	   * Each static inject method assigns a single field and can be called without an injector
	   * instance.
	   */
	  public static void injectUploadHandlerGroup(AudioAttachmentFragment instance,
			  UploadHandlerGroup uploadHandlerGroup) {
	    instance.uploadHandlerGroup = uploadHandlerGroup;
	  }

	  public static void injectSharedPreferences(AudioAttachmentFragment instance,
	      LanbedexSharedPreferences sharedPreferences) {
	    instance.sharedPreferences = sharedPreferences;
	  }

	  public static void injectFileCacheUtil(AudioAttachmentFragment instance,
	      BaseFileCacheUtil fileCacheUtil) {
	    instance.fileCacheUtil = fileCacheUtil;
	  }
	}
