/*
 * Dagger member injection for EditProfileFragment: both providers are kept from construction, and
 * each injectMembers call pulls one value from each and writes it through the matching static
 * helper. Whether repeated calls share an instance depends only on how the providers are scoped.
 * The analytics tracker is set before data access, but neither helper reads the fragment, so that
 * order carries no dependency.
 */
package com.lanbedex.citizenframeworklib.profile;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the analyticsTracker and citizenDataAccess fields directly, so those fields must stay
 * non-private and in this package.
 */
public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  public EditProfileFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<EditProfileFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new EditProfileFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Can be called on its own when a caller already holds a tracker; there is no null check, so
   * passing null clears the field.
   */
  public static void injectAnalyticsTracker(EditProfileFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectCitizenDataAccess(EditProfileFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
