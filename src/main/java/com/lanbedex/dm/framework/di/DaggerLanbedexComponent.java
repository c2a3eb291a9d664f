/*
 * Fills already-built framework objects with their dependencies by field injection. Each public
 * inject overload passes its argument to a private injectX method. That method calls the static
 * injectors for the class and its superclasses, passing values it asks the one LanbedexModule for.
 * The module is the only state shared across injections. The component builds two Provider fields
 * once, in initialize, while it is being constructed. Nearly every value is requested from the
 * module again at each injection, so two targets share an object only if the module hands back the
 * same one; the RedirectAuthConfiguration is memoized for the component's lifetime.
 */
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
import com.lanbedex.dm.framework.attachments.BaseAttachmentsViewModel_MembersInjector;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsActivity;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryActivity;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.UserDatabase_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.designee.DesigneeListViewModel;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel;
import com.lanbedex.dm.framework.forms.BaseFormTypesViewModel_MembersInjector;
import com.lanbedex.dm.framework.forms.FormQuestionsActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.FormQuestionsFilterActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.SaveFormToDBTask_MembersInjector;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity_MembersInjector;
import com.lanbedex.dm.framework.json.ClientLoader_MembersInjector;
import com.lanbedex.dm.framework.json.JSONConfiguration_MembersInjector;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.LogoutListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener_MembersInjector;
import com.lanbedex.dm.framework.login.LoggedOutActivity;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService_MembersInjector;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.storyboards.CreateStoryboardViewModel;
import com.lanbedex.dm.framework.storyboards.StoryboardTabFragment;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment;
import com.lanbedex.dm.framework.ui.fragments.DocumentsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler_MembersInjector;
import com.lanbedex.dm.framework.forms.BaseFormTypesActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseFormInstanceActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.EditClientDetailsOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormTypesActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.NoteActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.NoteDetailsOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ParticipantDetailsOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PersonActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PersonSearchResultsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PhotoPreviewOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.RegisterClientOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SaveMediaOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SaveVideoOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SpinnerMultiSelectActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ViewAttachmentsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ViewClientActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel_MembersInjector;
import com.lanbedex.dm.framework.attachments.AttachmentsTabFragment;
import com.lanbedex.dm.framework.attachments.AttachmentsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.AddClientOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.EditReminderOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.EditReminderOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.NewCaseOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.NewCaseOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.RefreshDataActivity;
import com.lanbedex.dm.framework.ui.activities.RefreshDataActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ReminderOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ReminderOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ScheduleOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ScheduleOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SelectNoteTypeOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SelectNoteTypeOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SetReminderOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SetReminderOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.DataRefreshCountdownDialog;
import com.lanbedex.dm.framework.ui.dialogs.DataRefreshCountdownDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.OpenCameraDialog;
import com.lanbedex.dm.framework.ui.dialogs.OpenCameraDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.ReminderDeleteDialog;
import com.lanbedex.dm.framework.ui.dialogs.ReminderDeleteDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.AssessmentTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.AttachmentFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.AudioAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.AudioAttachmentFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.CaseDetailsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseDetailsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientAddressesFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientAddressesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientListFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientPhoneNumbersFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientPhoneNumbersFragment_MembersInjector;
import com.lanbedex.dm.framework.cardactions.Action_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryActivity_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment_MembersInjector;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.Visit_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao_MembersInjector;
import com.lanbedex.dm.framework.designee.DesigneeListViewModel_MembersInjector;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment_MembersInjector;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel_MembersInjector;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader_MembersInjector;
import com.lanbedex.dm.framework.listeners.EditReminderListener;
import com.lanbedex.dm.framework.login.LoggedOutActivity_MembersInjector;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel_MembersInjector;
import com.lanbedex.dm.framework.networking.OnlineIndicatorClickListener;
import com.lanbedex.dm.framework.storyboards.CreateStoryboardViewModel_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.FingerprintAuthenticationDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientLinkListFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientLinkListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DocumentsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseListFragment;
import com.lanbedex.dm.framework.ui.fragments.EmergencyCaseListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ReminderTabFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ReminderFilterUtil;
import com.lanbedex.dm.framework.views.AttachmentContainer;
import dagger.internal.Preconditions;
import com.lanbedex.dm.framework.HeartBeatService_MembersInjector;
import com.lanbedex.dm.framework.SessionTimer_MembersInjector;
import com.lanbedex.dm.framework.adapters.ClientAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.ClientListAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.ClientPagerAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.EmergencyCaseDetailsPagerAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.NoteTypeAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.ReminderAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.UploadErrorsAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.VisitAdapter_MembersInjector;
import com.lanbedex.dm.framework.db.CaseDao_MembersInjector;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.CaseSummary_MembersInjector;
import com.lanbedex.dm.framework.db.Case_MembersInjector;
import com.lanbedex.dm.framework.db.Client_MembersInjector;
import com.lanbedex.dm.framework.db.DatabaseHelper_MembersInjector;
import com.lanbedex.dm.framework.db.Person_MembersInjector;
import com.lanbedex.dm.framework.db.ReminderDao_MembersInjector;
import com.lanbedex.dm.framework.json.AttachmentsLoader_MembersInjector;
import com.lanbedex.dm.framework.json.CasesLoader_MembersInjector;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader_MembersInjector;
import com.lanbedex.dm.framework.json.InvestigationLoader_MembersInjector;
import com.lanbedex.dm.framework.json.MessagesLoader_MembersInjector;
import com.lanbedex.dm.framework.listeners.ToggleOpenReminderListener_MembersInjector;
import com.lanbedex.dm.framework.networking.ConnectionUtil_MembersInjector;
import com.lanbedex.dm.framework.networking.HTTPUtil_MembersInjector;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.AddressesMapActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.views.SavedPersonDropDown_MembersInjector;
import com.lanbedex.dm.framework.adapters.AddressPredictionAdapter;
import com.lanbedex.dm.framework.adapters.AddressPredictionAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.DetailsReminderAdapter;
import com.lanbedex.dm.framework.adapters.DetailsReminderAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.MessageAdapter;
import com.lanbedex.dm.framework.adapters.MessageAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.RelationshipTabAdapter;
import com.lanbedex.dm.framework.adapters.RelationshipTabAdapter_MembersInjector;
import com.lanbedex.dm.framework.attachments.RecordAudioService;
import com.lanbedex.dm.framework.attachments.RecordAudioService_MembersInjector;
import com.lanbedex.dm.framework.exception.BaseExceptionHandler;
import com.lanbedex.dm.framework.exception.BaseExceptionHandler_MembersInjector;
import com.lanbedex.dm.framework.exception.LanbedexExceptionHandler;
import com.lanbedex.dm.framework.exception.LanbedexExceptionHandler_MembersInjector;
import com.lanbedex.dm.framework.json.AddClientLoader;
import com.lanbedex.dm.framework.json.AddClientLoader_MembersInjector;
import com.lanbedex.dm.framework.json.DocumentsLoader;
import com.lanbedex.dm.framework.json.DocumentsLoader_MembersInjector;
import com.lanbedex.dm.framework.json.PersonLoader;
import com.lanbedex.dm.framework.json.PersonLoader_MembersInjector;
import com.lanbedex.dm.framework.json.RemindersLoader;
import com.lanbedex.dm.framework.json.RemindersLoader_MembersInjector;
import com.lanbedex.dm.framework.json.StoryboardLoader;
import com.lanbedex.dm.framework.json.StoryboardLoader_MembersInjector;
import com.lanbedex.dm.framework.json.VisitsLoader;
import com.lanbedex.dm.framework.json.VisitsLoader_MembersInjector;
import com.lanbedex.dm.framework.listeners.AddPersonListener;
import com.lanbedex.dm.framework.listeners.AddPersonListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.DeleteReminderListener;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.listeners.VisitRowClickListener;
import com.lanbedex.dm.framework.listeners.VisitRowClickListener_MembersInjector;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.messaging.MessagingRegistration_MembersInjector;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPAsyncTask;
import com.lanbedex.dm.framework.networking.HTTPAsyncTask_MembersInjector;
import com.lanbedex.dm.framework.networking.LoginRequestUtil;
import com.lanbedex.dm.framework.networking.LoginRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.notes.BaseNoteFragment_MembersInjector;
import com.lanbedex.dm.framework.notes.HiddenNarrativeNoteFragment;
import com.lanbedex.dm.framework.notes.HiddenNarrativeNoteViewModel;
import com.lanbedex.dm.framework.notes.HiddenNarrativeNoteViewModel_MembersInjector;
import com.lanbedex.dm.framework.phonenumbersbottomsheet.PhoneNumberBottomSheet;
import com.lanbedex.dm.framework.phonenumbersbottomsheet.PhoneNumberBottomSheet_MembersInjector;
import com.lanbedex.dm.framework.storyboards.CompleteStoryboardUploadHandler;
import com.lanbedex.dm.framework.storyboards.CompleteStoryboardUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.storyboards.FrameUploadHandler;
import com.lanbedex.dm.framework.storyboards.FrameUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardActivity;
import com.lanbedex.dm.framework.storyboards.StoryboardFragment;
import com.lanbedex.dm.framework.storyboards.StoryboardFragment_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardFrameFragment;
import com.lanbedex.dm.framework.storyboards.StoryboardFrameOrderUploadHandler;
import com.lanbedex.dm.framework.storyboards.StoryboardFrameOrderUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardFrameViewModel;
import com.lanbedex.dm.framework.storyboards.StoryboardFrameViewModel_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardUploadHandler;
import com.lanbedex.dm.framework.storyboards.StoryboardUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardViewModel;
import com.lanbedex.dm.framework.storyboards.StoryboardViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.activities.EmergencyCaseFormOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.TransferEmergencyCaseOverlayActivity;
import com.lanbedex.dm.framework.ui.dialogs.AttachmentsListDialog;
import com.lanbedex.dm.framework.ui.dialogs.AttachmentsListDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.MediaFileFlagDialog;
import com.lanbedex.dm.framework.ui.dialogs.MediaFileFlagDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientRelationshipTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientRelationshipTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ExpectationsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ExpectationsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.ImageAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.ImageAttachmentFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.MapFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.NoteFragment;
import com.lanbedex.dm.framework.ui.fragments.NoteTabFragment;
import com.lanbedex.dm.framework.ui.fragments.ParticipantTabFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.PersonSearchResultsDetailFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonSearchResultsListFragment;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ReminderListFragment;
import com.lanbedex.dm.framework.ui.fragments.ReminderListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.UnknownAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.UnknownAttachmentFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.VideoAttachmentFragment;
import com.lanbedex.dm.framework.ui.fragments.VideoAttachmentFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ViewAttachmentsFragment;
import com.lanbedex.dm.framework.ui.fragments.ViewAttachmentsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.VisitListFragment;
import com.lanbedex.dm.framework.ui.fragments.VisitListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.EmergencyCaseDetailsViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.LoginViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.TransferEmergencyCaseViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.TransferEmergencyCaseViewModel_MembersInjector;
import com.lanbedex.dm.framework.upload.AddressUploadHandler;
import com.lanbedex.dm.framework.upload.AddressUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseExpectationsUploadHandler;
import com.lanbedex.dm.framework.upload.CaseExpectationsUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseUploadHandler;
import com.lanbedex.dm.framework.upload.CaseUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.ClientUploadHandler;
import com.lanbedex.dm.framework.upload.ClientUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CompleteNoteUploadHandler;
import com.lanbedex.dm.framework.upload.CompleteNoteUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler;
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.DynamicTableUploadHandler;
import com.lanbedex.dm.framework.upload.DynamicTableUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.MediaFileAnnotationUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileAnnotationUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.NoteUploadHandler;
import com.lanbedex.dm.framework.upload.NoteUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.ParticipantUploadHandler;
import com.lanbedex.dm.framework.upload.ParticipantUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.PersonUploadHandler;
import com.lanbedex.dm.framework.upload.PersonUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler;
import com.lanbedex.dm.framework.upload.ReminderUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.UploadAsyncTask;
import com.lanbedex.dm.framework.upload.UploadAsyncTask_MembersInjector;
import com.lanbedex.dm.framework.upload.VisitScheduleUploadHandler;
import com.lanbedex.dm.framework.upload.VisitScheduleUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.ActionBarUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.BootstrapProperties_MembersInjector;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.CipherUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask;
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask_MembersInjector;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FormGenerator_MembersInjector;
import com.lanbedex.dm.framework.utils.ImageDownloadUtil;
import com.lanbedex.dm.framework.utils.ImageDownloadUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LocationUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil_MembersInjector;
import com.lanbedex.dm.framework.views.ContactPopup;
import com.lanbedex.dm.framework.views.OnlineIndicator;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseImageUtil_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardFrameFragment_MembersInjector;
import com.lanbedex.dm.framework.adapters.DocumentTabAdapter_MembersInjector;
import com.lanbedex.dm.framework.attachments.AttachmentDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.AssessmentInstanceActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.PersonSearchResultsDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.AddExistingClientOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.AddressDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.CreateRelationshipOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DynamicFormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DynamicScreenItemActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PhoneNumberDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.EmergencyCaseFormOverlayActivity_MembersInjector;

/**
 * Implements the inject methods of LanbedexComponent and can only be obtained through builder(),
 * because the constructor is private. Java chooses an inject overload at compile time from the
 * declared type of the argument. An object passed through a supertype reference therefore gets
 * only the members that the supertype's overload sets: a FormTypesActivity held in a BaseActivity
 * variable receives the three BaseActivity members and none of its own.
 */
@SuppressWarnings("all")
public final class DaggerLanbedexComponent implements LanbedexComponent {
  private final DaggerLanbedexComponent lanbedexComponent = this;

  /**
   * Supplies the module's Context on each get(). It is kept only so that the
   * RedirectAuthConfiguration factory can be built from it in initialize; no injector below reads
   * it directly.
   */
  private Provider<Context> contextProvider;

  /**
   * Memoizing provider, wrapped in DoubleCheck. The first get() builds the
   * RedirectAuthConfiguration, and every later call from BaseLoginActivity,
   * LockableDetailsFragment or LoggedOutActivity returns that same object for as long as this
   * component exists. It is the only value in the class with that guarantee.
   */
  private Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  /**
   * The module given to the builder. Every factory call, direct module call and helper method in
   * this class reads from this one reference, which never changes after construction.
   */
  private final LanbedexModule lanbedexModule;

  /**
   * Stores the module before initialize runs, so the providers created there and every later
   * injection use the same module. Only Builder.build reaches this constructor, and build has
   * already rejected a missing module.
   */
  private DaggerLanbedexComponent(LanbedexModule lanbedexModuleParam) {
    this.lanbedexModule = lanbedexModuleParam;
    initialize(lanbedexModuleParam);
  }

  /**
   * Returns a new Builder on every call. A caller must set the module on it before build(), or
   * build throws.
   */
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
   * Resolves the application through the module's application factory, then asks the module to
   * turn it into a FirebaseAnalytics instance. Nothing is cached here, so analyticsTracker()
   * repeats both module calls each time it runs.
   */
  private FirebaseAnalytics firebaseAnalytics() {
    return lanbedexModule.provideAnalytics(LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Called by about twenty injectors, for example those for BaseLoginActivity,
   * FormInstanceFragment, ClientPhoneNumbersFragment and HTTPAsyncTask. Each call runs
   * firebaseAnalytics() and then the module's tracker factory. Two targets end up with the same
   * tracker only if the module returns a shared one.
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
   * Passes the application to the module's logout-request factory. BaseActivity uses this, as does
   * every activity injector that repeats BaseActivity's members, along with SessionTimer,
   * LogoutListener, LoggedOutActivity and both exception handlers.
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
   * Unlike the other preference wrappers in this class, this one is built from the module's
   * Context rather than from a SharedPreferences object. A new FormHelpPreference is constructed
   * on every call, so FormQuestionsActivity, CasesLoader and InvestigationLoader each hold their
   * own wrapper.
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
   * Takes the same two arguments as configurationRequest(). The two requests are always injected
   * together, into RefreshDataViewModel and into LoginViewModel.
   */
  private OfflineDataRequest offlineDataRequest() {
    return lanbedexModule.provideOfflineDataRequest(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule), LanbedexModule_ApplicationFactory.application(lanbedexModule));
  }

  /**
   * Creates a new wrapper on each call. DocumentsTabFragment is the only target that receives it.
   */
  private DocumentFilterPreference documentFilterPreference() {
    return new DocumentFilterPreference(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
  }

  /**
   * Runs once, from the constructor, and the order of the two steps matters: contextProvider must
   * exist before the RedirectAuthConfiguration factory is created, because that factory captures
   * it. If the two assignments were swapped, the factory would be built with a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final LanbedexModule lanbedexModuleParam) {
    this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
    // DoubleCheck synchronizes the first creation. Even if two threads make the first get() call
    // at the same moment, both end up holding one shared configuration.
    this.redirectAuthConfigurationProvider = DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
  }

  /**
   * Sets only the three members BaseActivity declares: preferences, logout request util and file
   * cache util. An activity subclass that has its own overload below receives these three and then
   * its own members. Calling this overload for such a subclass skips the subclass members
   * entirely.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Used for the login screen. Of the five members set here, the redirect configuration is the
   * only one guaranteed to be shared with other screens.
   */
  @Override
  public void inject(BaseLoginActivity activity) {
    injectBaseLoginActivity(activity);
  }

  /**
   * Gives the session timer what it needs: the Lanbedex preferences and a logout request util
   * built from the application.
   */
  @Override
  public void inject(SessionTimer sessionTimer) {
    injectSessionTimer(sessionTimer);
  }

  /**
   * Also supplies the module's database additions and the upload handler group, besides the
   * preferences; see injectDatabaseHelper.
   */
  @Override
  public void inject(DatabaseHelper mDatabaseHelper) {
    injectDatabaseHelper(mDatabaseHelper);
  }

  /**
   * Fills an existing Case with a file cache util, a server request util and preferences. This
   * overload creates no objects of its own.
   */
  @Override
  public void inject(Case dbCase) {
    injectCase(dbCase);
  }

  /**
   * The DAO receives only the Lanbedex preferences.
   */
  @Override
  public void inject(CaseDao caseDao) {
    injectCaseDao(caseDao);
  }

  /**
   * Client objects receive only the Lanbedex preferences, fetched from the module at this call.
   */
  @Override
  public void inject(Client client) {
    injectClient(client);
  }

  /**
   * Same single preferences member as AssessmentTypeCategory, through this class's own injector.
   */
  @Override
  public void inject(CaseFormTypeCategory caseFormTypeCategory) {
    injectCaseFormTypeCategory(caseFormTypeCategory);
  }

  /**
   * Person objects receive only the Lanbedex preferences.
   */
  @Override
  public void inject(Person person) {
    injectPerson(person);
  }

  /**
   * Handled the same way as CaseDao: the preferences only.
   */
  @Override
  public void inject(ReminderDao reminderDao) {
    injectReminderDao(reminderDao);
  }

  /**
   * Fills an existing request util with preferences, a file cache util and an analytics tracker.
   * The server request utils handed to other targets come from the module's factory instead and
   * are not passed through this overload by this class.
   */
  @Override
  public void inject(BaseServerRequestUtil baseServerRequestUtil) {
    injectBaseServerRequestUtil(baseServerRequestUtil);
  }

  /**
   * Adapter receives the Lanbedex preferences only.
   */
  @Override
  public void inject(ClientAdapter clientAdapter) {
    injectClientAdapter(clientAdapter);
  }

  /**
   * Receives an image util and a server request util and, unlike most adapters here, no
   * preferences.
   */
  @Override
  public void inject(ClientListAdapter clientListAdapter) {
    injectClientListAdapter(clientListAdapter);
  }

  /**
   * Pager adapter receives only the preferences.
   */
  @Override
  public void inject(ClientPagerAdapter clientPagerAdapter) {
    injectClientPagerAdapter(clientPagerAdapter);
  }

  /**
   * The document tab adapter receives a file cache util and nothing else.
   */
  @Override
  public void inject(DocumentTabAdapter documentTabAdapter) {
    injectDocumentTabAdapter(documentTabAdapter);
  }

  /**
   * Emergency case pager adapter receives only the preferences.
   */
  @Override
  public void inject(EmergencyCaseDetailsPagerAdapter emergencyCaseDetailsPagerAdapter) {
    injectEmergencyCaseDetailsPagerAdapter(emergencyCaseDetailsPagerAdapter);
  }

  /**
   * Note type adapter receives only the preferences.
   */
  @Override
  public void inject(NoteTypeAdapter noteTypeAdapter) {
    injectNoteTypeAdapter(noteTypeAdapter);
  }

  /**
   * Despite its parameter name, this overload is selected for PersonDetailsPagerAdapter and sets
   * that adapter's preferences.
   */
  @Override
  public void inject(PersonDetailsPagerAdapter emergencyCasePagerAdapter) {
    injectPersonDetailsPagerAdapter(emergencyCasePagerAdapter);
  }

  /**
   * Reminder adapter receives an image util, the upload handler group and the preferences.
   */
  @Override
  public void inject(ReminderAdapter reminderAdapter) {
    injectReminderAdapter(reminderAdapter);
  }

  /**
   * Upload error adapter receives an image util, a server request util and the upload handler
   * group.
   */
  @Override
  public void inject(UploadErrorsAdapter uploadErrorsAdapter) {
    injectUploadErrorsAdapter(uploadErrorsAdapter);
  }

  /**
   * Visit adapter receives only the preferences.
   */
  @Override
  public void inject(VisitAdapter visitAdapter) {
    injectVisitAdapter(visitAdapter);
  }

  /**
   * Assessment type category receives the Lanbedex preferences.
   */
  @Override
  public void inject(AssessmentTypeCategory assessmentTypeCategory) {
    injectAssessmentTypeCategory(assessmentTypeCategory);
  }

  /**
   * Assessment detail overlay goes through the standard four-call form overlay sequence: the three
   * BaseActivity members, then FormOverlayActivity's file cache util.
   */
  @Override
  public void inject(AssessmentDetailsOverlayActivity assessmentDetailsOverlayActivity) {
    injectAssessmentDetailsOverlayActivity(assessmentDetailsOverlayActivity);
  }

  /**
   * Form instance fragment receives preferences, a file cache util, a server request util and an
   * analytics tracker.
   */
  @Override
  public void inject(FormInstanceFragment formInstanceFragment) {
    injectFormInstanceFragment(formInstanceFragment);
  }

  /**
   * Form instance screen; see injectFormInstanceActivity for the three-level chain of injectors it
   * goes through.
   */
  @Override
  public void inject(FormInstanceActivity formInstanceActivity) {
    injectFormInstanceActivity(formInstanceActivity);
  }

  /**
   * Listener receives the upload handler group, preferences and analytics tracker, the same trio
   * DetailsReminderAdapter gets.
   */
  @Override
  public void inject(ToggleOpenReminderListener toggleOpenReminderListener) {
    injectToggleOpenReminderListener(toggleOpenReminderListener);
  }

  /**
   * Map activity receives the BaseActivity members plus a file cache util of its own.
   */
  @Override
  public void inject(AddressesMapActivity addressesMapActivity) {
    injectAddressesMapActivity(addressesMapActivity);
  }

  /**
   * Address details screen receives the BaseActivity members and the upload handler group.
   */
  @Override
  public void inject(AddressDetailsActivity addressDetailsActivity) {
    injectAddressDetailsActivity(addressDetailsActivity);
  }

  /**
   * Receives the same five values as DMDrawActivity, because its private injector reuses
   * DMDrawActivity's injector.
   */
  @Override
  public void inject(AnnotateActivity annotateActivity) {
    injectAnnotateActivity(annotateActivity);
  }

  /**
   * The matching private method sets no members, so nothing is injected on this path.
   */
  @Override
  public void inject(CasesSearchFormOverlayActivity casesSearchFormOverlayActivity) {
    injectCasesSearchFormOverlayActivity(casesSearchFormOverlayActivity);
  }

  /**
   * Receives BaseActivity's members plus BaseMasterDetailActivity's menu util, and nothing
   * specific to search results.
   */
  @Override
  public void inject(CasesSearchResultsActivity casesSearchResultsActivity) {
    injectCasesSearchResultsActivity(casesSearchResultsActivity);
  }

  /**
   * Form types screen; preferences reach it through both the BaseActivity and
   * BaseFormTypesActivity injectors.
   */
  @Override
  public void inject(FormTypesActivity formTypesActivity) {
    injectFormTypesActivity(formTypesActivity);
  }

  /**
   * Form detail overlay goes through the plain form overlay sequence and gets no extra members.
   */
  @Override
  public void inject(FormDetailsOverlayActivity formDetailsOverlayActivity) {
    injectFormDetailsOverlayActivity(formDetailsOverlayActivity);
  }

  /**
   * Note detail overlay adds its own file cache util and the upload handler group to the
   * BaseActivity members.
   */
  @Override
  public void inject(NoteDetailsOverlayActivity noteDetailsOverlayActivity) {
    injectNoteDetailsOverlayActivity(noteDetailsOverlayActivity);
  }

  /**
   * Participant detail overlay receives eight values in total; see its private injector.
   */
  @Override
  public void inject(ParticipantDetailsOverlayActivity participantDetailsOverlayActivity) {
    injectParticipantDetailsOverlayActivity(participantDetailsOverlayActivity);
  }

  /**
   * Add-client overlay; its private injector adds four members of its own but does not call
   * FormOverlayActivity's injector.
   */
  @Override
  public void inject(AddClientOverlayActivity addClientOverlayActivity) {
    injectAddClientOverlayActivity(addClientOverlayActivity);
  }

  /**
   * Storyboard details screen: the form overlay sequence, then the upload handler group and
   * preferences.
   */
  @Override
  public void inject(StoryboardDetailsActivity storyboardDetailsActivity) {
    injectStoryboardDetailsActivity(storyboardDetailsActivity);
  }

  /**
   * If an Assessment or Case form types view model is passed through a BaseFormTypesViewModel
   * reference, this overload is chosen. The result is the same, because the subclass overloads
   * below call only this same base injector.
   */
  @Override
  public void inject(BaseFormTypesViewModel baseFormTypesViewModel) {
    injectBaseFormTypesViewModel(baseFormTypesViewModel);
  }

  /**
   * Sets exactly the same single preferences member as the base overload.
   */
  @Override
  public void inject(AssessmentFormTypesViewModel assessmentFormTypesViewModel) {
    injectAssessmentFormTypesViewModel(assessmentFormTypesViewModel);
  }

  /**
   * Identical in effect to the base and assessment overloads: one preferences member.
   */
  @Override
  public void inject(CaseFormTypesViewModel caseFormTypesViewModel) {
    injectCaseFormTypesViewModel(caseFormTypesViewModel);
  }

  /**
   * Visit address selection screen receives only the BaseActivity members.
   */
  @Override
  public void inject(VisitAddressSelectActivity visitAddressSelectActivity) {
    injectVisitAddressSelectActivity(visitAddressSelectActivity);
  }

  /**
   * Visit add-address screen receives only the BaseActivity members.
   */
  @Override
  public void inject(VisitAddAddressActivity visitAddAddressActivity) {
    injectVisitAddAddressActivity(visitAddAddressActivity);
  }

  /**
   * Add-person screen receives the BaseActivity members and PersonActivity's file cache util.
   */
  @Override
  public void inject(AddNewPersonActivity addNewPersonActivity) {
    injectAddNewPersonActivity(addNewPersonActivity);
  }

  /**
   * Person search screen is injected exactly like AddNewPersonActivity: the BaseActivity members,
   * then PersonActivity's file cache util.
   */
  @Override
  public void inject(PersonSearchActivity personSearchActivity) {
    injectPersonSearchActivity(personSearchActivity);
  }

  /**
   * Results screen goes through three injectors, BaseActivity, BaseMasterDetailActivity and its
   * own, for seven members.
   */
  @Override
  public void inject(PersonSearchResultsActivity personSearchResultsActivity) {
    injectPersonSearchResultsActivity(personSearchResultsActivity);
  }

  /**
   * Assessment types screen stops after BaseFormTypesActivity's preferences, unlike
   * FormTypesActivity, which adds a file cache util.
   */
  @Override
  public void inject(AssessmentTypesActivity assessmentTypesActivity) {
    injectAssessmentTypesActivity(assessmentTypesActivity);
  }

  /**
   * Produces exactly what injectBaseAttachmentsViewModel would: a server request util and
   * preferences.
   */
  @Override
  public void inject(AttachmentsTabViewModel attachmentsTabViewModel) {
    injectAttachmentsTabViewModel(attachmentsTabViewModel);
  }

  /**
   * Phone number details screen receives the BaseActivity members and the upload handler group.
   */
  @Override
  public void inject(PhoneNumberDetailsActivity phoneNumberDetailsActivity) {
    injectPhoneNumberDetailsActivity(phoneNumberDetailsActivity);
  }

  /**
   * Attachments loader receives a file cache util and a server request util.
   */
  @Override
  public void inject(AttachmentsLoader attachmentsLoader) {
    injectAttachmentsLoader(attachmentsLoader);
  }

  /**
   * Cases loader receives four members, including a FormHelpPreference built from the module's
   * Context.
   */
  @Override
  public void inject(CasesLoader casesLoader) {
    injectCasesLoader(casesLoader);
  }

  /**
   * Emergency case loader receives a server request util and a file cache util.
   */
  @Override
  public void inject(EmergencyCaseLoader emergencyCaseLoader) {
    injectEmergencyCaseLoader(emergencyCaseLoader);
  }

  /**
   * Investigation loader receives the same four kinds of members as CasesLoader, in a different
   * order.
   */
  @Override
  public void inject(InvestigationLoader investigationLoader) {
    injectInvestigationLoader(investigationLoader);
  }

  /**
   * Client loader receives a server request util only.
   */
  @Override
  public void inject(ClientLoader clientLoader) {
    injectClientLoader(clientLoader);
  }

  /**
   * Messages loader receives a server request util and the preferences.
   */
  @Override
  public void inject(MessagesLoader messagesLoader) {
    injectMessagesLoader(messagesLoader);
  }

  /**
   * Case summary receives a file cache util and the preferences.
   */
  @Override
  public void inject(CaseSummary caseSummary) {
    injectCaseSummary(caseSummary);
  }

  /**
   * The dropdown view receives only the preferences.
   */
  @Override
  public void inject(SavedPersonDropDown savedPersonDropDown) {
    injectSavedPersonDropDown(savedPersonDropDown);
  }

  /**
   * Camera screen receives only the three BaseActivity members.
   */
  @Override
  public void inject(CameraActivity cameraActivity) {
    injectCameraActivity(cameraActivity);
  }

  /**
   * Edit-client overlay adds the upload handler group and an analytics tracker after the form
   * overlay sequence.
   */
  @Override
  public void inject(EditClientDetailsOverlayActivity editClientDetailsOverlayActivity) {
    injectEditClientDetailsOverlayActivity(editClientDetailsOverlayActivity);
  }

  /**
   * Attachment details screen adds the upload handler group and preferences after the form overlay
   * sequence.
   */
  @Override
  public void inject(AttachmentDetailsActivity attachmentDetailsActivity) {
    injectAttachmentDetailsActivity(attachmentDetailsActivity);
  }

  /**
   * Image save overlay receives the BaseActivity members plus SaveMediaOverlayActivity's file
   * cache util.
   */
  @Override
  public void inject(SaveImageOverlayActivity saveImageOverlayActivity) {
    injectSaveImageOverlayActivity(saveImageOverlayActivity);
  }

  /**
   * Upload error overlay adds its own file cache util and the upload handler group.
   */
  @Override
  public void inject(UploadErrorOverlayActivity uploadErrorOverlayActivity) {
    injectUploadErrorOverlayActivity(uploadErrorOverlayActivity);
  }

  /**
   * Sets eight members across two injectors; see injectFormQuestionsActivity.
   */
  @Override
  public void inject(FormQuestionsActivity formQuestionsActivity) {
    injectFormQuestionsActivity(formQuestionsActivity);
  }

  /**
   * Only the base service's preferences member is set. A subclass passed through this overload
   * receives nothing of its own.
   */
  @Override
  public void inject(BaseMessagingNotificationService baseMessagingNotificationService) {
    injectBaseMessagingNotificationService(baseMessagingNotificationService);
  }

  /**
   * Drawing screen; AnnotateActivity is injected through the same DMDrawActivity injector.
   */
  @Override
  public void inject(DMDrawActivity dmDrawActivity) {
    injectDMDrawActivity(dmDrawActivity);
  }

  /**
   * Existing-client overlay adds only the upload handler group to the BaseActivity members.
   */
  @Override
  public void inject(AddExistingClientOverlayActivity addExistingClientOverlayActivity) {
    injectAddExistingClientOverlayActivity(addExistingClientOverlayActivity);
  }

  /**
   * Register-client overlay receives the BaseActivity members, then four members from its own
   * injector.
   */
  @Override
  public void inject(RegisterClientOverlayActivity registerClientOverlayActivity) {
    injectRegisterClientOverlayActivity(registerClientOverlayActivity);
  }

  /**
   * Form index screen; the file cache factory is called twice for it, once per injector.
   */
  @Override
  public void inject(FormIndexActivity formIndexActivity) {
    injectFormIndexActivity(formIndexActivity);
  }

  /**
   * Image viewer receives the BaseActivity members plus a file cache util of its own.
   */
  @Override
  public void inject(DMViewImageActivity dmViewImageActivity) {
    injectDMViewImageActivity(dmViewImageActivity);
  }

  /**
   * Video save overlay receives the file cache util three times, from three injectors; see the
   * private method.
   */
  @Override
  public void inject(SaveVideoOverlayActivity saveVideoOverlayActivity) {
    injectSaveVideoOverlayActivity(saveVideoOverlayActivity);
  }

  /**
   * The only activity in this class that receives an image util.
   */
  @Override
  public void inject(PhotoPreviewOverlayActivity photoPreviewOverlayActivity) {
    injectPhotoPreviewOverlayActivity(photoPreviewOverlayActivity);
  }

  /**
   * If an AssessmentTypesFragment or FormTypesFragment is passed through this overload, it
   * receives the same single preferences member its own overload would set.
   */
  @Override
  public void inject(BaseFormTypesFragment baseFormTypesFragment) {
    injectBaseFormTypesFragment(baseFormTypesFragment);
  }

  /**
   * Heartbeat service receives the preferences and a server request util.
   */
  @Override
  public void inject(HeartBeatService heartBeatService) {
    injectHeartBeatService(heartBeatService);
  }

  /**
   * Search list fragment receives only the preferences.
   */
  @Override
  public void inject(FormClientSearchListFragment formClientSearchListFragment) {
    injectFormClientSearchListFragment(formClientSearchListFragment);
  }

  /**
   * Filter screen receives a FormFilterPreferences created for this call, along with the file
   * cache utils.
   */
  @Override
  public void inject(FormQuestionsFilterActivity formQuestionsFilterActivity) {
    injectFormQuestionsFilterActivity(formQuestionsFilterActivity);
  }

  /**
   * Assessment instance screen uses the same BaseFormInstanceActivity step as
   * FormInstanceActivity; see its private injector.
   */
  @Override
  public void inject(AssessmentInstanceActivity assessmentInstanceActivity) {
    injectAssessmentInstanceActivity(assessmentInstanceActivity);
  }

  /**
   * Multi-select screen receives the BaseActivity members plus its own file cache util and server
   * request util.
   */
  @Override
  public void inject(ClientMultiSelectActivity clientMultiSelectActivity) {
    injectClientMultiSelectActivity(clientMultiSelectActivity);
  }

  /**
   * Assessment instance upload handler receives the server request util only.
   */
  @Override
  public void inject(AssessmentInstanceUploadHandler assessmentInstanceUploadHandler) {
    injectAssessmentInstanceUploadHandler(assessmentInstanceUploadHandler);
  }

  /**
   * Case-client upload handler receives the server request util only.
   */
  @Override
  public void inject(CaseClientUploadHandler caseClientUploadHandler) {
    injectCaseClientUploadHandler(caseClientUploadHandler);
  }

  /**
   * Initial response handler receives the server request util only.
   */
  @Override
  public void inject(InitialResponseUpdateHandler initialResponseUpdateHandler) {
    injectInitialResponseUpdateHandler(initialResponseUpdateHandler);
  }

  /**
   * Passing an AttachmentsTabViewModel here gives the same two members its own overload sets.
   */
  @Override
  public void inject(BaseAttachmentsViewModel baseAttachmentsViewModel) {
    injectBaseAttachmentsViewModel(baseAttachmentsViewModel);
  }

  /**
   * Connection util receives only the preferences.
   */
  @Override
  public void inject(ConnectionUtil connectionUtil) {
    injectConnectionUtil(connectionUtil);
  }

  /**
   * The broadcast receiver gets only the preferences.
   */
  @Override
  public void inject(NetworkStatusIndicatorReceiver networkStatusIndicatorReceiver) {
    injectNetworkStatusIndicatorReceiver(networkStatusIndicatorReceiver);
  }

  /**
   * Spinner multi-select screen receives the BaseActivity members plus one file cache util.
   */
  @Override
  public void inject(SpinnerMultiSelectActivity spinnerMultiSelectActivity) {
    injectSpinnerMultiSelectActivity(spinnerMultiSelectActivity);
  }

  /**
   * Listener receives a logout request util built from the application at this call.
   */
  @Override
  public void inject(LogoutListener logoutListener) {
    injectLogoutListener(logoutListener);
  }

  /**
   * HTTP util receives a file cache util, an image util and the preferences.
   */
  @Override
  public void inject(HTTPUtil httpUtil) {
    injectHTTPUtil(httpUtil);
  }

  /**
   * The user database receives only the preferences.
   */
  @Override
  public void inject(UserDatabase userDatabase) {
    injectUserDatabase(userDatabase);
  }

  /**
   * Passing either listener subclass here sets only the three base members. A
   * NewAssessmentInstanceClickListener would then lack the three members its own injector adds.
   */
  @Override
  public void inject(BaseNewFormInstanceClickListener baseNewFormInstanceClickListener) {
    injectBaseNewFormInstanceClickListener(baseNewFormInstanceClickListener);
  }

  /**
   * Same three members as the base overload, because no subclass injector is called for this
   * listener.
   */
  @Override
  public void inject(NewFormInstanceClickListener newFormInstanceClickListener) {
    injectNewFormInstanceClickListener(newFormInstanceClickListener);
  }

  /**
   * Sets six members: the base listener's three, then the same three kinds again through the
   * subclass injector.
   */
  @Override
  public void inject(NewAssessmentInstanceClickListener newAssessmentInstanceClickListener) {
    injectNewAssessmentInstanceClickListener(newAssessmentInstanceClickListener);
  }

  /**
   * The configuration object receives only the attachment annotations preference.
   */
  @Override
  public void inject(JSONConfiguration jsonConfiguration) {
    injectJSONConfiguration(jsonConfiguration);
  }

  /**
   * The save task receives a file cache util only.
   */
  @Override
  public void inject(SaveFormToDBTask saveFormToDBTask) {
    injectSaveFormToDBTask(saveFormToDBTask);
  }

  /**
   * Client view screen receives the BaseActivity members plus its own file cache util.
   */
  @Override
  public void inject(ViewClientActivity viewClientActivity) {
    injectViewClientActivity(viewClientActivity);
  }

  /**
   * Attachments view screen adds its own file cache util and the upload handler group.
   */
  @Override
  public void inject(ViewAttachmentsActivity viewAttachmentsActivity) {
    injectViewAttachmentsActivity(viewAttachmentsActivity);
  }

  /**
   * Reuses TextOverlayActivity's injector, so it gets the same four members as
   * TextOverlayActivity.
   */
  @Override
  public void inject(ExpectationsOverlayActivity expectationsOverlayActivity) {
    injectExpectationsOverlayActivity(expectationsOverlayActivity);
  }

  /**
   * Note screen receives the BaseActivity members plus its own file cache util.
   */
  @Override
  public void inject(NoteActivity noteActivity) {
    injectNoteActivity(noteActivity);
  }

  /**
   * Relationship overlay adds the upload handler group to the BaseActivity members.
   */
  @Override
  public void inject(CreateRelationshipOverlayActivity createRelationshipOverlayActivity) {
    injectCreateRelationshipOverlayActivity(createRelationshipOverlayActivity);
  }

  /**
   * Dynamic screen item overlay adds the upload handler group and preferences after the form
   * overlay sequence.
   */
  @Override
  public void inject(DynamicScreenItemActivity dynamicScreenItemActivity) {
    injectDynamicScreenItemActivity(dynamicScreenItemActivity);
  }

  /**
   * Table screen goes through the form overlay sequence and gets nothing table-specific.
   */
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


  /**
   * Visit detail fragment is the only target in this class that receives the dialog util.
   */
  @Override
  public void inject(VisitDetailFragment data) {
    injectVisitDetailFragment(data);
  }

  /**
   * Settings fragment receives the notification service and the preferences.
   */
  @Override
  public void inject(DemoSettingsPreferenceFragment data) {
    injectDemoSettingsPreferenceFragment(data);
  }

  /**
   * Fingerprint dialog receives only the preferences.
   */
  @Override
  public void inject(FingerprintAuthenticationDialog data) {
    injectFingerprintAuthenticationDialog(data);
  }

  /**
   * MFA view model receives the preferences and a server request util.
   */
  @Override
  public void inject(MultiFactorAuthenticationViewModel data) {
    injectMultiFactorAuthenticationViewModel(data);
  }

  /**
   * Callout loader receives a server request util only.
   */
  @Override
  public void inject(final FormCalloutLoader data) {
    injectFormCalloutLoader(data);
  }

  /**
   * Designee list view model receives only the preferences.
   */
  @Override
  public void inject(final DesigneeListViewModel data) {
    injectDesigneeListViewModel(data);
  }

  /**
   * Card action receives a handler and a screen navigator, both requested from the module.
   */
  @Override
  public void inject(final Action data) {
    injectAction(data);
  }

  /**
   * Summary fragment receives five members without any base-class step.
   */
  @Override
  public void inject(ViewCaseSummaryFragment data) {
    injectViewCaseSummaryFragment(data);
  }

  /**
   * Summary screen receives the BaseActivity members, then its own file cache util and fragment
   * util.
   */
  @Override
  public void inject(ViewCaseSummaryActivity data) {
    injectViewCaseSummaryActivity(data);
  }

  /**
   * Person cases tab receives only the base tab list preferences.
   */
  @Override
  public void inject(PersonCasesTabFragment data) {
    injectPersonCasesTabFragment(data);
  }

  /**
   * Injected in the same shape as ViewCaseSummaryActivity.
   */
  @Override
  public void inject(PersonCaseDetailsActivity data) {
    injectPersonCaseDetailsActivity(data);
  }

  /**
   * View model receives the preferences and the upload handler group.
   */
  @Override
  public void inject(final CreateStoryboardViewModel data) {
    injectCreateStoryboardViewModel(data);
  }

  /**
   * Storyboard tab receives the preferences twice: once for the base tab list member, once for its
   * own.
   */
  @Override
  public void inject(final StoryboardTabFragment data) {
    injectStoryboardTabFragment(data);
  }

  /**
   * Unlock dialog receives only the preferences.
   */
  @Override
  public void inject(final PasswordUnlockDialogFragment data) {
    injectPasswordUnlockDialogFragment(data);
  }

  /**
   * Shares the memoized RedirectAuthConfiguration with the login and logged-out screens.
   */
  @Override
  public void inject(LockableDetailsFragment data) {
    injectLockableDetailsFragment(data);
  }

  /**
   * View model receives the preferences and a server request util.
   */
  @Override
  public void inject(UserDynamicListViewModel data) {
    injectUserDynamicListViewModel(data);
  }

  /**
   * DAO receives only the preferences.
   */
  @Override
  public void inject(DynamicDataRelatableDao data) {
    injectDynamicDataRelatableDao(data);
  }

  /**
   * Injected the same way as DynamicDataRelatableDao: the preferences only.
   */
  @Override
  public void inject(DynamicScreenItemRelatableDao data) {
    injectDynamicScreenItemRelatableDao(data);
  }

  /**
   * List fragment receives only the preferences.
   */
  @Override
  public void inject(final UserDynamicListFragment data) {
    injectUserDynamicListFragment(data);
  }

  /**
   * Sets only BaseFormInstanceDetailsViewModel's two members.
   */
  @Override
  public void inject(final AssessmentInstanceDetailsViewModel data) {
    injectAssessmentInstanceDetailsViewModel(data);
  }

  /**
   * Sets the same two base members as the assessment variant.
   */
  @Override
  public void inject(final FormInstanceDetailsViewModel data) {
    injectFormInstanceDetailsViewModel(data);
  }

  /**
   * Documents tab receives the base tab list preferences and a document filter preference.
   */
  @Override
  public void inject(final DocumentsTabFragment documentsTabFragment) {
    injectDocumentsTabFragment(documentsTabFragment);
  }

  /**
   * Logged-out screen receives no BaseActivity members, only a logout util and the shared redirect
   * configuration.
   */
  @Override
  public void inject(final LoggedOutActivity data) {
    injectLoggedOutActivity(data);
  }

  /**
   * The only member set is the server request util, fetched from the module's factory at this
   * call. Every upload handler below that needs one fetches it the same way, so they share one
   * util only if the factory returns a shared one.
   */
  private InitialResponseUpdateHandler injectInitialResponseUpdateHandler(
      InitialResponseUpdateHandler instance) {
    InitialResponseUpdateHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Sets just the server request util. The other JSON loaders below add a file cache util,
   * preferences or a form help preference as well.
   */
  private ClientLoader injectClientLoader(ClientLoader instance) {
    ClientLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * The annotations preference handed over here wraps sharedPreferences(), the two-step module
   * chain, not the Lanbedex preferences that most targets receive.
   */
  private JSONConfiguration injectJSONConfiguration(JSONConfiguration instance) {
    JSONConfiguration_MembersInjector.injectAttachmentAnnotationsPreference(
        instance, attachmentAnnotationsPreference());
    return instance;
  }

  /**
   * Sets the Lanbedex preferences and nothing else.
   */
  private BaseMessagingNotificationService injectBaseMessagingNotificationService(
      BaseMessagingNotificationService instance) {
    BaseMessagingNotificationService_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * One member: the Lanbedex preferences from the module.
   */
  private FormClientSearchListFragment injectFormClientSearchListFragment(
      FormClientSearchListFragment instance) {
    FormClientSearchListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Sets five members in order: analytics tracker, preferences, form overview session, the
   * memoized redirect configuration, and a biometric authenticator. The biometric authenticator is
   * built anew on each call; the redirect configuration is the same object on every login screen.
   * The form overview session is requested directly from lanbedexModule, the same source
   * FormQuestionsActivity uses.
   */
  private BaseLoginActivity injectBaseLoginActivity(BaseLoginActivity instance) {
    BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
    BaseLoginActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, lanbedexModule.formOverviewSession());
    BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(
        instance, redirectAuthConfigurationProvider.get());
    BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
    return instance;
  }

  /**
   * The same BaseFormTypesFragment injector is called again in injectAssessmentTypesFragment and
   * injectFormTypesFragment. All three fragment types therefore end up with one identical member.
   */
  private BaseFormTypesFragment injectBaseFormTypesFragment(BaseFormTypesFragment instance) {
    BaseFormTypesFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Order: preferences, file cache util, analytics tracker. Each analyticsTracker() call also runs
   * the module's Firebase lookup.
   */
  private BaseServerRequestUtil injectBaseServerRequestUtil(BaseServerRequestUtil instance) {
    BaseServerRequestUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseServerRequestUtil_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseServerRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
    return instance;
  }

  /**
   * The listener's only member, built from the application by the module at each injection.
   */
  private LogoutListener injectLogoutListener(LogoutListener instance) {
    LogoutListener_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Sets the database's preferences member and nothing else.
   */
  private UserDatabase injectUserDatabase(UserDatabase instance) {
    UserDatabase_MembersInjector.injectLanbedexSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Order: preferences, logout util, file cache util. The same three calls open almost every
   * activity injector below, always before any subclass injector runs, so base members are always
   * set before subclass members.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util, then preferences. injectAttachmentsTabViewModel repeats exactly these two
   * calls, so the tab subclass receives no members of its own.
   */
  private BaseAttachmentsViewModel injectBaseAttachmentsViewModel(
      BaseAttachmentsViewModel instance) {
    BaseAttachmentsViewModel_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseAttachmentsViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only. The assessment and case subclasses below call this same injector and add
   * nothing.
   */
  private BaseFormTypesViewModel injectBaseFormTypesViewModel(BaseFormTypesViewModel instance) {
    BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, server request util and file cache util, in that order.
   * NewFormInstanceClickListener gets exactly these three. NewAssessmentInstanceClickListener gets
   * these and then the same three again through its own injector.
   */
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
   * After the three BaseActivity members, FormIndexActivity's own injector takes one more file
   * cache util from a second call to the module's factory. Example: one injection of this screen
   * calls the file cache factory twice, and the two members share an object only if the factory
   * returns one.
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

  /**
   * A data object that receives the Lanbedex preferences.
   */
  private AssessmentTypeCategory injectAssessmentTypeCategory(AssessmentTypeCategory instance) {
    AssessmentTypeCategory_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Six calls: the base listener's three members, then the subclass injector's preferences, server
   * request util and file cache util. Every value comes from a fresh module call. If the subclass
   * injector were dropped, the three subclass members would be left unset.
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

  /**
   * Server request util only.
   */
  private AssessmentInstanceUploadHandler injectAssessmentInstanceUploadHandler(
      AssessmentInstanceUploadHandler instance) {
    AssessmentInstanceUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Sets preferences, file cache util, server request util and analytics tracker. The tracker
   * comes last, and getting it costs a FirebaseAnalytics lookup through the module at every
   * injection.
   */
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

  /**
   * File cache util is the only member set on the task.
   */
  private SaveFormToDBTask injectSaveFormToDBTask(SaveFormToDBTask instance) {
    SaveFormToDBTask_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three BaseActivity members, then the file cache util declared on FormOverlayActivity.
   * DynamicTableActivity, FormDetailsOverlayActivity and the other form overlays run these same
   * four calls, some of them adding members afterwards.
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
   * The three base members, then its own file cache util and server request util, five in total.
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
   * Besides the base members and a second file cache util, receives a FormFilterPreferences
   * constructed for this call only.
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
   * The largest form screen injector: the three base members, then its own file cache util, filter
   * preferences, a help preference built from the module's Context, and the form overview session.
   * The module's file cache factory is called twice here and its preferences factory three times,
   * twice inside formFilterPreferences and BaseActivity.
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

  /**
   * The same four calls as the other FormOverlayActivity screens; nothing specific to tables is
   * injected.
   */
  private DynamicTableActivity injectDynamicTableActivity(DynamicTableActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util, upload handler group, then preferences. No activity base applies, so this
   * view model gets no logout util or file cache util.
   */
  private EditDynamicTableViewModel injectEditDynamicTableViewModel(
      EditDynamicTableViewModel instance) {
    EditDynamicTableViewModel_MembersInjector.injectServerRequestUtil(
        instance,
        LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    EditDynamicTableViewModel_MembersInjector.injectUploadHandlerGroup(
        instance,
        LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    EditDynamicTableViewModel_MembersInjector.injectSharedPreferences(
        instance,
        LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members plus the file cache util declared on SaveMediaOverlayActivity, the same
   * step SaveVideoOverlayActivity takes.
   */
  private SaveImageOverlayActivity injectSaveImageOverlayActivity(
      SaveImageOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    SaveMediaOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The file cache util is assigned three times, through the BaseActivity,
   * SaveMediaOverlayActivity and SaveVideoOverlayActivity injectors. Each comes from its own
   * module call, so the three members are the same object only if the factory returns a shared
   * instance.
   */
  private SaveVideoOverlayActivity injectSaveVideoOverlayActivity(
      SaveVideoOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    SaveMediaOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    SaveVideoOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * After the base members it receives its own file cache util, preferences, upload handler group
   * and analytics tracker, seven injector calls in all. Preferences and file cache util are each
   * supplied twice, once for the BaseActivity member and once for this class's member.
   */
  private ParticipantDetailsOverlayActivity injectParticipantDetailsOverlayActivity(
      ParticipantDetailsOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ParticipantDetailsOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ParticipantDetailsOverlayActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ParticipantDetailsOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ParticipantDetailsOverlayActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Follows the form overlay sequence, then adds the upload handler group and an analytics
   * tracker.
   */
  private EditClientDetailsOverlayActivity injectEditClientDetailsOverlayActivity(
      EditClientDetailsOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    EditClientDetailsOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    EditClientDetailsOverlayActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Its own injector adds a file cache util, preferences, upload handler group and analytics
   * tracker after the three base members. No FormOverlayActivity step is taken for this screen.
   */
  private RegisterClientOverlayActivity injectRegisterClientOverlayActivity(
      RegisterClientOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    RegisterClientOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    RegisterClientOverlayActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    RegisterClientOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    RegisterClientOverlayActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * The three base members, its own file cache util, then the upload handler group.
   */
  private NoteDetailsOverlayActivity injectNoteDetailsOverlayActivity(
      NoteDetailsOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    NoteDetailsOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    NoteDetailsOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * The only activity here that receives an image util. It comes from the module's BaseImageUtil
   * factory, after the file cache util.
   */
  private PhotoPreviewOverlayActivity injectPhotoPreviewOverlayActivity(
      PhotoPreviewOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PhotoPreviewOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PhotoPreviewOverlayActivity_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, its own file cache util and the upload handler group.
   */
  private UploadErrorOverlayActivity injectUploadErrorOverlayActivity(
      UploadErrorOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    UploadErrorOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    UploadErrorOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Same shape as UploadErrorOverlayActivity: the base members, its own file cache util, then the
   * upload handler group.
   */
  private ViewAttachmentsActivity injectViewAttachmentsActivity(ViewAttachmentsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewAttachmentsActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewAttachmentsActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * The base members plus one file cache util of its own.
   */
  private SpinnerMultiSelectActivity injectSpinnerMultiSelectActivity(
      SpinnerMultiSelectActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    SpinnerMultiSelectActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Exactly the four-call form overlay sequence, with nothing added.
   */
  private FormDetailsOverlayActivity injectFormDetailsOverlayActivity(
      FormDetailsOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * After the three base members, BaseFormInstanceActivity's injector sets the analytics tracker.
   * FormInstanceActivity's own injector then sets the upload handler group, file cache util and
   * preferences. AssessmentInstanceActivity takes the same route but gets no second file cache
   * util.
   */
  private FormInstanceActivity injectFormInstanceActivity(FormInstanceActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseFormInstanceActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    FormInstanceActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    FormInstanceActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormInstanceActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences are set twice, once for BaseActivity and once for BaseFormTypesActivity, and then
   * FormTypesActivity adds a file cache util. AssessmentTypesActivity stops after the
   * BaseFormTypesActivity call.
   */
  private FormTypesActivity injectFormTypesActivity(FormTypesActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseFormTypesActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    FormTypesActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three base members and its own file cache util.
   */
  private NoteActivity injectNoteActivity(NoteActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    NoteActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The fourth call goes through PersonActivity's injector, which AddNewPersonActivity shares.
   */
  private PersonSearchActivity injectPersonSearchActivity(PersonSearchActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Runs the BaseActivity injector, then BaseMasterDetailActivity's (a menu util requested
   * directly from lanbedexModule.provideBaseMenuUtil()), then its own file cache util and
   * preferences. That is seven members, with preferences and file cache util each set twice.
   */
  private PersonSearchResultsActivity injectPersonSearchResultsActivity(
      PersonSearchResultsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseMasterDetailActivity_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    PersonSearchResultsActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonSearchResultsActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members plus its own file cache util.
   */
  private ViewClientActivity injectViewClientActivity(ViewClientActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewClientActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

    /**
     * Goes through the form overlay sequence, then receives the upload handler group and
     * preferences from its own injector.
     */
    private StoryboardDetailsActivity injectStoryboardDetailsActivity(StoryboardDetailsActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        StoryboardDetailsActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        StoryboardDetailsActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * Takes no FormOverlayActivity step. Its own injector adds the upload handler group,
     * preferences, analytics tracker and, last, a file cache util.
     */
    private AddClientOverlayActivity injectAddClientOverlayActivity(AddClientOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        AddClientOverlayActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        AddClientOverlayActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        AddClientOverlayActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        AddClientOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Dialogs take no BaseActivity step; this one needs only the preferences.
     */
    private DataRefreshCountdownDialog injectDataRefreshCountdownDialog(DataRefreshCountdownDialog instance) {
        DataRefreshCountdownDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * Preferences only, the same as the countdown dialog.
     */
    private DataUploadDialog injectDataUploadDialog(DataUploadDialog instance) {
        DataUploadDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * The chain runs BaseActivity, then ReminderOverlayActivity, then EditReminderOverlayActivity,
     * which adds preferences, the upload handler group and an analytics tracker.
     * SetReminderOverlayActivity uses the same chain.
     */
    private EditReminderOverlayActivity injectEditReminderOverlayActivity(EditReminderOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ReminderOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        EditReminderOverlayActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        EditReminderOverlayActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        EditReminderOverlayActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }

    /**
     * The form overlay sequence, then the upload handler group and a third file cache util
     * declared on this class.
     */
    private NewCaseOverlayActivity injectNewCaseOverlayActivity(NewCaseOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        NewCaseOverlayActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        NewCaseOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * File cache util only.
     */
    private OpenCameraDialog injectOpenCameraDialog(OpenCameraDialog instance) {
        OpenCameraDialog_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Also receives the main screen class from the module's factory. ViewCaseSummaryFragment is
     * the only other target of that value.
     */
    private RefreshDataActivity injectRefreshDataActivity(RefreshDataActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        RefreshDataActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        RefreshDataActivity_MembersInjector.injectMainScreenClass(instance, LanbedexModule_ProvideMainClassFactory.provideMainClass(this.lanbedexModule));
        return instance;
    }

    /**
     * Upload handler group, preferences and analytics tracker, with no activity base members.
     */
    private ReminderDeleteDialog injectReminderDeleteDialog(ReminderDeleteDialog instance) {
        ReminderDeleteDialog_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ReminderDeleteDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ReminderDeleteDialog_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }

    /**
     * The base of the reminder overlays: BaseActivity's three members, then
     * ReminderOverlayActivity's file cache util. The edit and set reminder screens repeat these
     * four calls before their own.
     */
    private ReminderOverlayActivity injectReminderOverlayActivity(ReminderOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ReminderOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * The longest overlay chain here, with eight injector calls: the form overlay sequence, then
     * its own upload handler group, file cache util, preferences and analytics tracker. The file
     * cache factory is called three times and the preferences factory twice.
     */
    private ScheduleOverlayActivity injectScheduleOverlayActivity(ScheduleOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ScheduleOverlayActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ScheduleOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ScheduleOverlayActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ScheduleOverlayActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }

    /**
     * The three base members plus its own file cache util.
     */
    private SelectNoteTypeOverlayActivity injectSelectNoteTypeOverlayActivity(SelectNoteTypeOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        SelectNoteTypeOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Same reminder chain as the edit screen. The only difference is which subclass injector
     * supplies the final three members.
     */
    private SetReminderOverlayActivity injectSetReminderOverlayActivity(SetReminderOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ReminderOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        SetReminderOverlayActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        SetReminderOverlayActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        SetReminderOverlayActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }

    /**
     * ExpectationsOverlayActivity calls this same TextOverlayActivity file cache injector after
     * its base members.
     */
    private TextOverlayActivity injectTextOverlayActivity(TextOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        TextOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Uses the BaseFormTypesFragment injector, so it receives the same single preferences member
     * as FormTypesFragment.
     */
    private AssessmentTypesFragment injectAssessmentTypesFragment(AssessmentTypesFragment instance) {
        BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * BaseDetailTabListFragment's preferences first, then the tab's own file cache util and
     * preferences.
     */
    private AttachmentsTabFragment injectAttachmentsTabFragment(AttachmentsTabFragment instance) {
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        AttachmentsTabFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        AttachmentsTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * AttachmentFragment's server request util first, then the upload handler group, preferences
     * and file cache util from the audio fragment's own injector. The image, video and unknown
     * attachment fragments also begin with that AttachmentFragment call.
     */
    private AudioAttachmentFragment injectAudioAttachmentFragment(AudioAttachmentFragment instance) {
        AttachmentFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(this.lanbedexModule));
        AudioAttachmentFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        AudioAttachmentFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        AudioAttachmentFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Preferences only, set through its own injector rather than BaseDetailTabListFragment's,
     * unlike most of the tab fragments here.
     */
    private CaseDetailsTabFragment injectCaseDetailsTabFragment(CaseDetailsTabFragment instance) {
        CaseDetailsTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * Preferences are set twice: the base tab list member, then this fragment's own.
     */
    private ClientAddressesFragment injectClientAddressesFragment(ClientAddressesFragment instance) {
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientAddressesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * File cache util, upload handler group and preferences, with no base-class step.
     */
    private ClientDetailsFragment injectClientDetailsFragment(ClientDetailsFragment instance) {
        ClientDetailsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ClientDetailsFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ClientDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * Gets the client relatable loader by calling the module directly. ClientLinkListFragment
     * receives a loader from the same module method.
     */
    private ClientListFragment injectClientListFragment(ClientListFragment instance) {
        ClientListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientListFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(this.lanbedexModule));
        ClientListFragment_MembersInjector.injectClientRelatableLoader(instance, this.lanbedexModule.provideClientRelatableLoader());
        return instance;
    }

    /**
     * The base tab list preferences, then the upload handler group, its own preferences and an
     * analytics tracker.
     */
    private ClientPhoneNumbersFragment injectClientPhoneNumbersFragment(ClientPhoneNumbersFragment instance) {
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientPhoneNumbersFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ClientPhoneNumbersFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientPhoneNumbersFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }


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
   * Visit objects receive an image util and a fragment util from the module, and no preferences.
   */
  private Visit injectVisit(Visit instance) {
    Visit_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    Visit_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * The only member is the client relatable loader.
   */
  private ClientLinkListFragment injectClientLinkListFragment(ClientLinkListFragment instance) {
    ClientLinkListFragment_MembersInjector.injectClientRelatableLoader(instance, lanbedexModule.provideClientRelatableLoader());
    return instance;
  }

  /**
   * Upload handler group, then preferences.
   */
  private EmergencyCaseDetailsFragment injectEmergencyCaseDetailsFragment(EmergencyCaseDetailsFragment instance) {
    EmergencyCaseDetailsFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    EmergencyCaseDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private EmergencyCaseListFragment injectEmergencyCaseListFragment(EmergencyCaseListFragment instance) {
    EmergencyCaseListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Receives the notification service straight from the module. DemoSettingsPreferenceFragment is
   * the other target of that module method.
   */
  private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
    MessagesFragment_MembersInjector.injectNotificationService(instance, lanbedexModule.provideNotificationService());
    return instance;
  }

  /**
   * Nothing beyond the BaseDetailTabListFragment preferences.
   */
  private ReminderTabFragment injectReminderTabFragment(ReminderTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The only target of the module's dialog util factory in this class. It also gets the
   * preferences and the upload handler group.
   */
  private VisitDetailFragment injectVisitDetailFragment(VisitDetailFragment instance) {
    VisitDetailFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    VisitDetailFragment_MembersInjector.injectDialogUtil(instance, LanbedexModule_ProvideDialogUtilFactory.provideDialogUtil(lanbedexModule));
    VisitDetailFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Notification service, then preferences.
   */
  private DemoSettingsPreferenceFragment injectDemoSettingsPreferenceFragment(DemoSettingsPreferenceFragment instance) {
    DemoSettingsPreferenceFragment_MembersInjector.injectMessagingNotificationService(instance, lanbedexModule.provideNotificationService());
    DemoSettingsPreferenceFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * A single member, the Lanbedex preferences.
   */
  private FingerprintAuthenticationDialog injectFingerprintAuthenticationDialog(FingerprintAuthenticationDialog instance) {
    FingerprintAuthenticationDialog_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private MultiFactorAuthenticationViewModel injectMultiFactorAuthenticationViewModel(MultiFactorAuthenticationViewModel instance) {
    MultiFactorAuthenticationViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MultiFactorAuthenticationViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private FormCalloutLoader injectFormCalloutLoader(FormCalloutLoader instance) {
    FormCalloutLoader_MembersInjector.injectBaseServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private DesigneeListViewModel injectDesigneeListViewModel(DesigneeListViewModel instance) {
    DesigneeListViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The action handler comes from the module's card action factory, and the screen navigator is
   * requested from the module directly. MessageAdapter is the one target that receives the
   * matching card action validator.
   */
  private Action injectAction(Action instance) {
    Action_MembersInjector.injectActionHandler(instance, LanbedexModule_CardActionHandlerFactory.cardActionHandler(lanbedexModule));
    Action_MembersInjector.injectScreenNavigator(instance, lanbedexModule.screenNavigator());
    return instance;
  }

  /**
   * Five members with no base-class step: preferences, server request util, menu util, main screen
   * class and fragment util.
   */
  private ViewCaseSummaryFragment injectViewCaseSummaryFragment(ViewCaseSummaryFragment instance) {
    ViewCaseSummaryFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ViewCaseSummaryFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    ViewCaseSummaryFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
    ViewCaseSummaryFragment_MembersInjector.injectMainScreenClass(instance, LanbedexModule_ProvideMainClassFactory.provideMainClass(lanbedexModule));
    ViewCaseSummaryFragment_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, then its own file cache util and fragment util.
   * PersonCaseDetailsActivity is injected the same way.
   */
  private ViewCaseSummaryActivity injectViewCaseSummaryActivity(ViewCaseSummaryActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewCaseSummaryActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ViewCaseSummaryActivity_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * Only the base tab list preferences.
   */
  private PersonCasesTabFragment injectPersonCasesTabFragment(PersonCasesTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The same five calls as ViewCaseSummaryActivity, through its own injector.
   */
  private PersonCaseDetailsActivity injectPersonCaseDetailsActivity(PersonCaseDetailsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonCaseDetailsActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonCaseDetailsActivity_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and the upload handler group.
   */
  private CreateStoryboardViewModel injectCreateStoryboardViewModel(CreateStoryboardViewModel instance) {
    CreateStoryboardViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    CreateStoryboardViewModel_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Preferences for the base tab list and again for this fragment.
   */
  private StoryboardTabFragment injectStoryboardTabFragment(StoryboardTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    StoryboardTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private PasswordUnlockDialogFragment injectPasswordUnlockDialogFragment(PasswordUnlockDialogFragment instance) {
    PasswordUnlockDialogFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and the memoized RedirectAuthConfiguration, so this fragment and the login screens
   * hold the same configuration object.
   */
  private LockableDetailsFragment injectLockableDetailsFragment(LockableDetailsFragment instance) {
    LockableDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    LockableDetailsFragment_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private UserDynamicListViewModel injectUserDynamicListViewModel(UserDynamicListViewModel instance) {
    UserDynamicListViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    UserDynamicListViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only. DynamicScreenItemRelatableDao below is handled the same way.
   */
  private DynamicDataRelatableDao injectDynamicDataRelatableDao(DynamicDataRelatableDao instance) {
    DynamicDataRelatableDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  private DynamicScreenItemRelatableDao injectDynamicScreenItemRelatableDao(DynamicScreenItemRelatableDao instance) {
    DynamicScreenItemRelatableDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private UserDynamicListFragment injectUserDynamicListFragment(UserDynamicListFragment instance) {
    UserDynamicListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Both calls go through BaseFormInstanceDetailsViewModel's injector: a server request util, then
   * the XForm relatable loader from the module's factory. FormInstanceDetailsViewModel gets the
   * identical pair.
   */
  private AssessmentInstanceDetailsViewModel injectAssessmentInstanceDetailsViewModel(AssessmentInstanceDetailsViewModel instance) {
    BaseFormInstanceDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseFormInstanceDetailsViewModel_MembersInjector.injectXFormRelatableLoader(instance, LanbedexModule_XFormRelatableLoaderFactory.xFormRelatableLoader(lanbedexModule));
    return instance;
  }

  /**
   * The same two base calls as the assessment variant. Neither subclass has members of its own set
   * here.
   */
  private FormInstanceDetailsViewModel injectFormInstanceDetailsViewModel(FormInstanceDetailsViewModel instance) {
    BaseFormInstanceDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseFormInstanceDetailsViewModel_MembersInjector.injectXFormRelatableLoader(instance, LanbedexModule_XFormRelatableLoaderFactory.xFormRelatableLoader(lanbedexModule));
    return instance;
  }

  /**
   * The base tab list preferences, then a DocumentFilterPreference built at this call.
   */
  private DocumentsTabFragment injectDocumentsTabFragment(DocumentsTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    DocumentsTabFragment_MembersInjector.injectFilterPreference(instance, documentFilterPreference());
    return instance;
  }

  /**
   * No BaseActivity members: only a logout util and the shared RedirectAuthConfiguration.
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
   * The three base members plus its own file cache util.
   */
  private AddressesMapActivity injectAddressesMapActivity(AddressesMapActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    AddressesMapActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Reuses DMDrawActivity's injector after the base members, so it receives the same five values
   * as DMDrawActivity itself.
   */
  private AnnotateActivity injectAnnotateActivity(AnnotateActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DMDrawActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DMDrawActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util and server request util.
   */
  private AttachmentsLoader injectAttachmentsLoader(AttachmentsLoader instance) {
    AttachmentsLoader_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    AttachmentsLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Only the BaseAttachmentsViewModel injector is called, mirroring injectBaseAttachmentsViewModel
   * call for call.
   */
  private AttachmentsTabViewModel injectAttachmentsTabViewModel(AttachmentsTabViewModel instance) {
    BaseAttachmentsViewModel_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseAttachmentsViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util, server request util and preferences, set on a Case object that already
   * exists.
   */
  private Case injectCase(Case instance) {
    Case_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    Case_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    Case_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private CaseClientUploadHandler injectCaseClientUploadHandler(CaseClientUploadHandler instance) {
    CaseClientUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only. ReminderDao below gets the same single member.
   */
  private CaseDao injectCaseDao(CaseDao instance) {
    CaseDao_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only, like AssessmentTypeCategory.
   */
  private CaseFormTypeCategory injectCaseFormTypeCategory(CaseFormTypeCategory instance) {
    CaseFormTypeCategory_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util and preferences.
   */
  private CaseSummary injectCaseSummary(CaseSummary instance) {
    CaseSummary_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    CaseSummary_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util, preferences, server request util and a new FormHelpPreference built from the
   * module's Context.
   */
  private CasesLoader injectCasesLoader(CasesLoader instance) {
    CasesLoader_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    CasesLoader_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    CasesLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    CasesLoader_MembersInjector.injectFormHelpPreference(
        instance, formHelpPreference());
    return instance;
  }

  /**
   * Preferences only.
   */
  private Client injectClient(Client instance) {
    Client_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private ClientAdapter injectClientAdapter(ClientAdapter instance) {
    ClientAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Image util and server request util, with no preferences.
   */
  private ClientListAdapter injectClientListAdapter(ClientListAdapter instance) {
    ClientListAdapter_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    ClientListAdapter_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private ClientPagerAdapter injectClientPagerAdapter(ClientPagerAdapter instance) {
    ClientPagerAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private ConnectionUtil injectConnectionUtil(ConnectionUtil instance) {
    ConnectionUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, then DMDrawActivity's file cache util and preferences.
   * AnnotateActivity runs exactly this sequence too.
   */
  private DMDrawActivity injectDMDrawActivity(DMDrawActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DMDrawActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DMDrawActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members plus its own file cache util.
   */
  private DMViewImageActivity injectDMViewImageActivity(DMViewImageActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DMViewImageActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, then database additions straight from the module, then the upload handler group.
   * DatabaseHelper is the only target of provideDatabaseAdditions in this class.
   */
  private DatabaseHelper injectDatabaseHelper(DatabaseHelper instance) {
    DatabaseHelper_MembersInjector.injectLanbedexSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    DatabaseHelper_MembersInjector.injectDatabaseAdditions(
        instance, lanbedexModule.provideDatabaseAdditions());
    DatabaseHelper_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private EmergencyCaseDetailsPagerAdapter injectEmergencyCaseDetailsPagerAdapter(EmergencyCaseDetailsPagerAdapter instance) {
    EmergencyCaseDetailsPagerAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and file cache util.
   */
  private EmergencyCaseLoader injectEmergencyCaseLoader(EmergencyCaseLoader instance) {
    EmergencyCaseLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    EmergencyCaseLoader_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * File cache util, image util and preferences.
   */
  private HTTPUtil injectHTTPUtil(HTTPUtil instance) {
    HTTPUtil_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    HTTPUtil_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    HTTPUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private HeartBeatService injectHeartBeatService(HeartBeatService instance) {
    HeartBeatService_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    HeartBeatService_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Four members, including its own FormHelpPreference instance, like CasesLoader.
   */
  private InvestigationLoader injectInvestigationLoader(InvestigationLoader instance) {
    InvestigationLoader_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    InvestigationLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    InvestigationLoader_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    InvestigationLoader_MembersInjector.injectFormHelpPreference(
        instance, formHelpPreference());
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private MessagesLoader injectMessagesLoader(MessagesLoader instance) {
    MessagesLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    MessagesLoader_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private NetworkStatusIndicatorReceiver injectNetworkStatusIndicatorReceiver(NetworkStatusIndicatorReceiver instance) {
    NetworkStatusIndicatorReceiver_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Exactly the three base listener calls. No subclass injector is called, unlike for
   * NewAssessmentInstanceClickListener.
   */
  private NewFormInstanceClickListener injectNewFormInstanceClickListener(NewFormInstanceClickListener instance) {
    BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private NoteTypeAdapter injectNoteTypeAdapter(NoteTypeAdapter instance) {
    NoteTypeAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private Person injectPerson(Person instance) {
    Person_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private PersonDetailsPagerAdapter injectPersonDetailsPagerAdapter(PersonDetailsPagerAdapter instance) {
    PersonDetailsPagerAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Image util, upload handler group and preferences.
   */
  private ReminderAdapter injectReminderAdapter(ReminderAdapter instance) {
    ReminderAdapter_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    ReminderAdapter_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ReminderAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private ReminderDao injectReminderDao(ReminderDao instance) {
    ReminderDao_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private SavedPersonDropDown injectSavedPersonDropDown(SavedPersonDropDown instance) {
    SavedPersonDropDown_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, then a logout util built from the application.
   */
  private SessionTimer injectSessionTimer(SessionTimer instance) {
    SessionTimer_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    SessionTimer_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Upload handler group, preferences and analytics tracker.
   */
  private ToggleOpenReminderListener injectToggleOpenReminderListener(ToggleOpenReminderListener instance) {
    ToggleOpenReminderListener_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ToggleOpenReminderListener_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ToggleOpenReminderListener_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Image util, server request util and upload handler group, with no preferences.
   */
  private UploadErrorsAdapter injectUploadErrorsAdapter(UploadErrorsAdapter instance) {
    UploadErrorsAdapter_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    UploadErrorsAdapter_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    UploadErrorsAdapter_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private VisitAdapter injectVisitAdapter(VisitAdapter instance) {
    VisitAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Address prediction adapter receives only the preferences.
   */
  @Override
  public void inject(AddressPredictionAdapter addressPredictionAdapter) {
    injectAddressPredictionAdapter(addressPredictionAdapter);
  }

  /**
   * Details reminder adapter receives the same trio as ToggleOpenReminderListener.
   */
  @Override
  public void inject(DetailsReminderAdapter detailsReminderAdapter) {
    injectDetailsReminderAdapter(detailsReminderAdapter);
  }

  /**
   * Message adapter receives a menu util, the preferences and the card action validator.
   */
  @Override
  public void inject(MessageAdapter messageAdapter) {
    injectMessageAdapter(messageAdapter);
  }

  /**
   * Relationship tab adapter receives the upload handler group and the preferences.
   */
  @Override
  public void inject(RelationshipTabAdapter relationshipTabAdapter) {
    injectRelationshipTabAdapter(relationshipTabAdapter);
  }

  /**
   * Attachments tab receives three members, including the preferences twice.
   */
  @Override
  public void inject(AttachmentsTabFragment attachmentsTabFragment) {
    injectAttachmentsTabFragment(attachmentsTabFragment);
  }

  /**
   * Audio recording service receives a file cache util only.
   */
  @Override
  public void inject(RecordAudioService recordAudioService) {
    injectRecordAudioService(recordAudioService);
  }

  /**
   * Visit receives an image util and a fragment util.
   */
  @Override
  public void inject(Visit visit) {
    injectVisit(visit);
  }

  /**
   * Base exception handler receives a logout util only.
   */
  @Override
  public void inject(BaseExceptionHandler baseExceptionHandler) {
    injectBaseExceptionHandler(baseExceptionHandler);
  }

  /**
   * Gets its logout util through its own injector; BaseExceptionHandler's injector is not called
   * on this path.
   */
  @Override
  public void inject(LanbedexExceptionHandler lanbedexExceptionHandler) {
    injectLanbedexExceptionHandler(lanbedexExceptionHandler);
  }

  /**
   * Add-client loader receives a server request util and an analytics tracker.
   */
  @Override
  public void inject(AddClientLoader addClientLoader) {
    injectAddClientLoader(addClientLoader);
  }

  /**
   * Documents loader receives a server request util and the preferences.
   */
  @Override
  public void inject(DocumentsLoader documentsLoader) {
    injectDocumentsLoader(documentsLoader);
  }

  /**
   * Person loader receives a server request util only.
   */
  @Override
  public void inject(PersonLoader personLoader) {
    injectPersonLoader(personLoader);
  }

  /**
   * Reminders loader also receives the reminder parent type from the module.
   */
  @Override
  public void inject(RemindersLoader remindersLoader) {
    injectRemindersLoader(remindersLoader);
  }

  /**
   * Storyboard loader receives a server request util and a file cache util.
   */
  @Override
  public void inject(StoryboardLoader storyboardLoader) {
    injectStoryboardLoader(storyboardLoader);
  }

  /**
   * Visits loader receives five members, including the visit parent type and a fragment util.
   */
  @Override
  public void inject(VisitsLoader visitsLoader) {
    injectVisitsLoader(visitsLoader);
  }

  /**
   * Add-person listener receives only the preferences.
   */
  @Override
  public void inject(AddPersonListener addPersonListener) {
    injectAddPersonListener(addPersonListener);
  }

  /**
   * Visit row click listener receives a fragment util only.
   */
  @Override
  public void inject(VisitRowClickListener visitRowClickListener) {
    injectVisitRowClickListener(visitRowClickListener);
  }

  /**
   * Messaging registration receives the preferences and a server request util.
   */
  @Override
  public void inject(MessagingRegistration messagingRegistration) {
    injectMessagingRegistration(messagingRegistration);
  }

  /**
   * The only target of the module's server unavailable handler.
   */
  @Override
  public void inject(HTTPAsyncTask httpAsyncTask) {
    injectHTTPAsyncTask(httpAsyncTask);
  }

  /**
   * Login request util receives a server request util, the preferences and an analytics tracker.
   */
  @Override
  public void inject(LoginRequestUtil loginRequestUtil) {
    injectLoginRequestUtil(loginRequestUtil);
  }

  /**
   * Goes through BaseNoteFragment's injector only, the same as NoteFragment.
   */
  @Override
  public void inject(HiddenNarrativeNoteFragment hiddenNarrativeNoteFragment) {
    injectHiddenNarrativeNoteFragment(hiddenNarrativeNoteFragment);
  }

  /**
   * View model receives the preferences and the upload handler group.
   */
  @Override
  public void inject(HiddenNarrativeNoteViewModel hiddenNarrativeNoteViewModel) {
    injectHiddenNarrativeNoteViewModel(hiddenNarrativeNoteViewModel);
  }

  /**
   * Bottom sheet receives a server request util only.
   */
  @Override
  public void inject(PhoneNumberBottomSheet phoneNumberBottomSheet) {
    injectPhoneNumberBottomSheet(phoneNumberBottomSheet);
  }

  /**
   * Upload handler receives a server request util only.
   */
  @Override
  public void inject(CompleteStoryboardUploadHandler completeStoryboardUploadHandler) {
    injectCompleteStoryboardUploadHandler(completeStoryboardUploadHandler);
  }

  /**
   * Frame upload handler receives a server request util only.
   */
  @Override
  public void inject(FrameUploadHandler frameUploadHandler) {
    injectFrameUploadHandler(frameUploadHandler);
  }

  /**
   * Storyboard fragment receives a file cache util only.
   */
  @Override
  public void inject(StoryboardFragment storyboardFragment) {
    injectStoryboardFragment(storyboardFragment);
  }

  /**
   * Frame order upload handler receives a server request util only.
   */
  @Override
  public void inject(StoryboardFrameOrderUploadHandler storyboardFrameOrderUploadHandler) {
    injectStoryboardFrameOrderUploadHandler(storyboardFrameOrderUploadHandler);
  }

  /**
   * Frame view model receives a file cache util, the upload handler group and the preferences.
   */
  @Override
  public void inject(StoryboardFrameViewModel storyboardFrameViewModel) {
    injectStoryboardFrameViewModel(storyboardFrameViewModel);
  }

  /**
   * Storyboard upload handler receives a server request util only.
   */
  @Override
  public void inject(StoryboardUploadHandler storyboardUploadHandler) {
    injectStoryboardUploadHandler(storyboardUploadHandler);
  }

  /**
   * Storyboard view model receives four members; see its private injector.
   */
  @Override
  public void inject(StoryboardViewModel storyboardViewModel) {
    injectStoryboardViewModel(storyboardViewModel);
  }

  /**
   * A PersonSearchResultsActivity passed through this overload would receive the four base and
   * master-detail members but miss its own file cache util and preferences. A
   * CasesSearchResultsActivity would get exactly what its own overload gives.
   */
  @Override
  public void inject(BaseMasterDetailActivity baseMasterDetailActivity) {
    injectBaseMasterDetailActivity(baseMasterDetailActivity);
  }

  /**
   * An edit or set reminder screen passed here as ReminderOverlayActivity would get only these
   * four members and miss the three its subclass injector adds.
   */
  @Override
  public void inject(ReminderOverlayActivity reminderOverlayActivity) {
    injectReminderOverlayActivity(reminderOverlayActivity);
  }

  /**
   * An ExpectationsOverlayActivity passed through this overload gets the same four members its own
   * overload sets.
   */
  @Override
  public void inject(TextOverlayActivity textOverlayActivity) {
    injectTextOverlayActivity(textOverlayActivity);
  }

  /**
   * Attachments list dialog receives four members and no activity base members.
   */
  @Override
  public void inject(AttachmentsListDialog attachmentsListDialog) {
    injectAttachmentsListDialog(attachmentsListDialog);
  }

  /**
   * Countdown dialog receives only the preferences.
   */
  @Override
  public void inject(DataRefreshCountdownDialog dataRefreshCountdownDialog) {
    injectDataRefreshCountdownDialog(dataRefreshCountdownDialog);
  }

  /**
   * Upload dialog receives only the preferences.
   */
  @Override
  public void inject(DataUploadDialog dataUploadDialog) {
    injectDataUploadDialog(dataUploadDialog);
  }

  /**
   * Flag dialog receives the upload handler group and the preferences.
   */
  @Override
  public void inject(MediaFileFlagDialog mediaFileFlagDialog) {
    injectMediaFileFlagDialog(mediaFileFlagDialog);
  }

  /**
   * Camera dialog receives a file cache util only.
   */
  @Override
  public void inject(OpenCameraDialog openCameraDialog) {
    injectOpenCameraDialog(openCameraDialog);
  }

  /**
   * Delete dialog receives the upload handler group, the preferences and an analytics tracker.
   */
  @Override
  public void inject(ReminderDeleteDialog reminderDeleteDialog) {
    injectReminderDeleteDialog(reminderDeleteDialog);
  }

  /**
   * Assessment types fragment receives a single preferences member through the base fragment
   * injector.
   */
  @Override
  public void inject(AssessmentTypesFragment assessmentTypesFragment) {
    injectAssessmentTypesFragment(assessmentTypesFragment);
  }

  /**
   * Audio attachment fragment receives four members, starting with AttachmentFragment's.
   */
  @Override
  public void inject(AudioAttachmentFragment audioAttachmentFragment) {
    injectAudioAttachmentFragment(audioAttachmentFragment);
  }

  /**
   * Case details tab receives only the preferences.
   */
  @Override
  public void inject(CaseDetailsTabFragment caseDetailsTabFragment) {
    injectCaseDetailsTabFragment(caseDetailsTabFragment);
  }

  /**
   * Addresses fragment receives the preferences twice.
   */
  @Override
  public void inject(ClientAddressesFragment clientAddressesFragment) {
    injectClientAddressesFragment(clientAddressesFragment);
  }

  /**
   * Client details fragment receives a file cache util, the upload handler group and the
   * preferences.
   */
  @Override
  public void inject(ClientDetailsFragment clientDetailsFragment) {
    injectClientDetailsFragment(clientDetailsFragment);
  }

  /**
   * Link list fragment receives the client relatable loader only.
   */
  @Override
  public void inject(ClientLinkListFragment clientLinkListFragment) {
    injectClientLinkListFragment(clientLinkListFragment);
  }

  /**
   * Client list fragment receives the preferences, a server request util and the relatable loader.
   */
  @Override
  public void inject(ClientListFragment clientListFragment) {
    injectClientListFragment(clientListFragment);
  }

  /**
   * Phone numbers fragment receives four members.
   */
  @Override
  public void inject(ClientPhoneNumbersFragment clientPhoneNumbersFragment) {
    injectClientPhoneNumbersFragment(clientPhoneNumbersFragment);
  }

  /**
   * Relationship tab receives the base preferences plus three members of its own.
   */
  @Override
  public void inject(ClientRelationshipTabFragment clientRelationshipTabFragment) {
    injectClientRelationshipTabFragment(clientRelationshipTabFragment);
  }

  /**
   * Client tab receives the base preferences plus four members of its own.
   */
  @Override
  public void inject(ClientTabFragment clientTabFragment) {
    injectClientTabFragment(clientTabFragment);
  }

  /**
   * Emergency case details fragment receives the upload handler group and the preferences.
   */
  @Override
  public void inject(EmergencyCaseDetailsFragment emergencyCaseDetailsFragment) {
    injectEmergencyCaseDetailsFragment(emergencyCaseDetailsFragment);
  }

  /**
   * Emergency case list fragment receives only the preferences.
   */
  @Override
  public void inject(EmergencyCaseListFragment emergencyCaseListFragment) {
    injectEmergencyCaseListFragment(emergencyCaseListFragment);
  }

  /**
   * Expectations tab receives the upload handler group and the preferences.
   */
  @Override
  public void inject(ExpectationsTabFragment expectationsTabFragment) {
    injectExpectationsTabFragment(expectationsTabFragment);
  }

  /**
   * Form types fragment receives only the base fragment's preferences.
   */
  @Override
  public void inject(FormTypesFragment formTypesFragment) {
    injectFormTypesFragment(formTypesFragment);
  }

  /**
   * Image attachment fragment receives five members, one of them the attachment annotations
   * preference.
   */
  @Override
  public void inject(ImageAttachmentFragment imageAttachmentFragment) {
    injectImageAttachmentFragment(imageAttachmentFragment);
  }

  /**
   * Map fragment receives an image util and a fragment util.
   */
  @Override
  public void inject(MapFragment mapFragment) {
    injectMapFragment(mapFragment);
  }

  /**
   * Messages fragment receives the notification service only.
   */
  @Override
  public void inject(MessagesFragment messagesFragment) {
    injectMessagesFragment(messagesFragment);
  }

  /**
   * Person details fragment receives only the preferences.
   */
  @Override
  public void inject(PersonDetailsFragment personDetailsFragment) {
    injectPersonDetailsFragment(personDetailsFragment);
  }

  /**
   * Preferences fragment receives only the Lanbedex preferences.
   */
  @Override
  public void inject(PreferencesFragment preferencesFragment) {
    injectPreferencesFragment(preferencesFragment);
  }

  /**
   * Reminder list fragment receives four members, among them a menu util.
   */
  @Override
  public void inject(ReminderListFragment reminderListFragment) {
    injectReminderListFragment(reminderListFragment);
  }

  /**
   * Reminder tab receives only the base tab list preferences.
   */
  @Override
  public void inject(ReminderTabFragment reminderTabFragment) {
    injectReminderTabFragment(reminderTabFragment);
  }

  /**
   * Unknown attachment fragment receives a server request util and a file cache util.
   */
  @Override
  public void inject(UnknownAttachmentFragment unknownAttachmentFragment) {
    injectUnknownAttachmentFragment(unknownAttachmentFragment);
  }

  /**
   * Video attachment fragment receives a server request util, a file cache util and the
   * preferences.
   */
  @Override
  public void inject(VideoAttachmentFragment videoAttachmentFragment) {
    injectVideoAttachmentFragment(videoAttachmentFragment);
  }

  /**
   * Attachments view fragment receives the upload handler group and the preferences.
   */
  @Override
  public void inject(ViewAttachmentsFragment viewAttachmentsFragment) {
    injectViewAttachmentsFragment(viewAttachmentsFragment);
  }

  /**
   * Visit list fragment receives four members, a menu util among them.
   */
  @Override
  public void inject(VisitListFragment visitListFragment) {
    injectVisitListFragment(visitListFragment);
  }

  /**
   * Search form view model receives a server request util and the preferences.
   */
  @Override
  public void inject(CasesSearchFormViewModel casesSearchFormViewModel) {
    injectCasesSearchFormViewModel(casesSearchFormViewModel);
  }

  /**
   * Emergency case details view model receives a server request util only.
   */
  @Override
  public void inject(EmergencyCaseDetailsViewModel emergencyCaseDetailsViewModel) {
    injectEmergencyCaseDetailsViewModel(emergencyCaseDetailsViewModel);
  }

  /**
   * Produces the same members as the RefreshDataViewModel overload, since both private injectors
   * use RefreshDataViewModel's injector.
   */
  @Override
  public void inject(LoginViewModel loginViewModel) {
    injectLoginViewModel(loginViewModel);
  }

  /**
   * A LoginViewModel passed through this overload would end up injected identically to one passed
   * through its own overload.
   */
  @Override
  public void inject(RefreshDataViewModel refreshDataViewModel) {
    injectRefreshDataViewModel(refreshDataViewModel);
  }

  /**
   * Transfer view model receives a server request util and the transferred case loader.
   */
  @Override
  public void inject(TransferEmergencyCaseViewModel transferEmergencyCaseViewModel) {
    injectTransferEmergencyCaseViewModel(transferEmergencyCaseViewModel);
  }

  /**
   * Address upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(AddressUploadHandler addressUploadHandler) {
    injectAddressUploadHandler(addressUploadHandler);
  }

  /**
   * Expectations upload handler receives a server request util only.
   */
  @Override
  public void inject(CaseExpectationsUploadHandler caseExpectationsUploadHandler) {
    injectCaseExpectationsUploadHandler(caseExpectationsUploadHandler);
  }

  /**
   * Case image upload handler receives a file cache util and a server request util.
   */
  @Override
  public void inject(CaseImageUploadHandler caseImageUploadHandler) {
    injectCaseImageUploadHandler(caseImageUploadHandler);
  }

  /**
   * Case upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(CaseUploadHandler caseUploadHandler) {
    injectCaseUploadHandler(caseUploadHandler);
  }

  /**
   * Client image upload handler receives a file cache util and a server request util.
   */
  @Override
  public void inject(ClientImageUploadHandler clientImageUploadHandler) {
    injectClientImageUploadHandler(clientImageUploadHandler);
  }

  /**
   * Client upload handler receives three members.
   */
  @Override
  public void inject(ClientUploadHandler clientUploadHandler) {
    injectClientUploadHandler(clientUploadHandler);
  }

  /**
   * Complete-note upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(CompleteNoteUploadHandler completeNoteUploadHandler) {
    injectCompleteNoteUploadHandler(completeNoteUploadHandler);
  }

  /**
   * Dynamic screen item upload handler receives a server request util only.
   */
  @Override
  public void inject(DynamicScreenItemUploadHandler dynamicScreenItemUploadHandler) {
    injectDynamicScreenItemUploadHandler(dynamicScreenItemUploadHandler);
  }

  /**
   * Dynamic table upload handler receives a server request util only.
   */
  @Override
  public void inject(DynamicTableUploadHandler dynamicTableUploadHandler) {
    injectDynamicTableUploadHandler(dynamicTableUploadHandler);
  }

  /**
   * Emergency case upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(EmergencyCaseUploadHandler emergencyCaseUploadHandler) {
    injectEmergencyCaseUploadHandler(emergencyCaseUploadHandler);
  }

  /**
   * Form instance upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(FormInstanceUploadHandler formInstanceUploadHandler) {
    injectFormInstanceUploadHandler(formInstanceUploadHandler);
  }

  /**
   * Annotation upload handler receives four members, including the annotations preference.
   */
  @Override
  public void inject(MediaFileAnnotationUploadHandler mediaFileAnnotationUploadHandler) {
    injectMediaFileAnnotationUploadHandler(mediaFileAnnotationUploadHandler);
  }

  /**
   * Flag upload handler receives the preferences and a server request util.
   */
  @Override
  public void inject(MediaFileFlagUploadHandler mediaFileFlagUploadHandler) {
    injectMediaFileFlagUploadHandler(mediaFileFlagUploadHandler);
  }

  /**
   * Media file upload handler receives the preferences and a server request util.
   */
  @Override
  public void inject(MediaFileUploadHandler mediaFileUploadHandler) {
    injectMediaFileUploadHandler(mediaFileUploadHandler);
  }

  /**
   * Note upload handler receives the preferences and a server request util.
   */
  @Override
  public void inject(NoteUploadHandler noteUploadHandler) {
    injectNoteUploadHandler(noteUploadHandler);
  }

  /**
   * Participant upload handler receives a server request util only.
   */
  @Override
  public void inject(ParticipantUploadHandler participantUploadHandler) {
    injectParticipantUploadHandler(participantUploadHandler);
  }

  /**
   * Person upload handler receives a server request util only.
   */
  @Override
  public void inject(PersonUploadHandler personUploadHandler) {
    injectPersonUploadHandler(personUploadHandler);
  }

  /**
   * Phone number upload handler receives a server request util only.
   */
  @Override
  public void inject(PhoneNumberUploadHandler phoneNumberUploadHandler) {
    injectPhoneNumberUploadHandler(phoneNumberUploadHandler);
  }

  /**
   * Register client-case upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(RegisterClientCaseUploadHandler registerClientCaseUploadHandler) {
    injectRegisterClientCaseUploadHandler(registerClientCaseUploadHandler);
  }

  /**
   * Relationship upload handler receives a server request util only.
   */
  @Override
  public void inject(RelationshipUploadHandler relationshipUploadHandler) {
    injectRelationshipUploadHandler(relationshipUploadHandler);
  }

  /**
   * Reminder upload handler receives a server request util only.
   */
  @Override
  public void inject(ReminderUploadHandler reminderUploadHandler) {
    injectReminderUploadHandler(reminderUploadHandler);
  }

  /**
   * Upload task receives the upload handler group and the preferences.
   */
  @Override
  public void inject(UploadAsyncTask uploadAsyncTask) {
    injectUploadAsyncTask(uploadAsyncTask);
  }

  /**
   * Visit schedule upload handler receives a server request util and the preferences.
   */
  @Override
  public void inject(VisitScheduleUploadHandler visitScheduleUploadHandler) {
    injectVisitScheduleUploadHandler(visitScheduleUploadHandler);
  }

  /**
   * Action bar util receives the preferences, the custom action bar strategy and an image util.
   */
  @Override
  public void inject(ActionBarUtil actionBarUtil) {
    injectActionBarUtil(actionBarUtil);
  }

  /**
   * Bootstrap properties receive only the preferences.
   */
  @Override
  public void inject(BootstrapProperties bootstrapProperties) {
    injectBootstrapProperties(bootstrapProperties);
  }

  /**
   * Cipher util receives only the preferences.
   */
  @Override
  public void inject(CipherUtil cipherUtil) {
    injectCipherUtil(cipherUtil);
  }

  /**
   * Encryption task receives the upload handler group, the preferences and a file cache util.
   */
  @Override
  public void inject(EncryptMediaFileAsyncTask encryptMediaFileAsyncTask) {
    injectEncryptMediaFileAsyncTask(encryptMediaFileAsyncTask);
  }

  /**
   * Form generator receives the custom widget resolver and the preferences.
   */
  @Override
  public void inject(FormGenerator formGenerator) {
    injectFormGenerator(formGenerator);
  }

  /**
   * Image download util receives a file cache util and a server request util.
   */
  @Override
  public void inject(ImageDownloadUtil imageDownloadUtil) {
    injectImageDownloadUtil(imageDownloadUtil);
  }

  /**
   * Location util receives only the preferences.
   */
  @Override
  public void inject(LocationUtil locationUtil) {
    injectLocationUtil(locationUtil);
  }

  /**
   * Security util receives the preferences and a server request util.
   */
  @Override
  public void inject(SecurityUtil securityUtil) {
    injectSecurityUtil(securityUtil);
  }

  @Override
  public void inject(DeleteReminderListener deleteReminderListener) {
    
  }

  @Override
  public void inject(GetPhotoListener getPhotoListener) {
    
  }

  /**
   * Download manager receives a file cache util and an analytics tracker.
   */
  @Override
  public void inject(DocumentDownloadManager documentDownloadManager) {
    injectDocumentDownloadManager(documentDownloadManager);
  }

  /**
   * Image util receives a file cache util only.
   */
  @Override
  public void inject(BaseImageUtil baseImageUtil) {
    injectBaseImageUtil(baseImageUtil);
  }

  @Override
  public void inject(CameraUtil cameraUtil) {
    
  }

  /**
   * Storyboard screen receives only the three BaseActivity members.
   */
  @Override
  public void inject(StoryboardActivity storyboardActivity) {
    injectStoryboardActivity(storyboardActivity);
  }

  /**
   * Frame fragment receives the preferences and a file cache util.
   */
  @Override
  public void inject(StoryboardFrameFragment storyboardFrameFragment) {
    injectStoryboardFrameFragment(storyboardFrameFragment);
  }

  @Override
  public void inject(ContactPopup contactPopup) {
    
  }

  @Override
  public void inject(OnlineIndicator onlineIndicator) {
    
  }

  /**
   * Edit reminder overlay receives seven members across three injectors.
   */
  @Override
  public void inject(EditReminderOverlayActivity editReminderOverlayActivity) {
    injectEditReminderOverlayActivity(editReminderOverlayActivity);
  }

  /**
   * New case overlay receives six members: the form overlay sequence plus two of its own.
   */
  @Override
  public void inject(NewCaseOverlayActivity newCaseOverlayActivity) {
    injectNewCaseOverlayActivity(newCaseOverlayActivity);
  }

  /**
   * Schedule overlay receives eight members; see its private injector.
   */
  @Override
  public void inject(ScheduleOverlayActivity scheduleOverlayActivity) {
    injectScheduleOverlayActivity(scheduleOverlayActivity);
  }

  /**
   * Set reminder overlay receives seven members, in the same chain as the edit overlay.
   */
  @Override
  public void inject(SetReminderOverlayActivity setReminderOverlayActivity) {
    injectSetReminderOverlayActivity(setReminderOverlayActivity);
  }

  /**
   * Transfer overlay receives only the three BaseActivity members.
   */
  @Override
  public void inject(TransferEmergencyCaseOverlayActivity transferEmergencyCaseOverlayActivity) {
    injectTransferEmergencyCaseOverlayActivity(transferEmergencyCaseOverlayActivity);
  }

  /**
   * Note fragment receives the three BaseNoteFragment members.
   */
  @Override
  public void inject(NoteFragment noteFragment) {
    injectNoteFragment(noteFragment);
  }

  /**
   * Note tab receives only the base tab list preferences.
   */
  @Override
  public void inject(NoteTabFragment noteTabFragment) {
    injectNoteTabFragment(noteTabFragment);
  }

  /**
   * Participant tab receives only the base tab list preferences.
   */
  @Override
  public void inject(ParticipantTabFragment participantTabFragment) {
    injectParticipantTabFragment(participantTabFragment);
  }

  /**
   * Search results detail fragment receives a menu util only.
   */
  @Override
  public void inject(PersonSearchResultsDetailFragment personSearchResultsDetailFragment) {
    injectPersonSearchResultsDetailFragment(personSearchResultsDetailFragment);
  }

  @Override
  public void inject(PersonSearchResultsListFragment personSearchResultsListFragment) {
    
  }

  /**
   * Emergency case form overlay adds the upload handler group after the form overlay sequence.
   */
  @Override
  public void inject(EmergencyCaseFormOverlayActivity emergencyCaseFormOverlayActivity) {
    injectEmergencyCaseFormOverlayActivity(emergencyCaseFormOverlayActivity);
  }

  /**
   * Note type overlay receives the BaseActivity members plus its own file cache util.
   */
  @Override
  public void inject(SelectNoteTypeOverlayActivity selectNoteTypeOverlayActivity) {
    injectSelectNoteTypeOverlayActivity(selectNoteTypeOverlayActivity);
  }

  /**
   * Refresh screen also receives the main screen class.
   */
  @Override
  public void inject(RefreshDataActivity refreshDataActivity) {
    injectRefreshDataActivity(refreshDataActivity);
  }

  /**
   * Preferences only.
   */
  private AddressPredictionAdapter injectAddressPredictionAdapter(AddressPredictionAdapter instance) {
    AddressPredictionAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Upload handler group, preferences and analytics tracker, the same trio
   * ToggleOpenReminderListener receives.
   */
  private DetailsReminderAdapter injectDetailsReminderAdapter(DetailsReminderAdapter instance) {
    DetailsReminderAdapter_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    DetailsReminderAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    DetailsReminderAdapter_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * A menu util requested directly from the module, then the preferences, then the card action
   * validator. The validator factory is used nowhere else in this class.
   */
  private MessageAdapter injectMessageAdapter(MessageAdapter instance) {
    MessageAdapter_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    MessageAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MessageAdapter_MembersInjector.injectActionValidator(
        instance, LanbedexModule_CardActionValidatorFactory.cardActionValidator(lanbedexModule));
    return instance;
  }

  /**
   * Upload handler group and preferences.
   */
  private RelationshipTabAdapter injectRelationshipTabAdapter(RelationshipTabAdapter instance) {
    RelationshipTabAdapter_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    RelationshipTabAdapter_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }


  /**
   * File cache util only.
   */
  private RecordAudioService injectRecordAudioService(RecordAudioService instance) {
    RecordAudioService_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }


  /**
   * Logout util only.
   */
  private BaseExceptionHandler injectBaseExceptionHandler(BaseExceptionHandler instance) {
    BaseExceptionHandler_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Sets its logout util through LanbedexExceptionHandler's own injector. The BaseExceptionHandler
   * injector is not called here.
   */
  private LanbedexExceptionHandler injectLanbedexExceptionHandler(LanbedexExceptionHandler instance) {
    LanbedexExceptionHandler_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    return instance;
  }

  /**
   * Server request util and analytics tracker.
   */
  private AddClientLoader injectAddClientLoader(AddClientLoader instance) {
    AddClientLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    AddClientLoader_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private DocumentsLoader injectDocumentsLoader(DocumentsLoader instance) {
    DocumentsLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    DocumentsLoader_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private PersonLoader injectPersonLoader(PersonLoader instance) {
    PersonLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, server request util and the reminder parent type from the module. VisitsLoader
   * receives the visit parent type from a sibling module method instead.
   */
  private RemindersLoader injectRemindersLoader(RemindersLoader instance) {
    RemindersLoader_MembersInjector.injectLanbedexSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    RemindersLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    RemindersLoader_MembersInjector.injectParentType(
        instance, lanbedexModule.provideReminderParentType());
    return instance;
  }

  /**
   * Server request util, then file cache util.
   */
  private StoryboardLoader injectStoryboardLoader(StoryboardLoader instance) {
    StoryboardLoader_MembersInjector.injectBaseServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    StoryboardLoader_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Five members. The parent type, which comes from provideVisitParentType, and the fragment util
   * set it apart from the other loaders.
   */
  private VisitsLoader injectVisitsLoader(VisitsLoader instance) {
    VisitsLoader_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    VisitsLoader_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    VisitsLoader_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    VisitsLoader_MembersInjector.injectParentType(
        instance, lanbedexModule.provideVisitParentType());
    VisitsLoader_MembersInjector.injectFragmentUtil(
        instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private AddPersonListener injectAddPersonListener(AddPersonListener instance) {
    AddPersonListener_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Fragment util only.
   */
  private VisitRowClickListener injectVisitRowClickListener(VisitRowClickListener instance) {
    VisitRowClickListener_MembersInjector.injectFragmentUtil(
        instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private MessagingRegistration injectMessagingRegistration(MessagingRegistration instance) {
    MessagingRegistration_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MessagingRegistration_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Analytics tracker, preferences, and the server unavailable handler, which is requested from
   * the module only here.
   */
  private HTTPAsyncTask injectHTTPAsyncTask(HTTPAsyncTask instance) {
    HTTPAsyncTask_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    HTTPAsyncTask_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    HTTPAsyncTask_MembersInjector.injectServerUnavailableHandler(
        instance, lanbedexModule.provideServerUnavailableHandler());
    return instance;
  }

  /**
   * Server request util, preferences and analytics tracker.
   */
  private LoginRequestUtil injectLoginRequestUtil(LoginRequestUtil instance) {
    LoginRequestUtil_MembersInjector.injectBaseServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    LoginRequestUtil_MembersInjector.injectLanbedexSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    LoginRequestUtil_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Uses only BaseNoteFragment's injector, the same three calls made for NoteFragment, so the two
   * fragments receive identical members.
   */
  private HiddenNarrativeNoteFragment injectHiddenNarrativeNoteFragment(HiddenNarrativeNoteFragment instance) {
    BaseNoteFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseNoteFragment_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    BaseNoteFragment_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Preferences and upload handler group.
   */
  private HiddenNarrativeNoteViewModel injectHiddenNarrativeNoteViewModel(HiddenNarrativeNoteViewModel instance) {
    HiddenNarrativeNoteViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    HiddenNarrativeNoteViewModel_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private PhoneNumberBottomSheet injectPhoneNumberBottomSheet(PhoneNumberBottomSheet instance) {
    PhoneNumberBottomSheet_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private CompleteStoryboardUploadHandler injectCompleteStoryboardUploadHandler(CompleteStoryboardUploadHandler instance) {
    CompleteStoryboardUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private FrameUploadHandler injectFrameUploadHandler(FrameUploadHandler instance) {
    FrameUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * File cache util only.
   */
  private StoryboardFragment injectStoryboardFragment(StoryboardFragment instance) {
    StoryboardFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private StoryboardFrameOrderUploadHandler injectStoryboardFrameOrderUploadHandler(StoryboardFrameOrderUploadHandler instance) {
    StoryboardFrameOrderUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * File cache util, upload handler group and preferences.
   */
  private StoryboardFrameViewModel injectStoryboardFrameViewModel(StoryboardFrameViewModel instance) {
    StoryboardFrameViewModel_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    StoryboardFrameViewModel_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    StoryboardFrameViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private StoryboardUploadHandler injectStoryboardUploadHandler(StoryboardUploadHandler instance) {
    StoryboardUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Upload handler group, preferences, server request util and file cache util, the most members
   * of any storyboard target.
   */
  private StoryboardViewModel injectStoryboardViewModel(StoryboardViewModel instance) {
    StoryboardViewModel_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    StoryboardViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    StoryboardViewModel_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    StoryboardViewModel_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three base members plus the menu util. CasesSearchResultsActivity receives exactly this
   * sequence.
   */
  private BaseMasterDetailActivity injectBaseMasterDetailActivity(BaseMasterDetailActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseMasterDetailActivity_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    return instance;
  }



  /**
   * Four members, with no activity base: upload handler group, preferences, file cache util and
   * server request util.
   */
  private AttachmentsListDialog injectAttachmentsListDialog(AttachmentsListDialog instance) {
    AttachmentsListDialog_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    AttachmentsListDialog_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    AttachmentsListDialog_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    AttachmentsListDialog_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }



  /**
   * Upload handler group and preferences.
   */
  private MediaFileFlagDialog injectMediaFileFlagDialog(MediaFileFlagDialog instance) {
    MediaFileFlagDialog_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    MediaFileFlagDialog_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }











  /**
   * The base tab list preferences, then its own preferences, server request util and analytics
   * tracker.
   */
  private ClientRelationshipTabFragment injectClientRelationshipTabFragment(ClientRelationshipTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ClientRelationshipTabFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ClientRelationshipTabFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    ClientRelationshipTabFragment_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * The base tab list preferences, then file cache util, upload handler group, server request util
   * and its own preferences.
   */
  private ClientTabFragment injectClientTabFragment(ClientTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ClientTabFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ClientTabFragment_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ClientTabFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    ClientTabFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }



  /**
   * Upload handler group and preferences.
   */
  private ExpectationsTabFragment injectExpectationsTabFragment(ExpectationsTabFragment instance) {
    ExpectationsTabFragment_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ExpectationsTabFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * A single preferences member, set through the BaseFormTypesFragment injector.
   */
  private FormTypesFragment injectFormTypesFragment(FormTypesFragment instance) {
    BaseFormTypesFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * AttachmentFragment's server request util, then four members of its own. The attachment
   * annotations preference wraps sharedPreferences(), while the separate preferences member is the
   * Lanbedex one.
   */
  private ImageAttachmentFragment injectImageAttachmentFragment(ImageAttachmentFragment instance) {
    AttachmentFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    ImageAttachmentFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ImageAttachmentFragment_MembersInjector.injectAttachmentAnnotationsPreference(
        instance, attachmentAnnotationsPreference());
    ImageAttachmentFragment_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ImageAttachmentFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Image util and fragment util.
   */
  private MapFragment injectMapFragment(MapFragment instance) {
    MapFragment_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    MapFragment_MembersInjector.injectFragmentUtil(
        instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
    return instance;
  }


  /**
   * Preferences only.
   */
  private PersonDetailsFragment injectPersonDetailsFragment(PersonDetailsFragment instance) {
    PersonDetailsFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private PreferencesFragment injectPreferencesFragment(PreferencesFragment instance) {
    PreferencesFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, image util, a menu util requested from the module directly, and a server request
   * util.
   */
  private ReminderListFragment injectReminderListFragment(ReminderListFragment instance) {
    ReminderListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ReminderListFragment_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    ReminderListFragment_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    ReminderListFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }


  /**
   * AttachmentFragment's server request util, then its own file cache util.
   */
  private UnknownAttachmentFragment injectUnknownAttachmentFragment(UnknownAttachmentFragment instance) {
    AttachmentFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    UnknownAttachmentFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * AttachmentFragment's server request util, then its own file cache util and preferences.
   */
  private VideoAttachmentFragment injectVideoAttachmentFragment(VideoAttachmentFragment instance) {
    AttachmentFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    VideoAttachmentFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    VideoAttachmentFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Upload handler group and preferences.
   */
  private ViewAttachmentsFragment injectViewAttachmentsFragment(ViewAttachmentsFragment instance) {
    ViewAttachmentsFragment_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    ViewAttachmentsFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Image util, menu util, server request util and preferences.
   */
  private VisitListFragment injectVisitListFragment(VisitListFragment instance) {
    VisitListFragment_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    VisitListFragment_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    VisitListFragment_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    VisitListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private CasesSearchFormViewModel injectCasesSearchFormViewModel(CasesSearchFormViewModel instance) {
    CasesSearchFormViewModel_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    CasesSearchFormViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * A single server request util, from the same module factory every other server request util
   * member uses.
   */
  private EmergencyCaseDetailsViewModel injectEmergencyCaseDetailsViewModel(EmergencyCaseDetailsViewModel instance) {
    EmergencyCaseDetailsViewModel_MembersInjector.injectSharedServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Calls RefreshDataViewModel's injector, so a LoginViewModel must be usable as a
   * RefreshDataViewModel. The three members set match injectRefreshDataViewModel exactly,
   * including a configuration request and an offline data request obtained afresh from the module.
   */
  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    RefreshDataViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    RefreshDataViewModel_MembersInjector.injectConfigurationRequest(
        instance, configurationRequest());
    RefreshDataViewModel_MembersInjector.injectOfflineDataRequest(
        instance, offlineDataRequest());
    return instance;
  }

  /**
   * Preferences, then the configuration request and offline data request. Each request comes from
   * its own module call, and both take the Lanbedex preferences and the application.
   */
  private RefreshDataViewModel injectRefreshDataViewModel(RefreshDataViewModel instance) {
    RefreshDataViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    RefreshDataViewModel_MembersInjector.injectConfigurationRequest(
        instance, configurationRequest());
    RefreshDataViewModel_MembersInjector.injectOfflineDataRequest(
        instance, offlineDataRequest());
    return instance;
  }

  /**
   * Server request util, plus the transferred case loader requested from the module directly; that
   * loader goes to no other target.
   */
  private TransferEmergencyCaseViewModel injectTransferEmergencyCaseViewModel(TransferEmergencyCaseViewModel instance) {
    TransferEmergencyCaseViewModel_MembersInjector.injectBaseServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    TransferEmergencyCaseViewModel_MembersInjector.injectTransferredCaseLoader(
        instance, lanbedexModule.transferredCaseLoader());
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private AddressUploadHandler injectAddressUploadHandler(AddressUploadHandler instance) {
    AddressUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    AddressUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private CaseExpectationsUploadHandler injectCaseExpectationsUploadHandler(CaseExpectationsUploadHandler instance) {
    CaseExpectationsUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * File cache util and server request util.
   */
  private CaseImageUploadHandler injectCaseImageUploadHandler(CaseImageUploadHandler instance) {
    CaseImageUploadHandler_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    CaseImageUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private CaseUploadHandler injectCaseUploadHandler(CaseUploadHandler instance) {
    CaseUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    CaseUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util and server request util.
   */
  private ClientImageUploadHandler injectClientImageUploadHandler(ClientImageUploadHandler instance) {
    ClientImageUploadHandler_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ClientImageUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * File cache util, server request util and preferences.
   */
  private ClientUploadHandler injectClientUploadHandler(ClientUploadHandler instance) {
    ClientUploadHandler_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ClientUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    ClientUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private CompleteNoteUploadHandler injectCompleteNoteUploadHandler(CompleteNoteUploadHandler instance) {
    CompleteNoteUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    CompleteNoteUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private DynamicScreenItemUploadHandler injectDynamicScreenItemUploadHandler(DynamicScreenItemUploadHandler instance) {
    DynamicScreenItemUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private DynamicTableUploadHandler injectDynamicTableUploadHandler(DynamicTableUploadHandler instance) {
    DynamicTableUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private EmergencyCaseUploadHandler injectEmergencyCaseUploadHandler(EmergencyCaseUploadHandler instance) {
    EmergencyCaseUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    EmergencyCaseUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private FormInstanceUploadHandler injectFormInstanceUploadHandler(FormInstanceUploadHandler instance) {
    FormInstanceUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    FormInstanceUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, server request util, the attachment annotations preference and a file cache util.
   * This is one of three targets of attachmentAnnotationsPreference().
   */
  private MediaFileAnnotationUploadHandler injectMediaFileAnnotationUploadHandler(MediaFileAnnotationUploadHandler instance) {
    MediaFileAnnotationUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MediaFileAnnotationUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    MediaFileAnnotationUploadHandler_MembersInjector.injectAttachmentAnnotationsPreference(
        instance, attachmentAnnotationsPreference());
    MediaFileAnnotationUploadHandler_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private MediaFileFlagUploadHandler injectMediaFileFlagUploadHandler(MediaFileFlagUploadHandler instance) {
    MediaFileFlagUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MediaFileFlagUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private MediaFileUploadHandler injectMediaFileUploadHandler(MediaFileUploadHandler instance) {
    MediaFileUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    MediaFileUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private NoteUploadHandler injectNoteUploadHandler(NoteUploadHandler instance) {
    NoteUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    NoteUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private ParticipantUploadHandler injectParticipantUploadHandler(ParticipantUploadHandler instance) {
    ParticipantUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private PersonUploadHandler injectPersonUploadHandler(PersonUploadHandler instance) {
    PersonUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private PhoneNumberUploadHandler injectPhoneNumberUploadHandler(PhoneNumberUploadHandler instance) {
    PhoneNumberUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private RegisterClientCaseUploadHandler injectRegisterClientCaseUploadHandler(RegisterClientCaseUploadHandler instance) {
    RegisterClientCaseUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    RegisterClientCaseUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private RelationshipUploadHandler injectRelationshipUploadHandler(RelationshipUploadHandler instance) {
    RelationshipUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Server request util only.
   */
  private ReminderUploadHandler injectReminderUploadHandler(ReminderUploadHandler instance) {
    ReminderUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Upload handler group and preferences.
   */
  private UploadAsyncTask injectUploadAsyncTask(UploadAsyncTask instance) {
    UploadAsyncTask_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    UploadAsyncTask_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Server request util and preferences.
   */
  private VisitScheduleUploadHandler injectVisitScheduleUploadHandler(VisitScheduleUploadHandler instance) {
    VisitScheduleUploadHandler_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    VisitScheduleUploadHandler_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences, the custom action bar strategy from the module (its only use in this class), then
   * an image util.
   */
  private ActionBarUtil injectActionBarUtil(ActionBarUtil instance) {
    ActionBarUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ActionBarUtil_MembersInjector.injectCustomActionBarUtil(
        instance, lanbedexModule.provideCustomActionBarStrategy());
    ActionBarUtil_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private BootstrapProperties injectBootstrapProperties(BootstrapProperties instance) {
    BootstrapProperties_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private CipherUtil injectCipherUtil(CipherUtil instance) {
    CipherUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Upload handler group, preferences and file cache util.
   */
  private EncryptMediaFileAsyncTask injectEncryptMediaFileAsyncTask(EncryptMediaFileAsyncTask instance) {
    EncryptMediaFileAsyncTask_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    EncryptMediaFileAsyncTask_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    EncryptMediaFileAsyncTask_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The widget resolver comes from the module's custom resolver factory and is used only here. The
   * preferences follow.
   */
  private FormGenerator injectFormGenerator(FormGenerator instance) {
    FormGenerator_MembersInjector.injectAppFormWidgetResolver(
        instance, LanbedexModule_CustomFormWidgetResolverFactory.customFormWidgetResolver(lanbedexModule));
    FormGenerator_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util and server request util.
   */
  private ImageDownloadUtil injectImageDownloadUtil(ImageDownloadUtil instance) {
    ImageDownloadUtil_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    ImageDownloadUtil_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences only.
   */
  private LocationUtil injectLocationUtil(LocationUtil instance) {
    LocationUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and server request util.
   */
  private SecurityUtil injectSecurityUtil(SecurityUtil instance) {
    SecurityUtil_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    SecurityUtil_MembersInjector.injectServerRequestUtil(
        instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    return instance;
  }

  /**
   * File cache util and analytics tracker.
   */
  private DocumentDownloadManager injectDocumentDownloadManager(DocumentDownloadManager instance) {
    DocumentDownloadManager_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DocumentDownloadManager_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * File cache util only.
   */
  private BaseImageUtil injectBaseImageUtil(BaseImageUtil instance) {
    BaseImageUtil_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private StoryboardActivity injectStoryboardActivity(StoryboardActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Preferences and file cache util.
   */
  private StoryboardFrameFragment injectStoryboardFrameFragment(StoryboardFrameFragment instance) {
    StoryboardFrameFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    StoryboardFrameFragment_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The BaseFormTypesViewModel injector alone, so this view model gets one preferences member.
   */
  private AssessmentFormTypesViewModel injectAssessmentFormTypesViewModel(AssessmentFormTypesViewModel instance) {
    BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, BaseFormInstanceActivity's analytics tracker, then its own upload
   * handler group and preferences. It follows FormInstanceActivity's route without the extra file
   * cache util.
   */
  private AssessmentInstanceActivity injectAssessmentInstanceActivity(AssessmentInstanceActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseFormInstanceActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    AssessmentInstanceActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    AssessmentInstanceActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, then BaseFormTypesActivity's preferences, and nothing of its own.
   */
  private AssessmentTypesActivity injectAssessmentTypesActivity(AssessmentTypesActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseFormTypesActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The form overlay sequence, then the upload handler group and preferences of its own.
   */
  private AttachmentDetailsActivity injectAttachmentDetailsActivity(AttachmentDetailsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    AttachmentDetailsActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    AttachmentDetailsActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private CameraActivity injectCameraActivity(CameraActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The BaseFormTypesViewModel injector alone, the same as the assessment variant.
   */
  private CaseFormTypesViewModel injectCaseFormTypesViewModel(CaseFormTypesViewModel instance) {
    BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * File cache util only.
   */
  private DocumentTabAdapter injectDocumentTabAdapter(DocumentTabAdapter instance) {
    DocumentTabAdapter_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }





  /**
   * Only the three BaseActivity members.
   */
  private TransferEmergencyCaseOverlayActivity injectTransferEmergencyCaseOverlayActivity(TransferEmergencyCaseOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three BaseNoteFragment members: preferences, upload handler group and analytics tracker.
   */
  private NoteFragment injectNoteFragment(NoteFragment instance) {
    BaseNoteFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseNoteFragment_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    BaseNoteFragment_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * Only the base tab list preferences.
   */
  private NoteTabFragment injectNoteTabFragment(NoteTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Only the base tab list preferences.
   */
  private ParticipantTabFragment injectParticipantTabFragment(ParticipantTabFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Menu util only.
   */
  private PersonSearchResultsDetailFragment injectPersonSearchResultsDetailFragment(PersonSearchResultsDetailFragment instance) {
    PersonSearchResultsDetailFragment_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    return instance;
  }

  /**
   * The three base members plus the upload handler group.
   */
  private AddExistingClientOverlayActivity injectAddExistingClientOverlayActivity(AddExistingClientOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    AddExistingClientOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, then PersonActivity's file cache util.
   */
  private AddNewPersonActivity injectAddNewPersonActivity(AddNewPersonActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three base members plus the upload handler group.
   */
  private AddressDetailsActivity injectAddressDetailsActivity(AddressDetailsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    AddressDetailsActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  private CasesSearchFormOverlayActivity injectCasesSearchFormOverlayActivity(CasesSearchFormOverlayActivity instance) {
    return instance;
  }

  /**
   * The three base members, then BaseMasterDetailActivity's menu util, the same four calls as
   * injectBaseMasterDetailActivity.
   */
  private CasesSearchResultsActivity injectCasesSearchResultsActivity(CasesSearchResultsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    BaseMasterDetailActivity_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    return instance;
  }

  /**
   * The three base members plus the upload handler group.
   */
  private CreateRelationshipOverlayActivity injectCreateRelationshipOverlayActivity(CreateRelationshipOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    CreateRelationshipOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * The form overlay sequence, then its own upload handler group and preferences.
   */
  private DynamicScreenItemActivity injectDynamicScreenItemActivity(DynamicScreenItemActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    DynamicScreenItemActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    DynamicScreenItemActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * The three base members, then TextOverlayActivity's file cache util.
   */
  private ExpectationsOverlayActivity injectExpectationsOverlayActivity(ExpectationsOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    TextOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The three base members plus the upload handler group.
   */
  private PhoneNumberDetailsActivity injectPhoneNumberDetailsActivity(PhoneNumberDetailsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PhoneNumberDetailsActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private VisitAddAddressActivity injectVisitAddAddressActivity(VisitAddAddressActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private VisitAddressSelectActivity injectVisitAddressSelectActivity(VisitAddressSelectActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The form overlay sequence, then the upload handler group.
   */
  private EmergencyCaseFormOverlayActivity injectEmergencyCaseFormOverlayActivity(EmergencyCaseFormOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    EmergencyCaseFormOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    return instance;
  }


  /**
   * The only way to obtain a DaggerLanbedexComponent: set the module, then call build().
   */
  public static final class Builder {
    /**
     * Stays null until lanbedexModule() is called; build() checks it before constructing the
     * component.
     */
    private LanbedexModule lanbedexModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on a null module, so a null never
     * reaches the field. A second call replaces the first module.
     */
    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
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
