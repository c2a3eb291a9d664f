package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.attachments.BaseAttachmentsViewModel;
import com.lanbedex.dm.framework.attachments.BaseAttachmentsViewModel_MembersInjector;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsActivity;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryActivity;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.UserDatabase;
import com.lanbedex.dm.framework.db.UserDatabase_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.designee.DesigneeListViewModel;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel;
import com.lanbedex.dm.framework.forms.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.BaseFormTypesViewModel_MembersInjector;
import com.lanbedex.dm.framework.forms.FormQuestionsActivity;
import com.lanbedex.dm.framework.forms.FormQuestionsActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.FormQuestionsFilterActivity;
import com.lanbedex.dm.framework.forms.FormQuestionsFilterActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.SaveFormToDBTask;
import com.lanbedex.dm.framework.forms.SaveFormToDBTask_MembersInjector;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity_MembersInjector;
import com.lanbedex.dm.framework.json.ClientLoader;
import com.lanbedex.dm.framework.json.ClientLoader_MembersInjector;
import com.lanbedex.dm.framework.json.JSONConfiguration;
import com.lanbedex.dm.framework.json.JSONConfiguration_MembersInjector;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.LogoutListener;
import com.lanbedex.dm.framework.listeners.LogoutListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener_MembersInjector;
import com.lanbedex.dm.framework.login.LoggedOutActivity;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService_MembersInjector;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.storyboards.CreateStoryboardViewModel;
import com.lanbedex.dm.framework.storyboards.StoryboardTabFragment;
import com.lanbedex.dm.framework.ui.activities.AssessmentDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment;
import com.lanbedex.dm.framework.ui.fragments.DocumentsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable members of objects the caller has already built, such as activities,
 * fragments, view models and DAOs. Each inject overload only hands its argument to a matching
 * private helper and returns nothing. The caller keeps ownership and must call inject before the
 * object reads any injected field.
 */
public final class DaggerLanbedexComponent implements LanbedexComponent {
  /**
   * Every module-backed dependency below is fetched from this module again on each injection, and
   * this class keeps no cache of its own. Whether two targets, or two fields of one target, share
   * an instance is decided by what the module methods return.
   */
  private final LanbedexModule lanbedexModule;

  /**
   * The only dependency reached through a Provider. It is not final and get() is called on it with
   * no null check, so it must be assigned before any BaseLoginActivity is injected, or that
   * injection throws NullPointerException. get() runs once per injected activity.
   */
  private Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  /**
   * Overloads are picked by the argument's static type at compile time. A subclass passed through
   * a variable of a parent type gets only that parent's overload, and so only the parent's
   * members.
   */
  @Override
  public void inject(VisitDetailFragment data) {
    injectVisitDetailFragment(data);
  }

  @Override
  public void inject(DemoSettingsPreferenceFragment data) {
    injectDemoSettingsPreferenceFragment(data);
  }

  @Override
  public void inject(FingerprintAuthenticationDialog data) {
    injectFingerprintAuthenticationDialog(data);
  }

  @Override
  public void inject(MultiFactorAuthenticationViewModel data) {
    injectMultiFactorAuthenticationViewModel(data);
  }

  @Override
  public void inject(final FormCalloutLoader data) {
    injectFormCalloutLoader(data);
  }

  @Override
  public void inject(final DesigneeListViewModel data) {
    injectDesigneeListViewModel(data);
  }

  @Override
  public void inject(final Action data) {
    injectAction(data);
  }

  @Override
  public void inject(ViewCaseSummaryFragment data) {
    injectViewCaseSummaryFragment(data);
  }

  @Override
  public void inject(ViewCaseSummaryActivity data) {
    injectViewCaseSummaryActivity(data);
  }

  @Override
  public void inject(PersonCasesTabFragment data) {
    injectPersonCasesTabFragment(data);
  }

  @Override
  public void inject(PersonCaseDetailsActivity data) {
    injectPersonCaseDetailsActivity(data);
  }

  @Override
  public void inject(final CreateStoryboardViewModel data) {
    injectCreateStoryboardViewModel(data);
  }

  @Override
  public void inject(final StoryboardTabFragment data) {
    injectStoryboardTabFragment(data);
  }

  @Override
  public void inject(final PasswordUnlockDialogFragment data) {
    injectPasswordUnlockDialogFragment(data);
  }

  @Override
  public void inject(LockableDetailsFragment data) {
    injectLockableDetailsFragment(data);
  }

  @Override
  public void inject(UserDynamicListViewModel data) {
    injectUserDynamicListViewModel(data);
  }

  @Override
  public void inject(DynamicDataRelatableDao data) {
    injectDynamicDataRelatableDao(data);
  }

  @Override
  public void inject(DynamicScreenItemRelatableDao data) {
    injectDynamicScreenItemRelatableDao(data);
  }

  @Override
  public void inject(final UserDynamicListFragment data) {
    injectUserDynamicListFragment(data);
  }

  @Override
  public void inject(final AssessmentInstanceDetailsViewModel data) {
    injectAssessmentInstanceDetailsViewModel(data);
  }

  @Override
  public void inject(final FormInstanceDetailsViewModel data) {
    injectFormInstanceDetailsViewModel(data);
  }

  @Override
  public void inject(final DocumentsTabFragment documentsTabFragment) {
    injectDocumentsTabFragment(documentsTabFragment);
  }

  @Override
  public void inject(final LoggedOutActivity data) {
    injectLoggedOutActivity(data);
  }

  /**
   * Helpers return the instance they were given so injection and use can share one expression.
   * They fill fields only and never construct the target.
   */
  private InitialResponseUpdateHandler injectInitialResponseUpdateHandler(
      InitialResponseUpdateHandler instance) {
    InitialResponseUpdateHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  private ClientLoader injectClientLoader(ClientLoader instance) {
    ClientLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  private JSONConfiguration injectJSONConfiguration(JSONConfiguration instance) {
    JSONConfiguration_MembersInjector.injectAttachmentAnnotationsPreference(
        instance, attachmentAnnotationsPreference());
    return instance;
  }

  private BaseMessagingNotificationService injectBaseMessagingNotificationService(
      BaseMessagingNotificationService instance) {
    BaseMessagingNotificationService_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private FormClientSearchListFragment injectFormClientSearchListFragment(
      FormClientSearchListFragment instance) {
    FormClientSearchListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Field injection means none of these five members exists during construction. Code in the
   * activity may rely on them only after this method returns.
   */
  private BaseLoginActivity injectBaseLoginActivity(BaseLoginActivity instance) {
    BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
    BaseLoginActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    // The session comes from calling the module method directly rather than through a provider
    // factory. The module is still asked again for each activity injected.
    BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, lanbedexModule.formOverviewSession());
    BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(
        instance, redirectAuthConfigurationProvider.get());
    BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
    return instance;
  }

  private BaseFormTypesFragment injectBaseFormTypesFragment(BaseFormTypesFragment instance) {
    BaseFormTypesFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private BaseServerRequestUtil injectBaseServerRequestUtil(BaseServerRequestUtil instance) {
    BaseServerRequestUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseServerRequestUtil_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseServerRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  private LogoutListener injectLogoutListener(LogoutListener instance) {
    LogoutListener_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  private UserDatabase injectUserDatabase(UserDatabase instance) {
    UserDatabase_MembersInjector.injectLanbedexSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  private BaseAttachmentsViewModel injectBaseAttachmentsViewModel(
      BaseAttachmentsViewModel instance) {
    BaseAttachmentsViewModel_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseAttachmentsViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private BaseFormTypesViewModel injectBaseFormTypesViewModel(BaseFormTypesViewModel instance) {
    BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private BaseNewFormInstanceClickListener injectBaseNewFormInstanceClickListener(
      BaseNewFormInstanceClickListener instance) {
    BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Base-class members are injected before this class's own, the superclass-first order used
   * throughout. The file cache is requested twice, once for the BaseActivity field and once for
   * this class's field. The two fields can hold different objects unless the module returns a
   * shared one.
   */
  private FormIndexActivity injectFormIndexActivity(FormIndexActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormIndexActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  private AssessmentTypeCategory injectAssessmentTypeCategory(AssessmentTypeCategory instance) {
    AssessmentTypeCategory_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * All three dependencies are injected twice: first into the fields
   * BaseNewFormInstanceClickListener declares, then into same-named fields this subclass declares
   * again. Each pass calls the module separately, so base and subclass code may see distinct
   * instances. Dropping either pass leaves that level's fields unset by this component.
   */
  private NewAssessmentInstanceClickListener injectNewAssessmentInstanceClickListener(
      NewAssessmentInstanceClickListener instance) {
    BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    NewAssessmentInstanceClickListener_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    NewAssessmentInstanceClickListener_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    NewAssessmentInstanceClickListener_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  private AssessmentInstanceUploadHandler injectAssessmentInstanceUploadHandler(
      AssessmentInstanceUploadHandler instance) {
    AssessmentInstanceUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  private FormInstanceFragment injectFormInstanceFragment(FormInstanceFragment instance) {
    FormInstanceFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    FormInstanceFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormInstanceFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    FormInstanceFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  private SaveFormToDBTask injectSaveFormToDBTask(SaveFormToDBTask instance) {
    SaveFormToDBTask_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The instance goes through both the BaseActivity and FormOverlayActivity injectors, so this
   * class has to remain a subtype of both. The overlay's own file cache field is filled last,
   * after the base-activity members.
   */
  private AssessmentDetailsOverlayActivity injectAssessmentDetailsOverlayActivity(
      AssessmentDetailsOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Base members are filled first, then this activity's file cache and server request utility.
   * Each comes from its own module call, separate from the BaseActivity copies.
   */
  private ClientMultiSelectActivity injectClientMultiSelectActivity(
      ClientMultiSelectActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ClientMultiSelectActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ClientMultiSelectActivity_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Same base-first order as the other activities. Filter preferences come from a helper in this
   * class, not directly from the module, and the same helper serves FormQuestionsActivity.
   */
  private FormQuestionsFilterActivity injectFormQuestionsFilterActivity(
      FormQuestionsFilterActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormQuestionsFilterActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormQuestionsFilterActivity_MembersInjector.injectFormFilterPreferences(
        instance, formFilterPreferences());
    return instance;
  }

  /**
   * Follows the base-first pattern, then adds filter preferences, help preference and the overview
   * session. The session is fetched from the module separately here and in BaseLoginActivity. The
   * two screens see one session only if the module hands back the same object.
   */
  private FormQuestionsActivity injectFormQuestionsActivity(FormQuestionsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormQuestionsActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormQuestionsActivity_MembersInjector.injectFormFilterPreferences(
        instance, formFilterPreferences());
    FormQuestionsActivity_MembersInjector.injectFormHelpPreference(instance, formHelpPreference());
    FormQuestionsActivity_MembersInjector.injectFormOverviewSession(
        instance, lanbedexModule.formOverviewSession());
    return instance;
  }
}
