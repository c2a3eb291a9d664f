/*
 * Dagger members injector for ViewAttachmentsFragment: it holds one provider for each of the two
 * injected fields and, on injectMembers, takes an instance from each provider and writes it
 * straight into the fragment's package-private field. The static helpers do one field each, so
 * they can also be called on their own.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewAttachmentsFragment_MembersInjector
		implements MembersInjector<ViewAttachmentsFragment> {
	private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;
	private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

	public ViewAttachmentsFragment_MembersInjector(
			Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
		this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
		this.sharedPreferencesProvider = sharedPreferencesProvider;
	}

	/**
	 * Factory that just wraps the two providers; it is equivalent to calling the constructor
	 * directly.
	 */
	public static MembersInjector<ViewAttachmentsFragment> create(
			Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
		return new ViewAttachmentsFragment_MembersInjector(
				uploadHandlerGroupProvider,
				sharedPreferencesProvider);
	}

	@Override
	public void injectMembers(ViewAttachmentsFragment instance) {
		// Each call asks the providers again, so whether the fragment gets a shared or a fresh
		// instance depends on how the providers are scoped.
		injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
		injectSharedPreferences(instance, sharedPreferencesProvider.get());
	}

	public static void injectUploadHandlerGroup(
			ViewAttachmentsFragment instance,
			UploadHandlerGroup uploadHandlerGroup) {
		instance.uploadHandlerGroup = uploadHandlerGroup;
	}

	public static void injectSharedPreferences(
			ViewAttachmentsFragment instance,
			LanbedexSharedPreferences sharedPreferences) {
		instance.sharedPreferences = sharedPreferences;
	}
}
