package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.forms.BaseFormTypesActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseFormInstanceActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DynamicTableActivity;
import com.lanbedex.dm.framework.ui.activities.EditClientDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.EditClientDetailsOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity;
import com.lanbedex.dm.framework.ui.activities.FormInstanceActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormTypesActivity;
import com.lanbedex.dm.framework.ui.activities.FormTypesActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.NoteActivity;
import com.lanbedex.dm.framework.ui.activities.NoteActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.NoteDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.NoteDetailsOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ParticipantDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ParticipantDetailsOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PersonActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PersonSearchActivity;
import com.lanbedex.dm.framework.ui.activities.PersonSearchResultsActivity;
import com.lanbedex.dm.framework.ui.activities.PersonSearchResultsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PhotoPreviewOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.PhotoPreviewOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.RegisterClientOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.RegisterClientOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SaveImageOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SaveMediaOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SaveVideoOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.SaveVideoOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.SpinnerMultiSelectActivity;
import com.lanbedex.dm.framework.ui.activities.SpinnerMultiSelectActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ViewAttachmentsActivity;
import com.lanbedex.dm.framework.ui.activities.ViewAttachmentsActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.ViewClientActivity;
import com.lanbedex.dm.framework.ui.activities.ViewClientActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel_MembersInjector;

/**
 * Builds each screen's dependencies by writing them straight into the instance passed in, one
 * field at a time. The order is the same in every method: BaseActivity fields first, then any
 * intermediate superclass, then the concrete class's own fields.
 */
public final class DaggerLanbedexComponent implements LanbedexComponent {
  /**
   * The single source of every provided value below. It is final, so one component always reads
   * the same module.
   */
  private final LanbedexModule lanbedexModule;

  /**
   * Mutates and returns the same DynamicTableActivity it was given, so the call can be chained.
   * Nothing here caches a provided value, so each provider call asks the module again. Any sharing
   * of one instance between fields has to come from the module.
   */
  private DynamicTableActivity injectDynamicTableActivity(DynamicTableActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // fileCacheUtil is written a second time because FormOverlayActivity's injector sets the field
    // declared on that class, not BaseActivity's. Dropping either call leaves that class's own
    // field unset.
    FormOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * This is a view model, not an activity, so it takes none of the BaseActivity fields. Only its
   * own three members are set.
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
   * The chain here is BaseActivity, then SaveMediaOverlayActivity. Each level needs its own
   * fileCacheUtil write.
   */
  private SaveImageOverlayActivity injectSaveImageOverlayActivity(
      SaveImageOverlayActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // This is shared with the video overlay. Both screens get the SaveMediaOverlayActivity field
    // through the same injector.
    SaveMediaOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The chain is one level deeper than the image overlay: BaseActivity, SaveMediaOverlayActivity,
   * then SaveVideoOverlayActivity. That gives three separate fileCacheUtil writes, one per
   * declaring class.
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
    // This is the concrete class's own field. It is set last so the writes follow the class
    // hierarchy from top to bottom.
    SaveVideoOverlayActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * sharedPreferences and fileCacheUtil are each set twice here, once on BaseActivity and once on
   * this class's own fields. Removing the base write would leave the inherited field unset even
   * though the subclass one is filled.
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
    // This is separate from the BaseActivity write above. It targets the field this class declares
    // itself.
    ParticipantDetailsOverlayActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    ParticipantDetailsOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    // The analytics tracker comes from this component's analyticsTracker() rather than a module
    // factory. This matches the edit and register overlays.
    ParticipantDetailsOverlayActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * This goes through FormOverlayActivity's injector for the middle level. That is the same path
   * used by the dynamic table and form details screens.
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
    // The upload handler group and analytics tracker exist only at this class's level. The base
    // classes take neither.
    EditClientDetailsOverlayActivity_MembersInjector.injectUploadHandlerGroup(
        instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
    EditClientDetailsOverlayActivity_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTracker());
    return instance;
  }

  /**
   * It takes the same four own-level members as the participant overlay, including a second
   * sharedPreferences write on its own field.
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
   * Unlike the participant and register overlays, this takes no analytics tracker and no own-level
   * sharedPreferences.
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
   * This is the only screen here that receives the image util.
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
    // The image util is a module value and is used by no other inject method in this component.
    PhotoPreviewOverlayActivity_MembersInjector.injectImageUtil(
        instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
    return instance;
  }

  /**
   * Its own fields are only fileCacheUtil and the upload handler group, on top of the three
   * BaseActivity fields.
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
   * It takes the same member set as the upload error overlay: BaseActivity fields, then its own
   * fileCacheUtil and upload handler group.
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
   * It carries no members beyond fileCacheUtil on its own class.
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
   * Its only extra level is FormOverlayActivity. It sets no member of its own.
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
   * The chain is BaseActivity, BaseFormInstanceActivity, then FormInstanceActivity. Analytics is
   * injected at the middle level, so subclasses of BaseFormInstanceActivity get it from there.
   */
  private FormInstanceActivity injectFormInstanceActivity(FormInstanceActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // This comes before the FormInstanceActivity writes to keep the superclass-first order.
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
   * sharedPreferences is written at three levels: BaseActivity, BaseFormTypesActivity, and
   * FormTypesActivity's own fileCacheUtil after it.
   */
  private FormTypesActivity injectFormTypesActivity(FormTypesActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // This is the intermediate form-types superclass's own sharedPreferences field. It is distinct
    // from the BaseActivity one set just above.
    BaseFormTypesActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    FormTypesActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * Beyond the BaseActivity fields, only its own fileCacheUtil is set.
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
   * Its second fileCacheUtil write goes through PersonActivity's injector, not one named for this
   * class. The field being set is the one declared on PersonActivity.
   */
  private PersonSearchActivity injectPersonSearchActivity(PersonSearchActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // This is the PersonActivity level of the hierarchy. PersonSearchActivity adds no members of
    // its own.
    PersonActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    return instance;
  }

  /**
   * The chain is BaseActivity, BaseMasterDetailActivity, then this class. Its own level repeats
   * fileCacheUtil and sharedPreferences on fields it declares itself.
   */
  private PersonSearchResultsActivity injectPersonSearchResultsActivity(
      PersonSearchResultsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    BaseActivity_MembersInjector.injectLogoutRequestUtil(
        instance, baseLogoutRequestUtil());
    BaseActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    // The menu util is taken by calling the module method directly, not through a Factory class as
    // every other module value here is. It is the only value obtained this way.
    BaseMasterDetailActivity_MembersInjector.injectMenuUtil(
        instance, lanbedexModule.provideBaseMenuUtil());
    PersonSearchResultsActivity_MembersInjector.injectFileCacheUtil(
        instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
    PersonSearchResultsActivity_MembersInjector.injectSharedPreferences(
        instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    return instance;
  }

  /**
   * Only its own fileCacheUtil is set beyond the BaseActivity fields.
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
}
