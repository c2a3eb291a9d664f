/*
 * Wires dependencies into the citizen screens, loaders, view models, data objects and helpers by
 * setting their fields from two modules. The Builder takes a LanbedexModule and a CitizenModule,
 * both required, and build() passes them to the private constructor, which stores them and creates
 * five providers in initialize(). Each public inject overload forwards to a private injectX method
 * that sets fields through MembersInjector helpers, base class members first, and returns the same
 * instance. Most values are requested again from a module on every injection. Only the scanner
 * flash preferences and the redirect auth configuration are memoized through DoubleCheck, so only
 * those two are reused across injections by one component.
 */
package com.lanbedex.citizenframeworklib.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.ProgramDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.ProgramDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsFragment;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormViewModel;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.BaseCasesListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsFragment;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormViewModel;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.createaccount.AccountCreatedActivity;
import com.lanbedex.citizenframeworklib.createaccount.AccountCreatedActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.ApplicationLoader;
import com.lanbedex.citizenframeworklib.data.models.ApplicationLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.AppointmentsLoader;
import com.lanbedex.citizenframeworklib.data.models.AppointmentsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CaseLoader;
import com.lanbedex.citizenframeworklib.data.models.CaseLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.DashboardLoader;
import com.lanbedex.citizenframeworklib.data.models.DashboardLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.DocumentData;
import com.lanbedex.citizenframeworklib.data.models.DocumentData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.DocumentLoader;
import com.lanbedex.citizenframeworklib.data.models.DocumentLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.HelpLoader;
import com.lanbedex.citizenframeworklib.data.models.HelpLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.data.models.MessageData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.MessagesLoader;
import com.lanbedex.citizenframeworklib.data.models.MessagesLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.NoticeData;
import com.lanbedex.citizenframeworklib.data.models.NoticeData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.NoticeLoader;
import com.lanbedex.citizenframeworklib.data.models.NoticeLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.ProfileLoader;
import com.lanbedex.citizenframeworklib.data.models.ProfileLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentsLoader;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicTableActivity;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicTableActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsActivity;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordViewModel;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordViewModel;
import com.lanbedex.citizenframeworklib.forms.BaseCitizenFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormsViewModel;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.forms.FormsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel;
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpActivity;
import com.lanbedex.citizenframeworklib.help.HelpActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpFragment;
import com.lanbedex.citizenframeworklib.help.HelpFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpQuestionsFragment;
import com.lanbedex.citizenframeworklib.help.HelpQuestionsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpTopicsFragment;
import com.lanbedex.citizenframeworklib.help.HelpTopicsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.imagepicker.ImagePickerActivity;
import com.lanbedex.citizenframeworklib.imagepicker.ImagePickerActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.messages.MessagesAdapter;
import com.lanbedex.citizenframeworklib.messages.MessagesAdapter_MembersInjector;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView_MembersInjector;
import com.lanbedex.citizenframeworklib.offices.OfficeDetailsActivity;
import com.lanbedex.citizenframeworklib.offices.OfficeDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesViewModel;
import com.lanbedex.citizenframeworklib.offices.OfficesViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.profile.EditProfileFragment;
import com.lanbedex.citizenframeworklib.profile.EditProfileFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerFragment;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropFragment;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.scanner.ScannerFlashPreferences;
import com.lanbedex.citizenframeworklib.scanner.ScannerFlashPreferences_Factory;
import com.lanbedex.citizenframeworklib.settings.PINActivity;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoriesFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadCasesFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadCasesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadDocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadReportFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadReportFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity_MembersInjector;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.UserDatabase_MembersInjector;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.di.LanbedexModule_ApplicationFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_CardActionValidatorFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ContextFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_FormOverviewSessionFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsTrackerFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseFileCacheUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseImageUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseServerRequestUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLanbedexSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLogoutRequestUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ScreenNavigatorFactory;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration_Factory;
import com.lanbedex.dm.framework.mapcarousel.MapCarousel_MembersInjector;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel_MembersInjector;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;
import io.card.payment.DataEntryActivity_MembersInjector;
import io.card.payment.saved.SavedCardsActivity;
import io.card.payment.saved.SavedCardsActivity_MembersInjector;

import javax.inject.Provider;

/**
 * One instance holds both modules and the two memoized providers. Anything that must be the same
 * object across screens has to be injected through the same component instance, because a second
 * component builds its own memoized values.
 */
public final class DaggerCitizenComponent implements CitizenComponent {
  /**
   * Supplies the citizen data access, citizen preferences, citizen server request util, custom
   * navigator, case menu resolver and custom dashboard loader. It is final and set once in the
   * constructor, and the helpers and inject methods read it on every call.
   */
  private final CitizenModule citizenModule;

  private final DaggerCitizenComponent citizenComponent = this;

  /**
   * Read only inside initialize(), as the input to the RedirectAuthConfiguration factory. No
   * inject method calls get() on it directly.
   */
  private Provider<Context> contextProvider;

  /**
   * Feeds only the ScannerFlashPreferences factory. It is not memoized itself, but the memoized
   * scanner provider wrapping it reads it at most once.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Passed into the plain SharedPreferences factory in initialize(). The inject methods do not use
   * this provider; they call the static provideLanbedexSharedPreferences method directly each time
   * they need the preferences.
   */
  private Provider<LanbedexSharedPreferences> provideLanbedexSharedPreferencesProvider;

  /**
   * Memoized. The first get() builds ScannerFlashPreferences, and every later call returns that
   * same object, so all DocumentScannerFragment instances injected by this component share it.
   */
  private Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider;

  /**
   * Memoized in the same way as the scanner provider. Each CitizenLoginActivity injected by one
   * component receives the RedirectAuthConfiguration built from the context on the first get().
   */
  private Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  /**
   * Supplies the application, analytics, logout util, file cache, image util, base server request
   * util, preferences, screen navigator and card action validator. It is final and set once in the
   * constructor.
   */
  private final LanbedexModule lanbedexModule;

  /**
   * Private, so only Builder.build() reaches it, and by then both modules have been checked
   * non-null. The inject methods and helpers read the two fields, not the parameters.
   */
  private DaggerCitizenComponent(LanbedexModule lanbedexModuleParam, CitizenModule citizenModuleParam) {
    this.citizenModule = citizenModuleParam;
    this.lanbedexModule = lanbedexModuleParam;
    // initialize() reads its parameters rather than the fields, so it does not depend on the two
    // assignments above it. The providers are created here, but the memoized ones build their
    // values only on the first get() inside an inject call.
    initialize(lanbedexModuleParam, citizenModuleParam);

  }

  /**
   * Entry point for callers. Both module setters must be called before build(), or build() throws
   * IllegalStateException naming the missing module class.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call asks LanbedexModule again and passes it the module's application. Nothing is kept
   * between calls, so every analytics tracker below starts from a new request.
   */
  private FirebaseAnalytics firebaseAnalytics() {
    // The application is first obtained from LanbedexModule and then handed back to the same
    // module's analytics provider, so each call makes two module requests.
    return LanbedexModule_ProvideAnalyticsFactory.provideAnalytics(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Chains two module calls: firebaseAnalytics() requests a FirebaseAnalytics, which is then
   * passed to provideAnalyticsTracker. Each caller below therefore triggers three module requests
   * in total, counting the application lookup.
   */
  private AnalyticsTracker analyticsTracker() {
    return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(lanbedexModule, firebaseAnalytics());
  }

  /**
   * Requested from LanbedexModule with the application on every call. Activities that fill two
   * logout fields, such as LandingActivity, make two separate requests and get whatever the module
   * returns each time.
   */
  private BaseLogoutRequestUtil baseLogoutRequestUtil() {
    return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Built directly with its constructor from the LanbedexModule shared preferences, so each login
   * activity gets a separate BiometricAuthenticator.
   */
  private BiometricAuthenticator biometricAuthenticator() {
    // The preferences passed in come from provideLanbedexSharedPreferences, the same source that
    // fills the login activity's own preferences field just before this authenticator is set.
    return new BiometricAuthenticator(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
  }

  /**
   * A new LocalFormLoader is constructed for each injection, always from the LanbedexModule
   * application.
   */
  private LocalFormLoader localFormLoader() {
    // Used by the citizen login activity and by the three local form view models (the generic one
    // and the forgot and reset password ones).
    return new LocalFormLoader(LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Constructed per injection from the LanbedexModule application. The two card activities that use
   * it do not share an instance through this component.
   */
  private SupportedCardsPreference supportedCardsPreference() {
    // Takes the application object rather than a provider, so it does not depend on anything
    // created in initialize().
    return new SupportedCardsPreference(LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Built from the CitizenModule citizen preferences, not from the LanbedexModule preferences. Each
   * case list fragment and each case details fragment gets its own resolver.
   */
  private CaseMenuResolver caseMenuResolver() {
    // The citizen preferences are requested first and passed in as the argument, so CitizenModule
    // is asked twice for every resolver built.
    return CitizenModule_CaseMenuResolverFactory.caseMenuResolver(citizenModule, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
  }

  /**
   * Order matters here: each create() call takes the provider built on the line before it. The
   * plain SharedPreferences provider wraps the LanbedexSharedPreferences provider, so that provider
   * must exist first. Moving a line up would pass a still-null field into a factory, and the
   * failure would only show up later, on get().
   */
  private void initialize(final LanbedexModule lanbedexModuleParam, final CitizenModule citizenModuleParam) {
    // Consumed only by the redirect auth factory on the last line of this method.
    this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
    this.provideLanbedexSharedPreferencesProvider = LanbedexModule_ProvideLanbedexSharedPreferencesFactory.create(lanbedexModuleParam);
    this.provideSharedPreferencesProvider = LanbedexModule_ProvideSharedPreferencesFactory.create(lanbedexModuleParam, provideLanbedexSharedPreferencesProvider);
    // Wrapping in DoubleCheck means the plain SharedPreferences provider is read at most once,
    // when the first scanner fragment is injected.
    this.scannerFlashPreferencesProvider = DoubleCheck.provider(ScannerFlashPreferences_Factory.create(provideSharedPreferencesProvider));
    // Creating this provider does not read the context. The context is requested from
    // LanbedexModule only when the first login activity calls get().
    this.redirectAuthConfigurationProvider = DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
  }

  /**
   * Each public overload forwards to the matching private injectX method and discards its return
   * value; callers keep their own reference to the object they passed in.
   */
  @Override
  public void inject(DocumentTypeFragment data) {
    injectDocumentTypeFragment(data);
  }

  /**
   * Fills a CitizenServerRequestUtil whose instance was created elsewhere; this component only
   * sets its fields and does not construct it.
   */
  @Override
  public void inject(CitizenServerRequestUtil data) {
    injectCitizenServerRequestUtil(data);
  }

  @Override
  public void inject(SelfServiceDatabaseHelper data) {
    injectSelfServiceDatabaseHelper(data);
  }

  @Override
  public void inject(ApplicationLoader data) {
    injectApplicationLoader(data);
  }

  @Override
  public void inject(NavigationUtil data) {
    injectNavigationUtil(data);
  }

  /**
   * Overloads are chosen by the argument's static type at compile time. Passing a subclass while
   * it is held as a base type selects the base overload and sets only the base's members.
   */
  @Override
  public void inject(LandingActivity data) {
    injectLandingActivity(data);
  }

  /**
   * The login activity receives the most varied set of values of any method here, including the
   * memoized redirect auth configuration.
   */
  @Override
  public void inject(CitizenLoginActivity data) {
    injectCitizenLoginActivity(data);
  }

  @Override
  public void inject(UploadPhotoFragment data) {
    injectUploadPhotoFragment(data);
  }

  @Override
  public void inject(WalkthroughActivity data) {
    injectWalkthroughActivity(data);
  }

  @Override
  public void inject(UploadsActivity data) {
    injectUploadsActivity(data);
  }

  @Override
  public void inject(HelpActivity data) {
    injectHelpActivity(data);
  }

  @Override
  public void inject(HelpQuestionsFragment data) {
    injectHelpQuestionsFragment(data);
  }

  @Override
  public void inject(UploadProgressDialog data) {
    injectUploadProgressDialog(data);
  }

  @Override
  public void inject(ImagePickerActivity data) {
    injectImagePickerActivity(data);
  }

  /**
   * WelcomeView is a view object rather than a screen, and it is injected through the same
   * interface as the screens.
   */
  @Override
  public void inject(WelcomeView data) {
    injectWelcomeView(data);
  }

  @Override
  public void inject(ApplicationsFragment data) {
    injectApplicationsFragment(data);
  }

  @Override
  public void inject(AppointmentsFragment data) {
    injectAppointmentsFragment(data);
  }

  @Override
  public void inject(DashboardFragment data) {
    injectDashboardFragment(data);
  }

  @Override
  public void inject(AppointmentsLoader data) {
    injectAppointmentsLoader(data);
  }

  @Override
  public void inject(MessagesFragment data) {
    injectMessagesFragment(data);
  }

  /**
   * Data objects such as DocumentData are injected here as well, so they can read the citizen data
   * access without it being passed through a constructor.
   */
  @Override
  public void inject(DocumentData data) {
    injectDocumentData(data);
  }

  @Override
  public void inject(UploadCasesFragment data) {
    injectUploadCasesFragment(data);
  }

  @Override
  public void inject(UploadsFragment data) {
    injectUploadsFragment(data);
  }

  @Override
  public void inject(ProfileFragment data) {
    injectProfileFragment(data);
  }

  @Override
  public void inject(NoticesFragment data) {
    injectNoticesFragment(data);
  }

  @Override
  public void inject(ProfileLoader data) {
    injectProfileLoader(data);
  }

  @Override
  public void inject(HelpLoader data) {
    injectHelpLoader(data);
  }

  @Override
  public void inject(HelpFragment data) {
    injectHelpFragment(data);
  }

  @Override
  public void inject(EditProfileFragment data) {
    injectEditProfileFragment(data);
  }

  @Override
  public void inject(DashboardLoader data) {
    injectDashboardLoader(data);
  }

  @Override
  public void inject(CaseLoader data) {
    injectCaseLoader(data);
  }

  @Override
  public void inject(DocumentLoader data) {
    injectDocumentLoader(data);
  }

  @Override
  public void inject(MessagesLoader data) {
    injectMessagesLoader(data);
  }

  @Override
  public void inject(DocumentsFragment data) {
    injectDocumentsFragment(data);
  }

  /**
   * ApplicationFormsFragment is filled through the FormsFragment injector plus its own. Calling
   * this overload with an ApplicationFormsFragment typed as FormsFragment would skip its custom
   * navigator.
   */
  @Override
  public void inject(FormsFragment data) {
    injectFormsFragment(data);
  }

  /**
   * CaseFormTypeCategory belongs to the framework db package but is still filled by this
   * component, with the LanbedexModule preferences.
   */
  @Override
  public void inject(CaseFormTypeCategory data) {
    injectCaseFormTypeCategory(data);
  }

  @Override
  public void inject(CitizenFormTypesActivity data) {
    injectCitizenFormTypesActivity(data);
  }

  @Override
  public void inject(CitizenFormInstanceActivity data) {
    injectCitizenFormInstanceActivity(data);
  }

  @Override
  public void inject(PasswordConfirmationActivity data) {
    injectPasswordConfirmationActivity(data);
  }

  @Override
  public void inject(HelpTopicsFragment data) {
    injectHelpTopicsFragment(data);
  }

  /**
   * ForgotPasswordViewModel and ResetPasswordViewModel are filled through LocalFormViewModel's
   * injector, so this overload and the LocalFormViewModel one set the same single member.
   */
  @Override
  public void inject(ForgotPasswordViewModel data) {
    injectForgotPasswordViewModel(data);
  }

  @Override
  public void inject(ResetPasswordViewModel data) {
    injectResetPasswordViewModel(data);
  }

  @Override
  public void inject(ChangePasswordViewModel data) {
    injectChangePasswordViewModel(data);
  }

  @Override
  public void inject(SettingsFragment data) {
    injectSettingsFragment(data);
  }

  @Override
  public void inject(OfficesViewModel data) {
    injectOfficesViewModel(data);
  }

  @Override
  public void inject(SubmittedFormDetailsActivity data) {
    injectSubmittedFormDetailsActivity(data);
  }

  @Override
  public void inject(CitizenDynamicScreenFragment data) {
    injectCitizenDynamicScreenFragment(data);
  }

  @Override
  public void inject(CitizenDynamicScreenDetailsViewModel data) {
    injectCitizenDynamicScreenDetailsViewModel(data);
  }

  @Override
  public void inject(CitizenUserDatabasehelper data) {
    injectCitizenUserDatabasehelper(data);
  }

  @Override
  public void inject(ApplicationFormsFragment data) {
    injectApplicationFormsFragment(data);
  }

  @Override
  public void inject(CitizenFormsViewModel data) {
    injectCitizenFormsViewModel(data);
  }

  @Override
  public void inject(NoticeData data) {
    injectNoticeData(data);
  }

  @Override
  public void inject(MessageData data) {
    injectMessageData(data);
  }

  /**
   * OfficeMapCarousel is filled through the MapCarousel injector, so any MapCarousel member added
   * later would reach it only if that injector sets it.
   */
  @Override
  public void inject(OfficeMapCarousel data) {
    injectOfficeMapCarousel(data);
  }

  @Override
  public void inject(RequiredDocumentsLoader data) {
    injectRequiredDocumentsLoader(data);
  }

  @Override
  public void inject(RequiredDocumentsFragment data) {
    injectRequiredDocumentsFragment(data);
  }

  @Override
  public void inject(TextOverlayActivity data) {
    injectTextOverlayActivity(data);
  }

  @Override
  public void inject(MultiFactorAuthenticationViewModel data) {
    injectMultiFactorAuthenticationViewModel(data);
  }

  @Override
  public void inject(CitizenMultiFactorAuthenticationActivity data) {
    injectCitizenMultiFactorAuthenticationActivity(data);
  }

  @Override
  public void inject(UploadReportFragment data) {
    injectUploadReportFragment(data);
  }

  @Override
  public void inject(PaymentsLoader data) {
    injectPaymentsLoader(data);
  }

  @Override
  public void inject(AccountCreatedActivity data) {
    injectAccountCreatedActivity(data);
  }

  @Override
  public void inject(ForgotPasswordActivity data) {
    injectForgotPasswordActivity(data);
  }

  @Override
  public void inject(ResetPasswordActivity data) {
    injectResetPasswordActivity(data);
  }

  @Override
  public void inject(ChangePasswordActivity data) {
    injectChangePasswordActivity(data);
  }

  /**
   * Receives the same single member as the forgot and reset password view models, so routing one
   * of those through this overload gives the same result.
   */
  @Override
  public void inject(LocalFormViewModel data) {
    injectLocalFormViewModel(data);
  }

  @Override
  public void inject(OfficeDetailsActivity data) {
    injectOfficeDetailsActivity(data);
  }

  @Override
  public void inject(OfficeLoader data) {
    injectOfficeLoader(data);
  }

  @Override
  public void inject(SavedCardsActivity data) {
    injectSavedCardsActivity(data);
  }

  @Override
  public void inject(DataEntryActivity data) {
    injectDataEntryActivity(data);
  }

  @Override
  public void inject(ViewTextActivity data) {
    injectViewTextActivity(data);
  }

  @Override
  public void inject(CitizenDynamicScreenDetailsActivity data) {
    injectCitizenDynamicScreenDetailsActivity(data);
  }

  @Override
  public void inject(PINActivity data) {
    injectPINActivity(data);
  }

  /**
   * CardIOActivity and DataEntryActivity are in the io.card.payment packages but are filled
   * through BaseSelfServiceActivity's injector like the citizen activities.
   */
  @Override
  public void inject(CardIOActivity data) {
    injectCardIOActivity(data);
  }

  @Override
  public void inject(DynamicScreenItemLoader data) {
    injectDynamicScreenItemLoader(data);
  }

  @Override
  public void inject(SubmittedFormViewModel data) {
    injectSubmittedFormViewModel(data);
  }

  @Override
  public void inject(CitizenNewFormClickListener data) {
    injectCitizenNewFormClickListener(data);
  }

  @Override
  public void inject(FormsLoader data) {
    injectFormsLoader(data);
  }

  @Override
  public void inject(NoticeLoader data) {
    injectNoticeLoader(data);
  }

  @Override
  public void inject(UploadLoader data) {
    injectUploadLoader(data);
  }

  /**
   * The scanner fragment is where the memoized flash preferences are first requested.
   */
  @Override
  public void inject(DocumentScannerFragment data) {
    injectDocumentScannerFragment(data);
  }

  @Override
  public void inject(DocumentCategoriesFragment data) {
    injectDocumentCategoriesFragment(data);
  }

  @Override
  public void inject(PhotoCropFragment data) {
    injectPhotoCropFragment(data);
  }

  @Override
  public void inject(DocumentTypeLoader data) {
    injectDocumentTypeLoader(data);
  }

  @Override
  public void inject(DynamicTableLoader data) {
    injectDynamicTableLoader(data);
  }

  @Override
  public void inject(CitizenDynamicTableFragment data) {
    injectCitizenDynamicTableFragment(data);
  }

  @Override
  public void inject(CitizenDynamicTableViewModel data) {
    injectCitizenDynamicTableViewModel(data);
  }

  @Override
  public void inject(MessagesAdapter data) {
    injectMessagesAdapter(data);
  }

  @Override
  public void inject(final RequiredDocumentsContainerFragment data) {
    injectRequiredDocumentsContainerFragment(data);
  }

  @Override
  public void inject(final UploadData data) {
    injectUploadData(data);
  }

  @Override
  public void inject(final DocumentScannerActivity data) {
    injectDocumentScannerActivity(data);
  }

  @Override
  public void inject(final SubmittedFormDetailsFragment data) {
    injectSubmittedFormDetailsFragment(data);
  }

  @Override
  public void inject(final ProgramDetailsActivity data) {
    injectProgramDetailsActivity(data);
  }

  /**
   * The case overloads take parameters named after their types instead of data; they behave like
   * the others and forward unchanged.
   */
  @Override
  public void inject(final CaseDetailsFragment caseDetailsFragment) {
    injectCaseDetailsFragment(caseDetailsFragment);
  }

  @Override
  public void inject(final CaseDetailsActivity caseDetailsActivity) {
    injectCaseDetailsActivity(caseDetailsActivity);
  }

  @Override
  public void inject(final CasesListFragment casesListFragment) {
    injectCasesListFragment(casesListFragment);
  }

  @Override
  public void inject(CaseDynamicScreenTabFragment caseDynamicScreenTabFragment) {
    injectCaseDynamicScreenTabFragment(caseDynamicScreenTabFragment);
  }

  @Override
  public void inject(final CaseDynamicTableActivity caseDynamicTableActivity) {
    injectCaseDynamicTableActivity(caseDynamicTableActivity);
  }

  @Override
  public void inject(final CitizenDynamicTableTabFragment citizenDynamicTableTabFragment) {
    injectCitizenDynamicTableTabFragment(citizenDynamicTableTabFragment);
  }

  @Override
  public void inject(final BackEndSystemsFragment backEndSystemsFragment) {
    injectBackEndSystemsFragment(backEndSystemsFragment);
  }

  @Override
  public void inject(final BackEndSystemsLoader backEndSystemsLoader) {
    injectBackEndSystemsLoader(backEndSystemsLoader);
  }

  @Override
  public void inject(final ConnectAccountFormActivity connectAccountFormActivity) {
    injectConnectAccountFormActivity(connectAccountFormActivity);
  }

  @Override
  public void inject(final ConnectAccountFormViewModel connectAccountFormViewModel) {
    // Last public overload; every one forwards unchanged to a private method of matching name
    // below.
    injectConnectAccountFormViewModel(connectAccountFormViewModel);
  }

  /**
   * Only the analytics tracker is set, through the UploadDocumentsFragment injector.
   * DocumentCategoriesFragment is filled in exactly the same way further down.
   */
  private DocumentTypeFragment injectDocumentTypeFragment(DocumentTypeFragment instance) {
    UploadDocumentsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * The server request util receives the LanbedexModule preferences and file cache, not the
   * CitizenModule citizen preferences.
   */
  private CitizenServerRequestUtil injectCitizenServerRequestUtil(CitizenServerRequestUtil instance) {
    BaseServerRequestUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseServerRequestUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // The tracker is built from new module requests on each call, so this util holds the tracker
    // it was given rather than one cached by the component.
    BaseServerRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * Gets the LanbedexModule preferences only. The database helper does not receive the citizen
   * preferences that many citizen screens use.
   */
  private SelfServiceDatabaseHelper injectSelfServiceDatabaseHelper(SelfServiceDatabaseHelper instance) {
    SelfServiceDatabaseHelper_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * A single dependency: the citizen data access, requested again from CitizenModule on each
   * injection. Whether repeated requests return one object is decided by CitizenModule, not here.
   */
  private ApplicationLoader injectApplicationLoader(ApplicationLoader instance) {
    ApplicationLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Three members from separate calls: the logout util and the tracker come from LanbedexModule,
   * and the custom navigator comes from CitizenModule.
   */
  private NavigationUtil injectNavigationUtil(NavigationUtil instance) {
    NavigationUtil_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    NavigationUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    NavigationUtil_MembersInjector.injectCustomNavigator(instance, CitizenModule_CustomNavigatorFactory.customNavigator(citizenModule));
    return instance;
  }

  /**
   * Base classes first: BaseSelfServiceActivity's logout util, then BaseNavigationActivity's own
   * logout util field, then its preferences. The two logout fields are filled by two separate
   * baseLogoutRequestUtil() calls.
   */
  private LandingActivity injectLandingActivity(LandingActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseNavigationActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    // The navigation base receives the citizen preferences here, even though its setter is named
    // injectSharedPreferences.
    BaseNavigationActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Five BaseLoginActivity members are set first, then the citizen login's own local form loader.
   * Reordering so the subclass runs first would not change which values arrive, only the order of
   * module requests.
   */
  private CitizenLoginActivity injectCitizenLoginActivity(CitizenLoginActivity instance) {
    BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
    // The LanbedexModule preferences, the same source the biometric authenticator is built from
    // two lines below.
    BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, LanbedexModule_FormOverviewSessionFactory.formOverviewSession(lanbedexModule));
    // The only read of the redirect auth provider. The first login injection creates the
    // configuration, and later ones reuse it.
    BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
    CitizenLoginActivity_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
    return instance;
  }

  /**
   * All three values come from LanbedexModule; this fragment receives no citizen data access or
   * citizen preferences.
   */
  private UploadPhotoFragment injectUploadPhotoFragment(UploadPhotoFragment instance) {
    UploadPhotoFragment_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    UploadPhotoFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    UploadPhotoFragment_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    return instance;
  }

  /**
   * Every BaseSelfServiceActivity subclass gets its base logout util set first, before its own
   * fields.
   */
  private WalkthroughActivity injectWalkthroughActivity(WalkthroughActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    WalkthroughActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * Mixes sources: the logout util and tracker come from LanbedexModule, the data access and
   * preferences from CitizenModule.
   */
  private UploadsActivity injectUploadsActivity(UploadsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    UploadsActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    UploadsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    // The preferences field here receives the citizen preferences, not LanbedexModule's.
    UploadsActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * The same two members as WalkthroughActivity: the base logout util, then its own tracker.
   */
  private HelpActivity injectHelpActivity(HelpActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    HelpActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * Tracker only. HelpFragment and HelpTopicsFragment receive the citizen data access instead.
   */
  private HelpQuestionsFragment injectHelpQuestionsFragment(HelpQuestionsFragment instance) {
    HelpQuestionsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * Tracker only, built from new module requests for each dialog.
   */
  private UploadProgressDialog injectUploadProgressDialog(UploadProgressDialog instance) {
    UploadProgressDialog_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * The file cache util is requested twice, once for the BaseActivity field and once for this
   * activity's own field. The two are the same object only if LanbedexModule returns one.
   */
  private ImagePickerActivity injectImagePickerActivity(ImagePickerActivity instance) {
    // BaseActivity's members are set in this order: preferences, logout util, file cache. The same
    // three-call prefix opens PasswordConfirmationActivity, TextOverlayActivity and
    // CaseDynamicTableActivity.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ImagePickerActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Receives only the file cache util from LanbedexModule.
   */
  private WelcomeView injectWelcomeView(WelcomeView instance) {
    WelcomeView_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Citizen data access only, like most fragments and loaders in this group.
   */
  private ApplicationsFragment injectApplicationsFragment(ApplicationsFragment instance) {
    ApplicationsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * The appointments fragment and AppointmentsLoader both read the citizen data access, each
   * through its own CitizenModule request.
   */
  private AppointmentsFragment injectAppointmentsFragment(AppointmentsFragment instance) {
    AppointmentsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only. DashboardLoader additionally gets a custom dashboard loader.
   */
  private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
    DashboardFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  private AppointmentsLoader injectAppointmentsLoader(AppointmentsLoader instance) {
    AppointmentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Besides data access, this fragment gets the citizen preferences through a setter named
   * injectCitizenSharedPreferences rather than injectSharedPreferences.
   */
  private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
    MessagesFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    MessagesFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * A data model object receiving the citizen data access, the same as NoticeData, MessageData and
   * UploadData.
   */
  private DocumentData injectDocumentData(DocumentData instance) {
    DocumentData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  private UploadCasesFragment injectUploadCasesFragment(UploadCasesFragment instance) {
    UploadCasesFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Unlike UploadsActivity, the fragment receives no preferences or tracker, only the data access.
   */
  private UploadsFragment injectUploadsFragment(UploadsFragment instance) {
    UploadsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only; EditProfileFragment additionally gets a tracker.
   */
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only. NoticeData and NoticeLoader are filled with the same single member.
   */
  private NoticesFragment injectNoticesFragment(NoticesFragment instance) {
    NoticesFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only; the profile loader has no server util of its own set here.
   */
  private ProfileLoader injectProfileLoader(ProfileLoader instance) {
    ProfileLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  private HelpLoader injectHelpLoader(HelpLoader instance) {
    HelpLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only; HelpLoader and HelpTopicsFragment are filled the same way.
   */
  private HelpFragment injectHelpFragment(HelpFragment instance) {
    HelpFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Among the profile classes, only the edit screen gets a tracker. The tracker is set before the
   * data access.
   */
  private EditProfileFragment injectEditProfileFragment(EditProfileFragment instance) {
    EditProfileFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    EditProfileFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Two members for the dashboard loader, both from CitizenModule.
   */
  private DashboardLoader injectDashboardLoader(DashboardLoader instance) {
    DashboardLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    // Taken by calling citizenModule.customDashboardLoader() directly rather than through a
    // CitizenModule factory helper, unlike every other CitizenModule value in this class.
    DashboardLoader_MembersInjector.injectCustomDashboardLoader(instance, citizenModule.customDashboardLoader());
    return instance;
  }

  /**
   * Gets both the citizen data access and the citizen server request util. CaseDetailsFragment and
   * CasesListFragment get a case menu resolver instead of a server util.
   */
  private CaseLoader injectCaseLoader(CaseLoader instance) {
    CaseLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    CaseLoader_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private DocumentLoader injectDocumentLoader(DocumentLoader instance) {
    DocumentLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  private MessagesLoader injectMessagesLoader(MessagesLoader instance) {
    MessagesLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access and the citizen preferences, the latter through injectCitizenSharedPreferences.
   */
  private DocumentsFragment injectDocumentsFragment(DocumentsFragment instance) {
    DocumentsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    DocumentsFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Three members, all from CitizenModule. ApplicationFormsFragment repeats these three calls and
   * then adds a navigator.
   */
  private FormsFragment injectFormsFragment(FormsFragment instance) {
    FormsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    FormsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    FormsFragment_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    return instance;
  }

  /**
   * The category object receives the LanbedexModule preferences, not the citizen preferences.
   */
  private CaseFormTypeCategory injectCaseFormTypeCategory(CaseFormTypeCategory instance) {
    CaseFormTypeCategory_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Only the self-service base logout util; no fields of this activity's own are set.
   */
  private CitizenFormTypesActivity injectCitizenFormTypesActivity(CitizenFormTypesActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Six members. The logout util, tracker and file cache come from LanbedexModule; the server
   * util, data access and preferences come from CitizenModule.
   */
  private CitizenFormInstanceActivity injectCitizenFormInstanceActivity(CitizenFormInstanceActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    CitizenFormInstanceActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    CitizenFormInstanceActivity_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    CitizenFormInstanceActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    CitizenFormInstanceActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    CitizenFormInstanceActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * The same four calls as ImagePickerActivity. The second file cache request fills this class's
   * own field, separate from BaseActivity's.
   */
  private PasswordConfirmationActivity injectPasswordConfirmationActivity(PasswordConfirmationActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PasswordConfirmationActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private HelpTopicsFragment injectHelpTopicsFragment(HelpTopicsFragment instance) {
    HelpTopicsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Filled through LocalFormViewModel's injector, so it gets only a new local form loader.
   */
  private ForgotPasswordViewModel injectForgotPasswordViewModel(ForgotPasswordViewModel instance) {
    LocalFormViewModel_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
    return instance;
  }

  /**
   * Identical to the forgot password view model: one new local form loader.
   */
  private ResetPasswordViewModel injectResetPasswordViewModel(ResetPasswordViewModel instance) {
    LocalFormViewModel_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
    return instance;
  }

  /**
   * Only the citizen server request util. ChangePasswordActivity separately receives the citizen
   * preferences.
   */
  private ChangePasswordViewModel injectChangePasswordViewModel(ChangePasswordViewModel instance) {
    ChangePasswordViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    return instance;
  }

  /**
   * Only the citizen preferences.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Only the citizen data access; OfficeLoader additionally gets the citizen server util.
   */
  private OfficesViewModel injectOfficesViewModel(OfficesViewModel instance) {
    OfficesViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * After the base logout util, the data access and two preference fields are set.
   */
  private SubmittedFormDetailsActivity injectSubmittedFormDetailsActivity(SubmittedFormDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    SubmittedFormDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    SubmittedFormDetailsActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    // Both injectSharedPreferences and injectCitizenSharedPreferences receive the citizen
    // preferences, each from its own CitizenModule request, because they set two distinct members.
    SubmittedFormDetailsActivity_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Preferences, then data access, both from CitizenModule.
   */
  private CitizenDynamicScreenFragment injectCitizenDynamicScreenFragment(CitizenDynamicScreenFragment instance) {
    CitizenDynamicScreenFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    CitizenDynamicScreenFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * This view model mixes sources. The server request util and the preferences come from
   * LanbedexModule, and only the data access comes from CitizenModule. It does not get the citizen
   * server request util that the form view models receive.
   */
  private CitizenDynamicScreenDetailsViewModel injectCitizenDynamicScreenDetailsViewModel(CitizenDynamicScreenDetailsViewModel instance) {
    // The base server request util comes from provideBaseServerRequestUtil, the provider also used
    // for the MFA view model, the new form click listener and the dynamic table view model.
    CitizenDynamicScreenDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    CitizenDynamicScreenDetailsViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    CitizenDynamicScreenDetailsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Filled through UserDatabase's members with the LanbedexModule preferences.
   */
  private CitizenUserDatabasehelper injectCitizenUserDatabasehelper(CitizenUserDatabasehelper instance) {
    UserDatabase_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * FormsFragment's three members come first, then the subclass's custom navigator, so the base
   * state matches what a plain FormsFragment receives.
   */
  private ApplicationFormsFragment injectApplicationFormsFragment(ApplicationFormsFragment instance) {
    FormsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    FormsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    FormsFragment_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    // The same CitizenModule navigator helper also supplies NavigationUtil.
    ApplicationFormsFragment_MembersInjector.injectCustomNavigator(instance, CitizenModule_CustomNavigatorFactory.customNavigator(citizenModule));
    return instance;
  }

  /**
   * All four members belong to BaseCitizenFormViewModel. The preferences and the data access come
   * from CitizenModule, and the file cache comes from LanbedexModule.
   */
  private CitizenFormsViewModel injectCitizenFormsViewModel(CitizenFormsViewModel instance) {
    // The same four calls open injectSubmittedFormViewModel, which then adds one more.
    BaseCitizenFormViewModel_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    BaseCitizenFormViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseCitizenFormViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    BaseCitizenFormViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private NoticeData injectNoticeData(NoticeData instance) {
    NoticeData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only, like the other data model objects.
   */
  private MessageData injectMessageData(MessageData instance) {
    MessageData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Filled through MapCarousel's members, which take the LanbedexModule preferences.
   */
  private OfficeMapCarousel injectOfficeMapCarousel(OfficeMapCarousel instance) {
    MapCarousel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private RequiredDocumentsLoader injectRequiredDocumentsLoader(RequiredDocumentsLoader instance) {
    RequiredDocumentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access and the citizen preferences. The container fragment further down receives only the
   * preferences.
   */
  private RequiredDocumentsFragment injectRequiredDocumentsFragment(RequiredDocumentsFragment instance) {
    RequiredDocumentsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    RequiredDocumentsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * The BaseActivity prefix, followed by this class's own file cache field from a separate
   * request.
   */
  private TextOverlayActivity injectTextOverlayActivity(TextOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    TextOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The shared view model takes the LanbedexModule preferences and server util. The citizen activity
   * below receives only the citizen preferences.
   */
  private MultiFactorAuthenticationViewModel injectMultiFactorAuthenticationViewModel(MultiFactorAuthenticationViewModel instance) {
    MultiFactorAuthenticationViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MultiFactorAuthenticationViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Receives only the citizen preferences. It gets no server util or logout util from this
   * component.
   */
  private CitizenMultiFactorAuthenticationActivity injectCitizenMultiFactorAuthenticationActivity(CitizenMultiFactorAuthenticationActivity instance) {
    CitizenMultiFactorAuthenticationActivity_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Only the citizen preferences.
   */
  private UploadReportFragment injectUploadReportFragment(UploadReportFragment instance) {
    UploadReportFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Data access and the citizen server request util, both from CitizenModule.
   */
  private PaymentsLoader injectPaymentsLoader(PaymentsLoader instance) {
    PaymentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    PaymentsLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    return instance;
  }

  /**
   * The logout util is set through this activity's own injector rather than
   * BaseSelfServiceActivity's.
   */
  private AccountCreatedActivity injectAccountCreatedActivity(AccountCreatedActivity instance) {
    AccountCreatedActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Like AccountCreatedActivity, the logout util goes through this class's own injector.
   */
  private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
    ForgotPasswordActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Same single member as the forgot password activity.
   */
  private ResetPasswordActivity injectResetPasswordActivity(ResetPasswordActivity instance) {
    ResetPasswordActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * The self-service logout util, then the citizen preferences through
   * injectCitizenSharedPreferences.
   */
  private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    ChangePasswordActivity_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * One new local form loader, the same as the forgot and reset password view models.
   */
  private LocalFormViewModel injectLocalFormViewModel(LocalFormViewModel instance) {
    LocalFormViewModel_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
    return instance;
  }

  /**
   * The self-service logout util, then the citizen data access.
   */
  private OfficeDetailsActivity injectOfficeDetailsActivity(OfficeDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    OfficeDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * The server util is set before the data access; OfficesViewModel takes only the data access.
   */
  private OfficeLoader injectOfficeLoader(OfficeLoader instance) {
    OfficeLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    OfficeLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * The self-service logout util, then a newly constructed SupportedCardsPreference.
   */
  private SavedCardsActivity injectSavedCardsActivity(SavedCardsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    SavedCardsActivity_MembersInjector.injectSupportedCardsPreference(instance, supportedCardsPreference());
    return instance;
  }

  /**
   * The same pair of members as SavedCardsActivity.
   */
  private DataEntryActivity injectDataEntryActivity(DataEntryActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    DataEntryActivity_MembersInjector.injectSupportedCardsPreference(instance, supportedCardsPreference());
    return instance;
  }

  /**
   * ViewTextActivity, PINActivity, CardIOActivity and DocumentScannerActivity each receive only
   * the base logout util.
   */
  private ViewTextActivity injectViewTextActivity(ViewTextActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * The self-service logout util, then the citizen data access.
   */
  private CitizenDynamicScreenDetailsActivity injectCitizenDynamicScreenDetailsActivity(CitizenDynamicScreenDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    CitizenDynamicScreenDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Base logout util only.
   */
  private PINActivity injectPINActivity(PINActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Base logout util only, through BaseSelfServiceActivity's injector.
   */
  private CardIOActivity injectCardIOActivity(CardIOActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Data access only.
   */
  private DynamicScreenItemLoader injectDynamicScreenItemLoader(DynamicScreenItemLoader instance) {
    DynamicScreenItemLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * BaseCitizenFormViewModel's four members come first, then one member declared by this subclass.
   */
  private SubmittedFormViewModel injectSubmittedFormViewModel(SubmittedFormViewModel instance) {
    BaseCitizenFormViewModel_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    BaseCitizenFormViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseCitizenFormViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    BaseCitizenFormViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    // The subclass's own data access field gets a second, separate CitizenModule request, in
    // addition to the one for the base class field.
    SubmittedFormViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * The server request util comes from LanbedexModule's base provider rather than CitizenModule's
   * citizen one. The preferences, however, are the CitizenModule citizen preferences.
   */
  private CitizenNewFormClickListener injectCitizenNewFormClickListener(CitizenNewFormClickListener instance) {
    CitizenNewFormClickListener_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    CitizenNewFormClickListener_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    // The file cache comes from LanbedexModule, like the server util above it.
    CitizenNewFormClickListener_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Four members. The file cache is the only LanbedexModule value; the data access, preferences
   * and server util come from CitizenModule.
   */
  private FormsLoader injectFormsLoader(FormsLoader instance) {
    FormsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    FormsLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormsLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    FormsLoader_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private NoticeLoader injectNoticeLoader(NoticeLoader instance) {
    NoticeLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private UploadLoader injectUploadLoader(UploadLoader instance) {
    UploadLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * A file cache from LanbedexModule and the component's shared flash preferences.
   */
  private DocumentScannerFragment injectDocumentScannerFragment(DocumentScannerFragment instance) {
    DocumentScannerFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // The first injection triggers the chain initialize() set up: the plain SharedPreferences is
    // read from LanbedexModule, built over the LanbedexSharedPreferences provider, and the result
    // is cached.
    DocumentScannerFragment_MembersInjector.injectScannerFlashPreferences(instance, scannerFlashPreferencesProvider.get());
    return instance;
  }

  /**
   * The same single tracker member as DocumentTypeFragment, through the UploadDocumentsFragment
   * injector.
   */
  private DocumentCategoriesFragment injectDocumentCategoriesFragment(DocumentCategoriesFragment instance) {
    UploadDocumentsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * A file cache from LanbedexModule and the citizen preferences from CitizenModule.
   */
  private PhotoCropFragment injectPhotoCropFragment(PhotoCropFragment instance) {
    PhotoCropFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PhotoCropFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Only the citizen preferences; no data access is set on this loader.
   */
  private DocumentTypeLoader injectDocumentTypeLoader(DocumentTypeLoader instance) {
    DocumentTypeLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Unlike most loaders here, its preferences come from LanbedexModule while its data access comes
   * from CitizenModule.
   */
  private DynamicTableLoader injectDynamicTableLoader(DynamicTableLoader instance) {
    DynamicTableLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    DynamicTableLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Data access only; the view model gets the server util and preferences.
   */
  private CitizenDynamicTableFragment injectCitizenDynamicTableFragment(CitizenDynamicTableFragment instance) {
    CitizenDynamicTableFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * The server request util and the preferences come from LanbedexModule. The citizen data access
   * goes into a member this class's injector calls DataAccessUtil.
   */
  private CitizenDynamicTableViewModel injectCitizenDynamicTableViewModel(CitizenDynamicTableViewModel instance) {
    CitizenDynamicTableViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    CitizenDynamicTableViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    CitizenDynamicTableViewModel_MembersInjector.injectDataAccessUtil(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * This adapter takes only LanbedexModule values: the screen navigator and the card action
   * validator.
   */
  private MessagesAdapter injectMessagesAdapter(MessagesAdapter instance) {
    MessagesAdapter_MembersInjector.injectScreenNavigator(instance, LanbedexModule_ScreenNavigatorFactory.screenNavigator(lanbedexModule));
    MessagesAdapter_MembersInjector.injectCardActionValidator(instance, LanbedexModule_CardActionValidatorFactory.cardActionValidator(lanbedexModule));
    return instance;
  }

  /**
   * Only the citizen preferences; RequiredDocumentsFragment also receives the data access.
   */
  private RequiredDocumentsContainerFragment injectRequiredDocumentsContainerFragment(
      RequiredDocumentsContainerFragment instance) {
    RequiredDocumentsContainerFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Data access only.
   */
  private UploadData injectUploadData(UploadData instance) {
    UploadData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Base logout util only.
   */
  private DocumentScannerActivity injectDocumentScannerActivity(DocumentScannerActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Only the citizen preferences; SubmittedFormDetailsActivity receives them into two fields.
   */
  private SubmittedFormDetailsFragment injectSubmittedFormDetailsFragment(
      SubmittedFormDetailsFragment instance) {
    SubmittedFormDetailsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * The self-service logout util, then the citizen data access.
   */
  private ProgramDetailsActivity injectProgramDetailsActivity(ProgramDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    ProgramDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access, then a new CaseMenuResolver built for this fragment.
   */
  private CaseDetailsFragment injectCaseDetailsFragment(CaseDetailsFragment instance) {
    CaseDetailsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    CaseDetailsFragment_MembersInjector.injectCaseMenuResolver(instance, caseMenuResolver());
    return instance;
  }

  /**
   * After the base logout util, the citizen data access goes into a member set by
   * injectDataAccessUtil.
   */
  private CaseDetailsActivity injectCaseDetailsActivity(CaseDetailsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    CaseDetailsActivity_MembersInjector.injectDataAccessUtil(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Filled through BaseCasesListFragment's injector: data access, then its own new
   * CaseMenuResolver.
   */
  private CasesListFragment injectCasesListFragment(CasesListFragment instance) {
    BaseCasesListFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    BaseCasesListFragment_MembersInjector.injectCaseMenuResolver(instance, caseMenuResolver());
    return instance;
  }

  /**
   * This fragment receives two preference objects. The BaseDetailTabListFragment field gets the
   * LanbedexModule preferences, while this class's own field gets the CitizenModule citizen
   * preferences. Changing either source affects only the code that reads that field.
   */
  private CaseDynamicScreenTabFragment injectCaseDynamicScreenTabFragment(
      CaseDynamicScreenTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    CaseDynamicScreenTabFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    CaseDynamicScreenTabFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Five members: the BaseActivity prefix, then FormOverlayActivity's file cache, then this
   * class's data access.
   */
  private CaseDynamicTableActivity injectCaseDynamicTableActivity(CaseDynamicTableActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // A second file cache request fills the FormOverlayActivity field, separate from the
    // BaseActivity one.
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    CaseDynamicTableActivity_MembersInjector.injectDataAccessUtil(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access goes into a member set by injectDataAccess.
   */
  private CitizenDynamicTableTabFragment injectCitizenDynamicTableTabFragment(
      CitizenDynamicTableTabFragment instance) {
    CitizenDynamicTableTabFragment_MembersInjector.injectDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * Data access and the citizen preferences through injectCitizenSharedPreferences.
   */
  private BackEndSystemsFragment injectBackEndSystemsFragment(BackEndSystemsFragment instance) {
    BackEndSystemsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    BackEndSystemsFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * The server util is set before the data access, the same order OfficeLoader uses.
   */
  private BackEndSystemsLoader injectBackEndSystemsLoader(BackEndSystemsLoader instance) {
    BackEndSystemsLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    BackEndSystemsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
    return instance;
  }

  /**
   * The logout util is set twice: first on the BaseSelfServiceActivity field, then on this class's
   * own field, each from a separate request.
   */
  private ConnectAccountFormActivity injectConnectAccountFormActivity(
      ConnectAccountFormActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    ConnectAccountFormActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    ConnectAccountFormActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    ConnectAccountFormActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * The citizen server request util and the citizen preferences, both from CitizenModule.
   */
  private ConnectAccountFormViewModel injectConnectAccountFormViewModel(
      ConnectAccountFormViewModel instance) {
    ConnectAccountFormViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
    ConnectAccountFormViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    return instance;
  }

  /**
   * Collects both modules. The setters return the builder for chaining and can be called again to
   * replace a module before build().
   */
  public static final class Builder {
    /**
     * Null until its setter is called; build() refuses to proceed while it is null.
     */
    private LanbedexModule lanbedexModule;

    /**
     * Same rule as the other field: must be set before build().
     */
    private CitizenModule citizenModule;

    /**
     * Private; obtain a builder through DaggerCitizenComponent.builder().
     */
    private Builder() {
    }

    /**
     * Rejects null immediately with NullPointerException, so a null argument fails here, while a
     * setter that is never called fails in build().
     */
    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    /**
     * Same null rule as the LanbedexModule setter.
     */
    public Builder citizenModule(CitizenModule citizenModule) {
      this.citizenModule = Preconditions.checkNotNull(citizenModule);
      return this;
    }

    /**
     * Checks LanbedexModule first, so if both modules are missing the exception names
     * LanbedexModule.
     */
    public CitizenComponent build() {
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      Preconditions.checkBuilderRequirement(citizenModule, CitizenModule.class);
      // Each build() creates a separate component with its own memoized providers, so flash
      // preferences and the redirect configuration are cached per component, not across
      // components.
      return new DaggerCitizenComponent(lanbedexModule, citizenModule);
    }
  }
}
