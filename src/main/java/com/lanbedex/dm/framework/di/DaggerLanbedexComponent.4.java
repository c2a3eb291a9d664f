package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.attachments.AttachmentsTabFragment;
import com.lanbedex.dm.framework.attachments.AttachmentsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.storyboards.StoryboardDetailsActivity;
import com.lanbedex.dm.framework.storyboards.StoryboardDetailsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.AddClientOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.AddClientOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.EditReminderOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.EditReminderOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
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
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment_MembersInjector;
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

/**
 * Generated Dagger component. The private inject methods here inject dependencies into
 * activities, dialogs and fragments.
 */
public final class DaggerLanbedexComponent implements LanbedexComponent {
    /**
     * Every provider below reads this module. Being final, it is fixed at construction, so each
     * inject method sees the module this component was built with.
     */
    private final LanbedexModule lanbedexModule;

    /**
     * Injection runs from the topmost injected base class down: BaseActivity, then
     * FormOverlayActivity, then this class. Base-class code reads the fields its own injector
     * sets, so dropping a base call leaves them unset even when the subclass injects a member of
     * the same name. A null instance fails on the first call with a NullPointerException.
     */
    private StoryboardDetailsActivity injectStoryboardDetailsActivity(StoryboardDetailsActivity instance) {
        // Each provider call goes back to the module and nothing here caches the result, so
        // whether two fields receive one shared object depends on the module.
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        // FormOverlayActivity sits between BaseActivity and this class, so its file cache member
        // is set after the base one and before the class's own members.
        FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        StoryboardDetailsActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        // Shared preferences are injected twice, once for BaseActivity and once here. If both name
        // the same field, this later write wins. Both come from the same module method, so the
        // source is the same either way.
        StoryboardDetailsActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        // The object passed in is filled in place and returned, so a caller can inject and use it
        // in one expression.
        return instance;
    }

    /**
     * Only BaseActivity is injected above this class; no FormOverlayActivity call appears. The
     * chain is the base members, then this class's upload handler group, preferences, analytics
     * tracker and file cache.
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
     * No base-class injector is called, so only members declared on this dialog are set. An
     * injected member added to a superclass would need its own call ahead of this one.
     */
    private DataRefreshCountdownDialog injectDataRefreshCountdownDialog(DataRefreshCountdownDialog instance) {
        DataRefreshCountdownDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * Only this dialog's preferences are set. No base-class injector is called.
     */
    private DataUploadDialog injectDataUploadDialog(DataUploadDialog instance) {
        DataUploadDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * This activity also goes through ReminderOverlayActivity's injector, so the order is
     * BaseActivity, ReminderOverlayActivity, then this class. Keep that order when members are
     * added so base fields are set before subclass ones.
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
     * The file cache is set three times, through BaseActivity, FormOverlayActivity and this class,
     * each from its own provider call. Each injector sets the member declared at its level.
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
     * Only the file cache is set. No base-class call appears for this dialog.
     */
    private OpenCameraDialog injectOpenCameraDialog(OpenCameraDialog instance) {
        OpenCameraDialog_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * The base members are set before this activity's file cache and main screen class.
     */
    private RefreshDataActivity injectRefreshDataActivity(RefreshDataActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        RefreshDataActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        // The main screen class is supplied by the module, so which class this activity receives
        // is decided by the module's binding, not by the activity.
        RefreshDataActivity_MembersInjector.injectMainScreenClass(instance, LanbedexModule_ProvideMainClassFactory.provideMainClass(this.lanbedexModule));
        return instance;
    }

    /**
     * No base-class injector is called. Only this dialog's upload handler group, preferences and
     * analytics tracker are set.
     */
    private ReminderDeleteDialog injectReminderDeleteDialog(ReminderDeleteDialog instance) {
        ReminderDeleteDialog_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ReminderDeleteDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ReminderDeleteDialog_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }

    /**
     * The base members are set first, then the ReminderOverlayActivity file cache that its
     * subclasses also rely on.
     */
    private ReminderOverlayActivity injectReminderOverlayActivity(ReminderOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ReminderOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * The chain is BaseActivity, FormOverlayActivity, then this class's upload handler group, file
     * cache, preferences and analytics tracker.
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
     * Only BaseActivity is injected above this class; the file cache is then set again for this
     * class's own member.
     */
    private SelectNoteTypeOverlayActivity injectSelectNoteTypeOverlayActivity(SelectNoteTypeOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        SelectNoteTypeOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Same chain as the edit reminder overlay: BaseActivity, then ReminderOverlayActivity, then
     * this class's upload handler group, preferences and analytics tracker.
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
     * Same pattern as the note type overlay: the base members are set first, then this class's
     * file cache.
     */
    private TextOverlayActivity injectTextOverlayActivity(TextOverlayActivity instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
        BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        TextOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Only BaseFormTypesFragment's preferences are set. No call for this class's own members
     * appears.
     */
    private AssessmentTypesFragment injectAssessmentTypesFragment(AssessmentTypesFragment instance) {
        BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * BaseDetailTabListFragment's preferences come first, then this fragment's file cache and its
     * own preferences.
     */
    private AttachmentsTabFragment injectAttachmentsTabFragment(AttachmentsTabFragment instance) {
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        AttachmentsTabFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        AttachmentsTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    private AudioAttachmentFragment injectAudioAttachmentFragment(AudioAttachmentFragment instance) {
        // The server request utility belongs to the AttachmentFragment base and is set before the
        // audio fragment's own members.
        AttachmentFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(this.lanbedexModule));
        AudioAttachmentFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        AudioAttachmentFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        AudioAttachmentFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        return instance;
    }

    /**
     * Unlike the client addresses and phone numbers fragments, no BaseDetailTabListFragment call
     * appears here. Only this class's preferences are set.
     */
    private CaseDetailsTabFragment injectCaseDetailsTabFragment(CaseDetailsTabFragment instance) {
        CaseDetailsTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * Base list preferences are set before the fragment's own, so code in
     * BaseDetailTabListFragment finds its field filled.
     */
    private ClientAddressesFragment injectClientAddressesFragment(ClientAddressesFragment instance) {
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientAddressesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * No base-class injector runs for this fragment. Its file cache, upload handler group and
     * preferences are all its own members.
     */
    private ClientDetailsFragment injectClientDetailsFragment(ClientDetailsFragment instance) {
        ClientDetailsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(this.lanbedexModule));
        ClientDetailsFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ClientDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        return instance;
    }

    /**
     * No base-class injector is called. Preferences, the server request utility and the loader are
     * all members declared on this fragment.
     */
    private ClientListFragment injectClientListFragment(ClientListFragment instance) {
        ClientListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientListFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(this.lanbedexModule));
        // This member comes from a direct call on the module rather than a factory class. Each
        // injection calls it again, so each fragment receives whatever that call returns.
        ClientListFragment_MembersInjector.injectClientRelatableLoader(instance, this.lanbedexModule.provideClientRelatableLoader());
        return instance;
    }

    /**
     * Base list preferences are set first, then the upload handler group, the fragment's own
     * preferences and the analytics tracker.
     */
    private ClientPhoneNumbersFragment injectClientPhoneNumbersFragment(ClientPhoneNumbersFragment instance) {
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientPhoneNumbersFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(this.lanbedexModule));
        ClientPhoneNumbersFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(this.lanbedexModule));
        ClientPhoneNumbersFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
        return instance;
    }
}
