package com.lanbedex.dm.framework.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.adapters.ClientListAdapter;
import com.lanbedex.dm.framework.adapters.ClientPagerAdapter;
import com.lanbedex.dm.framework.adapters.DocumentTabAdapter;
import com.lanbedex.dm.framework.adapters.EmergencyCaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.NoteTypeAdapter;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.ReminderAdapter;
import com.lanbedex.dm.framework.adapters.UploadErrorsAdapter;
import com.lanbedex.dm.framework.adapters.VisitAdapter;
import com.lanbedex.dm.framework.annotations.AnnotateActivity;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.attachments.AttachmentDetailsActivity;
import com.lanbedex.dm.framework.attachments.AttachmentsTabViewModel;
import com.lanbedex.dm.framework.attachments.BaseAttachmentsViewModel;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.UserDatabase;
import com.lanbedex.dm.framework.documents.DocumentFilterPreference;
import com.lanbedex.dm.framework.forms.AssessmentFormTypesViewModel;
import com.lanbedex.dm.framework.forms.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.CaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.FormFilterPreferences;
import com.lanbedex.dm.framework.forms.FormQuestionsActivity;
import com.lanbedex.dm.framework.forms.FormQuestionsFilterActivity;
import com.lanbedex.dm.framework.forms.SaveFormToDBTask;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity;
import com.lanbedex.dm.framework.json.AttachmentsLoader;
import com.lanbedex.dm.framework.json.CasesLoader;
import com.lanbedex.dm.framework.json.ClientLoader;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader;
import com.lanbedex.dm.framework.json.InvestigationLoader;
import com.lanbedex.dm.framework.json.JSONConfiguration;
import com.lanbedex.dm.framework.json.MessagesLoader;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.LogoutListener;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.ToggleOpenReminderListener;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration_Factory;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.storyboards.StoryboardDetailsActivity;
import com.lanbedex.dm.framework.ui.activities.AddClientOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.AddExistingClientOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.AddNewPersonActivity;
import com.lanbedex.dm.framework.ui.activities.AddressDetailsActivity;
import com.lanbedex.dm.framework.ui.activities.AddressesMapActivity;
import com.lanbedex.dm.framework.ui.activities.AssessmentDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.AssessmentInstanceActivity;
import com.lanbedex.dm.framework.ui.activities.AssessmentTypesActivity;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;
import com.lanbedex.dm.framework.ui.activities.CameraActivity;
import com.lanbedex.dm.framework.ui.activities.CasesSearchFormOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.CasesSearchResultsActivity;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.ui.activities.CreateRelationshipOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity;
import com.lanbedex.dm.framework.ui.activities.DynamicScreenItemActivity;
import com.lanbedex.dm.framework.ui.activities.DynamicTableActivity;
import com.lanbedex.dm.framework.ui.activities.EditClientDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ExpectationsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.FormDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity;
import com.lanbedex.dm.framework.ui.activities.FormTypesActivity;
import com.lanbedex.dm.framework.ui.activities.NoteActivity;
import com.lanbedex.dm.framework.ui.activities.NoteDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ParticipantDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.PersonSearchActivity;
import com.lanbedex.dm.framework.ui.activities.PersonSearchResultsActivity;
import com.lanbedex.dm.framework.ui.activities.PhoneNumberDetailsActivity;
import com.lanbedex.dm.framework.ui.activities.PhotoPreviewOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.RegisterClientOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SaveImageOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SaveVideoOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SpinnerMultiSelectActivity;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ViewAttachmentsActivity;
import com.lanbedex.dm.framework.ui.activities.ViewClientActivity;
import com.lanbedex.dm.framework.ui.activities.VisitAddAddressActivity;
import com.lanbedex.dm.framework.ui.activities.VisitAddressSelectActivity;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler;
import com.lanbedex.dm.framework.views.SavedPersonDropDown;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import org.raltalor.collect.android.logic.FormHelpPreference;

/**
 * Warnings are suppressed for the whole class, so the compiler will not flag unchecked or unused
 * members added here.
 */
@SuppressWarnings("all")
public final class DaggerLanbedexComponent implements LanbedexComponent {
  private final DaggerLanbedexComponent lanbedexComponent = this;

  private Provider<Context> contextProvider;

  private Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  /**
   * Kept so the per-request helper methods below can call the module's provide methods each time a
   * dependency is needed.
   */
  private final LanbedexModule lanbedexModule;

  /**
   * Private, so instances come from builder(). The constructor runs initialize() before returning,
   * which means the provider fields are set before any inject call can reach them.
   */
  private DaggerLanbedexComponent(LanbedexModule lanbedexModuleParam) {
    this.lanbedexModule = lanbedexModuleParam;
    initialize(lanbedexModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Chains two module calls: the Lanbedex shared preferences are fetched first and then passed into
   * provideSharedPreferences. Nothing here caches the result. Whether callers end up sharing one
   * SharedPreferences object depends on what the module returns.
   */
  private SharedPreferences sharedPreferences() {
    return LanbedexModule_ProvideSharedPreferencesFactory.provideSharedPreferences(lanbedexModule, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
  }

  /**
   * Built on the preferences returned by sharedPreferences(), not directly on the Lanbedex
   * preferences used by the biometric, form-filter and document-filter preferences below. Keep
   * that in mind before assuming they all read and write the same store.
   */
  private AttachmentAnnotationsPreference attachmentAnnotationsPreference() {
    return new AttachmentAnnotationsPreference(sharedPreferences());
  }

  /**
   * Looked up from the application every time. Nothing in this class stores the FirebaseAnalytics
   * instance.
   */
  private FirebaseAnalytics firebaseAnalytics() {
    return lanbedexModule.provideAnalytics(LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Each tracker gets its own firebaseAnalytics() lookup. Two injected targets therefore hold
   * separate tracker objects unless the module hands back a shared one.
   */
  private AnalyticsTracker analyticsTracker() {
    return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(lanbedexModule, firebaseAnalytics());
  }

  /**
   * Reads the Lanbedex shared preferences directly, bypassing sharedPreferences().
   */
  private BiometricAuthenticator biometricAuthenticator() {
    return new BiometricAuthenticator(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
  }

  /**
   * Needs only the application. A new logout helper is produced for every target that asks for
   * one.
   */
  private BaseLogoutRequestUtil baseLogoutRequestUtil() {
    return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Backed by the Lanbedex shared preferences, like DocumentFilterPreference. Filter state is shared
   * only through that preference store, not through a shared Java object.
   */
  private FormFilterPreferences formFilterPreferences() {
    return new FormFilterPreferences(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
  }

  /**
   * Built from the module's Context rather than from SharedPreferences, unlike the other
   * preference wrappers here.
   */
  private FormHelpPreference formHelpPreference() {
    return new FormHelpPreference(LanbedexModule_ContextFactory.context(lanbedexModule));
  }

  /**
   * Takes both the Lanbedex preferences and the application. The module is called directly here, so a
   * new request object comes back per injection unless the module caches it.
   */
  private ConfigurationRequest configurationRequest() {
    return lanbedexModule.provideConfigurationRequest(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule), LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Same inputs and the same per-injection behaviour as configurationRequest().
   */
  private OfflineDataRequest offlineDataRequest() {
    return lanbedexModule.provideOfflineDataRequest(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule), LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Same preference source as formFilterPreferences().
   */
  private DocumentFilterPreference documentFilterPreference() {
    return new DocumentFilterPreference(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
  }

  /**
   * The unchecked suppression covers the raw provider assignments.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final LanbedexModule lanbedexModuleParam) {
    // Must be assigned first. The next line captures this provider, and the
    // RedirectAuthConfiguration factory would otherwise receive null.
    this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
    // DoubleCheck memoizes the wrapped provider. The first get() builds the
    // RedirectAuthConfiguration and later calls return that same object, with locking so
    // concurrent first calls still build only one. The object is shared per component, not per
    // process: a second component built through builder() gets its own.
    this.redirectAuthConfigurationProvider = DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
  }

  /**
   * Each inject overload fills the injectable members of an object this component did not
   * construct. Java picks the overload from the declared type of the argument at the call site,
   * not its runtime class. A subclass passed through a BaseActivity reference therefore gets the
   * BaseActivity injection, even when a more specific overload exists here.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(BaseLoginActivity activity) {
    injectBaseLoginActivity(activity);
  }

  @Override
  public void inject(SessionTimer sessionTimer) {
    injectSessionTimer(sessionTimer);
  }

  /**
   * The helper gets its dependencies only when this is called. Anything it reads from the
   * component is unavailable until inject has returned.
   */
  @Override
  public void inject(DatabaseHelper mDatabaseHelper) {
    injectDatabaseHelper(mDatabaseHelper);
  }

  /**
   * Database entities such as Case, Client and Person are created outside this component. Each
   * instance must be passed to inject before it relies on injected members, and this includes
   * every copy loaded from the database.
   */
  @Override
  public void inject(Case dbCase) {
    injectCase(dbCase);
  }

  @Override
  public void inject(CaseDao caseDao) {
    injectCaseDao(caseDao);
  }

  @Override
  public void inject(Client client) {
    injectClient(client);
  }

  @Override
  public void inject(CaseFormTypeCategory caseFormTypeCategory) {
    injectCaseFormTypeCategory(caseFormTypeCategory);
  }

  @Override
  public void inject(Person person) {
    injectPerson(person);
  }

  @Override
  public void inject(ReminderDao reminderDao) {
    injectReminderDao(reminderDao);
  }

  /**
   * The base request utility has its own overload. Subclasses that need extra members are served
   * only if the call site uses a type with a matching overload.
   */
  @Override
  public void inject(BaseServerRequestUtil baseServerRequestUtil) {
    injectBaseServerRequestUtil(baseServerRequestUtil);
  }

  @Override
  public void inject(ClientAdapter clientAdapter) {
    injectClientAdapter(clientAdapter);
  }

  @Override
  public void inject(ClientListAdapter clientListAdapter) {
    injectClientListAdapter(clientListAdapter);
  }

  @Override
  public void inject(ClientPagerAdapter clientPagerAdapter) {
    injectClientPagerAdapter(clientPagerAdapter);
  }

  @Override
  public void inject(DocumentTabAdapter documentTabAdapter) {
    injectDocumentTabAdapter(documentTabAdapter);
  }

  @Override
  public void inject(EmergencyCaseDetailsPagerAdapter emergencyCaseDetailsPagerAdapter) {
    injectEmergencyCaseDetailsPagerAdapter(emergencyCaseDetailsPagerAdapter);
  }

  @Override
  public void inject(NoteTypeAdapter noteTypeAdapter) {
    injectNoteTypeAdapter(noteTypeAdapter);
  }

  @Override
  public void inject(PersonDetailsPagerAdapter emergencyCasePagerAdapter) {
    injectPersonDetailsPagerAdapter(emergencyCasePagerAdapter);
  }

  @Override
  public void inject(ReminderAdapter reminderAdapter) {
    injectReminderAdapter(reminderAdapter);
  }

  @Override
  public void inject(UploadErrorsAdapter uploadErrorsAdapter) {
    injectUploadErrorsAdapter(uploadErrorsAdapter);
  }

  @Override
  public void inject(VisitAdapter visitAdapter) {
    injectVisitAdapter(visitAdapter);
  }

  @Override
  public void inject(AssessmentTypeCategory assessmentTypeCategory) {
    injectAssessmentTypeCategory(assessmentTypeCategory);
  }

  @Override
  public void inject(AssessmentDetailsOverlayActivity assessmentDetailsOverlayActivity) {
    injectAssessmentDetailsOverlayActivity(assessmentDetailsOverlayActivity);
  }

  @Override
  public void inject(FormInstanceFragment formInstanceFragment) {
    injectFormInstanceFragment(formInstanceFragment);
  }

  @Override
  public void inject(FormInstanceActivity formInstanceActivity) {
    injectFormInstanceActivity(formInstanceActivity);
  }

  @Override
  public void inject(ToggleOpenReminderListener toggleOpenReminderListener) {
    injectToggleOpenReminderListener(toggleOpenReminderListener);
  }

  @Override
  public void inject(AddressesMapActivity addressesMapActivity) {
    injectAddressesMapActivity(addressesMapActivity);
  }

  @Override
  public void inject(AddressDetailsActivity addressDetailsActivity) {
    injectAddressDetailsActivity(addressDetailsActivity);
  }

  @Override
  public void inject(AnnotateActivity annotateActivity) {
    injectAnnotateActivity(annotateActivity);
  }

  @Override
  public void inject(CasesSearchFormOverlayActivity casesSearchFormOverlayActivity) {
    injectCasesSearchFormOverlayActivity(casesSearchFormOverlayActivity);
  }

  @Override
  public void inject(CasesSearchResultsActivity casesSearchResultsActivity) {
    injectCasesSearchResultsActivity(casesSearchResultsActivity);
  }

  @Override
  public void inject(FormTypesActivity formTypesActivity) {
    injectFormTypesActivity(formTypesActivity);
  }

  @Override
  public void inject(FormDetailsOverlayActivity formDetailsOverlayActivity) {
    injectFormDetailsOverlayActivity(formDetailsOverlayActivity);
  }

  @Override
  public void inject(NoteDetailsOverlayActivity noteDetailsOverlayActivity) {
    injectNoteDetailsOverlayActivity(noteDetailsOverlayActivity);
  }

  @Override
  public void inject(ParticipantDetailsOverlayActivity participantDetailsOverlayActivity) {
    injectParticipantDetailsOverlayActivity(participantDetailsOverlayActivity);
  }

  @Override
  public void inject(AddClientOverlayActivity addClientOverlayActivity) {
    injectAddClientOverlayActivity(addClientOverlayActivity);
  }

  @Override
  public void inject(StoryboardDetailsActivity storyboardDetailsActivity) {
    injectStoryboardDetailsActivity(storyboardDetailsActivity);
  }

  /**
   * There are separate overloads for the base view model and for the assessment and case view
   * models. Which one runs follows the declared type at the call site, as described above.
   */
  @Override
  public void inject(BaseFormTypesViewModel baseFormTypesViewModel) {
    injectBaseFormTypesViewModel(baseFormTypesViewModel);
  }

  @Override
  public void inject(AssessmentFormTypesViewModel assessmentFormTypesViewModel) {
    injectAssessmentFormTypesViewModel(assessmentFormTypesViewModel);
  }

  @Override
  public void inject(CaseFormTypesViewModel caseFormTypesViewModel) {
    injectCaseFormTypesViewModel(caseFormTypesViewModel);
  }

  @Override
  public void inject(VisitAddressSelectActivity visitAddressSelectActivity) {
    injectVisitAddressSelectActivity(visitAddressSelectActivity);
  }

  @Override
  public void inject(VisitAddAddressActivity visitAddAddressActivity) {
    injectVisitAddAddressActivity(visitAddAddressActivity);
  }

  @Override
  public void inject(AddNewPersonActivity addNewPersonActivity) {
    injectAddNewPersonActivity(addNewPersonActivity);
  }

  @Override
  public void inject(PersonSearchActivity personSearchActivity) {
    injectPersonSearchActivity(personSearchActivity);
  }

  @Override
  public void inject(PersonSearchResultsActivity personSearchResultsActivity) {
    injectPersonSearchResultsActivity(personSearchResultsActivity);
  }

  @Override
  public void inject(AssessmentTypesActivity assessmentTypesActivity) {
    injectAssessmentTypesActivity(assessmentTypesActivity);
  }

  @Override
  public void inject(AttachmentsTabViewModel attachmentsTabViewModel) {
    injectAttachmentsTabViewModel(attachmentsTabViewModel);
  }

  @Override
  public void inject(PhoneNumberDetailsActivity phoneNumberDetailsActivity) {
    injectPhoneNumberDetailsActivity(phoneNumberDetailsActivity);
  }

  /**
   * The JSON loaders are injected one type at a time, and a loader class added later needs its own
   * overload to be supplied.
   */
  @Override
  public void inject(AttachmentsLoader attachmentsLoader) {
    injectAttachmentsLoader(attachmentsLoader);
  }

  @Override
  public void inject(CasesLoader casesLoader) {
    injectCasesLoader(casesLoader);
  }

  @Override
  public void inject(EmergencyCaseLoader emergencyCaseLoader) {
    injectEmergencyCaseLoader(emergencyCaseLoader);
  }

  @Override
  public void inject(InvestigationLoader investigationLoader) {
    injectInvestigationLoader(investigationLoader);
  }

  @Override
  public void inject(ClientLoader clientLoader) {
    injectClientLoader(clientLoader);
  }

  @Override
  public void inject(MessagesLoader messagesLoader) {
    injectMessagesLoader(messagesLoader);
  }

  @Override
  public void inject(CaseSummary caseSummary) {
    injectCaseSummary(caseSummary);
  }

  @Override
  public void inject(SavedPersonDropDown savedPersonDropDown) {
    injectSavedPersonDropDown(savedPersonDropDown);
  }

  @Override
  public void inject(CameraActivity cameraActivity) {
    injectCameraActivity(cameraActivity);
  }

  @Override
  public void inject(EditClientDetailsOverlayActivity editClientDetailsOverlayActivity) {
    injectEditClientDetailsOverlayActivity(editClientDetailsOverlayActivity);
  }

  @Override
  public void inject(AttachmentDetailsActivity attachmentDetailsActivity) {
    injectAttachmentDetailsActivity(attachmentDetailsActivity);
  }

  @Override
  public void inject(SaveImageOverlayActivity saveImageOverlayActivity) {
    injectSaveImageOverlayActivity(saveImageOverlayActivity);
  }

  @Override
  public void inject(UploadErrorOverlayActivity uploadErrorOverlayActivity) {
    injectUploadErrorOverlayActivity(uploadErrorOverlayActivity);
  }

  @Override
  public void inject(FormQuestionsActivity formQuestionsActivity) {
    injectFormQuestionsActivity(formQuestionsActivity);
  }

  /**
   * Android creates services itself, so the messaging service has to call inject on itself before
   * using injected members.
   */
  @Override
  public void inject(BaseMessagingNotificationService baseMessagingNotificationService) {
    injectBaseMessagingNotificationService(baseMessagingNotificationService);
  }

  @Override
  public void inject(DMDrawActivity dmDrawActivity) {
    injectDMDrawActivity(dmDrawActivity);
  }

  @Override
  public void inject(AddExistingClientOverlayActivity addExistingClientOverlayActivity) {
    injectAddExistingClientOverlayActivity(addExistingClientOverlayActivity);
  }

  @Override
  public void inject(RegisterClientOverlayActivity registerClientOverlayActivity) {
    injectRegisterClientOverlayActivity(registerClientOverlayActivity);
  }

  @Override
  public void inject(FormIndexActivity formIndexActivity) {
    injectFormIndexActivity(formIndexActivity);
  }

  @Override
  public void inject(DMViewImageActivity dmViewImageActivity) {
    injectDMViewImageActivity(dmViewImageActivity);
  }

  @Override
  public void inject(SaveVideoOverlayActivity saveVideoOverlayActivity) {
    injectSaveVideoOverlayActivity(saveVideoOverlayActivity);
  }

  @Override
  public void inject(PhotoPreviewOverlayActivity photoPreviewOverlayActivity) {
    injectPhotoPreviewOverlayActivity(photoPreviewOverlayActivity);
  }

  @Override
  public void inject(BaseFormTypesFragment baseFormTypesFragment) {
    injectBaseFormTypesFragment(baseFormTypesFragment);
  }

  /**
   * Also created by Android rather than by this component, so it has to inject itself before using
   * any injected member.
   */
  @Override
  public void inject(HeartBeatService heartBeatService) {
    injectHeartBeatService(heartBeatService);
  }

  @Override
  public void inject(FormClientSearchListFragment formClientSearchListFragment) {
    injectFormClientSearchListFragment(formClientSearchListFragment);
  }

  @Override
  public void inject(FormQuestionsFilterActivity formQuestionsFilterActivity) {
    injectFormQuestionsFilterActivity(formQuestionsFilterActivity);
  }

  @Override
  public void inject(AssessmentInstanceActivity assessmentInstanceActivity) {
    injectAssessmentInstanceActivity(assessmentInstanceActivity);
  }

  @Override
  public void inject(ClientMultiSelectActivity clientMultiSelectActivity) {
    injectClientMultiSelectActivity(clientMultiSelectActivity);
  }

  @Override
  public void inject(AssessmentInstanceUploadHandler assessmentInstanceUploadHandler) {
    injectAssessmentInstanceUploadHandler(assessmentInstanceUploadHandler);
  }

  @Override
  public void inject(CaseClientUploadHandler caseClientUploadHandler) {
    injectCaseClientUploadHandler(caseClientUploadHandler);
  }

  @Override
  public void inject(InitialResponseUpdateHandler initialResponseUpdateHandler) {
    injectInitialResponseUpdateHandler(initialResponseUpdateHandler);
  }

  @Override
  public void inject(BaseAttachmentsViewModel baseAttachmentsViewModel) {
    injectBaseAttachmentsViewModel(baseAttachmentsViewModel);
  }

  @Override
  public void inject(ConnectionUtil connectionUtil) {
    injectConnectionUtil(connectionUtil);
  }

  /**
   * Receivers are instantiated by the platform. Injection happens only if the receiver calls this
   * itself.
   */
  @Override
  public void inject(NetworkStatusIndicatorReceiver networkStatusIndicatorReceiver) {
    injectNetworkStatusIndicatorReceiver(networkStatusIndicatorReceiver);
  }

  @Override
  public void inject(SpinnerMultiSelectActivity spinnerMultiSelectActivity) {
    injectSpinnerMultiSelectActivity(spinnerMultiSelectActivity);
  }

  @Override
  public void inject(LogoutListener logoutListener) {
    injectLogoutListener(logoutListener);
  }

  @Override
  public void inject(HTTPUtil httpUtil) {
    injectHTTPUtil(httpUtil);
  }

  /**
   * The user database is injected like the other outside-constructed objects. Members it obtains
   * from the component are unset until this has run.
   */
  @Override
  public void inject(UserDatabase userDatabase) {
    injectUserDatabase(userDatabase);
  }

  @Override
  public void inject(BaseNewFormInstanceClickListener baseNewFormInstanceClickListener) {
    injectBaseNewFormInstanceClickListener(baseNewFormInstanceClickListener);
  }

  @Override
  public void inject(NewFormInstanceClickListener newFormInstanceClickListener) {
    injectNewFormInstanceClickListener(newFormInstanceClickListener);
  }

  @Override
  public void inject(NewAssessmentInstanceClickListener newAssessmentInstanceClickListener) {
    injectNewAssessmentInstanceClickListener(newAssessmentInstanceClickListener);
  }

  /**
   * Configuration parsing objects are injected after construction, so they must not read injected
   * members from their own constructor.
   */
  @Override
  public void inject(JSONConfiguration jsonConfiguration) {
    injectJSONConfiguration(jsonConfiguration);
  }

  @Override
  public void inject(SaveFormToDBTask saveFormToDBTask) {
    injectSaveFormToDBTask(saveFormToDBTask);
  }

  @Override
  public void inject(ViewClientActivity viewClientActivity) {
    injectViewClientActivity(viewClientActivity);
  }

  @Override
  public void inject(ViewAttachmentsActivity viewAttachmentsActivity) {
    injectViewAttachmentsActivity(viewAttachmentsActivity);
  }

  @Override
  public void inject(ExpectationsOverlayActivity expectationsOverlayActivity) {
    injectExpectationsOverlayActivity(expectationsOverlayActivity);
  }

  @Override
  public void inject(NoteActivity noteActivity) {
    injectNoteActivity(noteActivity);
  }

  @Override
  public void inject(CreateRelationshipOverlayActivity createRelationshipOverlayActivity) {
    injectCreateRelationshipOverlayActivity(createRelationshipOverlayActivity);
  }

  @Override
  public void inject(DynamicScreenItemActivity dynamicScreenItemActivity) {
    injectDynamicScreenItemActivity(dynamicScreenItemActivity);
  }

  @Override
  public void inject(DynamicTableActivity dynamicTableActivity) {
    injectDynamicTableActivity(dynamicTableActivity);
  }

  /**
   * The last overload. Any new injection target needs a matching abstract method in LanbedexComponent
   * and a corresponding override here.
   */
  @Override
  public void inject(EditDynamicTableViewModel editDynamicTableViewModel) {
    injectEditDynamicTableViewModel(editDynamicTableViewModel);
  }
}
