package com.lanbedex.dm.framework.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.DeleteFormActionable;
import com.lanbedex.dm.framework.forms.FormEventParser;
import com.lanbedex.dm.framework.forms.FormFileFactory;
import com.lanbedex.dm.framework.forms.FormQuestionsActivity;
import com.lanbedex.dm.framework.forms.FormTransformerFactory;
import com.lanbedex.dm.framework.forms.SaveFormListener;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.forms.SaveFormToDBTask;
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler;
import com.lanbedex.dm.framework.forms.callouts.CalloutView;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity;
import com.lanbedex.dm.framework.interfaces.OptionsMenuContainer;
import com.lanbedex.dm.framework.json.JSONPDFFormGenerationRequest;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.BaseFormInstanceActivity;
import com.lanbedex.dm.framework.ui.dialogs.AlertDialogFragment;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.IDag;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuickTriggerable;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.model.condition.Triggerable;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.core.services.IPropertyManager;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xform.util.XFormUtils;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.exception.JavaRosaException;
import org.raltalor.collect.android.external.ExternalDataManager;
import org.raltalor.collect.android.external.ExternalDataUtil;
import org.raltalor.collect.android.listeners.FormLoaderListener;
import org.raltalor.collect.android.logic.FormController;
import org.raltalor.collect.android.logic.PropertyManager;
import org.raltalor.collect.android.provider.FormsProviderAPI;
import org.raltalor.collect.android.tasks.FormLoaderTask;
import org.raltalor.collect.android.utilities.CameraContainer;
import org.raltalor.collect.android.utilities.FileUtils;
import org.raltalor.collect.android.utilities.MediaUtils;
import org.raltalor.collect.android.views.ODKRepeatView;
import org.raltalor.collect.android.views.ODKView;
import org.raltalor.collect.android.widgets.AnswerHolder;
import org.raltalor.collect.android.widgets.QuestionWidget;
import org.raltalor.collect.android.widgets.SelectOneAutoAdvanceWidget;
import org.raltalor.collect.android.widgets.SelectOneWidget;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Hosts one form instance on screen. It loads the definition through FormLoaderTask, builds one
 * screen at a time into the question holder, and saves answers through SaveFormToDBTask. The form
 * controller lives globally in Collect, so every method reads it from there rather than from a
 * field, and only one form can be driven at a time.
 */
public class FormInstanceFragment extends Fragment implements FormLoaderListener, SaveFormListener,
        GestureDetector.OnGestureListener, Animation.AnimationListener {

    private static final String TAG = "FormInstanceFragment";

    // request codes for the activities started by the form widgets
    private static final int IMAGE_CAPTURE = 1;
    /**
     * Request codes 1 to 19 are matched in onActivityResult next to the literal codes 20, 21, 23
     * and 234, so a new constant must not reuse any of those values.
     */
    private static final int BARCODE_CAPTURE = 2;
    private static final int AUDIO_CAPTURE = 3;
    private static final int VIDEO_CAPTURE = 4;
    private static final int LOCATION_CAPTURE = 5;
    private static final int HIERARCHY_ACTIVITY = 6;
    private static final int IMAGE_CHOOSER = 7;
    private static final int AUDIO_CHOOSER = 8;
    private static final int VIDEO_CHOOSER = 9;
    private static final int EX_STRING_CAPTURE = 10;
    private static final int EX_INT_CAPTURE = 11;
    private static final int EX_DECIMAL_CAPTURE = 12;
    private static final int DRAW_IMAGE = 13;
    private static final int SIGNATURE_CAPTURE = 14;
    private static final int ANNOTATE_IMAGE = 15;
    private static final int ALIGNED_IMAGE = 16;
    private static final int BEARING_CAPTURE = 17;
    private static final int EX_GROUP_CAPTURE = 18;
    private static final int VIEW_PDF = 19;
    /**
     * Keys for the saved-instance bundle. onSaveInstanceState writes them and onViewCreated reads
     * each one back only when it is present.
     */
    public static final String KEY_FORMPATH = "formpath";
    public static final String KEY_INSTANCEPATH = "instancepath";
    public static final String KEY_XPATH = "xpath";
    public static final String KEY_XPATH_WAITING_FOR_DATA = "xpathwaiting";
    public static final String KEY_AUTO_SAVED = "autosaved";

    public static final String KEY_ERROR = "error";
    public static final String KEY_DELETE_INSTANCE_ON_EXIT = "deleteInstanceOnExit";
    public static final String KEY_INSTANCE_MODE = "instanceMode";

    private static final String KEY_DELAY_FORM_LOAD = "delayFormLoad";
    private static final String KEY_FORM_PROGRESS_ENABLED = "formProgressEnabled";

    private static final String NEWFORM = "newform";
    private static final String FILE_NAME = "fileName";
    private static final String FORM_READ_ONLY = "formReadOnly";
    private static final String HIDE_NAVIGATION = "hideNavigation";
    private static final String FORM_LOADED = "formLoaded";

    public static final String BEARING_RESULT = "BEARING_RESULT";
    public static final String LOCATION_RESULT = "LOCATION_RESULT";

    /**
     * Auto-save runs when viewCount is a multiple of this value. With 1, every screen change
     * saves. With 3, only every third change would, e.g. the 3rd, 6th and 9th.
     */
    private static final int SAVEPOINT_INTERVAL = 1;

    /**
     * Delay before the callout data request starts, so the callout view's transition can play
     * first.
     */
    private static final int CALLOUT_DELAY_MILLIS = 500;

    /**
     * JSON keys in the PDF generation response: the Base64 document and an optional suggested file
     * name. PDF_FOLDER_NAME is the cache subfolder that deletePDFDocument removes.
     */
    private static final String PDF = "pdf";
    private static final String PDF_FOLDER_NAME = ".pdfs";

    /**
     * Named booleans for the positional flags of createErrorDialog, saveDataToDB and
     * saveAnswersForCurrentScreen. They are plain true and false, so any of them fits any of those
     * parameters.
     */
    private static final boolean EXIT = true;
    private static final boolean DO_NOT_EXIT = false;
    private static final boolean EVALUATE_CONSTRAINTS = true;
    private static final boolean DO_NOT_EVALUATE_CONSTRAINTS = false;

    /**
     * Values written to the submitMode property, which XPath in the form can read to tell normal
     * screens from submit screens.
     */
    private static final String SUBMIT_MODE_ON = "yes";
    public static final String SUBMIT_MODE_OFF = "no";
    public static final String SUBMIT_MODE = "submitMode";

    /**
     * This class fills only the two private placeholders itself. The public ones are replaced only
     * when the caller supplies them in the map given to setPlaceHolders.
     */
    private static final String PLACE_HOLDER_USER_FULL_NAME = "{userFullName}";
    public static final String PLACE_HOLDER_ADDRESS = "{address}";
    public static final String PLACE_HOLDER_REFERENCE = "{reference}";
    private static final String PLACE_HOLDER_TODAY = "{today}";

    /**
     * Request code carried by the submit confirmation dialog. alertReceiver matches it when the
     * choice is broadcast back.
     */
    private static final String REQUEST_CODE_SUBMIT_ALERT = "SUBMIT_FORM_ALERT_REQUEST";

    public static final String INTERNAL_FORM_INSTANCE_ID_PARAM = "internalFormInstanceID";
    public static final String FORM_INSTANCE_READ_ONLY_PARAM = "isReadOnly";

    // the activity used to share the generated PDF document
    private static Activity activity;

    private FormInstance formInstance;
    private String formName;

    private FormLoaderTask mFormLoaderTask;
    private SaveFormToDBTask saveFormToDBTask;
    private SaveFormListener saveFormListener;

    /**
     * Non-null while an error is pending. It survives recreation through KEY_ERROR, and when
     * restored, onViewCreated shows it with EXIT and skips all form loading.
     */
    private String mErrorMessage;
    /**
     * True once a saveIncomplete bind attribute has triggered a save for the current page. Left
     * and right transitions reset it and fades keep it, so refreshing the same screen does not
     * save again.
     */
    private boolean mAutoSaved;
    private boolean hideNavigation;
    private boolean delayFormLoad;

    /**
     * Default item animation (ideally one leaves the view and the other enters,
     * occupying the same location).
     */
    public enum AnimationType {
        LEFT, RIGHT, FADE
    }

    private AlertDialog alertDialog;
    private Animation mInAnimation;
    private Animation mOutAnimation;

    private GestureDetector mGestureDetector;

    private ProgressBar progressBar;
    private ProgressBar formProgress;
    private ImageButton nextButton;
    private ImageButton backButton;
    private Button extraButton;

    private LinearLayout mQuestionHolder;

    private View currentView;
    private View mStaleView = null;

    /**
     * Navigation latch. It is set before moving between screens and cleared when the move finishes
     * or is refused, so next() and onFling ignore a second press or fling during a transition.
     */
    private boolean beenSwiped = false;
    /**
     * Cleared by disableNavigation and by setButtonsEnabled(false). allowSwipe refuses flings
     * while it is false.
     */
    private boolean canSwipe = true;

    /**
     * Counts screen changes in both directions. It is compared against SAVEPOINT_INTERVAL to
     * decide on auto-save.
     */
    private int viewCount = 0;

    private boolean isFormReadOnly = false;
    private String mFormPath;
    private String formStr;
    private File formTypeFile;

    /**
     * Filled by performFormSearch on a background thread. initialSubmitFormIndex keeps the first
     * group marked firstSubmitModeGroup. lastSubmitScreenFormIndex ends up with the last group
     * marked lastSubmitModeGroup, since later matches overwrite it. currentNormalModeFormIndex is
     * where exitSubmitFlow returns to.
     */
    private FormIndex initialSubmitFormIndex = null;
    private FormIndex lastSubmitScreenFormIndex = null;
    private FormIndex currentNormalModeFormIndex = null;

    /**
     * These stay null unless the form has a submitConfig element. The getters then return null,
     * and callers must supply their own defaults.
     */
    private String saveAlertDiscardActionLabel = null;
    private String saveAlertSaveActionLabel = null;
    private String saveAlertSubmitActionLabel = null;
    private String saveAlertCancelActionLabel = null;
    private String saveAlertMessage = null;
    private String saveAlertTitle = null;

    private String closeAlertCancelActionLabel = null;
    private String closeAlertCloseActionLabel = null;
    private String closeAlertSubmitActionLabel = null;
    private String closeAlertTitle = null;
    private String closeAlertMessage = null;

    /**
     * Seeded from string resources in onCreate. saveSubmitConfig replaces them and falls back to
     * the same resources when the form gives no label.
     */
    private String submitAlertTitle = null;
    private String submitAlertMessage = null;
    private String submitAlertYesActionLabel = null;
    private String submitAlertNoActionLabel = null;

    private boolean submitFlowActive = false;
    /**
     * True when any enclosing group of the current screen has a last-page or last_page appearance.
     * showNextView then refuses to advance.
     */
    private boolean lastPage;
    private boolean formLoaded = false;

    private List<Client> clients;
    private List<Participant> participants;
    private String reference;
    /**
     * Map from placeholder text to replacement, applied in loadForm to the form definition and to
     * existing instance data. It must be set before loadForm to take effect.
     */
    private Map<String, String> placeHolders;
    private Map<String, String> formProperties;
    private FormInstanceViewModel viewModel;
    /**
     * Decides whether the instance is deleted when a load error closes the screen. NEW and COPIED
     * delete it; EXISTING keeps it.
     */
    private FormInstanceMode formInstanceMode = FormInstanceMode.EXISTING;
    private boolean deleteInstanceOnExit = false;

    /**
     * Injected fields are null until the inject call at the end of onCreate, so nothing earlier in
     * the lifecycle may use them.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Receiver listening for delete requests for repeating_groups
     *
     */
    private final BroadcastReceiver deleteGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Registered only between onStart and onStop, so a delete request broadcast while the
            // fragment is stopped is not seen.
            createDeleteRepeatConfirmDialog();
        }
    };

    private final BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                String requestCode = intent.getStringExtra("alertRequestCode");
                // Other alerts share the same broadcast action; only the submit alert is handled
                // here.
                if (REQUEST_CODE_SUBMIT_ALERT.equals(requestCode)) {
                    boolean positiveButtonClicked = intent.getBooleanExtra("positiveButton", false);

                    if (positiveButtonClicked) {
                        // Submit mode is switched on first so its triggers are re-evaluated before
                        // the save. The save then exits, marks the instance complete, and
                        // validates the current screen.
                        enableSubmitFlow(true);
                        saveDataToDB(true, true, true);
                    }
                }
            }
        }
    };

    /**
     * Use to check which of the two animations has been finished. If two
     * animations are finished, we disable user interaction in order to restore
     * state.
     */
    private int mAnimationCompletionSet = 0;

    /**
     * Handles the server response containing the generated PDF document.
     */
    private final ServerResponse pdfCreationServerResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            // Runs when the PDF generation request started by onPDFClick gets its answer.
            final JSONObject jsonResponse = result.getJsonResponse();

            if (jsonResponse != null && jsonResponse.has(PDF)) {
                // The response carries the document as Base64 text; decoding gives the raw PDF
                // bytes.
                final byte[] pdfBytes = Base64.decode(jsonResponse.optString(PDF), Base64.DEFAULT);
                final String fileName;

                if (jsonResponse.has(FILE_NAME)) {
                    // Only the last path component of the server-supplied name is used, so the
                    // file always lands directly in the internal file area.
                    fileName = getPdfFileName(jsonResponse.optString(FILE_NAME));
                } else {
                    fileName = "downloaded.pdf";
                }

                // onPDFClick sets the static activity just before the request. Without it there is
                // nothing to share the document from.
                if (FormInstanceFragment.activity == null) {
                    LogUtil.error(TAG, "Activity null");
                    return;
                }

                // encrypt the document before storing it
                final byte[] encryptedBytes = CipherUtil.getInstance().encryptBytes(pdfBytes, getContext());

                if (fileCacheUtil == null) {
                    return;
                }

                // The document is stored encrypted and then shared under the same name. The static
                // activity is cleared afterwards, so the next request must set it again.
                fileCacheUtil.saveInternalFile(null, fileName, encryptedBytes, true);
                fileCacheUtil.shareInternalFile(FormInstanceFragment.activity, fileName, ".pdf", fileName);
                FormInstanceFragment.activity = null;
            } else {
                LogUtil.error(TAG, "A PDF document was not returned from the server.");
                showFormToast(getString(R.string.error_pdf_generate));
            }
        }
    };

    public FormInstanceFragment() {
        super();
    }

    /**
     * Reduce the supplied PDF file name to its final path component.
     *
     * @param value the file name returned with the document
     * @return the file name to store the document under
     */
    private static String getPdfFileName(final String value) {
        // Examples: "reports/visit.pdf" gives "visit.pdf"; "" or ".." gives "downloaded.pdf", the
        // same name used when the response has no file name.
        final String name = new File(value).getName();

        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return "downloaded.pdf";
        }

        return name;
    }

    public static Bundle initArguments(final long internalFormInstanceID,
                                       final boolean isReadOnly, final boolean hideNavigation, final FormInstanceMode formInstanceMode, final boolean isFormProgressEnabled, final boolean delayFormLoad) {

        // Only read-only defaults to true when absent (see onViewCreated); every other flag
        // defaults to false. The mode is always written here, so fragments built through
        // newInstance always carry one.
        final Bundle bundle = new Bundle();

        bundle.putLong(INTERNAL_FORM_INSTANCE_ID_PARAM, internalFormInstanceID);
        bundle.putBoolean(FORM_INSTANCE_READ_ONLY_PARAM, isReadOnly);
        bundle.putBoolean(HIDE_NAVIGATION, hideNavigation);
        bundle.putSerializable(KEY_INSTANCE_MODE, formInstanceMode);
        bundle.putBoolean(KEY_FORM_PROGRESS_ENABLED, isFormProgressEnabled);
        bundle.putBoolean(KEY_DELAY_FORM_LOAD, delayFormLoad);

        return bundle;
    }

    public static FormInstanceFragment newInstance(final long internalFormInstanceID,
                                                   final boolean isReadOnly) {
        // Shortest form: navigation shown, form progress hidden, EXISTING mode and immediate
        // loading.
        return newInstance(internalFormInstanceID, isReadOnly, false, false);
    }

    public static FormInstanceFragment newInstance(final long internalFormInstanceID,
                                                   final boolean isReadOnly, final boolean hideNavigation, final boolean isFormProgressEnabled) {
        return newInstance(internalFormInstanceID, isReadOnly, hideNavigation, FormInstanceMode.EXISTING, isFormProgressEnabled);
    }

    public static FormInstanceFragment newInstance(final long internalFormInstanceID,
                                                   final boolean isReadOnly, final boolean hideNavigation, final FormInstanceMode formInstanceMode, final boolean isFormProgressEnabled) {
        return newInstance(internalFormInstanceID, isReadOnly, hideNavigation, formInstanceMode, isFormProgressEnabled, false);
    }

    public static FormInstanceFragment newInstance(final long internalFormInstanceID,
                                                   final boolean isReadOnly, final boolean hideNavigation, final FormInstanceMode formInstanceMode, final boolean isFormProgressEnabled, final boolean delayFormLoad) {
        final Bundle bundle = initArguments(internalFormInstanceID,
                isReadOnly, hideNavigation, formInstanceMode, isFormProgressEnabled, delayFormLoad);

        final FormInstanceFragment formInstanceFragment = new FormInstanceFragment();
        formInstanceFragment.setArguments(bundle);
        return formInstanceFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The submit alert text starts from string resources, so showSubmitAlertDialog has values
        // even for forms without a submitConfig element.
        submitAlertMessage = getString(getDefaultFormSubmitAlertMessage());
        submitAlertTitle = getString(getDefaultFormSubmitAlertTitle());
        submitAlertYesActionLabel = getString(getDefaultFormSubmitAlertYes());
        submitAlertNoActionLabel = getString(getDefaultFormSubmitAlertNo());

        // get the form instance view model
        final Application application = requireActivity().getApplication();
        final FormInstanceViewModel.Factory factory = new FormInstanceViewModel.Factory(application);
        // The view model is scoped to this fragment. The observers below use the fragment, not its
        // view, as lifecycle owner, so they stay registered across view recreation.
        viewModel = new ViewModelProvider(this, factory).get(FormInstanceViewModel.class);

        // initialise the form instance values
        final Bundle arguments = requireArguments();
        hideNavigation = arguments.getBoolean(HIDE_NAVIGATION, false);

        delayFormLoad = arguments.getBoolean(KEY_DELAY_FORM_LOAD);

        formInstanceMode = (FormInstanceMode)arguments.getSerializable(KEY_INSTANCE_MODE);

        // create an observer so that the progress activity can react to changes in whether the form has index fields
        viewModel.getHasIndexFieldsEvent().observe(this, hasIndexFields -> {
            // Hosts that are not a BaseFormInstanceActivity simply get no index icon update.
            final FragmentActivity activity = getActivity();

            if (ViewUtil.isValidActivity(activity) && activity instanceof BaseFormInstanceActivity) {
                ((BaseFormInstanceActivity)activity).updateIndexIcon(hasIndexFields);
            }
        });

        // observe when the callout has completed loading
        viewModel.getCallOutResultEvent().observe(this, calloutResult -> {
            // if the current widget is a callout one
            if (currentView instanceof CalloutView) {
                // fill in the answer data
                final FormIndex formIndex = Collect.getInstance().getFormController().getFormIndex();

                ((CalloutView)currentView).setAnswer(formIndex, new StringData(calloutResult.getType()));

                // save the answers for the current screen
                saveAnswersForCurrentScreen(true);

                // The callout answer is the result's type wrapped as StringData. After saving,
                // buttons and menu items are re-enabled because createView disabled them while the
                // callout loaded. next() then moves on unless a move is already in progress.
                setButtonsEnabled(true);
                setMenuItemsEnabled(true);

                // move to the next question
                next();
            }
        });

        // observe when the callout has been error
        viewModel.getCalloutErrorEvent().observe(this, errorMessage -> {
            // re-enable the buttons
            setButtonsEnabled(true);
            setMenuItemsEnabled(true);

            // notify the parent activity if valid
            final FragmentActivity requireActivity = requireActivity();
            // Errors reach the host only when the message is non-empty and the host implements
            // CallOutErrorHandler. The buttons are re-enabled either way.
            if (!StringUtil.isNullOrEmpty(errorMessage) && requireActivity instanceof CallOutErrorHandler) {
                ((CallOutErrorHandler)requireActivity).onCallOutError(errorMessage);
            }
        });

        // observe when the triggers need updating
        viewModel.getUpdateTriggersEvent().observe(this, result -> {
            // update triggers for current form
            forceTriggerEvents();
        });

        // Everything before this line runs without the injected utilities.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    private void setMenuItemsEnabled(final boolean enabled) {
        final OptionsMenuContainer containerActivity;
        final FragmentActivity activity = getActivity();

        // Hosts without OptionsMenuContainer have no menu to toggle, so the call does nothing for
        // them.
        if (activity instanceof OptionsMenuContainer) {
            containerActivity = (OptionsMenuContainer)activity;

            containerActivity.setMenuItemsEnabled(enabled);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_instance, container, false);
    }

    public void setClients(final List<Client> clients) {
        this.clients = clients;
    }

    public void setParticipants(final List<Participant> participants) {
        this.participants = participants;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

    public String getReference() {
        // Never returns null; an unset reference reads as an empty string.
        return reference == null ? "" : reference;
    }

    public Map<String, String> getPlaceHolders() {
        // When unset, a new empty map is returned and not stored, so changes made to it are lost.
        return placeHolders == null ? new HashMap<>() : placeHolders;
    }

    public void setPlaceHolders(final Map<String, String> placeHolders) {
        this.placeHolders = placeHolders;
    }

    private Map<String, String> getFormProperties() {
        // Same rule as getPlaceHolders. enableSubmitFlow stores the map back through
        // setFormProperties so that its change sticks.
        return formProperties == null ? new HashMap<>() : formProperties;
    }

    public void setFormProperties(final Map<String, String> formProperties) {
        this.formProperties = formProperties;
    }

    public void makeServerRequest(final FormInstance formInstance,
                                  final ServerResponse pdfServerResponse,
                                  final FormController formController,
                                  final String reference,
                                  final String relatedID) {
        // get the JSON request object
        final JSONPDFFormGenerationRequest request = Transaction.get(
                new Transaction.Getter<JSONPDFFormGenerationRequest>() {
                    @Override
                    public JSONPDFFormGenerationRequest get() throws Exception {
                        // Read-only instances send the stored form data. Editable ones send the
                        // live XML from the controller, so answers held only in memory appear in
                        // the PDF. The complete flag mirrors read-only.
                        final FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();
                        final FormType formType = formTypeVersion.getFormType();
                        final JSONPDFFormGenerationRequest jsonPDFFormGenerationRequest = new JSONPDFFormGenerationRequest();

                        jsonPDFFormGenerationRequest.setComplete(isFormReadOnly());
                        jsonPDFFormGenerationRequest.setFormData(isFormReadOnly() ?
                                formInstance.getFormData() :
                                IOUtils.toString(formController.getFilledInFormXml().getPayloadStream()));
                        jsonPDFFormGenerationRequest.setFormDataDir(formInstance.getFormDataDir());
                        jsonPDFFormGenerationRequest.setFormTypeName(formType.getName());
                        jsonPDFFormGenerationRequest.setFormTypeVersionNumber(formTypeVersion.getFormTypeVersionNumber());
                        jsonPDFFormGenerationRequest.setReference(reference);
                        jsonPDFFormGenerationRequest.setRelatedID(relatedID);

                        return jsonPDFFormGenerationRequest;
                    }
                });

        // create an asynchronous request to create the PDF document
        serverRequestUtil.init(getActivity(), pdfServerResponse, getProgressBar(), HTTPExecutionMode.ASYNCHRONOUS);
        // Runs asynchronously. The result arrives in pdfServerResponse, and this fragment's
        // progress bar is passed along for the wait.
        serverRequestUtil.createPDFForm(request);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // The host activity serves as the context for the gesture detector and for the
        // retained-task lookup below.
        final FragmentActivity context = getActivity();

        formProgress = view.findViewById(R.id.fragment_form_instance_form_progress);

        final Bundle arguments = getArguments();

        // make sure we don't die in a puff of smoke
        if (arguments == null) {
            return;
        }

        // Hidden here when disabled. loadingComplete may also hide it when the form has no
        // progress- markers.
        if (arguments.getBoolean(KEY_FORM_PROGRESS_ENABLED, false)) {
            formProgress.setVisibility(View.VISIBLE);
        } else {
            formProgress.setVisibility(View.GONE);
        }

        // retrieve the form instance
        final long formInstanceId = arguments.getLong(INTERNAL_FORM_INSTANCE_ID_PARAM);

        // Defaults to true, so a missing flag opens the form read-only. Saved state can override
        // it below.
        isFormReadOnly = arguments.getBoolean(FORM_INSTANCE_READ_ONLY_PARAM, true);
        // The host activity must implement FormInstanceProvider; any other host fails with a
        // ClassCastException here.
        formInstance = ((FormInstanceProvider)requireActivity()).getFormInstance(formInstanceId);

        // and cache the name
        formName = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                final FormInstance formInstance = getFormInstance();

                // A missing instance, version or type gives an empty name rather than an
                // exception.
                if (formInstance == null) {
                    return "";
                }

                final FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();

                if (formTypeVersion == null) {
                    return "";
                }

                final FormType formType = formTypeVersion.getFormType();

                if (formType == null) {
                    return "";
                }

                return formType.getLocaleName();
            }
        });

        // Read again from the arguments, then replaced by the saved mode when the bundle has one.
        formInstanceMode = (FormInstanceMode)arguments.getSerializable(KEY_INSTANCE_MODE);

        // reset form flags
        mErrorMessage = null;

        // reset animation values
        beenSwiped = false;
        alertDialog = null;
        currentView = null;
        mInAnimation = null;
        mOutAnimation = null;

        // Touch events reach it only through handleTouchEvent, which the host has to forward.
        mGestureDetector = new GestureDetector(context, this);

        mQuestionHolder = view.findViewById(R.id.fragment_form_instance_question_holder);

        // get the progress bar
        progressBar = view.findViewById(R.id.fragment_form_instance_progress);

        // get an instance to the next button
        nextButton = view.findViewById(R.id.fragment_form_instance_form_forward_button);

        // set a click listener to go to the next screen
        nextButton.setOnClickListener(arg0 -> {
            // set value to indicate that the screen has been swiped
            beenSwiped = true;

            // move to the next screen
            showNextView();
        });

        backButton = view.findViewById(R.id.fragment_form_instance_form_back_button);

        // set a click listener to go to the previous screen
        backButton.setOnClickListener(arg0 -> {
            beenSwiped = true;
            showPreviousView();
        });

        extraButton = view.findViewById(R.id.fragment_form_instance_text_button);

        // In right-to-left layouts the arrow images are mirrored so they still point the way they
        // navigate.
        if (DeviceUtil.isRTL()) {
            ViewUtil.flipViewHorizontal(nextButton);
            ViewUtil.flipViewHorizontal(backButton);
        }

        // initialize values
        mAutoSaved = false;

        // next decide first whether we need to restore the saved instance (if there is one)
        String instancePath = null;
        String startingXPath = null;
        String waitingXPath = null;
        boolean newForm = true;

        // Each key is applied only when present, so a partial bundle leaves the remaining defaults
        // in place.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_FORMPATH)) {
                mFormPath = savedInstanceState.getString(KEY_FORMPATH);
            }

            if (savedInstanceState.containsKey(KEY_INSTANCEPATH)) {
                instancePath = savedInstanceState.getString(KEY_INSTANCEPATH);
            }

            if (savedInstanceState.containsKey(KEY_XPATH)) {
                startingXPath = savedInstanceState.getString(KEY_XPATH);
                LogUtil.info(TAG, "startingXPath is: " + startingXPath);
            }

            if (savedInstanceState.containsKey(KEY_XPATH_WAITING_FOR_DATA)) {
                waitingXPath = savedInstanceState.getString(KEY_XPATH_WAITING_FOR_DATA);
                LogUtil.info(TAG, "waitingXPath is: " + waitingXPath);
            }

            if (savedInstanceState.containsKey(NEWFORM)) {
                newForm = savedInstanceState.getBoolean(NEWFORM, true);
            }

            if (savedInstanceState.containsKey(KEY_ERROR)) {
                mErrorMessage = savedInstanceState.getString(KEY_ERROR);
            }

            if (savedInstanceState.containsKey(KEY_AUTO_SAVED)) {
                mAutoSaved = savedInstanceState.getBoolean(KEY_AUTO_SAVED);
            }

            if (savedInstanceState.containsKey(FORM_READ_ONLY)) {
                isFormReadOnly = savedInstanceState.getBoolean(FORM_READ_ONLY);
            }

            if (savedInstanceState.containsKey(KEY_DELETE_INSTANCE_ON_EXIT)) {
                deleteInstanceOnExit = savedInstanceState.getBoolean(KEY_DELETE_INSTANCE_ON_EXIT);
            }

            if (savedInstanceState.containsKey(KEY_INSTANCE_MODE)) {
                formInstanceMode = (FormInstanceMode)savedInstanceState.getSerializable(KEY_INSTANCE_MODE);
            }

            if (savedInstanceState.containsKey(FORM_LOADED)) {
                formLoaded = savedInstanceState.getBoolean(FORM_LOADED, false);
            }
        }

        // show any errors restored from the saved state
        if (mErrorMessage != null) {
            // A restored error ends setup here; the dialog closes the activity when dismissed.
            createErrorDialog(mErrorMessage, EXIT);
            return;
        }

        // retrieve any task retained over a configuration change
        final Object lastNonConfigurationInstance = context.getLastNonConfigurationInstance();

        // if the form instance is a form loader task instance
        if (lastNonConfigurationInstance instanceof FormLoaderTask) {
            // A loader retained over a configuration change keeps running. onResume reattaches
            // this fragment as its listener.
            mFormLoaderTask = (FormLoaderTask)lastNonConfigurationInstance;
        } else if (lastNonConfigurationInstance instanceof SaveFormToDBTask) {
            // keep the save form to db task
            saveFormToDBTask = (SaveFormToDBTask)lastNonConfigurationInstance;

            // no save form to db task
        } else if (lastNonConfigurationInstance == null) {
            // newForm stays true unless a saved bundle says otherwise, and onSaveInstanceState
            // always stores false. For a new form the global controller is cleared first so no
            // screen code sees the previous form. With delayFormLoad set, the caller must invoke
            // loadForm itself later.
            if (newForm) {
                // We need to load a form!
                Collect.getInstance().setFormController(null);

                // load the form if not delayed
                if (!delayFormLoad) {
                    loadForm();
                }
            } else {
                // we need to load the form and restore the values!
                final FormController formController = Collect.getInstance().getFormController();

                // has a form controller
                if (formController != null) {
                    // The controller survived in the process, so only the screen is rebuilt.
                    refreshCurrentView();
                } else {
                    LogUtil.warn(TAG, "Reloading form and restoring state.");

                    // retrieve the external data currently loaded
                    final JSONObject formsExternalData = getFormsExternalData();

                    // The process lost the controller. The form is reloaded from the saved form
                    // path and instance path and positioned at the saved XPath. This loader has no
                    // listener until onResume sets one.
                    mFormLoaderTask = new FormLoaderTask(instancePath, startingXPath, waitingXPath, formsExternalData);
                    mFormLoaderTask.execute(mFormPath);
                }
            }
        }
    }

    /**
     * Set whether the current form is read-only
     *
     * @param isReadOnly true if it is
     */
    public void setFormReadOnly(final boolean isReadOnly) {
        isFormReadOnly = isReadOnly;
    }

    /**
     * Text for the delete-repeat confirmation. It is taken from the "deletion" label of the first
     * enclosing repeat-prompt element that has one.
     */
    private String getDeletionText(final List<IFormElement> formElements) {
        return getChoiceText(formElements, "deletion");
    }

    /**
     * Multiplicity 0 means the first instance of a repeat, which uses initialRequiredMsg; any
     * later instance uses subsequentRequiredMsg.
     */
    private String getMandatoryText(final List<IFormElement> formElements) {
        // get the current caption prompt
        final FormEntryCaption currentPrompt = Collect.getInstance().getFormController().getCaptionPrompt();

        // is this the first time on this question or a subsequent time
        final String key = currentPrompt.getMultiplicity() == 0 ? "initialRequiredMsg" : "subsequentRequiredMsg";

        // retrieve the required text
        return getChoiceText(formElements, key);
    }

    /**
     * Depth-first over the elements and their children; the first non-blank label under a
     * repeat-prompt appearance wins. Returns null for a null or empty list, or when nothing
     * matches.
     */
    private String getChoiceText(final List<IFormElement> formElements, final String key) {

        if (formElements != null) {
            if (!formElements.isEmpty()) {
                for (final IFormElement element : formElements) {

                    final String appearanceAttr = element.getAppearanceAttr();

                    // Elements without repeat-prompt are not asked for a label, but their children
                    // are still searched.
                    if (FormController.appearanceContainsElement(appearanceAttr, "repeat-prompt")) {
                        final String elementLabel = ODKRepeatView.getChoiceLabel(element, key);

                        // if the element has a repeat prompt, use it
                        if ((elementLabel != null) && (elementLabel.trim().length() > 0)) {
                            return elementLabel;
                        }
                    }

                    // check the children
                    final String text = getChoiceText(element.getChildren(), key);

                    if (text != null) {
                        return text;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Prepares everything the loader needs and starts it:
     */
    public void loadForm() {
        final Context context = requireActivity().getApplicationContext();

        // initialise Java rosa
        FormController.initializeJavaRosa(new PropertyManager(context));

        // retrieve the path to the form definition for the form instance
        final String formTypePath = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws SQLException {
                return getFormInstance().getFormTypeVersion();
            }
        }).getFormTypePath();

        // The path comes from the stored form type version. The debug override below may swap the
        // file but keeps the same name.
        formTypeFile = new File(formTypePath);

        // With the override enabled, a file of the same name under externalFormDefinitions in the
        // app's external files folder is used instead, when both folder and file exist.
        final BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();

        // test whether to use a local form definition for debugging
        if (bootstrapProperties.isFormDefinitionOverrideEnabled()) {
            // try lookup the local form definition
            final File localFormDefinitionDir = new File(requireContext().getExternalFilesDir(null), "externalFormDefinitions");

            if (localFormDefinitionDir.exists()) {
                final File localFormDefinition = new File(localFormDefinitionDir, formTypeFile.getName());

                if (localFormDefinition.exists()) {
                    formTypeFile = localFormDefinition;
                }
            }
        }

        // The temp copy keeps the original file name, so loading another form with the same file
        // name writes to the same path.
        final File formsTmpDir = FormFileFactory.getFormsTmpDir(fileCacheUtil);

        if (!formsTmpDir.exists()) {
            formsTmpDir.mkdir();
        }

        mFormPath = formsTmpDir + File.separator + formTypeFile.getName();

        // The definition is read whole into memory and decoded with the platform default charset
        // by new String(bytes).
        final byte[] bytes = FileUtils.getFileAsBytes(formTypeFile);

        // formStr is kept after loading. loadingComplete searches it for index-id-, submitConfig
        // and progress- markers.
        this.formStr = updatePlaceholders(new String(bytes));

        try {
            // get the form media directories
            final File srcMediaDir = FormFileFactory.getFormMediaDir(formTypeFile);
            final File dstMediaDir = FormFileFactory.getFormMediaDir(new File(mFormPath));

            // The destination media folder is emptied before copying, so files from an earlier
            // form with the same name do not linger. loadingComplete deletes it again once the
            // load is done.
            if (!dstMediaDir.exists()) {
                dstMediaDir.mkdir();
            } else {
                org.apache.commons.io.FileUtils.cleanDirectory(dstMediaDir);
            }

            if (srcMediaDir.exists()) {
                org.apache.commons.io.FileUtils.copyDirectory(srcMediaDir, dstMediaDir);
            }

            // write the form file to the temporary location
            final DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            // never resolve external entities referenced by the form definition
            documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

            // The substituted text is parsed and written back through the shared transformer, so
            // the file at mFormPath holds the substituted definition rather than a byte copy.
            final InputSource inputSource = new InputSource(new StringReader(this.formStr));
            final Document document = documentBuilder.parse(inputSource);
            final Transformer transformer = FormTransformerFactory.createTransformer();
            final StreamResult streamResult = new StreamResult(new FileOutputStream(new File(mFormPath)));

            transformer.transform(new DOMSource(document), streamResult);
        } catch (@NonNull IOException | TransformerException | SAXException | ParserConfigurationException e) {
            // Any parse or write failure aborts with an unchecked exception, and the loader is
            // never started.
            throw new RuntimeException(e);
        }

        final String existingFormData = getFormInstance().getFormData();
        final String instancePath;

        // Null or empty stored data starts a blank instance. Otherwise the data, with placeholders
        // substituted, is written to the instance file and its path is handed to the loader.
        if (existingFormData == null || existingFormData.isEmpty()) {
            instancePath = null;
        } else {
            final String updatedFormData = updatePlaceholders(existingFormData);

            instancePath = Transaction.get(new Transaction.Getter<File>() {
                @Override
                public File get() throws Exception {
                    return FormFileFactory.getInstanceFile(formInstance, fileCacheUtil, updatedFormData);
                }
            }).getAbsolutePath();
        }

        // set the properties that we wish to access using XPath expressions
        final IPropertyManager datumPropertyManager = org.javarosa.core.services.PropertyManager.__();
        // These properties are set before the loader runs so XPath in the form can read them.
        // Later writes win: custom form properties can replace the user values, submitMode is then
        // forced to "no", and the external "properties" object below can replace any of them.
        final boolean isFormReadOnly = isFormReadOnly();

        datumPropertyManager.setProperty("readOnly", String.valueOf(isFormReadOnly));
        datumPropertyManager.setProperty("userFullName", sharedPreferences.getUserFullName());
        datumPropertyManager.setProperty("username", sharedPreferences.getUsername());
        datumPropertyManager.setProperty("userFirstName", sharedPreferences.getUserFirstName());
        datumPropertyManager.setProperty("userLastName", sharedPreferences.getUserLastName());

        // add in the custom properties
        final Map<String, String> properties = getFormProperties();

        for (final Map.Entry<String, String> entry : properties.entrySet()) {
            datumPropertyManager.setProperty(entry.getKey(), entry.getValue());
        }

        // update the submitMode property
        datumPropertyManager.setProperty(SUBMIT_MODE, SUBMIT_MODE_OFF);

        // retrieve the external data currently loaded
        final JSONObject formsExternalData = getFormsExternalData();

        // are there any preloaded properties
        if (formsExternalData != null) {
            // formsExternalData is never null here, because getFormsExternalData always returns an
            // object. A malformed properties object stops at the first bad key; earlier keys stay
            // set.
            if (formsExternalData.has("properties")) {
                try {
                    final JSONObject jsonProperties = formsExternalData.getJSONObject("properties");

                    // iterate through each individual property
                    for (final Iterator iterator = jsonProperties.keys(); iterator.hasNext(); ) {
                        final String key = (String)iterator.next();

                        datumPropertyManager.setProperty(key, jsonProperties.getString(key));
                    }
                } catch (@NonNull final JSONException e) {
                    LogUtil.error(TAG, e);
                }
            }
        }

        // Example: 4 clients, 2 of them adults and 1 a child, give 4, 2 and 1. A client that is
        // neither adult nor child counts only in the total. All three stay 0 when the list is null
        // or empty.
        int clientCount = 0;
        int adultClientCount = 0;
        int childClientCount = 0;

        // can we can find the client count
        if (clients != null) {
            if (clients.size() > 0) {
                clientCount = clients.size();

                final JSONArray jsonClients = new JSONArray();
                int index = 0;

                for (final Client client : clients) {
                    // Incremented before the try, so indexes are 1-based, and a client that fails
                    // to serialise still uses up its index (e.g. 1 then 3 after a failure on the
                    // second).
                    index++;

                    // determine the client age group
                    try {
                        if (client.isAdultClient()) {
                            adultClientCount++;
                        } else if (client.isChildClient()) {
                            childClientCount++;
                        }

                        // add each client to a JSON array used by the external data driver
                        final JSONObject jsonObject = new JSONObject();

                        String sorid = client.getSORID();

                        // Clients without a SOR ID get a key built from the internal ID, e.g.
                        // ICID{42}, so every entry has a clientID_key.
                        if (StringUtil.isNullOrEmpty(sorid)) {
                            sorid = "ICID{" + client.getInternalID() + "}";
                        }

                        jsonObject.put("clientID_key", sorid);

                        // retrieve each individual client data entry
                        final Map<String, String> clientData = client.getClientData();

                        // iterate through each individual client data entry
                        for (final Map.Entry<String, String> entry : clientData.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }

                        // Written after the client data, so a client data entry named index is
                        // replaced by this position.
                        jsonObject.put("index", String.valueOf(index));

                        // add the client to the json client array
                        jsonClients.put(jsonObject);
                    } catch (@NonNull final JSONException e) {
                        LogUtil.error(TAG, "Exception adding a client to external data set.", e);
                    }
                }

                // add the client data to the external data
                if (jsonClients.length() > 0) {
                    try {
                        // Replaces any clients array already in the external data.
                        formsExternalData.put("clients", jsonClients);
                    } catch (@NonNull final JSONException e) {
                        LogUtil.error(TAG, "Exception adding clients to external data set.", e);
                    }
                }
            }
        }

        // update the number of clients in the form
        datumPropertyManager.setProperty("numberOfClients", String.valueOf(clientCount));

        // update the number of adult clients in the form
        datumPropertyManager.setProperty("numberOfAdultClients", String.valueOf(adultClientCount));

        // update the number of child clients in the form
        datumPropertyManager.setProperty("numberOfChildClients", String.valueOf(childClientCount));

        int participantCount = 0;

        // can we can find the participant count
        if (participants != null) {
            if (participants.size() > 0) {
                participantCount = participants.size();

                final JSONArray jsonParticipants = new JSONArray();
                int index = 0;

                for (final Participant participant : participants) {
                    index++;

                    // create a JSON array used by the external data driver
                    try {
                        final JSONObject jsonObject = new JSONObject();

                        // Unlike clients, there is no fallback key. A null SOR ID leaves
                        // participantID_key out; an empty one is written as it is.
                        jsonObject.put("participantID_key", participant.getSORID());

                        // retrieve each individual participant data entry
                        final Map<String, String> participantData = participant.getParticipantData();

                        // iterate through each individual participant data entry
                        for (final Map.Entry<String, String> entry : participantData.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }

                        jsonObject.put("index", String.valueOf(index));

                        // add the participant to the json participant array
                        jsonParticipants.put(jsonObject);
                    } catch (@NonNull final JSONException e) {
                        LogUtil.error(TAG, "Exception adding a participant to external data set.", e);
                    }
                }

                // add the participant data to the external data
                if (jsonParticipants.length() > 0) {
                    try {
                        formsExternalData.put("participants", jsonParticipants);
                    } catch (@NonNull final JSONException e) {
                        LogUtil.error(TAG, "Exception adding participants to external data set.", e);
                    }
                }
            }
        }

        // update the number of participants in the form
        datumPropertyManager.setProperty("numberOfParticipants", String.valueOf(participantCount));

        // create and execute a task to load the form form definition file
        mFormLoaderTask = new FormLoaderTask(instancePath, null, null, formsExternalData);

        // Hidden until showForm makes it visible again.
        final View view = requireView().findViewById(R.id.fragment_form_instance_question_holder);

        view.setVisibility(View.GONE);

        // The listener is set before execute so loadingComplete or loadingError reach this
        // fragment.
        mFormLoaderTask.setFormLoaderListener(this);
        mFormLoaderTask.execute(mFormPath);
    }

    /**
     * Retrieve the external data collected by the source fragment
     *
     * @return the currently loaded external data
     */
    private JSONObject getFormsExternalData() {
        // Builds the external data for the loader. Hosts that are not a FormsExternalDataProvider
        // get an empty object; the result is never null.
        JSONObject formsExternalData = null;

        // get a reference to the parent activity
        final FragmentActivity requireActivity = requireActivity();

        // does the activity provide external data for the form
        if (requireActivity instanceof FormsExternalDataProvider) {
            final FormsExternalDataProvider provider = (FormsExternalDataProvider)requireActivity;

            // retrieve any external data from the provider
            formsExternalData = provider.getFormsExternalData();

            // The returned object itself is extended below; no copy is made here.
            if (formsExternalData == null) {
                formsExternalData = new JSONObject();
            }

            // are there any preloaded properties to add
            final JSONObject prepopulatedData = provider.getPrepopulatedFormsExternalData();

            // are there any pre-populated properties that the provider would like to add to the form
            if (prepopulatedData != null) {
                // overlay each data source with the values in the prepopulated data stream
                try {
                    for (final Iterator<String> iterator = prepopulatedData.keys(); iterator.hasNext(); ) {
                        final String key = iterator.next();
                        final Object value = prepopulatedData.get(key);

                        // test whether this is data that is already being populated by a data source
                        if (value instanceof JSONObject && formsExternalData.has(key)) {
                            // The merge is one level deep. Example: existing {"a":{"x":1}} with
                            // prepopulated {"a":{"y":2},"b":3} gives {"a":{"x":1,"y":2},"b":3}. A
                            // prepopulated value that is not an object replaces the existing one.
                            final JSONObject prepopulatedDataJSON = (JSONObject)value;
                            final JSONObject dataSourceJSON = formsExternalData.getJSONObject(key);

                            // iterate through the properties for the overlay data source
                            for (final Iterator<String> dependentIterator = prepopulatedDataJSON.keys(); dependentIterator.hasNext(); ) {
                                final String dependentKey = dependentIterator.next();

                                // add the dependent data source value
                                dataSourceJSON.put(dependentKey, prepopulatedDataJSON.get(dependentKey));
                            }

                            // replace the original data source with the overlayed data source
                            formsExternalData.put(key, dataSourceJSON);
                        } else {
                            // add the new data source data
                            formsExternalData.put(key, value);
                        }
                    }
                } catch (@NonNull final JSONException e) {
                    // The first failing key stops the merge, e.g. an existing non-object value
                    // under a key whose prepopulated value is an object. Keys already merged stay.
                    LogUtil.error(TAG, e);
                }
            }
        }

        // ensure the external data is not null
        if (formsExternalData == null) {
            // Only reached when the host is not a provider.
            formsExternalData = new JSONObject();
        }

        return formsExternalData;
    }

    private String updatePlaceholders(@NonNull final String value) {
        // Caller placeholders are applied first, so a caller entry for {userFullName} or {today}
        // wins over the built-in values. Every occurrence is replaced, and a null value becomes an
        // empty string.
        String newValue = value;
        final Map<String, String> placeHolders = getPlaceHolders();

        // replace placeholders with the calculated values
        for (final Map.Entry<String, String> entry : placeHolders.entrySet()) {
            final String key = entry.getKey();

            // do we need to do any substitutions
            if (newValue.contains(key)) {
                // get the value to replace the placeholder with
                String entryValue = entry.getValue();

                if (entryValue == null) {
                    // use an empty string
                    entryValue = "";
                }

                // update instance data and logic
                newValue = newValue.replace(key, entryValue);
            }
        }

        // replace userFullName
        if (newValue.contains(PLACE_HOLDER_USER_FULL_NAME)) {
            // {today} becomes DateUtil's ISO date string for the moment of substitution.
            newValue = newValue.replace(PLACE_HOLDER_USER_FULL_NAME, sharedPreferences.getUserFullName());
        }

        // replace today
        if (newValue.contains(PLACE_HOLDER_TODAY)) {
            newValue = newValue.replace(PLACE_HOLDER_TODAY, DateUtil.getISODateString(new Date()));
        }

        return newValue;
    }

    private String getInstanceFileName() {
        // Read inside a transaction because the name is derived from the stored instance.
        return Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws SQLException {
                return FormFileFactory.getInstanceFileName(getFormInstance());
            }
        });
    }

    /**
     * We use Android's Activity save/restore mechanism to handle situations
     * where the screen orientation changes. By doing this, the current
     * activity, the instance data, and the most-recently viewed question index
     * are all managed by the Android framework.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle savedInstanceState) {
        // Stores where the form is and which screen is shown, so onViewCreated can rebuild after
        // recreation. NEWFORM is always false here, so a recreated fragment restores instead of
        // loading afresh.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(KEY_FORMPATH, mFormPath);

        final FormController formController = Collect.getInstance().getFormController();

        // has a form controller
        if (formController != null) {
            // Only possible while a controller exists; without one the bundle has no instance path
            // and the restore passes null. Pending answers are pushed into the controller without
            // constraint checks.
            savedInstanceState.putString(KEY_INSTANCEPATH, formController.getInstancePath().getAbsolutePath());
            savedInstanceState.putString(KEY_XPATH, formController.getXPath(formController.getFormIndex()));
            final FormIndex waiting = formController.getIndexWaitingForData();

            if (waiting != null) {
                savedInstanceState.putString(KEY_XPATH_WAITING_FOR_DATA, formController.getXPath(waiting));
            }

            // any pending edits
            saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
        }

        savedInstanceState.putBoolean(NEWFORM, false);
        savedInstanceState.putString(KEY_ERROR, mErrorMessage);
        savedInstanceState.putBoolean(KEY_AUTO_SAVED, mAutoSaved);
        savedInstanceState.putBoolean(FORM_READ_ONLY, isFormReadOnly);
        savedInstanceState.putBoolean(KEY_DELETE_INSTANCE_ON_EXIT, deleteInstanceOnExit);
        savedInstanceState.putSerializable(KEY_INSTANCE_MODE, formInstanceMode);
        savedInstanceState.putBoolean(FORM_LOADED, formLoaded);
    }

    /**
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the intent
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results are routed by request code. Most cases write into the current ODKView with
        // setBinaryData and then save the screen without constraint checks.
        super.onActivityResult(requestCode, resultCode, data);
        final FormController formController = Collect.getInstance().getFormController();

        // has the form controller not been set?
        if (formController == null) {
            // the fragment is currently loading the form so save the activity result so that
            // it can be passed to the form later once loading has completed
            if (isFormLoading()) {
                // With no controller yet, the result is parked on the loader and replayed by
                // loadingComplete once the form is ready.
                mFormLoaderTask.setActivityResult(requestCode, resultCode, data);
            } else {
                LogUtil.error(TAG, "Got an activityResult without any pending form loader");
            }

            return;
        }

        final Activity activity = getActivity();

        // test whether the user has cancelled
        if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the question list needs nothing. Any other cancel clears the view's wait
            // for binary data and for permission.
            switch (requestCode) {
                // returning from the question hierarchy
                case HIERARCHY_ACTIVITY:
                    break;
                // all other events stop waiting for data
                default:
                    if (currentView instanceof ODKView) {
                        ((ODKView)currentView).cancelWaitingForBinaryData();
                        ((ODKView)currentView).cancelWaitingForPermission();
                    }

                    break;
            }

            // Camera hosts are told the capture ended without an image.
            if (requestCode == IMAGE_CAPTURE && activity instanceof CameraContainer) {
                ((CameraContainer)activity).onPostCameraCapture(false);
            }

            return;
        }

        switch (requestCode) {
            // password entry
            case 23: {
                // The password comes back as a plain string extra.
                final String password = data.getStringExtra("password");

                if (currentView instanceof ODKView) {
                    ((ODKView)currentView).setBinaryData(password);
                }

                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                break;
            }
            // credit card entry
            case 234: {
                // A malformed credit card JSON string ends in an unchecked exception rather than a
                // skipped answer.
                final String creditCardJson = data.getStringExtra("creditCard");

                try {
                    final JSONObject creditCard = new JSONObject(creditCardJson);

                    if (currentView instanceof ODKView) {
                        ((ODKView)currentView).setBinaryData(creditCard);
                    }

                    saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                } catch (@NonNull final JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            case HIERARCHY_ACTIVITY:
                // Returning from the question list can change the position, so the screen is
                // rebuilt.
                refreshCurrentView(AnimationType.FADE);
                break;
            case IMAGE_CAPTURE:
            case DRAW_IMAGE:
            case SIGNATURE_CAPTURE:
            case ANNOTATE_IMAGE: {
                // move the captured image from the temporary path into the instance directory
                boolean IMAGE_CLEARED = data != null ? data.getBooleanExtra("IMAGE_CLEARED", false) : false;

                // The camera writes to its own temp path; drawing, signing and annotating share
                // Collect.TMPFILE_PATH.
                String filePath = requestCode == IMAGE_CAPTURE ? Collect.TMP_CAMERA_FILE_PATH : Collect.TMPFILE_PATH;
                final File instanceFile = new File(filePath);
                final String instancePath = formController.getInstancePath().getParent();
                // The stored file name is the current time in milliseconds with no extension, e.g.
                // 1234567890123. The chooser and aligned-image cases use the same scheme.
                final String extension = String.valueOf(System.currentTimeMillis());
                final String nfile = instancePath + File.separator + extension;
                final File nf = new File(instancePath);

                // show an indicator during the nomalise image operation
                progressBar.setVisibility(View.VISIBLE);

                // create a .nomedia file to hide our images from the gallery app
                try {
                    // The .nomedia file keeps the instance folder out of the gallery. Failing to
                    // create it aborts with an unchecked exception.
                    fileCacheUtil.createNoMediaFile(nf);
                } catch (@NonNull final IOException e) {
                    throw new RuntimeException("Failed to create .nomedia file", e);
                }

                final File newInstanceFile = new File(nfile);

                try {
                    // move our temporary image into the instance file
                    org.apache.commons.io.FileUtils.deleteQuietly(newInstanceFile);
                    // The destination is removed first because commons-io moveFile refuses an
                    // existing target. A failed move is only logged, and the answer still points
                    // at the new path.
                    org.apache.commons.io.FileUtils.moveFile(instanceFile, newInstanceFile);

                    LogUtil.info(TAG, "renamed " + instanceFile.getAbsolutePath() +
                            " to " + newInstanceFile.getAbsolutePath());
                } catch (final IOException e) {
                    LogUtil.error(TAG, "Failed to rename " + instanceFile.getAbsolutePath(), e);
                }

                // Copied into an effectively final local so the lambda below can read it.
                final boolean imageCleared = IMAGE_CLEARED;

                // normalise the image orientation
                DMExecutors.ioThread(() -> {
                    // Normalisation runs on the IO thread. The answer is written back on the main
                    // thread because views may only be touched there.
                    CameraUtil.getInstance().normaliseImageOrientation(newInstanceFile, true,
                            sharedPreferences.getMaxImageWidth(), sharedPreferences.getMaxImageHeight());

                    // process on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // update the question answer with the image
                        if (currentView instanceof ODKView) {
                            // A cleared image clears the answer instead of storing the moved file.
                            if (imageCleared) {
                                ((ODKView)currentView).setBinaryData(null);
                            } else {
                                ((ODKView)currentView).setBinaryData(newInstanceFile);
                            }
                        }

                        // save the current answers and refresh the current screen
                        saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                        refreshCurrentView();

                        progressBar.setVisibility(View.GONE);

                        // notify the activity that we've finished the camera capture
                        if (activity instanceof CameraContainer) {
                            ((CameraContainer)activity).onPostCameraCapture(true);
                        }
                    });
                });

                break;
            }
            case IMAGE_CHOOSER: {
                // get the absolute path to the instance directory
                final String instanceDirPath = formController.getInstancePath().getParent();
                // Bound to the main looper so the posted block runs on the UI thread.
                final Handler handler = new Handler(Looper.getMainLooper());

                // show an indicator during the nomalise image operation
                progressBar.setVisibility(View.VISIBLE);

                DMExecutors.ioThread(() -> {
                    // get the content URI for the image selected by the user
                    final Uri imageUri = data.getData();
                    // Copying from the content URI happens off the main thread; the file name is
                    // the time in milliseconds.
                    final String fullImagePath = instanceDirPath + File.separator + System.currentTimeMillis();
                    final File fullImageFile = new File(fullImagePath);

                    try {
                        MediaUtils.saveURIContentToFile(activity, imageUri, fullImageFile);
                    } catch (@NonNull final IOException e) {
                        throw new RuntimeException("Failed to load image from picker.", e);
                    }

                    handler.post(() -> {
                        // Unlike the capture case, normalisation here runs on the main thread
                        // inside the posted block.
                        CameraUtil.getInstance().normaliseImageOrientation(fullImageFile, true,
                                sharedPreferences.getMaxImageWidth(), sharedPreferences.getMaxImageHeight());

                        // write out the image answer
                        if (currentView instanceof ODKView) {
                            ((ODKView)currentView).setBinaryData(fullImageFile);
                        }

                        // save the current answers and refresh the current screen
                        saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                        refreshCurrentView();

                        progressBar.setVisibility(View.GONE);
                    });
                });

                break;
            }
            case BARCODE_CAPTURE: {
                // SCAN_RESULT holds the scanned text.
                String result = data.getStringExtra("SCAN_RESULT");

                if (currentView instanceof ODKView) {
                    ((ODKView)currentView).setBinaryData(result);
                }

                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                break;
            }
            case LOCATION_CAPTURE: {
                final String result = data.getStringExtra(LOCATION_RESULT);

                if (currentView instanceof ODKView) {
                    ((ODKView)currentView).setBinaryData(result);
                }

                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                break;
            }
            case BEARING_CAPTURE: {
                final String result = data.getStringExtra(BEARING_RESULT);

                if (currentView instanceof ODKView) {
                    ((ODKView)currentView).setBinaryData(result);
                }

                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                refreshCurrentView(AnimationType.FADE);
                break;
            }
            case AUDIO_CAPTURE:
            case VIDEO_CAPTURE:
            case AUDIO_CHOOSER:
            case VIDEO_CHOOSER: {
                // The media answer is the returned content URI itself; nothing is copied here.
                final Uri mediaUri = data.getData();

                if (currentView instanceof ODKView) {
                    ((ODKView)currentView).setBinaryData(mediaUri);
                }

                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                break;
            }
            case EX_STRING_CAPTURE:
            case EX_INT_CAPTURE:
            case EX_DECIMAL_CAPTURE: {
                // Only a returned "value" extra is stored; a result without it leaves the answer
                // unchanged.
                final Bundle extras = data.getExtras();

                // has a value been returned?
                if (extras.containsKey("value")) {
                    final Object result = extras.get("value");

                    if (currentView instanceof ODKView) {
                        ((ODKView)currentView).setBinaryData(result);
                    }

                    saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                }
                break;
            }
            case EX_GROUP_CAPTURE:
                try {
                    final Bundle extras = data.getExtras();

                    if (currentView instanceof ODKView) {
                        ((ODKView)currentView).setDataForFields(extras);
                    }
                } catch (final JavaRosaException e) {
                    LogUtil.error(TAG, e.getMessage(), e);
                    // The dialog shows the cause's message and keeps the form open.
                    createErrorDialog(e.getCause().getMessage(), DO_NOT_EXIT);
                }
                break;
            case ALIGNED_IMAGE: {
                // the aligned image file
                final String outputPath = data.getStringExtra("output");
                final File sourceFile = new File(outputPath);
                // The aligned image is renamed into the instance folder under a millisecond name.
                // A failed rename is logged, and the answer still points at the destination.
                final String destPath = formController.getInstancePath().getParent() + File.separator
                        + System.currentTimeMillis();
                final File destFile = new File(destPath);

                if (!sourceFile.renameTo(destFile)) {
                    LogUtil.error(TAG, "Failed to rename " + sourceFile.getAbsolutePath());
                } else {
                    LogUtil.info(TAG, "renamed " + sourceFile.getAbsolutePath() +
                            " to " + destFile.getAbsolutePath());
                }

                // update the view
                if (currentView instanceof ODKView) {
                    ((ODKView)currentView).setBinaryData(destFile);
                }

                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                break;
            }
            case VIEW_PDF: {
                // delete the PDF document
                deletePDFDocument();
                break;
            }
            // the permissions screen has returned
            case 20: {
                // get any result from attempt to get permissions
                HashMap<String, Boolean> permissionsResult = null;

                // -1 is Activity.RESULT_OK. Any other result passes null as the permissions map,
                // together with the original request code.
                if (resultCode == -1) {
                    permissionsResult = (HashMap)data.getSerializableExtra("success");
                }

                // get the original request code attempted
                final int actualRequestCode = data.getIntExtra("requestCode", 0);

                // pass the result to the view
                if (currentView instanceof ODKView) {
                    (((ODKView)currentView)).onPermissionsResult(actualRequestCode, permissionsResult);
                }

                break;
            }
            // multiple images have been chosen
            case 21:
                // Runs on the main thread and moves every chosen image before answering.
                saveMultipleImages(formController, activity, data);
                break;
            default:
                break;
        }

        if (isResumed()) {
            LogUtil.debug(TAG, "Not resumed: refreshing.");
            refreshCurrentView();
        }
    }

    /**
     * Save multiple selected images.
     */
    private void saveMultipleImages(@NonNull final FormController formController,
                                    final Activity activity,
                                    final Intent data) {
        // The chosen files are looked up by name in the folder of the camera temp path. They are
        // moved into the instance folder under the same names, replacing files of those names.
        final String[] selectedImages = data.getStringArrayExtra("fileNames");
        final File sourceFile = new File(Collect.TMP_CAMERA_FILE_PATH);
        final File sourceFolder = sourceFile.getParentFile().getAbsoluteFile();
        final String instancePath = formController.getInstancePath().getParent();
        final File instanceFolder = new File(instancePath);

        // show an indicator during the nomalise image operation
        progressBar.setVisibility(View.VISIBLE);

        // create a .nomedia file to hide our images from the gallery app
        try {
            fileCacheUtil.createNoMediaFile(instanceFolder);
        } catch (@NonNull final IOException e) {
            throw new RuntimeException("Failed to create .nomedia file", e);
        }

        // process the image files
        for (final String selectedImageName : selectedImages) {
            final File image = new File(sourceFolder, selectedImageName);
            final File destFile = new File(instancePath, selectedImageName);

            // copy the file
            copyFile(image, destFile);

            CameraUtil.getInstance().normaliseImageOrientation(destFile, true,
                    sharedPreferences.getMaxImageWidth(), sharedPreferences.getMaxImageHeight());
        }

        // create the image answer based on the list of selected image files
        if (currentView instanceof ODKView) {
            final StringBuilder builder = new StringBuilder();
            final int count = selectedImages.length;

            for (int i = 0; i < count; i++) {
                builder.append(selectedImages[i]);

                // add a space between each image in the list
                if (i < count - 1) {
                    // The answer is the names joined by single spaces with no trailing space, e.g.
                    // a.jpg and b.jpg give "a.jpg b.jpg".
                    builder.append(" ");
                }
            }

            ((ODKView)currentView).setBinaryData(builder.toString());
        }

        // save the answers for the current screen
        saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);

        // update the UI as necessary
        progressBar.setVisibility(View.GONE);

        if (activity instanceof CameraContainer) {
            ((CameraContainer)activity).onPostCameraCapture(true);
        }

    }

    /**
     * Move a file from one location to another.
     *
     * @param source      the source file
     * @param destination the destination file
     */
    private void copyFile(final File source, final File destination) {
        try {
            // The source is moved, not copied. The target is deleted first because moveFile fails
            // when it exists; a failure is only logged.
            org.apache.commons.io.FileUtils.deleteQuietly(destination);
            org.apache.commons.io.FileUtils.moveFile(source, destination);
        } catch (@NonNull final IOException e) {
            LogUtil.error(TAG, "Failed to rename " + source.getAbsolutePath(), e);
        }
    }

    /**
     * Is the form currently loading
     *
     * @return true if it is
     */
    private boolean isFormLoading() {
        // True while the task is pending or running. False when there is no task or it has
        // finished.
        return mFormLoaderTask != null && mFormLoaderTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Also called from onDestroy, so the PDF cache folder is removed whenever the screen is
     * destroyed.
     */
    private void deletePDFDocument() {
        // delete the generated PDF folder
        org.apache.commons.io.FileUtils.deleteQuietly(new File(fileCacheUtil.getCacheDir() + File.separator + PDF_FOLDER_NAME));

        // delete the temporary PDF file
        fileCacheUtil.deleteTempPdfFile();
    }

    public void refreshCurrentView() {
        refreshCurrentView(AnimationType.FADE);
    }

    /**
     * Refreshes the current view. the controller and the displayed view can get
     * out of sync due to dialogs and such, so make sure we check if it does and
     * re-create if necessary
     */
    public void refreshCurrentView(final AnimationType animationType) {
        // Needs a loaded controller; it reads the event straight from Collect.
        final FormController formController = Collect.getInstance().getFormController();
        final int event = formController.getEvent();

        /*
         * If the user needs the "repeat?" prompt show it, otherwise
         * re-create the view for the current event
         */
        switch (event) {
            case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
                // At an "add repeat?" position, editable forms show the repeat prompt. Read-only
                // forms, or read-only repeat groups, step straight past it.
                final boolean readOnly = formController.isCurrentRepeatGroupReadOnly();

                // are we not in read only mode and the repeat group is editable
                if (!isFormReadOnly() && !readOnly) {
                    createRepeatDialog();
                }

                // the form is in read only mode
                else {
                    showNextView();
                }
                break;
            default:
                final View current = createView(event, false);
                showView(current, animationType);
                break;
        }
    }

    /**
     * Attempt to save the answer(s) in the current screen to into the data
     * model.
     *
     * @param evaluateConstraints if true, evaluate the constraints on the
     *                            question(s)
     * @return false if any error occurs while saving (constraint violated,
     * etc...), true otherwise.
     */
    private boolean saveAnswersForCurrentScreen(final boolean evaluateConstraints) {
        // read only forms have nothing to save
        if (isFormReadOnly) {
            // Read-only forms report success without touching the controller, so callers may
            // proceed.
            return true;
        }

        // validate the form
        final FormController formController = Collect.getInstance().getFormController();

        if (formController == null) {
            // No controller means nothing can be saved, and callers treat this as a failed save.
            return false;
        }

        if (formController.currentPromptIsQuestion()) {
            if (currentView instanceof AnswerHolder) {
                final AnswerHolder questionWidgetHolder = (AnswerHolder)currentView;
                final LinkedHashMap<FormIndex, IAnswerData> questionAnswers = questionWidgetHolder.getAnswers();

                try {
                    // Returns the first failed constraint, or null when all answers were accepted.
                    final FormController.FailedConstraint constraint = formController.saveAllScreenAnswers(questionAnswers, evaluateConstraints);

                    if (constraint != null) {
                        if (questionWidgetHolder instanceof ODKView) {
                            for (QuestionWidget questionWidget : ((ODKView)questionWidgetHolder).getWidgets()) {
                                // The widget whose index matches the failure gets focus before the
                                // toast explains the problem.
                                if (questionWidget.getPrompt().getIndex().equals(constraint.index)) {
                                    questionWidget.setFocus(requireContext());
                                }
                            }

                            createConstraintToast(constraint.index, constraint.status);
                            return false;
                        }
                    }
                } catch (final JavaRosaException e) {
                    LogUtil.error(TAG, e.getMessage(), e);

                    final Throwable cause = e.getCause();

                    // Without a cause no dialog is shown, but the save still reports failure.
                    if (cause != null) {
                        createErrorDialog(cause.getMessage(), DO_NOT_EXIT);
                    }

                    return false;
                }
            }
        }

        return true;
    }

    private void clearAnswer(final QuestionWidget qw) {
        // Clears only when the widget holds an answer.
        if (qw.getAnswer() != null) {
            qw.clearAnswer();
        }
    }

    /**
     * Returns any running task so that it can be kept over a configuration change.
     */
    public Object onRetainNonConfigurationInstance() {
        // Returns what should be kept across a configuration change. A running loader takes
        // priority over a running save task. With neither, pending answers are stored and null is
        // returned.
        final FormController formController = Collect.getInstance().getFormController();

        // form loader active?
        if (isFormLoading()) {
            // return the form loader task
            return mFormLoaderTask;
        } else {
            // has the save to db task been started but not finished?
            if (saveFormToDBTask != null && saveFormToDBTask.getStatus() != AsyncTask.Status.FINISHED) {
                // return the save to db task
                return saveFormToDBTask;
            }

            // has the form controller been created and does it have a question?
            if (formController != null && formController.currentPromptIsQuestion()) {
                // clean up the answers for the screen
                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
            }
        }

        return null;
    }

    private View createView(final int event, final boolean advancingPage) {
        // Builds the view for a form event. It may move the controller and recurse, so the view
        // returned can belong to a later or earlier position than the event passed in.
        // advancingPage tells the callout handling which way the user is moving.
        final FormController formController = Collect.getInstance().getFormController();
        ODKView odkView = null;
        final FragmentActivity activity = getActivity();

        switch (event) {
            case FormEntryController.EVENT_BEGINNING_OF_FORM:
                // step over the beginning of the form to the first screen
                int currentEvent;
                try {
                    // If stepping by screen fails, stepping by single event is the fallback.
                    currentEvent = formController.stepToNextScreenEvent();
                } catch (final JavaRosaException e) {
                    LogUtil.error(TAG, e);
                    currentEvent = formController.stepToNextEvent(true);
                }

                if (backButton != null) {
                    // The first screen has nothing before it.
                    backButton.setEnabled(false);
                }

                return createView(currentEvent, true);
            case FormEntryController.EVENT_END_OF_FORM:
                // The end screen always shows full progress, whatever the groups reported.
                setProgressPercent(100);

                // enable the previous button
                if (backButton != null) {
                    backButton.setEnabled(true);
                }

                // disable the next button
                if (nextButton != null) {
                    nextButton.setEnabled(false);
                }

                // do we have a provider to handle the end of the form
                if (activity instanceof OnPageChangeListener) {
                    // has the listener handled the end of form
                    final OnPageChangeListener listener = (OnPageChangeListener)activity;
                    // A host view replaces the default end screen only when the host returns
                    // non-null.
                    final View customView = listener.handleFormEnd();

                    // was a custom view used
                    if (customView != null) {
                        return customView;
                    }
                }

                View endView = View.inflate(activity, R.layout.fragment_form_instance_entry_end, null);

                // update save name label
                final TextView instanceNameText = endView.findViewById(R.id.fragment_form_instance_form_entry_description);

                instanceNameText.setText(getString(R.string.save_enter_data_description, formName));
                return endView;
            case FormEntryController.EVENT_QUESTION:
            case FormEntryController.EVENT_GROUP:
            case FormEntryController.EVENT_REPEAT:
                // Reset for each screen and recomputed from the enclosing groups below.
                lastPage = false;

                try {
                    final FormEntryPrompt[] prompts = formController.getQuestionPrompts();
                    final FormEntryCaption[] groups = formController.getGroupsForCurrentIndex();

                    // iterate through the form prompts
                    for (final FormEntryPrompt prompt : prompts) {
                        // A failure while preparing one callout prompt is logged, and the loop
                        // moves on to the next prompt.
                        try {
                            // test whether the prompt is associated with the details callout/pop-up
                            final XPathFuncExpr calloutXPathExpression = ExternalDataUtil.getCalloutXPathExpression(prompt.getAppearanceHint());

                            // test for the details button widget
                            if (calloutXPathExpression != null) {
                                // are we advancing to the next page
                                if (advancingPage) {
                                    // Callout prompts are only shown while moving forward.
                                    // Read-only forms and read-only repeat groups step over them,
                                    // and moving backwards steps one more screen back, so a
                                    // callout is never revisited in reverse. Only the first
                                    // callout prompt on a screen is handled, because this branch
                                    // returns.
                                    final boolean readOnly = formController.isCurrentRepeatGroupReadOnly();

                                    // skip the callout in read only mode
                                    if (isFormReadOnly() || readOnly) {
                                        final int newEvent = formController.stepToNextEvent(true);

                                        return createView(newEvent, true);
                                    }

                                    // inflate the callout view
                                    final CalloutView calloutView = (CalloutView)LayoutInflater.from(requireContext()).inflate(R.layout.form_callout, mQuestionHolder, false);

                                    // set the title and any form help text as the prompt while waiting for the callout to load
                                    calloutView.setTitleText(prompt.getQuestionText());
                                    calloutView.setStatusText(prompt.getHelpText());

                                    // show the previous screen
                                    calloutView.setCancelListener(view -> {
                                        // stop trying to load the callout
                                        viewModel.cancelLoadCallout();

                                        // Cancelling aborts the request, restores the navigation
                                        // disabled below, and goes back one screen.
                                        setButtonsEnabled(true);
                                        setMenuItemsEnabled(true);

                                        // show the previous event in the form
                                        showPreviousView();
                                    });

                                    // get the form type and version from the form instance
                                    final FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();

                                    // get the related record details
                                    final FormInstanceProvider activity1 = (FormInstanceProvider)requireActivity();
                                    final String relatedID = activity1.getRelatedID();
                                    final String type = activity1.getRelatedType();

                                    // get the name for the form type
                                    final FormType formType = formTypeVersion.getFormType();
                                    final String formTypeName = formType.getName();

                                    // disable previous and next buttons until we've either loaded the callout or been cancelled
                                    setButtonsEnabled(false);
                                    // Navigation stays off until the callout result or error
                                    // observer in onCreate turns it back on, or the user cancels.
                                    setMenuItemsEnabled(false);

                                    // determine whether the data model has specified a guidance label for the help text
                                    final String helpTextKey = prompt.getQuestion().getHelpTextID();
                                    String secondaryLabel = null;

                                    // retrieve the secondary label if available
                                    if (!StringUtil.isNullOrEmpty(helpTextKey)) {
                                        // The help text ID doubles as the key for an optional
                                        // "guidance" text, used as the secondary label.
                                        secondaryLabel = prompt.getSpecialFormQuestionText(helpTextKey, "guidance");
                                    }

                                    // Copied into an effectively final local for the delayed
                                    // lambda.
                                    final String str = secondaryLabel;

                                    // attempt to load the remote data only a little delayed to provide a smooth transition
                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() ->
                                                            viewModel.loadCalloutData(calloutXPathExpression
                                                                    , formTypeName
                                                                    , formTypeVersion.getFormTypeVersionNumber()
                                                                    , formInstance.getFormData()
                                                                    , relatedID
                                                                    , type
                                                                    , str
                                                                    , prompt)
                                                    , CALLOUT_DELAY_MILLIS);

                                    // The stored form data, not the live answers, is sent with the
                                    // callout request.
                                    return calloutView;
                                } else {
                                    // skip backwards over the details button prompt as it's read only
                                    final int newEvent = formController.stepToPreviousScreenEvent();

                                    // create the new view
                                    return createView(newEvent, false);
                                }
                            }
                        } catch (@NonNull final Exception e) {
                            // this is here to capture any issues detected when loading the callout widget fails
                            LogUtil.error(TAG, e);
                        }
                    }

                    // determine whether any group marks the last page
                    for (final FormEntryCaption group : groups) {
                        // Both spellings, last-page and last_page, are accepted. Any one enclosing
                        // group with either marks the screen as the last page.
                        final String appearanceHint = group.getAppearanceHint();
                        final boolean isLastPage = FormController.appearanceContainsElement(appearanceHint, "last-page")
                                || FormController.appearanceContainsElement(appearanceHint, "last_page");

                        if (isLastPage) {
                            lastPage = true;
                        }
                    }

                    // Next is disabled on the last page. The check further down may re-enable it
                    // when both buttons are visible, but showNextView still refuses to advance
                    // while lastPage is set.
                    nextButton.setEnabled(!lastPage);
                    backButton.setEnabled(true);

                    // disable the editable prompts when the form is read only
                    if (isFormReadOnly) {
                        // For read-only forms, every prompt not already read-only has its instance
                        // node disabled in the data model.
                        final org.javarosa.core.model.instance.FormInstance datamodel = formController.getFormDef().getInstance();

                        for (FormEntryPrompt prompt : prompts) {
                            if (!prompt.isReadOnly()) {
                                final TreeReference treeReference = prompt.getIndex().getReference();

                                datamodel.resolveReference(treeReference).setEnabled(false);
                            }
                        }
                    }

                    // create the view for the prompts
                    odkView = new ODKView(activity, prompts, groups, advancingPage, isFormReadOnly());
                } catch (final RuntimeException e) {
                    LogUtil.error(TAG, e);

                    // On failure the controller steps to the next screen, and the view is built
                    // for that position instead.
                    int newEvent = event;

                    // this is badness to avoid a crash.
                    try {
                        newEvent = formController.stepToNextScreenEvent();

                        createErrorDialog(e.getMessage(), DO_NOT_EXIT);
                    } catch (final JavaRosaException e1) {
                        LogUtil.error(TAG, e1);
                        createErrorDialog(e1.getMessage() + "\n\n" + e1.getCause().getMessage(), DO_NOT_EXIT);
                    }

                    return createView(newEvent, advancingPage);
                }

                // should the navigation controls be showing at the bottom
                if (backButton.isShown() && nextButton.isShown()) {
                    // With both buttons on screen, back is disabled at local index 0 and next is
                    // always enabled.
                    backButton.setEnabled(formController.getFormIndex().getLocalIndex() != 0);
                    nextButton.setEnabled(true);
                }

                // update the content descriptions to reflect the actually selected checkbox/radio button
                setContentDescriptions(odkView);

                // is a page listener specified
                if (activity instanceof OnPageChangeListener) {
                    // allow the listener decide what to do with the last page
                    ((OnPageChangeListener)activity).onPageTurn(lastPage);
                }

                // The page listener has already been told whether this is the last page.
                return odkView;
            default: {
                LogUtil.error(TAG, "Attempted to create a view that does not exist.");

                // Unknown events are logged, the controller steps on, and an error dialog with
                // EXIT is shown, since no view exists for them.
                int retryEvent = event;

                try {
                    retryEvent = formController.stepToNextScreenEvent();

                    // there's no good way to handle this -- clear the display
                    createErrorDialog(getString(R.string.survey_internal_error), EXIT);
                } catch (final JavaRosaException e) {
                    LogUtil.error(TAG, e.getMessage(), e);
                    createErrorDialog(e.getCause().getMessage(), EXIT);
                }

                return createView(retryEvent, advancingPage);
            }
        }
    }

    public boolean handleTouchEvent(final MotionEvent event) {
        // Returns false until onViewCreated has created the detector.
        return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
    }

    private void setContentDescriptions(final ViewGroup parent) {
        // Walks the view tree to give screen readers the option texts. Radio groups and select-one
        // widgets get their option texts joined; check boxes add their text to their parent's
        // description.
        final int count = parent.getChildCount();

        // iterate through the children
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);

            // does the child view contain another view?
            if (view instanceof RadioGroup) {
                final StringBuilder radioString = new StringBuilder();
                final RadioGroup radioGroup = (RadioGroup)view;
                final int groupChildCount = radioGroup.getChildCount();

                // iterate through the radio button options
                for (int j = 0; j < groupChildCount; j++) {
                    // The cast requires every child of a RadioGroup to be a RadioButton.
                    final RadioButton button = (RadioButton)radioGroup.getChildAt(j);

                    button.setContentDescription(button.getText());
                    // Example: options Yes and No give "Yes No " with a trailing space.
                    radioString.append(button.getText()).append(" ");
                }

                // update the radio group description to include the currently checked state
                view.setContentDescription(radioString);
            } else if (view instanceof SelectOneWidget) {
                final StringBuilder radioString = new StringBuilder();
                final SelectOneWidget widget = (SelectOneWidget)view;

                addRadioGroupContentDescription(radioString, widget);

                // update the radio group description to include the currently checked state
                view.setContentDescription(radioString);
            } else if (view instanceof SelectOneAutoAdvanceWidget) {
                final StringBuilder radioString = new StringBuilder();
                final SelectOneAutoAdvanceWidget widget = (SelectOneAutoAdvanceWidget)view;

                addRadioGroupContentDescription(radioString, widget);

                // update the radio group description to include the currently checked state
                view.setContentDescription(radioString);
            } else if (view instanceof CheckBox) {
                final String checkedChoice = ((CheckBox)view).getText().toString();
                final String originalContentDescription = getOriginalContentDescription(parent);

                // Applies to every CheckBox child, checked or not, and appends to the parent's
                // current description. Example: a parent "Pets" with boxes Cat and Dog ends as
                // "Pets. Cat. Dog".
                parent.setContentDescription(originalContentDescription + ". " + checkedChoice);
            } else if (view instanceof ViewGroup) {
                // cast to a view group
                final ViewGroup viewGroup = (ViewGroup)view;

                // call this method again if the view group is not consumed by a radio group
                setContentDescriptions(viewGroup);
            }
        }
    }

    private String getOriginalContentDescription(@NonNull final View view) {
        CharSequence contentDescription = view.getContentDescription();

        if (contentDescription == null) {
            return "";
        }

        return contentDescription.toString();
    }

    private void addRadioGroupContentDescription(@NonNull final StringBuilder radioString, final ViewGroup group) {
        // Collects TextView texts depth-first, each followed by ". ", e.g. "Yes. No. ".
        // RadioButtons count as TextViews here.
        final int count = group.getChildCount();

        for (int i = 0; i < count; i++) {
            final View view = group.getChildAt(i);

            // does the radio group contain view groups
            if (view instanceof ViewGroup) {
                addRadioGroupContentDescription(radioString, (ViewGroup)view);
            } else if (view instanceof TextView) {
                radioString.append(((TextView)view).getText()).append(". ");
            }
        }
    }

    /**
     * Determines what should be displayed on the screen. Possible options are:
     * a question, an ask repeat dialog, or the submit screen. Also saves
     * answers to the data model after checking constraints.
     */
    private void showNextView() {
        // check whether all mandatory questions have been answered
        if (currentView instanceof ODKRepeatView && !((ODKRepeatView)currentView).isValid()) {
            // An invalid repeat view blocks moving on. The toast text comes from the enclosing
            // groups' required messages, else from the generic required text.
            final FormEntryCaption[] groups = Collect.getInstance().getFormController().getGroupsForCurrentIndex();
            final List<IFormElement> collection = new ArrayList<>();

            if (groups != null) {
                // retrieve the form elements
                for (final FormEntryCaption group : groups) {
                    collection.add(group.getFormElement());
                }
            }

            // retrieve any mandatory text to use in the alert
            String mandatoryText = getMandatoryText(collection);

            if (mandatoryText == null) {
                // use a generic alert here as the form stored mandatory prompt has not been set
                mandatoryText = getString(R.string.required_answer_error);
            }

            showFormToast(mandatoryText);
            // Cleared so the user can try again after answering.
            beenSwiped = false;
            return;
        }

        try {
            final FormController formController = Collect.getInstance().getFormController();

            // No controller means there is no screen to leave.
            if (formController == null) {
                return;
            }

            if (formController.currentPromptIsQuestion()) {
                // should we validate constraints after the user has transitioned to the next screen
                if (sharedPreferences.isValidateFormAfterPage()) {
                    // With the preference on, a failed constraint keeps the user on the screen;
                    // otherwise answers are stored unchecked.
                    if (!saveAnswersForCurrentScreen(EVALUATE_CONSTRAINTS)) {
                        // A constraint was violated so do not advance
                        beenSwiped = false;
                        return;
                    }
                } else {
                    // don't worry about checking the current answers
                    saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
                }
            }

            // have we reached the end of the form
            if (formController.getEvent() == FormEntryController.EVENT_END_OF_FORM) {
                // The end of the form and a last-page group are both dead ends for forward
                // navigation.
                beenSwiped = false;
                return;
            }

            // are we on the last page
            if (lastPage) {
                beenSwiped = false;
                return;
            }

            // Forward uses RIGHT in left-to-right layouts and LEFT in right-to-left ones; backward
            // is the mirror image.
            final AnimationType animationType = getForwardAnimationType();

            // check to see whether the current view extends the repeat view
            if (currentView instanceof ODKRepeatView) {
                final ODKRepeatView repeatView = (ODKRepeatView)currentView;

                // has the view requested a new repeat
                if (repeatView.shouldCreateRepeat()) {
                    try {
                        // The repeat view asked for a new instance. A failure shows an error
                        // dialog, which also clears beenSwiped.
                        formController.newRepeat();
                    } catch (@NonNull final Exception e) {
                        createErrorDialog(e.getMessage(), DO_NOT_EXIT);
                        return;
                    }

                    // show all of the prompts for the repeat
                    if (formController.indexIsInFieldList()) {
                        // When the new repeat belongs to a field list, the current screen is
                        // redrawn in place instead of stepping on.
                        refreshCurrentView(animationType);
                        return;
                    }
                }
            }

            final int event = formController.stepToNextScreenEvent();

            switch (event) {
                case FormEntryController.EVENT_QUESTION:
                case FormEntryController.EVENT_GROUP:
                    // should we auto-save data
                    viewCount++;

                    // Forward auto-save only follows question and group screens; end-of-form and
                    // repeat screens do not count.
                    if (viewCount % SAVEPOINT_INTERVAL == 0) {
                        saveDataToDB(DO_NOT_EXIT, DO_NOT_EXIT, DO_NOT_EVALUATE_CONSTRAINTS);
                    }

                    showView(createView(event, true), animationType);
                    break;
                case FormEntryController.EVENT_END_OF_FORM:
                case FormEntryController.EVENT_REPEAT:
                    final View retVal = createView(event, true);

                    showView(retVal, animationType);
                    break;
                case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
                    formController.getGroupsForCurrentIndex();

                    final boolean readOnly = formController.isCurrentRepeatGroupReadOnly();

                    // are we not in read only mode and the repeat group is editable
                    if (!isFormReadOnly() && !readOnly) {
                        final FormEntryCaption p = formController.getCaptionPrompt();
                        // Multiplicity 0 with no-initial-prompt creates the first repeat without
                        // asking and continues forward. Later repeats still prompt.
                        final int mult = p.getMultiplicity();
                        final boolean noInitialPrompt = FormController.appearanceContainsElement(p.getAppearanceHint(),
                                "no-initial-prompt");

                        // Skip the "add another group?" prompt for the first repeat if the group asks for no initial prompt
                        if (mult == 0 && noInitialPrompt) {
                            formController.newRepeat();
                            showNextView();
                            return;
                        } else {
                            createRepeatDialog();
                        }
                    }

                    // the form is in read only mode
                    else {
                        // At this position, refreshCurrentView steps on past the prompt for
                        // read-only forms.
                        refreshCurrentView();
                    }

                    break;
                case FormEntryController.EVENT_REPEAT_JUNCTURE:
                    LogUtil.info(TAG, "repeat juncture: " + formController.getFormIndex().getReference());
                    break;
                default:
                    LogUtil.warn(TAG, "JavaRosa added a new EVENT type and didn't tell us... shame on them.");
                    break;
            }
        } catch (final JavaRosaException e) {
            LogUtil.error(TAG, e.getMessage(), e);
            // Errors show the cause's message and keep the form open.
            createErrorDialog(e.getCause().getMessage(), DO_NOT_EXIT);
        }
    }

    private AnimationType getForwardAnimationType() {
        return DeviceUtil.isRTL() ? AnimationType.LEFT : AnimationType.RIGHT;
    }

    private AnimationType getBackwardAnimationType() {
        return DeviceUtil.isRTL() ? AnimationType.RIGHT : AnimationType.LEFT;
    }

    /**
     * Determines what should be displayed between a question, or the start
     * screen and displays the appropriate view. Also saves answers to the data
     * model without checking constraints.
     */
    public void showPreviousView() {
        // The answer is saved on a back swipe, but question constraints are ignored.
        final FormController formController = Collect.getInstance().getFormController();

        // Going back keeps the answers but skips constraint checks.
        if (formController == null) {
            return;
        }

        try {
            if (formController.currentPromptIsQuestion()) {
                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
            }

            // Going back stops at the beginning of the form and at local index 0, clearing the
            // latch so the user can act again.
            if (!(formController.getEvent() != FormEntryController.EVENT_BEGINNING_OF_FORM && formController.getFormIndex().getLocalIndex() != 0)) {
                beenSwiped = false;
                return;
            }

            final int event = formController.stepToPreviousScreenEvent();

            // should we auto-save the data
            if (event == FormEntryController.EVENT_QUESTION || event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_BEGINNING_OF_FORM) {
                // Backward auto-save also counts reaching the beginning of the form, unlike
                // forward navigation.
                viewCount++;

                if (viewCount % SAVEPOINT_INTERVAL == 0) {
                    saveDataToDB(DO_NOT_EXIT, DO_NOT_EXIT, DO_NOT_EVALUATE_CONSTRAINTS);
                }
            }

            // create the previous view and display it
            final View current = createView(event, false);

            showView(current, getBackwardAnimationType());
        } catch (final JavaRosaException e) {
            LogUtil.error(TAG, e.getMessage(), e);
            createErrorDialog(e.getCause().getMessage(), DO_NOT_EXIT);
        }
    }

    /**
     * Displays the View specified by the parameter 'next', animating both the
     * current view and next appropriately given the AnimationType. Also updates
     * the progress bar.
     */
    public void showView(final View next, final AnimationType from) {
        // Swaps in the new view with an animation, then runs the per-screen side effects:
        // progress, auto-save for saveIncomplete prompts, and the submit-flow buttons. Needs a
        // controller; currentView always ends up as next.
        final FormController formController = Collect.getInstance().getFormController();
        final FormIndex formIndex = formController.getFormIndex();
        // Null when no progress figure is known for this index; the bar then keeps its value.
        final Integer progress = viewModel.getPercentForGroup(formIndex);

        // should the progress bar be updated
        if (progress != null) {
            setProgressPercent(progress);
        }

        // clear any repeat selection when not showing a repeat view
        if (!(next instanceof ODKRepeatView)) {
            // Repeat choices recorded through createRepeatDialog are kept only while a repeat view
            // is shown.
            viewModel.clearRepeatValue();
        }

        if (mInAnimation != null) {
            // The old animations are detached so their late end events cannot count toward the new
            // transition.
            mInAnimation.setAnimationListener(null);
        }

        if (mOutAnimation != null) {
            mOutAnimation.setAnimationListener(null);
        }

        final FragmentActivity activity = getActivity();

        // create the transition animation
        switch (from) {
            case RIGHT:
                mInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
                mOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_left_out);

                // Left and right mean a real page change, so the saveIncomplete auto-save may run
                // again on the new page; fades keep the flag.
                mAutoSaved = false;
                break;
            case LEFT:
                mInAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_right_in);
                mOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_right_out);

                mAutoSaved = false;
                break;
            case FADE:
                mInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                mOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                break;
            default:
                break;
        }

        // Every AnimationType sets both animations above, so these are never null here.
        mInAnimation.setAnimationListener(this);
        mOutAnimation.setAnimationListener(this);

        if (currentView != null) {
            // retrieve the input method manager
            final InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // hide the soft input keyboard
            manager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }

        final int displayWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        final int displayHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        // define the layout parameters to use for the question
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(displayWidth, displayHeight);

        // The old view becomes stale and is released in afterAllAnimations once both animations
        // finish.
        mStaleView = currentView;

        // update the attach point for the current view and add everything to
        // the view
        currentView = next;
        mQuestionHolder.addView(next, lp);

        // Bit 1 marks the in-animation done and bit 2 the out-animation; 3 means both. With no old
        // view only the in-animation runs, so bit 2 is preset.
        mAnimationCompletionSet = 0;
        // if we have a current view
        if (mStaleView != null) {
            if (mStaleView instanceof ODKView) {
                ((ODKView)mStaleView).onDestroy();
            }

            // The old ODKView is destroyed before its exit animation starts, and it is removed
            // from the holder straight away.
            mStaleView.startAnimation(mOutAnimation);

            // remove the stale view from the question holder
            mQuestionHolder.removeView(mStaleView);
        } else {
            mAnimationCompletionSet = 2;
        }

        next.startAnimation(mInAnimation);

        final Collect collect = Collect.getInstance();
        // The event is read after the new view was built, so it reflects the position of the
        // screen being shown.
        final int event = collect.getFormController().getEvent();

        // test whether we are using auto-save
        if (event == FormEntryController.EVENT_QUESTION || event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_REPEAT) {
            final FormEntryPrompt[] prompts = Collect.getInstance().getFormController().getQuestionPrompts();

            for (FormEntryPrompt prompt : prompts) {
                // test for a prompt that can be viewed
                if (prompt != null) {
                    final List<TreeElement> attributes = prompt.getBindAttributes();

                    for (int i = 0; i < attributes.size(); i++) {
                        TreeElement element = attributes.get(i);

                        // At most one save per page. The first saveIncomplete bind attribute saves
                        // with all three flags false (no exit, not complete, screen not re-saved),
                        // then mAutoSaved blocks the rest.
                        if (!mAutoSaved && "saveIncomplete".equals(element.getName())) {
                            saveDataToDB(DO_NOT_EXIT, DO_NOT_EVALUATE_CONSTRAINTS, DO_NOT_EVALUATE_CONSTRAINTS);
                            mAutoSaved = true;
                        }
                    }
                }
            }
        }

        // In the submit flow, back is disabled on the first submit screen, and the last submit
        // screen swaps next for the host's early-submit button.
        if (submitFlowActive) {
            final FormIndex index = collect.getFormController().getFormIndex();

            // should the back button be disabled
            if (index.equals(initialSubmitFormIndex)) {
                // disable the back button as we're one screen or less into the submit flow
                backButton.setEnabled(false);
            }

            // have we reached the screen where we show the early submit?
            if (index.equals(lastSubmitScreenFormIndex)) {
                // add the early submit button and disable the next button
                final FormInstanceProvider activity1 = (FormInstanceProvider)requireActivity();
                final String buttonLabel = activity1.getEarlySubmitButtonLabel();

                setExtraButton(buttonLabel, view -> onSubmitSelected());

                // Hiding next also disables it, which in turn blocks forward flings.
                setNextButtonVisible(false);
            }
        }
    }

    private void showSubmitAlertDialog() {
        // Shown when the submit flow starts on a form without a firstSubmitModeGroup. The user's
        // choice comes back through alertReceiver with this request code.
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                REQUEST_CODE_SUBMIT_ALERT,
                submitAlertTitle,
                submitAlertMessage,
                submitAlertYesActionLabel,
                submitAlertNoActionLabel,
                true,
                new Bundle());

        alertDialogFragment.show(getChildFragmentManager(), "");
    }

    private void onSubmitSelected() {
        // Same save as the alert's positive choice: exit after saving, mark complete, and validate
        // the current screen.
        final boolean exit = true;
        final boolean complete = true;
        final boolean current = true;

        enableSubmitFlow(true);
        saveDataToDB(exit, complete, current);
    }

    /**
     * Updates the current progress bar.
     *
     * @param progress the progress bar value
     */
    private void setProgressPercent(final int progress) {
        // Animates from the bar's current value to the target rather than jumping.
        final ObjectAnimator anim = ObjectAnimator.ofInt(formProgress, "progress", formProgress.getProgress(), progress);

        anim.start();
    }

    private void createConstraintToast(final FormIndex index, final int saveStatus) {
        final FormController formController = Collect.getInstance().getFormController();
        // Message order for a failure: the prompt's required or constraint text, then its
        // requiredMsg or constraintMsg special text, then the generic resource. Other statuses
        // show nothing.
        String constraintText = null;

        switch (saveStatus) {
            case FormEntryController.ANSWER_REQUIRED_BUT_EMPTY:
                // try to get the required text
                constraintText = formController.getQuestionPromptRequiredText(index);

                if (constraintText == null) {
                    final FormEntryPrompt prompt = formController.getQuestionPrompt(index);

                    // try to retrieve any overriden required message
                    constraintText = prompt.getSpecialFormQuestionText("requiredMsg");

                    if (constraintText == null) {
                        constraintText = getString(R.string.required_answer_error);
                    }
                }
                break;
            case FormEntryController.ANSWER_CONSTRAINT_VIOLATED:
                constraintText = formController.getQuestionPromptConstraintText(index);

                if (constraintText == null) {
                    final FormEntryPrompt prompt = formController.getQuestionPrompt(index);

                    // try to retrieve any overriden constraint message
                    constraintText = prompt.getSpecialFormQuestionText("constraintMsg");

                    if (constraintText == null) {
                        constraintText = getString(R.string.invalid_answer_error);
                    }
                }
                break;
            default:
                return;
        }

        // display the toast now the text is set
        showFormToast(constraintText);
    }

    /**
     * Show a long toast with the given text.
     *
     * @param text the text to show
     */
    public void showFormToast(final String text) {
        // Requires an attached fragment because of requireContext.
        final Toast toast = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * Shows a view asking the user whether they'd like to create a
     * repeat of the current group.
     */
    private void createRepeatDialog() {
        final FormController formController = Collect.getInstance().getFormController();
        final Context context = requireContext();

        // Key for remembering the user's choice per repeat instance. E.g. a bind reference printed
        // as /data/member with a last repeat count of 2 gives /data/member2.
        final String repeatKey = formController.getCaptionPrompt().getFormElement().getBind().getReference().toString() + formController.getLastRepeatCount();
        // May be null when no choice was recorded for this key.
        final Boolean selected = viewModel.isSelected(repeatKey);
        final ODKRepeatView view = new ODKRepeatView(context
                , formController
                , selected
                , newValue -> viewModel.setCreateRepeatGroupValue(repeatKey, newValue));

        // Always enters with the forward animation, whichever way the user moved.
        showView(view, AnimationType.RIGHT);
    }

    /**
     * Creates an error dialog with the given message.  if shouldExit is set to
     * true, the activity will exit when the user clicks "ok."
     *
     * @param errorMsg The message to show in the dialog
     * @param shouldExit  DO NOT USE THIS INCORRECTLY
     */
    private void createErrorDialog(final String errorMsg, final boolean shouldExit) {
        // Uses the generic error title.
        createErrorDialog(getString(R.string.error_occured), errorMsg, shouldExit);
    }

    /**
     * Creates an error dialog with the given message.  if shouldExit is set to
     * true, the activity will exit when the user clicks "ok."
     *
     * @param title      the title of the dialog
     * @param errorMsg   the message to show in the dialog
     * @param shouldExit DO NOT USE THIS INCORRECTLY
     */
    private void createErrorDialog(final String title, String errorMsg, final boolean shouldExit) {
        final FragmentActivity activity = getActivity();

        // A second error while a dialog is showing is appended to the pending message, separated
        // by a blank line, instead of opening another dialog. The shouldExit of the latest call
        // decides what OK does.
        if (alertDialog != null && alertDialog.isShowing()) { // ensure we only
            // show one
            // dialog.
            errorMsg = mErrorMessage + "\n\n" + errorMsg;
        } else {
            // Without a valid activity, no dialog is created and the message is not recorded.
            if (!ViewUtil.isValidActivity(activity)) {
                return;
            }

            alertDialog = new AlertDialog.Builder(activity).create();
        }

        // Stored so the message survives recreation and can be shown again.
        mErrorMessage = errorMsg;

        // set the title of the dialog is specified
        if (!StringUtil.isNullOrEmpty(title)) {
            // An empty title leaves the dialog without one.
            alertDialog.setTitle(title);
        }

        // set the message to display
        alertDialog.setMessage(errorMsg);
        LogUtil.debug("FORM_LOADING", "Showing error dialog.");

        DialogInterface.OnClickListener errorListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Collect.getInstance().getActivityLogger().logInstanceAction(this, "createErrorDialog", "OK");
                        // does the form need to exit
                        if (shouldExit) {
                            LogUtil.debug("FORM_LOADING", "Form should exit.");

                            // delete the form instance if required
                            if (deleteInstanceOnExit) {
                                LogUtil.debug("FORM_LOADING", "Form should be deleted locally.");
                                // The flag is cleared before deleting, so a second OK cannot
                                // delete twice.
                                deleteInstanceOnExit = false;
                                deleteFormInstance();
                            }
                            mErrorMessage = null;

                            // test if the activity has been set
                            if (activity != null) {
                                LogUtil.debug("FORM_LOADING", "Finishing Activity.");
                                // kill the activity
                                activity.finish();
                            }
                        }
                        break;
                }
            }
        };

        // Not cancelable, so OK is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), errorListener);

        beenSwiped = false;
        alertDialog.show();
    }

    private void createDeleteRepeatConfirmDialog() {
        final FormController formController = Collect.getInstance().getFormController();
        final FormEntryCaption[] groups = formController.getGroupsForCurrentIndex();
        final List<IFormElement> collection = new ArrayList<>();

        if (groups != null) {
            // retrieve the form elements
            for (final FormEntryCaption group : groups) {
                collection.add(group.getFormElement());
            }
        }

        // retrieve any deletion text
        String deletionText = getDeletionText(collection);

        Collect.getInstance().getActivityLogger().logInstanceAction(this, "createDeleteRepeatConfirmDialog", "show");

        // Replaces any dialog held in alertDialog, so createErrorDialog afterwards checks this
        // dialog rather than an earlier error dialog.
        alertDialog = new AlertDialog.Builder(requireActivity()).create();

        if (StringUtil.isNullOrEmpty(deletionText)) {
            alertDialog.setMessage(getString(R.string.delete_repeat_ask));
        } else {
            alertDialog.setMessage(deletionText);
        }

        DialogInterface.OnClickListener repeatListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int i) {
                FormController formController = Collect.getInstance().getFormController();

                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE: // yes, delete the repeat
                        // After deleting the repeat, the screen goes back one step.
                        formController.deleteRepeat();
                        showPreviousView();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE: // no, keep the repeat
                        break;
                }
            }
        };

        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.discard_group), repeatListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.delete_repeat_no), repeatListener);
        alertDialog.show();
    }

    /**
     * Saves data and writes it to disk. If exit is set, program will exit when
     * save is complete.
     *
     * @param exit if the application should exit after the save has completed
     * @param complete if the form is complete
     * @param current if we should evaluate the current question
     * @return false if the answers of the current screen could not be saved, else true
     */
    public boolean saveDataToDB(final boolean exit, final boolean complete, final boolean current) {
        // Uses this fragment as the save listener; savingComplete forwards result 600 to
        // saveFormListener.
        return saveDataToDB(exit, complete, current, this);
    }

    /**
     * Saves data and writes it to disk. If exit is set, program will exit when
     * save is complete.
     *
     * @param exit if the application should exit after the save has completed
     * @param complete if the form is complete
     * @param current if we should evaluate the current question
     * @param saveFormListener the listener to be notified on form saving state
     * @return false if the answers of the current screen could not be saved, else true
     */
    public boolean saveDataToDB(final boolean exit, final boolean complete, final boolean current, final SaveFormListener saveFormListener) {
        // if we are using a read only form don't save the data
        if (isFormReadOnly) {
            // exit if we are supposed to
            if (exit) {
                // Read-only forms never save; with exit set they just close.
                finishActivity();
            }
            return true;
        }

        // While loading, a toast is shown and true is returned even though nothing was saved.
        if (formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress)) {
            return true;
        }

        // When current is set, the screen answers are stored first, with constraints checked only
        // for a complete save. A failure stops the save and returns false.
        if (current && !saveAnswersForCurrentScreen(complete)) {
            return false;
        }

        // save current answer
        saveFormToDBTask = new SaveFormToDBTask(getFormInstance(), exit, complete);
        // The listener must be set before execute so the result is not missed.
        saveFormToDBTask.setListener(saveFormListener);

        // Returns as soon as the task starts; the outcome arrives in the listener.
        saveFormToDBTask.execute();
        return true;
    }

    @Override
    public void onPause() {
        // A running save task is left alone; otherwise the current answers are stored unchecked
        // before pausing.
        final FormController formController = Collect.getInstance().getFormController();

        // if there is a save to table task just let it finish
        if ((saveFormToDBTask == null || saveFormToDBTask.getStatus() == AsyncTask.Status.FINISHED) && currentView != null && formController != null) {
            // if the current view is a question then save the answer
            if (formController.currentPromptIsQuestion()) {
                saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reattaches to a running or retained loader and finishes the activity when the loader
        // ended without a controller. Otherwise it refreshes once the view model reports the form
        // indexed.
        super.onResume();

        // show an error dialog if there is an issue
        if (mErrorMessage != null) {
            // only re-show the error when a dialog exists that is no longer showing
            if ((alertDialog == null) || alertDialog.isShowing()) {
                return;
            }

            createErrorDialog(mErrorMessage, EXIT);
        }

        final FormController formController = Collect.getInstance().getFormController();
        Collect.getInstance().getActivityLogger().open();

        // if we are already loading or displaying a form
        if (mFormLoaderTask != null) {
            // wait for the form to load
            mFormLoaderTask.setFormLoaderListener(this);

            // A finished loader without a global controller means loadingComplete never ran on
            // this fragment. A loader that holds a controller is completed now; otherwise the
            // screen closes.
            if (formController == null && mFormLoaderTask.getStatus() == AsyncTask.Status.FINISHED) {
                // catch the case where there is an unexpected failure of the
                // FormLoaderTask.
                if (mFormLoaderTask.getFormController() != null) {
                    loadingComplete(mFormLoaderTask);
                } else {
                    FormLoaderTask t = mFormLoaderTask;

                    mFormLoaderTask = null;
                    t.cancel(true);
                    t.destroy();

                    finishActivity();
                }
            }
        }

        // no form currently loading so refresh the view
        else {
            // do we want to load a form
            if (formController == null) {
                // With delayed loading, no controller exists until loadForm is called, so the
                // activity stays open.
                if (!delayFormLoad) {
                    finishActivity();
                }
            }

            // refresh the view once the form has been indexed
            else {
                // Refreshes only after showForm has called setFormIndexed.
                viewModel.getFormIndexedEvent().observe(this, result -> {
                    showNavigationButtons();
                    refreshCurrentView();
                });
            }
        }
    }

    /**
     * Show or hide the navigation buttons.
     */
    private void showNavigationButtons() {
        // Preference values: "0" shows the buttons and allows swipes, "1" allows swipes only, "2"
        // shows the buttons only. hideNavigation hides the buttons in every case.
        final String navigation = sharedPreferences.getPreferredFormNavigation();

        // buttons are shown for navigation preferences "0" and "2"
        boolean showNavigation = navigation.equals("0") ||
                navigation.equals("2");

        if (showNavigation && !hideNavigation) {
            // show the navigation buttons
            backButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is detached first so a late callback cannot reach this fragment. A loader
        // still running is not cancelled here.
        if (mFormLoaderTask != null) {
            mFormLoaderTask.setFormLoaderListener(null);
            // only stop if we are done
            if (mFormLoaderTask.getStatus() == AsyncTask.Status.FINISHED) {
                FormLoaderTask t = mFormLoaderTask;

                mFormLoaderTask = null;
                t.cancel(true);
                t.destroy();
            }
        }

        if (saveFormToDBTask != null) {
            saveFormToDBTask.setListener(null);

            // We have to stop if we are done
            if (saveFormToDBTask.getStatus() == AsyncTask.Status.FINISHED) {
                saveFormToDBTask.cancel(true);
                saveFormToDBTask = null;
            }
        }

        // Generated PDFs are removed whenever the screen is destroyed.
        deletePDFDocument();
        super.onDestroy();
    }

    private void afterAllAnimations() {
        // clean up the stale view once its animation has finished
        if (mStaleView != null) {
            // The stale view's drawables are recycled only after both animations finish, because
            // its exit animation still draws them.
            if (mStaleView instanceof ODKView) {
                ((ODKView)mStaleView).recycleDrawables();
            }
            mStaleView = null;
        }

        // With auto-focus on, focus moves to the new ODKView so screen readers announce it.
        final boolean focusForContentDescription = sharedPreferences.isFormAutoFocus();

        if (currentView instanceof ODKView && focusForContentDescription) {
            ((ODKView)currentView).setFocus(getActivity());
        }

        beenSwiped = false;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // One animation has finished...
        if (mInAnimation == animation) {
            // Animations from an earlier transition had their listeners removed in showView, so
            // only the current pair reaches these branches.
            mAnimationCompletionSet |= 1;
        } else if (mOutAnimation == animation) {
            mAnimationCompletionSet |= 2;
        } else {
            LogUtil.error(TAG, "Unexpected animation");
        }

        // If all animations have finished...
        if (mAnimationCompletionSet == 3) {
            // With both bits set, cleanup runs and the navigation latch is released.
            afterAllAnimations();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    /**
     * Called when the form loading task is complete.
     *
     * @param task the task that completed
     */
    @Override
    public void loadingComplete(@NonNull final FormLoaderTask task) {
        // Takes over the loaded controller and prepares the instance on disk. Order matters: the
        // task is released and the controller made global before anything else, because the later
        // steps and the replayed activity result read it from Collect.
        final Activity activity = requireActivity();
        final FormController formController = task.getFormController();
        final boolean pendingActivityResult = task.hasPendingActivityResult();
        final int requestCode = task.getRequestCode(); // these are bogus if
        // pendingActivityResult is false
        final int resultCode = task.getResultCode();
        final Intent intent = task.getIntent();

        mFormLoaderTask.setFormLoaderListener(null);
        FormLoaderTask t = mFormLoaderTask;

        mFormLoaderTask = null;
        t.cancel(true);
        t.destroy();

        Collect.getInstance().setFormController(formController);

        final ExternalDataManager externalDataManager = task.getExternalDataManager();

        Collect.getInstance().setExternalDataManager(externalDataManager);

        // set the language if one has already been set in the past
        String[] languageTest = formController.getLanguages();

        // Forms without languages skip this. The chosen language is:
        if (languageTest != null) {
            String defaultLanguage = formController.getLanguage();
            String newLanguage = "";
            final String[] selectionArgs = {mFormPath};
            final String selection = "formFilePath=?";

            try (final Cursor cursor = activity.getContentResolver().query(FormsProviderAPI.FormsColumns.CONTENT_URI, null, selection, selectionArgs, null)) {
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    newLanguage = cursor.getString(cursor.getColumnIndex("language"));
                } else {
                    // The loop keeps the last match, which for distinct language names is the only
                    // one.
                    String preferredLanguage = getString(R.string.preferredLanguage);

                    for (String lang : languageTest) {
                        if (preferredLanguage.equals(lang)) {
                            newLanguage = lang;
                        }
                    }
                }
            }

            try {
                formController.setLanguage(newLanguage);
            } catch (Exception e) {
                formController.setLanguage(defaultLanguage);
            }
        }

        // pass any activity result received while loading on to the form
        if (pendingActivityResult) {
            // A result that arrived during loading is applied to the refreshed screen. The method
            // then returns before the instance path setup, the defaults copy and the submit-config
            // search below.
            refreshCurrentView();

            onActivityResult(requestCode, resultCode, intent);
            return;
        }

        final File instanceFile;

        // no instance path yet so create one
        if (formController.getInstancePath() == null) {
            // A fresh instance gets a new internal file. The path is set on the controller only
            // when its folder could be created, but instanceFile is used either way.
            File instancePath = fileCacheUtil.getInternalFile(getInstanceFileName(), false);

            // create the directories required for the instance file
            if (FileUtils.createFolder(instancePath.getParent())) {
                // only proceed with state and the view if we could create the
                // underlying directory structure
                formController.setInstancePath(instancePath);
            }

            instanceFile = instancePath;
        } else {
            File instancePath = formController.getInstancePath();

            // delete the instance file if we're starting the form all over again
            if (instancePath.exists()) {
                instancePath.delete();
            }

            instanceFile = instancePath;
        }

        // The form's defaults folder, if any, is copied into a defaults folder beside the instance
        // file, merging over anything already there.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                final FormTypeVersion formTypeVersion = getFormInstance().getFormTypeVersion();
                final File formTypeFile = new File(formTypeVersion.getFormTypePath());
                final File srcDefaultsDir = FormFileFactory.getFormDefaultsDir(formTypeFile);
                final String sourceDefaultPath = srcDefaultsDir.getPath();
                final File sourceDefaultDir = new File(sourceDefaultPath);

                if (sourceDefaultDir.exists()) {
                    final File destInstanceFolder = instanceFile.getParentFile();
                    final File destDefaultsDir = new File(destInstanceFolder, "defaults");

                    // make sure the folder exists
                    destDefaultsDir.mkdirs();

                    // copy the defaults directory
                    org.apache.commons.io.FileUtils.copyDirectory(sourceDefaultDir, destDefaultsDir);
                }
            }
        });

        // clean-up the form media directory
        try {
            // clean-up the temporary form media directory
            File mediaDir = FormFileFactory.getFormMediaDir(new File(mFormPath));
            // The media copied next to the temp form in loadForm is removed once the form is
            // loaded.
            if (mediaDir.exists()) {
                org.apache.commons.io.FileUtils.deleteDirectory(mediaDir);
            }
        } catch (@NonNull final IOException e) {
            LogUtil.error(TAG, e);
        }

        // set whether the complied xml indicates that the form has indexed fields
        viewModel.setHasIndexFields(formStr.contains("index-id-"));

        // Plain text checks on the substituted definition; any one of the three names is enough to
        // start the background search.
        final boolean hasSubmitConfig = StringUtil.contains(formStr, new String[]{
                "submitConfig",
                "firstSubmitModeGroup",
                "lastSubmitModeGroup"
        });

        // Without any progress- marker, the form progress bar is hidden for good.
        final boolean hasProgressItems = formStr.contains("progress-");

        if (!hasProgressItems) {
            formProgress.setVisibility(View.GONE);
        }

        // The host is notified before the background search finishes, so submit indexes and
        // progress may still be unset at that point.
        onFormReady();

        // only perform if needed
        if (hasSubmitConfig || hasProgressItems) {
            DMExecutors.ioThread(() -> {
                try {
                    // A separate FormDef parsed from the definition file is walked, so the search
                    // never moves the live controller's position. The file here is the
                    // formTypeFile field, which may be the debug override, not the path read in
                    // the transaction above.
                    final FormDef formDef = XFormUtils.getFormFromInputStream(new FileInputStream(formTypeFile));
                    final FormEntryModel model = new FormEntryModel(formDef);
                    final FormEntryController controller = new FormEntryController(model);
                    final FormController mockFormController = new FormController(null, controller, null);

                    // search the form for a submit config
                    performFormSearch(mockFormController);
                } catch (@NonNull final IOException e) {
                    LogUtil.error(TAG, e);
                }
            });
        }
    }

    /**
     * Search the current form to retrieve any submit mode and progress details.
     *
     * @param formController the target form controller
     */
    private void performFormSearch(final FormController formController) {
        // Runs on the background thread and stops when the fragment no longer has a valid context.
        final Context context = getContext();

        if (!ViewUtil.isValidContext(context)) {
            return;
        }

        FormEventParser.parseEvents(formController, context, new FormEventParser.EventParserCallback() {
            // Carries the last progress value forward. A group marked progress-40 gives 40 to
            // itself and to every following index until another progress- marker appears. Starts
            // at 0.
            int lastGroupPercent = 0;

            @Override
            public boolean onQuestion(@NonNull final FormController formController) {
                // update any group progress, ie not form element
                updateGroupProgress(formController);

                // retrieve the caption prompt
                final FormEntryCaption caption = formController.getCaptionPrompt();

                // make sure we're not processing the FormDef
                if (!(caption.getFormElement() instanceof FormDef)) {
                    // Only an element bound to a node whose last name is submitConfig supplies the
                    // submit labels.
                    final Object bindId = caption.getFormElement().getBind().getReference();

                    // is this the submit config element
                    if (bindId instanceof TreeReference && "submitConfig".equals(((TreeReference)bindId).getNameLast())) {
                        // save the submit config details for the current form
                        final IFormElement element = caption.getFormElement();

                        saveSubmitConfig(element);
                    }
                }

                // we searching only so don't exit early
                return false;
            }

            @Override
            public boolean onGroup(@NonNull final FormController formController) {
                // update any group progress
                updateGroupProgress(formController);

                // retrieve the caption prompt
                final FormEntryCaption caption = formController.getCaptionPrompt();

                // make sure we're not processing the FormDef
                if (!(caption.getFormElement() instanceof FormDef)) {
                    // determine whether the element has a submit mode group appearance
                    final String appearanceAttr = caption.getAppearanceHint();

                    // is this the first submit group for the form
                    if (FormController.appearanceContainsElement(appearanceAttr, "firstSubmitModeGroup")) {
                        // Only the first firstSubmitModeGroup found is kept.
                        final FormIndex formIndex = formController.getFormIndex();

                        // can we update the initial submit index ie not already set
                        if (initialSubmitFormIndex == null) {
                            // update the initial submit index value
                            initialSubmitFormIndex = formIndex;
                        }
                    }

                    // is this the last submit group for the form
                    if (FormController.appearanceContainsElement(appearanceAttr, "lastSubmitModeGroup")) {
                        // update the last submit screen index
                        lastSubmitScreenFormIndex = formController.getFormIndex();
                    }
                }

                // we searching only so don't exit early
                return false;
            }

            @Override
            public boolean onEventRepeat(@NonNull final FormController formController) {
                // update any group progress, ie not form element
                updateGroupProgress(formController);

                // we searching only so don't exit early
                return false;
            }

            private void updateGroupProgress(@NonNull final FormController formController) {
                // retrieve the caption prompt
                final FormEntryCaption caption = formController.getCaptionPrompt();

                // make sure we're not processing the FormDef
                if (!(caption.getFormElement() instanceof FormDef)) {
                    final String appearance = caption.getAppearanceHint();

                    // The number after the first hyphen is used, e.g. progress-75 gives 75.
                    FormController.appearanceElementStartsWith(appearance, "progress-", percent -> {
                        // update the group percent
                        lastGroupPercent = Integer.parseInt(percent.split("-")[1]);
                    });
                }

                // Every visited index is recorded, whether or not it carries a marker.
                viewModel.updateGroupProgress(formController.getFormIndex(), lastGroupPercent);
            }
        }, true);
    }

    private void onFormReady() {
        // Failure to serialise the loaded form aborts with an unchecked exception.
        final FormController formController = Collect.getInstance().getFormController();
        String formXml;

        try {
            formXml = IOUtils.toString(formController.getFilledInFormXml().getPayloadStream());
        } catch (@NonNull final Exception e) {
            throw new RuntimeException(e);
        }

        final FormInstanceProvider activity = (FormInstanceProvider)requireActivity();

        // The host must implement FormInstanceProvider.
        activity.onFormLoadComplete(formXml);
    }

    /**
     * Shows the loaded form.
     */
    public void showForm() {
        // mark the current group as fully progressed
        viewModel.updateGroupProgress(Collect.getInstance().getFormController().getFormIndex(), 100);

        // show the appropriate navigation buttons
        showNavigationButtons();

        // signal that we have the form
        viewModel.setFormIndexed();

        // Group progress, navigation buttons and the indexed signal are set before this check, so
        // they apply even when the activity is gone. The indexed signal also drives the observer
        // registered in onResume.
        final FragmentActivity activity = getActivity();

        if (!ViewUtil.isValidActivity(activity)) {
            return;
        }

        // can the host activity handle an index click
        final Boolean hasIndexFields = viewModel.getHasIndexFieldsEvent().getValue();

        // if not set defaulting to FALSE
        boolean canIndex = hasIndexFields == null ? false : hasIndexFields;

        // if this is a progress activity, update its state
        if (activity instanceof BaseFormInstanceActivity) {
            // turn on/off the index button
            ((BaseFormInstanceActivity)activity).updateIndexIcon(canIndex);
        }

        refreshCurrentView();

        if (activity instanceof FormInstanceProvider) {
            FormInstanceProvider mProgressProvider = (FormInstanceProvider)activity;
            mProgressProvider.hideProgress();
        }

        final View view = requireView().findViewById(R.id.fragment_form_instance_question_holder);

        view.setVisibility(View.VISIBLE);

        // Forms with index fields open the index screen straight away.
        if (canIndex) {
            onIndexClick();
        }

        // Also stored in saved state, so isFormLoaded survives recreation.
        formLoaded = true;
    }

    /**
     * Store any the submit action labels and text associated with the specified form.
     *
     * @param element the submit config form element
     */
    public void saveSubmitConfig(final IFormElement element) {
        // Save and close labels stay null when the form omits them; submit labels fall back to the
        // default resources.
        saveAlertDiscardActionLabel = getChoiceLabel(element, "saveAlertDiscardActionLabel", null);
        saveAlertSaveActionLabel = getChoiceLabel(element, "saveAlertSaveActionLabel", null);
        saveAlertSubmitActionLabel = getChoiceLabel(element, "saveAlertSubmitActionLabel", null);
        saveAlertCancelActionLabel = getChoiceLabel(element, "saveAlertCancelActionLabel", null);
        saveAlertMessage = getChoiceLabel(element, "saveAlertMessage", null);
        saveAlertTitle = getChoiceLabel(element, "saveAlertTitle", null);

        closeAlertCancelActionLabel = getChoiceLabel(element, "closeAlertCancelActionLabel", null);
        closeAlertCloseActionLabel = getChoiceLabel(element, "closeAlertCloseActionLabel", null);
        closeAlertSubmitActionLabel = getChoiceLabel(element, "closeAlertSubmitActionLabel", null);
        closeAlertTitle = getChoiceLabel(element, "closeAlertTitle", null);
        closeAlertMessage = getChoiceLabel(element, "closeAlertMessage", null);

        submitAlertTitle = getChoiceLabel(element, "submitAlertTitle", getDefaultFormSubmitAlertTitle());
        submitAlertMessage = getChoiceLabel(element, "submitAlertMessage", getDefaultFormSubmitAlertMessage());
        submitAlertYesActionLabel = getChoiceLabel(element, "submitAlertYesActionLabel", getDefaultFormSubmitAlertYes());
        submitAlertNoActionLabel = getChoiceLabel(element, "submitAlertNoActionLabel", getDefaultFormSubmitAlertNo());
    }

    private @StringRes
    int getDefaultFormSubmitAlertNo() {
        return R.string.form_submit_alert_no;
    }

    private @StringRes
    int getDefaultFormSubmitAlertYes() {
        return R.string.form_submit_alert_yes;
    }

    private @StringRes
    int getDefaultFormSubmitAlertTitle() {
        return R.string.form_submit_alert_title;
    }

    private @StringRes
    int getDefaultFormSubmitAlertMessage() {
        return R.string.form_submit_alert_message;
    }

    /**
     * Get the label associated with the specified key.
     *
     * @param element the target form element
     * @param key the label key
     * @param defaultStringResIdId the string resource to use when no label is found, may be null
     * @return the associated string
     */
    private String getChoiceLabel(final IFormElement element, final String key, final @StringRes Integer defaultStringResIdId) {
        // A null or empty label with a null default is returned as found.
        String text = ODKRepeatView.getChoiceLabel(element, key);

        // if we cannot find text and a possible value has been provided return that
        if (StringUtil.isNullOrEmpty(text) && defaultStringResIdId != null) {
            text = getString(defaultStringResIdId);
        }

        return text;
    }

    /**
     * Called by another thread when something fails in FormLoaderTask
     */
    @Override
    public void loadingError(final String errorMsg) {
        // hide the progress bar
        getProgressBar().setVisibility(View.GONE);

        // The mode decides both the message and whether the instance is deleted when the dialog's
        // OK closes the screen. Hosts that are not a BaseFormInstanceActivity show the raw loader
        // message and keep deleteInstanceOnExit as it was.
        final FragmentActivity activity = requireActivity();

        // is this an activity relying on form instance state
        String defaultMessage = errorMsg;

        if (activity instanceof BaseFormInstanceActivity) {
            final BaseFormInstanceActivity formInstanceActivity = (BaseFormInstanceActivity)activity;

            switch (formInstanceMode) {
                case NEW:
                    // update the message to finish the new form activity and delete any active instance
                    defaultMessage = formInstanceActivity.getCreateErrorMessage();

                    deleteInstanceOnExit = true;
                    break;
                case COPIED:
                    // update the message to finish the new form activity and delete any active instance
                    defaultMessage = formInstanceActivity.getCopyErrorMessage();

                    deleteInstanceOnExit = true;
                    break;
                case EXISTING:
                    // default the message
                    defaultMessage = formInstanceActivity.getLoadErrorMessage();

                    deleteInstanceOnExit = false;
                    break;
            }
        }

        // show the error
        createErrorDialog(defaultMessage, EXIT);
    }

    public void prePopulationError(final String title, final String errorMessage) {
        // hide the progress bar
        getProgressBar().setVisibility(View.GONE);

        // should the instance be deleted on exit
        switch (formInstanceMode) {
            // Same deletion rule as loadingError, but with the caller's title and message instead
            // of the host's.
            case NEW:
                deleteInstanceOnExit = true;
                break;
            case COPIED:
                deleteInstanceOnExit = true;
                break;
            case EXISTING:
                deleteInstanceOnExit = false;
                break;
        }

        // show an error message
        createErrorDialog(title, errorMessage, EXIT);
    }

    private void deleteFormInstance() {
        // BaseFormInstanceActivity takes precedence over DeleteFormActionable; other hosts delete
        // nothing.
        FragmentActivity activity = requireActivity();

        if (activity instanceof BaseFormInstanceActivity) {
            ((BaseFormInstanceActivity)activity).discardInstance();
        } else if (activity instanceof DeleteFormActionable) {
            LogUtil.debug("FORM_LOADING", "Calling delete actionable.");
            ((DeleteFormActionable)activity).deleteForm();
        }
    }

    /**
     * Called when a SaveFormToDBTask completes.
     */
    @Override
    public void savingComplete(SaveFormResult result) {
        // Handling by result value:
        final Activity context = getActivity();

        switch (result.getResult()) {
            case 1:
            case 2:
                // refresh the current screen
                refreshCurrentView();

                // should we move to the next screen
                if (sharedPreferences.isValidateFormAfterPage()) {
                    // With page validation on, the screen advances after the save; otherwise the
                    // current answers are checked so constraint toasts appear.
                    next();
                } else {
                    // evaluate the constraints of the current answers
                    saveAnswersForCurrentScreen(EVALUATE_CONSTRAINTS);
                }
                break;
            case 601:
                String message =  getString(R.string.data_saved_error);

                // get a custom save error message
                if (result.getErrorMessage() != null) {
                    // append the custom error
                    message += ": " + result.getErrorMessage();
                }

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                break;
            case 600:
                // a page listener is specified
                if (context instanceof OnPageChangeListener) {
                    // should the screen progress be attempted
                    final OnPageChangeListener listener = (OnPageChangeListener)context;

                    // A host that rejects the result stops everything that follows, including the
                    // listener call and the exit.
                    if (!listener.passedCustomConstraints(result.isComplete())) {
                        return;
                    }
                }

                // notify the parent that we've finished
                if (saveFormListener != null) {
                    saveFormListener.savingComplete(result);
                }

                // On exit, the temp copy of the definition is deleted before closing.
                if (result.isExit()) {
                    // clean up the temporary form file
                    org.apache.commons.io.FileUtils.deleteQuietly(new File(mFormPath));

                    // finish the current activity
                    finishActivity();
                }
                break;
        }
    }

    /**
     * Displays the next view if the screen hasn't already been swiped.
     */
    public void next() {
        // Ignored while a move is already in progress.
        if (!beenSwiped) {
            beenSwiped = true;
            showNextView();
        }
    }

    /**
     * Respond to click of Questions button by displaying FormQuestionsActivity
     */
    public void onQuestionsClick() {
        // The flows below need a loaded controller, so they refuse while loading.
        if (formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress)) {
            return;
        }

        // should the current screen be saved
        if (Collect.getInstance().getFormController().currentPromptIsQuestion()) {
            saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
        }

        // create an intent for the form questions
        final Intent intent = new Intent(getActivity(), FormQuestionsActivity.class);
        // The question list gets only the instance ID. Its result comes back as HIERARCHY_ACTIVITY
        // and rebuilds the screen.
        intent.putExtra(INTERNAL_FORM_INSTANCE_ID_PARAM, getFormInstance().getInternalID());

        ViewUtil.startActivityForResult(getActivity(), intent, HIERARCHY_ACTIVITY, true);
    }

    private boolean formLoadingCheck(final boolean formLoading, final @StringRes int errorMessage) {
        // Generic guard: when the condition holds, it shows the message and returns true. It is
        // used for the offline and template checks as well as for loading.
        if (formLoading) {
            showFormToast(getString(errorMessage));
            return true;
        }

        return false;
    }

    /**
     * Respond to click of the Index button by displaying the form index screen
     */
    public void onIndexClick() {
        if (formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress)) {
            return;
        }

        // should the current screen be saved
        if (Collect.getInstance().getFormController().currentPromptIsQuestion()) {
            saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
        }

        // The index screen receives the form instance directly.
        FormIndexActivity.launch(requireContext(), getFormInstance());
    }

    /**
     * Respond to click of the PDF button by generating the PDF representation of the current form
     *
     * @return true if the PDF document generation is running else false
     */
    public boolean onPDFClick(final String reference, final String relatedID) {
        // can we process the request
        if (formLoadingCheck(!ConnectionUtil.getInstance().isOnline(), R.string.form_pdf_offline)) {
            return false;
        }

        // Checks in order: online, a PDF template for this version, a server in use, and no load
        // running. The first that fails shows its toast and returns false.
        if (formLoadingCheck(!Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                return getFormInstance().getFormTypeVersion().isPdfFormAvailable();
            }
        }), R.string.form_pdf_no_template)) {
            return false;
        }

        if (formLoadingCheck(BootstrapProperties.getInstance().useLocalData(), R.string.form_pdf_no_server)) {
            return false;
        }

        // do we have a form loading
        if (formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress)) {
            return false;
        }

        final FormController formController = Collect.getInstance().getFormController();

        // should the current screen be saved
        if (formController.currentPromptIsQuestion()) {
            saveAnswersForCurrentScreen(DO_NOT_EVALUATE_CONSTRAINTS);
        }

        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

        pdfIntent.setType("application/pdf");

        try {
            // Kept in the static field so the response handler can share the document from this
            // activity.
            activity = getActivity();
            makeServerRequest(getFormInstance(), pdfCreationServerResponse, formController, reference, relatedID);

            return true;
        } catch (@NonNull final Exception e) {
            showFormToast(getString(R.string.form_pdf_no_application));
        }

        return false;
    }

    private void finishActivity() {
        // Throws when detached, because of requireActivity.
        requireActivity().finish();
    }

    @Override
    public void onProgressStep(final String stepMessage) {
    }

    private boolean allowSwipe() {
        // See showNavigationButtons for the preference values. Swipes also need canSwipe and
        // navigation that is not hidden.
        final String navigation = sharedPreferences.getPreferredFormNavigation();

        // swiping is allowed for navigation preferences "0" and "1"
        return (navigation.equals("0")
                || navigation.equals("1")) && canSwipe && !hideNavigation;
    }

    /**
     * Manages displaying previous/next views on swipe
     * <p>
     * Swipe right means: next view. Swipe left, means: last view. The
     * onFling() method decides if it was a right swipe or a left swipe.
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // A fling missing either event is consumed without navigating.
        if (e1 == null || e2 == null) {
            return true;
        }

        final Activity activity = requireActivity();

        if (allowSwipe()) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            final Display display = activity.getWindowManager().getDefaultDisplay();

            display.getMetrics(displayMetrics);

            // A quarter inch in each direction. Example: at 320 dpi both limits are 80 pixels. A
            // fling counts when it moves more than 80 across and under 80 vertically, or more than
            // 160 across at any height.
            int xPixelLimit = (int)(displayMetrics.xdpi * 0.25);
            int yPixelLimit = (int)(displayMetrics.ydpi * 0.25);

            // Looks at whether an odk view wants to process the swipe
            if (currentView instanceof ODKView) {
                // Views that handle their own horizontal gestures can claim the fling first.
                if (((ODKView)currentView).suppressFlingGesture(e1, e2, velocityX, velocityY)) {
                    return false;
                }
            }

            if (beenSwiped) {
                return false;
            }

            // && binds tighter than ||, so the second test alone is enough for a long horizontal
            // move.
            if (Math.abs(e1.getX() - e2.getX()) > xPixelLimit && Math.abs(e1.getY() - e2.getY()) < yPixelLimit || Math.abs(e1.getX() - e2.getX()) > xPixelLimit * 2) {
                beenSwiped = true;

                // The direction comes from the positions, not the velocity sign; when the two
                // disagree, it is logged and the positions win. Moving left means next in
                // left-to-right layouts, and right-to-left layouts swap both directions. A
                // disabled button cancels the move and clears the latch.
                if (velocityX > 0) {
                    if (e1.getX() > e2.getX()) {
                        LogUtil.error(TAG, "showNextView VelocityX is bogus! " + e1.getX() + " > " + e2.getX());
                        Collect.getInstance().getActivityLogger().logInstanceAction(this, "onFling", "showNext");

                        if (DeviceUtil.isRTL()) {
                            if (backButton.isEnabled()) {
                                showPreviousView();
                            } else {
                                beenSwiped = false;
                            }
                        } else {
                            if (nextButton.isEnabled()) {
                                showNextView();
                            } else {
                                beenSwiped = false;
                            }
                        }
                    } else {
                        Collect.getInstance().getActivityLogger().logInstanceAction(this, "onFling", "showPrevious");

                        if (DeviceUtil.isRTL()) {
                            if (nextButton.isEnabled()) {
                                showNextView();
                            } else {
                                beenSwiped = false;
                            }
                        } else {
                            if (backButton.isEnabled()) {
                                showPreviousView();
                            } else {
                                beenSwiped = false;
                            }
                        }
                    }
                } else {
                    if (e1.getX() < e2.getX()) {
                        LogUtil.error(TAG, "showPreviousView VelocityX is bogus! " + e1.getX() + " < " + e2.getX());
                        Collect.getInstance().getActivityLogger().logInstanceAction(this, "onFling", "showPrevious");

                        if (DeviceUtil.isRTL()) {
                            if (nextButton.isEnabled()) {
                                showNextView();
                            } else {
                                beenSwiped = false;
                            }
                        } else {
                            if (backButton.isEnabled()) {
                                showPreviousView();
                            } else {
                                beenSwiped = false;
                            }
                        }
                    } else {
                        Collect.getInstance().getActivityLogger().logInstanceAction(this, "onFling", "showNext");

                        if (DeviceUtil.isRTL()) {
                            if (backButton.isEnabled()) {
                                showPreviousView();
                            } else {
                                beenSwiped = false;
                            }
                        } else {
                            if (nextButton.isEnabled()) {
                                showNextView();
                            } else {
                                beenSwiped = false;
                            }
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // skip follow-up events for scrolling
        if (currentView != null) {
            // Scrolling cancels any pending long press on the current screen; the scroll itself is
            // not consumed.
            currentView.cancelLongPress();
        }

        return false;
    }

    @Override
    public void onStart() {
        // The receivers live only from start to stop. A save task retained over recreation is
        // given this fragment as its listener again.
        super.onStart();

        // register the receivers
        final Context context = requireContext();
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        final IntentFilter deleteFilter = new IntentFilter("deleteRepeatingGroup");
        final IntentFilter alertFilter = new IntentFilter("broadcastAlertChoice");

        broadcastManager.registerReceiver(deleteGroupReceiver, deleteFilter);
        broadcastManager.registerReceiver(alertReceiver, alertFilter);

        // notify the save task of the listener
        if (saveFormToDBTask != null) {
            saveFormToDBTask.setListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // unregister the receivers
        final Context context = requireContext();
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

        broadcastManager.unregisterReceiver(deleteGroupReceiver);
        broadcastManager.unregisterReceiver(alertReceiver);
    }

    public void setSaveFormListener(final SaveFormListener saveFormListener) {
        synchronized (this) {
            this.saveFormListener = saveFormListener;
        }
    }

    public void setNextButtonEnabled(final boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setNextButtonVisible(final boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Visibility and enabled state move together, which also decides whether forward flings
        // are allowed.
        nextButton.setEnabled(visible);
    }

    public void hidePreviousButtonIfDisabled() {
        if (!backButton.isEnabled()) {
            backButton.setVisibility(View.GONE);
        }
    }

    public boolean isPreviousButtonEnabled() {
        return backButton.isEnabled();
    }

    public void hideNextButtonIfDisabled() {
        if (!nextButton.isEnabled()) {
            nextButton.setVisibility(View.GONE);
        }
    }

    public void disableNavigation() {
        final View rootView = getView();

        // Turns off swiping for good and collapses the button bar over 100 ms.
        canSwipe = false;

        if (rootView != null) {
            final View holder = rootView.findViewById(R.id.fragment_form_instance_button_holder);

            ViewUtil.collapseView(holder, 100L, null);
            holder.setVisibility(View.GONE);
        }
    }

    public void setExtraButton(final String text, final View.OnClickListener onClickListener) {
        // Both text and listener are needed; if either is null, the button is hidden.
        if ((text != null) && (onClickListener != null)) {
            extraButton.setText(text);
            extraButton.setOnClickListener(onClickListener);
            extraButton.setVisibility(View.VISIBLE);
        } else {
            extraButton.setVisibility(View.GONE);
        }
    }

    public void hideExtraButton() {
        setExtraButton(null, null);
    }

    public void setButtonsEnabled(final boolean enabled) {
        nextButton.setEnabled(enabled);
        backButton.setEnabled(enabled);
        extraButton.setEnabled(enabled);
        // Also gates swiping, so disabling the buttons during a callout blocks flings too.
        canSwipe = enabled;
    }

    /**
     * Is the form currently loaded as read only or editable
     *
     * @return true if it is
     */
    public boolean isFormReadOnly() {
        return isFormReadOnly;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public FormInstance getFormInstance() {
        return formInstance;
    }

    public void sendAnalyticsEvent(final String eventName) {
        // Walks the whole form, collects the answers of prompts marked with the firebase-param
        // appearance, and sends them once the walk completes. Keys are the node name plus its
        // multiplicity when above 0, e.g. age, age1, age2. Empty keys or answers are skipped, and
        // a repeated key overwrites the earlier value.
        final Bundle bundle = new Bundle();

        FormEventParser.parseEvents(Collect.getInstance().getFormController(), requireActivity().getApplicationContext(), new FormEventParser.EventParserCallback() {
            @Override
            public boolean onQuestion(final @NonNull FormController formController) {
                final FormEntryPrompt prompt = formController.getQuestionPrompt();
                final String appearance = prompt.getAppearanceHint();

                // test whether the form has flagged the prompt for analytics
                if (FormController.appearanceContainsElement(appearance, "firebase-param")) {
                    // get the reference for the prompt metadata
                    final TreeReference reference = (TreeReference)prompt.getFormElement().getBind().getReference();

                    if (reference != null) {
                        String key = reference.getNameLast();
                        final int index = reference.getMultLast();

                        // determine whether there are multiple prompts with the same key
                        if (index > 0) {
                            key += index;
                        }

                        final String value = prompt.getAnswerText();

                        // add the prompt data to the bundle
                        if (!StringUtil.isNullOrEmpty(key) && !StringUtil.isNullOrEmpty(value)) {
                            bundle.putString(key, value);
                        }
                    }
                }

                return false;
            }

            @Override
            protected void onComplete() {
                // log the analytics event with the accumulated prompt values
                analyticsTracker.trackEvent(eventName, bundle);
            }
        }, true);
    }

    public void onScreenClose() {
        // notify the viewModel that we've moved on ie cancel downloading any call outs
        if (viewModel != null) {
            // Stops any callout still loading when the host leaves the screen.
            viewModel.cancelLoadCallout();
        }
    }

    public FormIndex getInitialSubmitFormIndex() {
        return initialSubmitFormIndex;
    }

    public String getSaveAlertDiscardActionLabel() {
        return saveAlertDiscardActionLabel;
    }

    public String getSaveAlertSaveActionLabel() {
        return saveAlertSaveActionLabel;
    }

    public String getSaveAlertSubmitActionLabel() {
        return saveAlertSubmitActionLabel;
    }

    public String getSaveAlertCancelActionLabel() {
        return saveAlertCancelActionLabel;
    }

    public String getSaveAlertMessage() {
        return saveAlertMessage;
    }

    public String getSaveAlertTitle() {
        return saveAlertTitle;
    }

    public String getCloseAlertCancelActionLabel() {
        return closeAlertCancelActionLabel;
    }

    public String getCloseAlertCloseActionLabel() {
        return closeAlertCloseActionLabel;
    }

    public String getCloseAlertSubmitActionLabel() {
        return closeAlertSubmitActionLabel;
    }

    public String getCloseAlertTitle() {
        return closeAlertTitle;
    }

    public String getCloseAlertMessage() {
        return closeAlertMessage;
    }

    public void enterSubmitFlow() {
        // store the current index for reversion
        currentNormalModeFormIndex = Collect.getInstance().getFormController().getFormIndex();

        // With a first submit group, the form jumps there. Otherwise the user is asked first, and
        // a yes saves and exits as a complete submission.
        if (initialSubmitFormIndex != null) {
            setSubmitFlow(true);
        } else {
            showSubmitAlertDialog();
        }
    }

    public void exitSubmitFlow() {
        setSubmitFlow(false);
    }

    private void setSubmitFlow(final boolean active) {
        FormIndex targetIndex;

        // update the target submit flow state
        submitFlowActive = active;

        // determine the target index to show
        if (active) {
            // use the end of the form when there is no submit group
            targetIndex = initialSubmitFormIndex == null ? FormIndex.createEndOfFormIndex() : initialSubmitFormIndex;
        } else {
            // Leaving the flow returns to where it was entered, or to the start when that was
            // never recorded.
            targetIndex = currentNormalModeFormIndex == null ? FormIndex.createBeginningOfFormIndex() : currentNormalModeFormIndex;

            // make sure the buttons are enabled
            setButtonsEnabled(true);
        }

        // submitMode is updated and the triggers re-run before the jump, so the destination screen
        // is built from current values.
        enableSubmitFlow(active);

        Collect.getInstance().getFormController().jumpToIndex(targetIndex);
        refreshCurrentView(AnimationType.FADE);
    }

    private void enableSubmitFlow(final boolean enabled) {
        // The value goes to three places: the stored form properties, read on the next loadForm;
        // the global property manager, read by XPath; and the triggers, which re-run now.
        final String submitMode = enabled ? SUBMIT_MODE_ON : SUBMIT_MODE_OFF;

        Map<String, String> properties = getFormProperties();
        // getFormProperties may hand back a new map, so it is stored back explicitly.
        properties.put(SUBMIT_MODE, submitMode);
        setFormProperties(properties);

        org.javarosa.core.services.PropertyManager.__().setProperty(SUBMIT_MODE, submitMode);

        forceTriggerEvents();
    }

    private void forceTriggerEvents() {
        // Re-runs every calculation and condition of the loaded form, so expressions reading
        // submitMode pick up the new value. It reaches JavaRosa internals by field name: dagImpl
        // on FormDef, unorderedTriggerables on IDag, and contextRef on each triggerable's
        // superclass. A missing field is logged and nothing is applied.
        FormController controller = Collect.getInstance().getFormController();

        if (controller != null) {
            FormDef formDef = controller.getFormDef();

            try {
                // use java reflection to access the fields that we need to execute calculations
                Field dagField = formDef.getClass().getDeclaredField("dagImpl");

                dagField.setAccessible(true);
                IDag dag = (IDag)dagField.get(formDef);

                // use reflection to locate the IDag class
                Class dagInterfaceClass = null;
                Class dagImplClass = dag.getClass();

                // go up the class hierarchy until the IDag class is found
                boolean searching = true;

                // Walks up from the DAG's runtime class to the class named like IDag, which
                // declares the triggerable list. If the chain ends without finding it, nothing is
                // done.
                while (searching) {

                    // check the current class
                    if (dagImplClass != null) {
                        if (!dagImplClass.getName().equals(IDag.class.getName())) {
                            dagImplClass = dagImplClass.getSuperclass();
                            continue;
                        }

                        dagInterfaceClass = dagImplClass;
                    }

                    searching = false;
                }

                // did we locate the class
                if (dagInterfaceClass == null) {
                    return;
                }

                // lookup the field that the DAG uses to store references to triggerable instances
                Field field = dagInterfaceClass.getDeclaredField("unorderedTriggerables");
                field.setAccessible(true);
                List<QuickTriggerable> unorderedTriggerables = (List<QuickTriggerable>)field.get(dag);
                List<Pair<Triggerable, TreeReference>> pairs = new ArrayList<>();

                for (QuickTriggerable quickTriggerable : unorderedTriggerables) {
                    Triggerable triggerable = quickTriggerable.t;
                    Field targetField = triggerable.getClass().getSuperclass().getDeclaredField("contextRef");
                    targetField.setAccessible(true);
                    TreeReference targetRef = (TreeReference)targetField.get(triggerable);
                    Pair<Triggerable, TreeReference> pair = Pair.create(triggerable, targetRef);
                    pairs.add(pair);
                }

                // Two passes: a triggerable whose input is set by one later in the list sees the
                // updated value on the second pass.
                applyTriggerables(formDef, pairs);

                // need to apply again because of the dependencies that may haven't been satisfied the first time
                applyTriggerables(formDef, pairs);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }
    }

    private void applyTriggerables(FormDef formDef, List<Pair<Triggerable, TreeReference>> triggerableReferences) {
        for (Pair<Triggerable, TreeReference> pairs : triggerableReferences) {
            EvaluationContext rootEc = formDef.getEvaluationContext();
            // Each context reference is expanded to its concrete nodes. E.g. a path inside a
            // repeat with three instances yields three targets, each evaluated in its own context.
            List<TreeReference> fullTargets = rootEc.expandReference(pairs.second);

            for (TreeReference fullTarget : fullTargets) {
                EvaluationContext evaluationContext = new EvaluationContext(rootEc, fullTarget);
                Triggerable controllerTriggerable = pairs.first;

                // Null triggerables are skipped.
                if (controllerTriggerable != null) {
                    controllerTriggerable.apply(formDef.getInstance(), evaluationContext, fullTarget);
                }
            }
        }
    }

    public boolean isFormLoaded() {
        return formLoaded;
    }

    public View getCurrentView() {
        return currentView;
    }

    public boolean isSubmitFlowActive() {
        return submitFlowActive;
    }

    /**
     * Listener when a page changes
     */
    public interface OnPageChangeListener {
        /**
         * Fired as soon as the current page changes
         *
         * @param isLastPage true if this is the last page, else false
         */
        void onPageTurn(final boolean isLastPage);

        /**
         * Fired when the form reaches the end
         *
         * @return view to override the end form
         */
        View handleFormEnd();

        /**
         * Called with the save's complete flag; returning false halts the save handling in
         * savingComplete.
         */
        boolean passedCustomConstraints(final boolean prompted);
    }

    /**
     * How the instance came to be opened. loadingError and prePopulationError delete NEW and
     * COPIED instances on exit and keep EXISTING ones.
     */
    public enum FormInstanceMode {
        EXISTING, COPIED, NEW
    }

    /**
     * The host activity must implement this. onViewCreated, onFormReady, showView and the callout
     * code cast to it without checking.
     */
    public interface FormInstanceProvider {

        FormInstance getFormInstance(final long internalFormInstanceID);

        void showProgress(final String progressMessage);

        void hideProgress();

        void onFormLoadComplete(final String formXml);

        String getRelatedID();

        String getRelatedType();

        String getEarlySubmitButtonLabel();

    }

    /**
     * Optional for the host. When it is absent, the loader gets an empty object plus the client
     * and participant data.
     */
    public interface FormsExternalDataProvider {

        JSONObject getFormsExternalData();

        JSONObject getPrepopulatedFormsExternalData();
    }
}
