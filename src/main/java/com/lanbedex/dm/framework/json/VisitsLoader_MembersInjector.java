/*
 * Dagger members injector for VisitsLoader. It holds one provider for each of the five @Inject
 * fields, and injectMembers takes a value from each provider and writes it into the matching
 * field. Each static inject method sets a single field directly, which needs this class in the
 * same package because those fields are package-private. VisitsLoader's constructor triggers this
 * injection through the application component.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VisitsLoader_MembersInjector implements MembersInjector<VisitsLoader> {
	private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
	private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;
	private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;
	private final Provider<VisitRelatable.RELATABLE_TYPE> parentTypeProvider;
	private final Provider<FragmentUtil> fragmentUtilProvider;
	
	public VisitsLoader_MembersInjector(
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
			Provider<BaseFileCacheUtil> fileCacheUtilProvider,
			Provider<BaseServerRequestUtil> serverRequestUtilProvider,
			Provider<VisitRelatable.RELATABLE_TYPE> parentTypeProvider,
			Provider<FragmentUtil> fragmentUtilProvider) {
		this.sharedPreferencesProvider = sharedPreferencesProvider;
		this.fileCacheUtilProvider = fileCacheUtilProvider;
		this.serverRequestUtilProvider = serverRequestUtilProvider;
		this.parentTypeProvider = parentTypeProvider;
		this.fragmentUtilProvider = fragmentUtilProvider;
	}
	
	/**
	 * Factory that the component uses; it only wraps the five providers in a new injector.
	 */
	public static MembersInjector<VisitsLoader> create(
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
			Provider<BaseFileCacheUtil> fileCacheUtilProvider,
			Provider<BaseServerRequestUtil> serverRequestUtilProvider,
			Provider<VisitRelatable.RELATABLE_TYPE> parentTypeProvider,
			Provider<FragmentUtil> fragmentUtilProvider) {
		return new VisitsLoader_MembersInjector(
				sharedPreferencesProvider,
				fileCacheUtilProvider,
				serverRequestUtilProvider,
				parentTypeProvider,
				fragmentUtilProvider);
	}
	
	@Override
	public void injectMembers(VisitsLoader instance) {
		// A new get is made from each provider every time a loader is injected, so whether
		// instances are shared is up to each provider's scope.
		injectSharedPreferences(instance, sharedPreferencesProvider.get());
		injectFileCacheUtil(instance, fileCacheUtilProvider.get());
		injectServerRequestUtil(instance, serverRequestUtilProvider.get());
		injectParentType(instance, parentTypeProvider.get());
		injectFragmentUtil(instance, fragmentUtilProvider.get());
	}
	
	public static void injectSharedPreferences(VisitsLoader instance, LanbedexSharedPreferences sharedPreferences) {
		instance.sharedPreferences = sharedPreferences;
	}
	
	public static void injectFileCacheUtil(VisitsLoader instance, BaseFileCacheUtil fileCacheUtil) {
		instance.fileCacheUtil = fileCacheUtil;
	}
	
	public static void injectServerRequestUtil(VisitsLoader instance, BaseServerRequestUtil serverRequestUtil) {
		instance.serverRequestUtil = serverRequestUtil;
	}
	
	/**
	 * The enum value supplied here becomes the related type that the loader sends with every
	 * request.
	 */
	public static void injectParentType(VisitsLoader instance, VisitRelatable.RELATABLE_TYPE parentType) {
		instance.parentType = parentType;
	}
	
	public static void injectFragmentUtil(VisitsLoader instance, FragmentUtil fragmentUtil) {
		instance.fragmentUtil = fragmentUtil;
	}
}
