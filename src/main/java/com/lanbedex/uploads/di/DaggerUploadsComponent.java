/*
 * Injects the fields of four classes from one LanbedexModule. The builder collects the module, and
 * build() checks that it was set before constructing the component. Each public inject overload
 * forwards to a private helper that passes values to the generated MembersInjector setters. The
 * helpers fetch each value through the module's factory methods. The logout utility and the
 * analytics object are both built from the module's application object, and the analytics tracker
 * is built on top of the analytics object. The builder checks a CitizenModule for null and then
 * discards it.
 */
package com.lanbedex.uploads.di;

import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.di.LanbedexModule_ApplicationFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsTrackerFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLanbedexSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLogoutRequestUtilFactory;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.uploads.UploadsSessionTimer;
import com.lanbedex.uploads.UploadsSessionTimer_MembersInjector;
import com.lanbedex.uploads.data.db.UploadsDatabaseHelper;
import com.lanbedex.uploads.data.db.UploadsDatabaseHelper_MembersInjector;
import com.lanbedex.uploads.ui.activities.PhotoActivity;
import com.lanbedex.uploads.ui.activities.PhotoActivity_MembersInjector;
import com.lanbedex.uploads.ui.dialogs.LogoutDialog;
import com.lanbedex.uploads.ui.dialogs.LogoutDialog_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

/**
 * Component built around a single LanbedexModule. Nothing is scoped or cached here, so every
 * injection asks the module for each dependency again.
 */
public final class DaggerUploadsComponent implements UploadsComponent {
  private final DaggerUploadsComponent uploadsComponent = this;

  /**
   * Set once in the constructor; every provider helper below passes this module to the static
   * factory methods.
   */
  private final LanbedexModule lanbedexModule;

  private DaggerUploadsComponent(LanbedexModule lanbedexModuleParam) {
    this.lanbedexModule = lanbedexModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the module for the application first and then hands both to the logout factory. The
   * helper is called by three injectors, and each call goes back to the module.
   */
  private BaseLogoutRequestUtil baseLogoutRequestUtil() {
    return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  private FirebaseAnalytics firebaseAnalytics() {
    return LanbedexModule_ProvideAnalyticsFactory.provideAnalytics(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Calls firebaseAnalytics(), so each tracker request makes two module calls: one for the
   * analytics object and one for the tracker built from it.
   */
  private AnalyticsTracker analyticsTracker() {
    return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(lanbedexModule, firebaseAnalytics());
  }

  @Override
  public void inject(LogoutDialog logoutDialog) {
    injectLogoutDialog(logoutDialog);
  }

  @Override
  public void inject(UploadsSessionTimer uploadsSessionTimer) {
    injectUploadsSessionTimer(uploadsSessionTimer);
  }

  @Override
  public void inject(PhotoActivity photoActivity) {
    injectPhotoActivity(photoActivity);
  }

  @Override
  public void inject(UploadsDatabaseHelper uploadsDatabaseHelper) {
    injectUploadsDatabaseHelper(uploadsDatabaseHelper);
  }

  private LogoutDialog injectLogoutDialog(LogoutDialog instance) {
    LogoutDialog_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  private UploadsSessionTimer injectUploadsSessionTimer(UploadsSessionTimer instance) {
    // The shared preferences and the logout utility come from separate factory calls. This timer
    // therefore does not share the exact preferences object that the activity or database helper
    // receive.
    UploadsSessionTimer_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    UploadsSessionTimer_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Receives three dependencies. The tracker step involves the application, analytics and tracker
   * factories, in that order.
   */
  private PhotoActivity injectPhotoActivity(PhotoActivity instance) {
    PhotoActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    PhotoActivity_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    PhotoActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  private UploadsDatabaseHelper injectUploadsDatabaseHelper(UploadsDatabaseHelper instance) {
    UploadsDatabaseHelper_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  public static final class Builder {
    private LanbedexModule lanbedexModule;

    private Builder() {
    }

    public Builder lanbedexModule(LanbedexModule lanbedexModuleParam) {
      // A null module throws NullPointerException here, before build() runs its own requirement
      // check.
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModuleParam);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder citizenModule(CitizenModule citizenModule) {
      // Only null-checked; the value is never stored, so the component's behaviour is the same
      // whether or not this is called.
      Preconditions.checkNotNull(citizenModule);
      return this;
    }

    public UploadsComponent build() {
      // Throws IllegalStateException if lanbedexModule() was never called, because the module has no
      // default instance.
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      return new DaggerUploadsComponent(lanbedexModule);
    }
  }
}
