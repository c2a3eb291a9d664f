/*
 * Sets the sharedPreferences field of an AssessmentTypeCategory. injectMembers takes a value from
 * the provider supplied through the constructor or create, then hands it to the static
 * injectSharedPreferences, which assigns the field.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssessmentTypeCategory_MembersInjector
		implements MembersInjector<AssessmentTypeCategory> {
	private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

	public AssessmentTypeCategory_MembersInjector(
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
		this.sharedPreferencesProvider = sharedPreferencesProvider;
	}

	public static MembersInjector<AssessmentTypeCategory> create(
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
		return new AssessmentTypeCategory_MembersInjector(
				sharedPreferencesProvider);
	}

	@Override
	public void injectMembers(AssessmentTypeCategory instance) {
		// The provider is queried on every call, so each injected instance gets whatever the
		// provider returns at that moment.
		injectSharedPreferences(instance, sharedPreferencesProvider.get());
	}

	public static void injectSharedPreferences(AssessmentTypeCategory instance,
			LanbedexSharedPreferences sharedPreferences) {
		// This direct assignment only compiles if sharedPreferences is non-private and visible
		// from this package.
		instance.sharedPreferences = sharedPreferences;
	}
}
