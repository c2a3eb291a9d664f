package com.lanbedex.dm.framework.di;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.Action_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsActivity;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryActivity;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryActivity_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment_MembersInjector;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.Visit_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao_MembersInjector;
import com.lanbedex.dm.framework.designee.DesigneeListViewModel;
import com.lanbedex.dm.framework.designee.DesigneeListViewModel_MembersInjector;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment_MembersInjector;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel_MembersInjector;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader_MembersInjector;
import com.lanbedex.dm.framework.listeners.EditReminderListener;
import com.lanbedex.dm.framework.login.LoggedOutActivity;
import com.lanbedex.dm.framework.login.LoggedOutActivity_MembersInjector;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel_MembersInjector;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.OnlineIndicatorClickListener;
import com.lanbedex.dm.framework.storyboards.CreateStoryboardViewModel;
import com.lanbedex.dm.framework.storyboards.CreateStoryboardViewModel_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardTabFragment;
import com.lanbedex.dm.framework.storyboards.StoryboardTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientLinkListFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientLinkListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DocumentsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.DocumentsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseListFragment;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ReminderTabFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ReminderFilterUtil;
import com.lanbedex.dm.framework.views.AttachmentContainer;
import dagger.internal.Preconditions;

import javax.inject.Provider;

// Wires Lanbedex dependencies into activities, fragments, view models and other
// injectable types.
public final class DaggerLanbedexComponent implements LanbedexComponent {
  /**
   * Not held as a value: get() runs on each injection that needs it, so each instance receives
   * whatever the provider yields at that moment.
   */
  private Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  /**
   * Every provision below is drawn from this one module, fixed when the component is built;
   * replacing it means building a new component.
   */
  private final LanbedexModule lanbedexModule;

  @Override
  public void inject(BaseLogoutRequestUtil logoutRequestUtil) {
    
  }

  @Override
  public void inject(CaseSearchResult caseSearchResult) {
    
  }

  @Override
  public void inject(EditReminderListener reminderListener) {
    
  }

  @Override
  public void inject(OnlineIndicatorClickListener onlineIndicatorClickListener) {
    
  }


  /**
   * Each private inject method fills the fields of an instance the caller already made and hands
   * back that same instance.
   */
  private Visit injectVisit(Visit instance) {
    Visit_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    Visit_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  private ClientLinkListFragment injectClientLinkListFragment(ClientLinkListFragment instance) {
    // Called on the module directly with no check here, so whatever it returns, null included,
    // goes into the fragment as-is.
    ClientLinkListFragment_MembersInjector.injectClientRelatableLoader(instance, lanbedexModule.provideClientRelatableLoader());
    return instance;
  }

  private EmergencyCaseDetailsFragment injectEmergencyCaseDetailsFragment(EmergencyCaseDetailsFragment instance) {
    EmergencyCaseDetailsFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    EmergencyCaseDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private EmergencyCaseListFragment injectEmergencyCaseListFragment(EmergencyCaseListFragment instance) {
    EmergencyCaseListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
    // Called on the module directly, as on the settings screen, so both receive whatever the
    // module returns, null included.
    MessagesFragment_MembersInjector.injectNotificationService(instance, lanbedexModule.provideNotificationService());
    return instance;
  }

  private ReminderTabFragment injectReminderTabFragment(ReminderTabFragment instance) {
    // Only the base tab-list injector runs, so every field this fragment receives is the shared
    // preferences inherited from that base class.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private VisitDetailFragment injectVisitDetailFragment(VisitDetailFragment instance) {
    VisitDetailFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    VisitDetailFragment_MembersInjector.injectDialogUtil(instance, LanbedexModule_ProvideDialogUtilFactory.provideDialogUtil(lanbedexModule));
    VisitDetailFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  private DemoSettingsPreferenceFragment injectDemoSettingsPreferenceFragment(DemoSettingsPreferenceFragment instance) {
    DemoSettingsPreferenceFragment_MembersInjector.injectMessagingNotificationService(instance, lanbedexModule.provideNotificationService());
    DemoSettingsPreferenceFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The dialog needs only the preferences, so no network or cache helpers are pulled from the
   * module for it.
   */
  private FingerprintAuthenticationDialog injectFingerprintAuthenticationDialog(FingerprintAuthenticationDialog instance) {
    FingerprintAuthenticationDialog_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private MultiFactorAuthenticationViewModel injectMultiFactorAuthenticationViewModel(MultiFactorAuthenticationViewModel instance) {
    MultiFactorAuthenticationViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MultiFactorAuthenticationViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  private FormCalloutLoader injectFormCalloutLoader(FormCalloutLoader instance) {
    FormCalloutLoader_MembersInjector.injectBaseServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  private DesigneeListViewModel injectDesigneeListViewModel(DesigneeListViewModel instance) {
    DesigneeListViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Both the card action handler and the screen navigator come from the one module.
   */
  private Action injectAction(Action instance) {
    Action_MembersInjector.injectActionHandler(instance, LanbedexModule_CardActionHandlerFactory.cardActionHandler(lanbedexModule));
    // Called on the module directly with no check here, so a null navigator would be set
    // unchanged.
    Action_MembersInjector.injectScreenNavigator(instance, lanbedexModule.screenNavigator());
    return instance;
  }

  /**
   * Each of the five lines sets its own field from its own module call; none depends on another,
   * so their order is free.
   */
  private ViewCaseSummaryFragment injectViewCaseSummaryFragment(ViewCaseSummaryFragment instance) {
    ViewCaseSummaryFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ViewCaseSummaryFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    ViewCaseSummaryFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
    ViewCaseSummaryFragment_MembersInjector.injectMainScreenClass(instance, LanbedexModule_ProvideMainClassFactory.provideMainClass(lanbedexModule));
    ViewCaseSummaryFragment_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  private ViewCaseSummaryActivity injectViewCaseSummaryActivity(ViewCaseSummaryActivity instance) {
    // Inherited BaseActivity fields are set before the subclass's own fields, keeping
    // superclass-first order. New subclass fields go after these three lines.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    // The file cache util is set twice, once through the base injector and once through the
    // subclass injector, each from its own module call.
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewCaseSummaryActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewCaseSummaryActivity_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * Like the reminder tab, this fragment gets only the inherited preferences field.
   */
  private PersonCasesTabFragment injectPersonCasesTabFragment(PersonCasesTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Same superclass-first order and double file cache injection as the case summary activity.
   */
  private PersonCaseDetailsActivity injectPersonCaseDetailsActivity(PersonCaseDetailsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonCaseDetailsActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonCaseDetailsActivity_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  private CreateStoryboardViewModel injectCreateStoryboardViewModel(CreateStoryboardViewModel instance) {
    CreateStoryboardViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    CreateStoryboardViewModel_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Both the base and the subclass injector run here, each taking the shared preferences from its
   * own module call.
   */
  private StoryboardTabFragment injectStoryboardTabFragment(StoryboardTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    StoryboardTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private PasswordUnlockDialogFragment injectPasswordUnlockDialogFragment(PasswordUnlockDialogFragment instance) {
    PasswordUnlockDialogFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The redirect configuration comes from the provider, not the module, at the moment this
   * fragment is injected.
   */
  private LockableDetailsFragment injectLockableDetailsFragment(LockableDetailsFragment instance) {
    LockableDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    LockableDetailsFragment_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    return instance;
  }

  private UserDynamicListViewModel injectUserDynamicListViewModel(UserDynamicListViewModel instance) {
    UserDynamicListViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    UserDynamicListViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  private DynamicDataRelatableDao injectDynamicDataRelatableDao(DynamicDataRelatableDao instance) {
    DynamicDataRelatableDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private DynamicScreenItemRelatableDao injectDynamicScreenItemRelatableDao(DynamicScreenItemRelatableDao instance) {
    DynamicScreenItemRelatableDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private UserDynamicListFragment injectUserDynamicListFragment(UserDynamicListFragment instance) {
    UserDynamicListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Only the base form-instance injector runs, so both fields set here are declared on the shared
   * base view model; the plain form view model below is wired the same way.
   */
  private AssessmentInstanceDetailsViewModel injectAssessmentInstanceDetailsViewModel(AssessmentInstanceDetailsViewModel instance) {
    BaseFormInstanceDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseFormInstanceDetailsViewModel_MembersInjector.injectXFormRelatableLoader(instance, LanbedexModule_XFormRelatableLoaderFactory.xFormRelatableLoader(lanbedexModule));
    return instance;
  }

  private FormInstanceDetailsViewModel injectFormInstanceDetailsViewModel(FormInstanceDetailsViewModel instance) {
    BaseFormInstanceDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseFormInstanceDetailsViewModel_MembersInjector.injectXFormRelatableLoader(instance, LanbedexModule_XFormRelatableLoaderFactory.xFormRelatableLoader(lanbedexModule));
    return instance;
  }

  /**
   * The base class sets the preferences first, then the subclass adds its document filter
   * preference.
   */
  private DocumentsTabFragment injectDocumentsTabFragment(DocumentsTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    DocumentsTabFragment_MembersInjector.injectFilterPreference(instance, documentFilterPreference());
    return instance;
  }

  /**
   * Unlike the other activities, this one does not go through the BaseActivity injector. It
   * receives only the logout helper and the redirect configuration.
   */
  private LoggedOutActivity injectLoggedOutActivity(LoggedOutActivity instance) {
    LoggedOutActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    LoggedOutActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    return instance;
  }

  @Override
  public void inject(BaseFileCacheUtil baseFileCacheUtil) {
    
  }

  @Override
  public void inject(ReminderFilterUtil reminderFilterUtil) {
    
  }

  @Override
  public void inject(AttachmentContainer attachmentContainer) {
    
  }

  /**
   * Gathers the single required module before the component can exist.
   */
  public static final class Builder {
    private LanbedexModule lanbedexModule;

    private Builder() {
    }

    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      // Fails at once with a NullPointerException on null, so an unset module is the only missing
      // case build() has to catch.
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    public LanbedexComponent build() {
      // Throws IllegalStateException if lanbedexModule() was never called, so no component is built
      // without a module.
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      return new DaggerLanbedexComponent(lanbedexModule);
    }
  }
}
