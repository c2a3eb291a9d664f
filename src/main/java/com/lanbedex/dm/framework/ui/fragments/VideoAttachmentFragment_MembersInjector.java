/*
 * A Dagger MembersInjector for VideoAttachmentFragment: it holds a provider for each of three
 * dependencies, and injectMembers takes one value from each and assigns it to the fragment. The
 * server request utility goes through AttachmentFragment_MembersInjector, because that field
 * belongs to the superclass. The other two are set through static helpers that write the
 * fragment's package-private fields directly, so this class must stay in the fragment's package.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoAttachmentFragment_MembersInjector 
		implements MembersInjector<VideoAttachmentFragment> {

	/**
	 * Providers are held unresolved; get() is called only inside injectMembers, once per
	 * injection.
	 */
	private final Provider<BaseServerRequestUtil> serverRequestUtilProvider; 
	private final Provider<BaseFileCacheUtil> fileCacheUtilProvider; 
		
	private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider; 
  

	  public VideoAttachmentFragment_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,Provider<BaseFileCacheUtil> fileCacheUtilProvider,	
	     Provider<LanbedexSharedPreferences> sharedPreferencesProvider	    		
	  ) {
	     this.serverRequestUtilProvider = serverRequestUtilProvider; 
	     this.fileCacheUtilProvider = fileCacheUtilProvider; 
	     this.sharedPreferencesProvider = sharedPreferencesProvider; 
	  }
	  
	  
	  /**
	   * Static factory that simply wraps the constructor with the same three providers.
	   */
	  public static MembersInjector<VideoAttachmentFragment> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,Provider<BaseFileCacheUtil> fileCacheUtilProvider,
	      Provider<LanbedexSharedPreferences> sharedPreferencesProvider
		) {
	    return new VideoAttachmentFragment_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider);
	  }
	  
	  
	  @Override
	  public void injectMembers(VideoAttachmentFragment instance) {
		// The superclass field is injected first, then this class's own fields.
		AttachmentFragment_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
	    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
	    	    injectSharedPreferences(instance, sharedPreferencesProvider.get());
	    	
	  }

	  
	  /**
	   * Writes the field directly, with no null check on either argument.
	   */
	  public static void injectFileCacheUtil(VideoAttachmentFragment instance, BaseFileCacheUtil fileCacheUtil) {
	    instance.fileCacheUtil = fileCacheUtil;
	  }
	  	  
	  
	  public static void injectSharedPreferences(VideoAttachmentFragment instance, LanbedexSharedPreferences sharedPreferences) {
	    instance.sharedPreferences = sharedPreferences;
	  }
	  	  
	  
}
