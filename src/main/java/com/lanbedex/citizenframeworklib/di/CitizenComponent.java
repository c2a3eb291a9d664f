/*
 * Dagger graph for the citizen library. It combines bindings from LanbedexModule and CitizenModule
 * and exposes one members-injection method for each class whose @Inject fields or methods must be
 * filled. Activities, fragments, view models, loaders, data models, an adapter, views and
 * utilities each pass an instance they already hold to the matching inject overload; their
 * injected members stay unset until that call. Dagger checks at compile time that every requested
 * dependency can be provided and generates the implementation. Singleton-scoped bindings are
 * cached per component instance, so callers must share one component to share those objects.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment;
import com.lanbedex.citizenframeworklib.applications.ProgramDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsFragment;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormViewModel;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsFragment;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormViewModel;
import com.lanbedex.citizenframeworklib.createaccount.AccountCreatedActivity;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.models.ApplicationLoader;
import com.lanbedex.citizenframeworklib.data.models.AppointmentsLoader;
import com.lanbedex.citizenframeworklib.data.models.CaseLoader;
import com.lanbedex.citizenframeworklib.data.models.DashboardLoader;
import com.lanbedex.citizenframeworklib.data.models.DocumentData;
import com.lanbedex.citizenframeworklib.data.models.DocumentLoader;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.HelpLoader;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.data.models.MessagesLoader;
import com.lanbedex.citizenframeworklib.data.models.NoticeData;
import com.lanbedex.citizenframeworklib.data.models.NoticeLoader;
import com.lanbedex.citizenframeworklib.data.models.ProfileLoader;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentsLoader;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicTableActivity;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsActivity;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableViewModel;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordViewModel;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordViewModel;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormsViewModel;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel;
import com.lanbedex.citizenframeworklib.help.HelpActivity;
import com.lanbedex.citizenframeworklib.help.HelpFragment;
import com.lanbedex.citizenframeworklib.help.HelpQuestionsFragment;
import com.lanbedex.citizenframeworklib.help.HelpTopicsFragment;
import com.lanbedex.citizenframeworklib.imagepicker.ImagePickerActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity;
import com.lanbedex.citizenframeworklib.messages.MessagesAdapter;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.citizenframeworklib.offices.OfficeDetailsActivity;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesViewModel;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.citizenframeworklib.profile.EditProfileFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerFragment;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropFragment;
import com.lanbedex.citizenframeworklib.settings.PINActivity;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoriesFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.UploadCasesFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog;
import com.lanbedex.citizenframeworklib.uploads.UploadReportFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;

import dagger.Component;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;
import io.card.payment.saved.SavedCardsActivity;

import javax.inject.Singleton;

@Singleton
@Component(modules = {LanbedexModule.class, CitizenModule.class})
public interface CitizenComponent {
    // Every method is named inject and differs only by parameter type, so Java picks the overload
    // from the argument's static type. A reference typed as a superclass selects that superclass's
    // overload, which leaves fields declared only in the subclass unset. If no overload matches,
    // the call does not compile.
    void inject(ApplicationFormsFragment applicationFormsFragment);
    void inject(ApplicationsFragment applicationsFragment);
    void inject(ProgramDetailsActivity programDetailsActivity);
    void inject(SubmittedFormDetailsActivity submittedFormDetailsActivity);
    void inject(SubmittedFormDetailsFragment submittedFormDetailsFragment);
    // Members injection fills an instance that the caller has already created; it never creates
    // the view model itself.
    void inject(SubmittedFormViewModel submittedFormViewModel);
    void inject(AppointmentsFragment appointmentsFragment);
    void inject(CaseDetailsActivity caseDetailsActivity);
    void inject(CaseDetailsFragment caseDetailsFragment);
    void inject(CasesListFragment casesListFragment);
    // Helper and utility classes, not only screens, are injected. Each one must be passed to
    // inject by itself or by its creator, or its @Inject members stay unset.
    void inject(CitizenServerRequestUtil citizenServerRequestUtil);
    void inject(ViewTextActivity viewTextActivity);
    void inject(ConnectAccountFormActivity connectAccountFormActivity);
    void inject(ConnectAccountFormViewModel connectAccountFormViewModel);
    void inject(AccountCreatedActivity accountCreatedActivity);
    void inject(DashboardFragment dashboardFragment);
    // Database helpers are injected like any other instance. Every dependency they declare must
    // therefore be bound in one of the two modules, or the component fails to compile.
    void inject(CitizenUserDatabasehelper citizenUserDatabasehelper);
    void inject(SelfServiceDatabaseHelper selfServiceDatabaseHelper);
    // Each feature's loader shares this graph, so a singleton-scoped binding used by several
    // loaders is the same object for all of them. Unscoped bindings give each loader its own
    // instance.
    void inject(ApplicationLoader applicationLoader);
    void inject(AppointmentsLoader appointmentsLoader);
    void inject(CaseLoader caseLoader);
    void inject(DashboardLoader dashboardLoader);
    // Plain data model types are injected too. An instance built with new keeps null injected
    // fields until someone passes it here.
    void inject(DocumentData documentData);
    void inject(DocumentLoader documentLoader);
    void inject(FormsLoader formsLoader);
    void inject(HelpLoader helpLoader);
    void inject(MessageData messageData);
    void inject(MessagesLoader messagesLoader);
    void inject(NoticeData noticeData);
    void inject(NoticeLoader noticeLoader);
    void inject(ProfileLoader profileLoader);
    void inject(RequiredDocumentsLoader requiredDocumentsLoader);
    void inject(UploadData uploadData);
    void inject(UploadLoader uploadLoader);
    void inject(DocumentsFragment documentsFragment);
    void inject(NoticesFragment noticesFragment);
    // The dynamic screen and table classes, including their view models and the two loaders, each
    // need their own overload even when related. Members injection covers the declared type and
    // its superclasses, not its subclasses.
    void inject(CaseDynamicScreenTabFragment caseDynamicScreenTabFragment);
    void inject(CaseDynamicTableActivity caseDynamicTableActivity);
    void inject(CitizenDynamicScreenDetailsActivity citizenDynamicScreenDetailsActivity);
    void inject(CitizenDynamicScreenDetailsViewModel citizenDynamicScreenDetailsViewModel);
    void inject(CitizenDynamicScreenFragment citizenDynamicScreenFragment);
    void inject(CitizenDynamicTableFragment citizenDynamicTableFragment);
    void inject(CitizenDynamicTableTabFragment citizenDynamicTableTabFragment);
    void inject(CitizenDynamicTableViewModel citizenDynamicTableViewModel);
    void inject(DynamicScreenItemLoader dynamicScreenItemLoader);
    void inject(DynamicTableLoader dynamicTableLoader);
    // Screens and their view models are listed separately, so each does its own injection call.
    // Injecting one does not inject the other.
    void inject(ForgotPasswordActivity forgotPasswordActivity);
    void inject(ForgotPasswordViewModel forgotPasswordViewModel);
    void inject(ResetPasswordActivity resetPasswordActivity);
    void inject(ResetPasswordViewModel resetPasswordViewModel);
    void inject(CitizenFormInstanceActivity citizenFormInstanceActivity);
    void inject(CitizenFormTypesActivity citizenFormTypesActivity);
    void inject(CitizenFormsViewModel citizenFormsViewModel);
    // Non-UI objects such as this click listener and the messages adapter are injected by
    // instance. They must be handed to inject before they use their injected fields.
    void inject(CitizenNewFormClickListener citizenNewFormClickListener);
    void inject(FormsFragment formsFragment);
    void inject(LocalFormViewModel localFormViewModel);
    void inject(HelpActivity helpActivity);
    void inject(HelpFragment helpFragment);
    void inject(HelpQuestionsFragment helpQuestionsFragment);
    void inject(HelpTopicsFragment helpTopicsFragment);
    void inject(ImagePickerActivity imagePickerActivity);
    void inject(CitizenLoginActivity citizenLoginActivity);
    void inject(CitizenMultiFactorAuthenticationActivity citizenMultiFactorAuthenticationActivity);
    void inject(MessagesAdapter messagesAdapter);
    void inject(MessagesFragment messagesFragment);
    void inject(LandingActivity landingActivity);
    void inject(NavigationUtil navigationUtil);
    // Custom views, here and the map carousel below, are injected as already-built objects.
    // Injecting the same object again overwrites its fields with fresh lookups, and for unscoped
    // bindings that means new objects.
    void inject(WelcomeView welcomeView);
    void inject(OfficeDetailsActivity officeDetailsActivity);
    void inject(OfficeLoader officeLoader);
    void inject(OfficeMapCarousel officeMapCarousel);
    void inject(OfficesViewModel officesViewModel);
    void inject(ChangePasswordActivity changePasswordActivity);
    void inject(ChangePasswordViewModel changePasswordViewModel);
    // Payment loading draws on the same graph as the other loaders.
    void inject(PaymentsLoader paymentsLoader);
    void inject(EditProfileFragment editProfileFragment);
    void inject(ProfileFragment profileFragment);
    void inject(RequiredDocumentsContainerFragment requiredDocumentsContainerFragment);
    void inject(RequiredDocumentsFragment requiredDocumentsFragment);
    void inject(DocumentScannerActivity documentScannerActivity);
    void inject(DocumentScannerFragment documentScannerFragment);
    void inject(PhotoCropFragment photoCropFragment);
    void inject(PINActivity pinActivity);
    void inject(SettingsFragment settingsFragment);
    void inject(BackEndSystemsFragment backEndSystemsFragment);
    void inject(BackEndSystemsLoader backEndSystemsLoader);
    void inject(DocumentCategoriesFragment documentCategoriesFragment);
    void inject(DocumentTypeFragment documentTypeFragment);
    void inject(DocumentTypeLoader documentTypeLoader);
    void inject(UploadCasesFragment uploadCasesFragment);
    void inject(UploadPhotoFragment uploadPhotoFragment);
    // Dialogs are injected per instance as well, so each new dialog needs its own call.
    void inject(UploadProgressDialog uploadProgressDialog);
    void inject(UploadReportFragment uploadReportFragment);
    void inject(UploadsActivity uploadsActivity);
    void inject(UploadsFragment uploadsFragment);
    void inject(WalkthroughActivity walkthroughActivity);
    // Types from com.lanbedex.dm.framework are injected from this graph too. Their @Inject members
    // must be satisfiable by LanbedexModule or CitizenModule.
    void inject(CaseFormTypeCategory caseFormTypeCategory);
    void inject(MultiFactorAuthenticationViewModel multiFactorAuthenticationViewModel);
    void inject(PasswordConfirmationActivity passwordConfirmationActivity);
    void inject(TextOverlayActivity textOverlayActivity);
    // card.io payment activities come from an outside library. Dagger injects only members marked
    // @Inject in a type and its superclasses, so for a type with none the call has no effect.
    void inject(CardIOActivity cardIOActivity);
    void inject(DataEntryActivity dataEntryActivity);
    void inject(SavedCardsActivity savedCardsActivity);
}
