/*
 * Builds a scrollable Android form from a list of FormField definitions and then acts as the
 * controller for that form. generateForm turns each visible field into a FormWidget, either
 * through an optional resolver or through a built-in switch on the field type. It fills in stored
 * and default values, lays the widgets out under a header and an error card, and wires keyboard
 * and focus listeners. The widgets list and id map it builds are the shared state that validation,
 * saving and state restore read later. Validation runs XPath screen rules over an XML snapshot of
 * the values, then per-field checks, and the save methods turn widget values back into JSON or
 * maps. generateReadOnlyForm draws display-only rows without creating any widgets.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.data.DynamicScreenLoader.DataProvider;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.FormIdentityField;
import com.lanbedex.dm.framework.models.FormIdentityType;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.ui.activities.ClientMultiSelectActivity;
import com.lanbedex.dm.framework.views.FormAddress;
import com.lanbedex.dm.framework.views.FormCheckBox;
import com.lanbedex.dm.framework.views.FormClientSearch;
import com.lanbedex.dm.framework.views.FormClientSelect;
import com.lanbedex.dm.framework.views.FormCodeLookupSpinner;
import com.lanbedex.dm.framework.views.FormCreditCardNumber;
import com.lanbedex.dm.framework.views.FormDatePicker;
import com.lanbedex.dm.framework.views.FormDateTimePicker;
import com.lanbedex.dm.framework.views.FormDivider;
import com.lanbedex.dm.framework.views.FormEditText;
import com.lanbedex.dm.framework.views.FormEmail;
import com.lanbedex.dm.framework.views.FormIdentity;
import com.lanbedex.dm.framework.views.FormIdentityValue;
import com.lanbedex.dm.framework.views.FormMoney;
import com.lanbedex.dm.framework.views.FormMonthYearPicker;
import com.lanbedex.dm.framework.views.FormMultiClientSelect;
import com.lanbedex.dm.framework.views.FormMultiSelectSpinner;
import com.lanbedex.dm.framework.views.FormMultilineEditText;
import com.lanbedex.dm.framework.views.FormNumberEditText;
import com.lanbedex.dm.framework.views.FormPassword;
import com.lanbedex.dm.framework.views.FormPhoneNumber;
import com.lanbedex.dm.framework.views.FormSSN;
import com.lanbedex.dm.framework.views.FormSwitch;
import com.lanbedex.dm.framework.views.FormTimePicker;
import com.lanbedex.dm.framework.views.FormWidget;
import com.google.gson.Gson;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.views.SuperscriptSpanAdjuster;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class FormGenerator {

    private final static String TAG = "FormGenerator";

    /**
     * Keys of the JSON object built by getInvalidFields and read back by showInvalidFields, so the
     * two must stay in step.
     */
    private static final String SCREEN_ERRORS = "screenErrors";
    private static final String FIELD_ERRORS = "fieldErrors";
    private static final String ERROR_TEXT = "errorText";
    /**
     * Duration, in milliseconds, of the expand and collapse animation used on the screen error
     * card.
     */
    private static final int ERROR_CARD_ANIMATION_DURATION = 300;
    /**
     * Values of FormField.getFieldType that getWidget and generateForm compare against to pick a
     * widget class or a default value.
     */
    public static final String SCHEMA_KEY_DATEPICKER = "datepicker";
    public static final String SCHEMA_KEY_IDENTITY = "identity";
    public static final String SCHEMA_KEY_EDITTEXT = "edittext";
    public static final String SCHEMA_KEY_MULTILINE_EDITTEXT = "multiline";
    public static final String SCHEMA_KEY_SWITCH = "switch";
    public static final String SCHEMA_KEY_CHECKBOX = "checkbox";
    public static final String SCHEMA_KEY_SPINNER = "spinner";
    public static final String SCHEMA_KEY_DATE_TIME_PICKER = "datetime";
    public static final String SCHEMA_KEY_TIME_PICKER = "time";
    public static final String SCHEMA_KEY_PHONE_NUMBER = "phonenumber";
    public static final String SCHEMA_KEY_EMAIL = "email";
    public static final String SCHEMA_KEY_ADDRESS = "address";
    public static final String SCHEMA_KEY_CLIENT_SELECT = "clientselect";
    public static final String SCHEMA_KEY_CLIENT_MULTISELECT = "clientmultiselect";
    public static final String SCHEMA_KEY_NUMBER_EDIT_TEXT = "numberedittext";
    public static final String SCHEMA_MONEY = "money";
    public static final String SCHEMA_URL = "url";
    public static final String SCHEMA_MONTH_YEAR = "monthYear";
    public static final String SCHEMA_PASSWORD = "password";
    public static final String SCHEMA_CREDIT_CARD_NUMBER = "creditCardNumber";
    public static final String SCHEMA_DIVIDER = "separator";
    public static final String SCHEMA_SSN = "ssn";
    public static final String SCHEMA_CASE_WORKER = "caseworker";

    public static final String SCHEMA_KEY_NOTE_TYPE = "noteType";
    public static final String SCHEMA_KEY_NOTE_ABOUT = "noteAbout";
    public static final String SCHEMA_KEY_NOTE_WITH = "noteWith";
    public static final String SCHEMA_PLACEMENT_WORKER = "placementWorkers";
    public static final String SCHEMA_CLIENT_SEARCH = "clientSearch";

    /**
     * Operators that a clientselect field may carry; generateForm uses them to filter the client
     * list by age before building the widget.
     */
    private static final String VALIDATION_LESS_THAN = "LESS_THAN";
    private static final String VALIDATION_GREATER_THAN = "GREATER_THAN";

    private static final String XML_ENCODING = "UTF-8";

    /**
     * Hook for generateReadOnlyForm that lets a caller supply the row view for a field instead of
     * the view built by DynamicScreenLoader.
     */
    public interface OnRowAddListener {
        /**
         * Called when the view for a row is about to be added.
         *
         * @param field - The data containing the row data
         * @param layout - The parent for this view.
         *
         * @return - View - The view to add. If null, then will use the defaults.
         */
        View onPreAdd(final FormField field, final ViewGroup layout);
    }

    /**
     * VIEW makes every widget read-only and drops the mandatory asterisk; CREATE, or a null mode,
     * is the only case in which default values are filled in.
     */
    public enum FormMode {
        VIEW,
        EDIT,
        CREATE
    }

    public interface FormListener {
        void onLastFieldDone();
    }

    /**
     * Passed to each FormCodeLookupSpinner that getWidget creates, so it must be set before
     * generateForm.
     */
    public interface FormFilter {
        boolean isValid (FormWidget field, String value);
        boolean isVisible (FormWidget field, String value);
    }

    public interface SelectablePersonFilter {
        boolean include (ClientMultiSelectActivity.SelectablePerson person, String searchText);
    }

    /**
     * Consulted twice by getWidget: a custom resolver is tried before the built-in types, and the
     * injected app resolver is tried after them for any type that is not matched.
     */
    public interface FormWidgetResolver {

        /**
         *
         * @param context - Android Context to instantiate form widgets
         * @param ss - SpannableStringBuilder used for form widget label.
         * @param position - Position of the form widget
         * @param formField - {@link FormField} to apply to the form widget
         * @param editable - Whether the form widget should be editable.
         * @return New {@link FormWidget} to append to the dynamic form or null to use the default.
         */
        FormWidget resolve(final Context context, final SpannableStringBuilder ss, final int position,
                           final FormField formField, final boolean editable);
    }

    /**
     * Filled by the injection call in the constructor and used as the last fallback in getWidget.
     */
    @Inject FormWidgetResolver appFormWidgetResolver;
    @Inject LanbedexSharedPreferences sharedPreferences;
    /**
     * Widgets keyed by field ID, and the same widgets in display order; both are rebuilt on each
     * generateForm call, and indices in widgets count only fields that produced a widget.
     */
    private Map<String, FormWidget> map;
    private ArrayList<FormWidget> widgets;

    private LinearLayout layout;
    private TextView errorTextView;
    private ViewGroup errorCardView;
    private View headerView;
    private View footerView;
    private List<Validation> screenValidations;
    private ScrollView viewport;
    private FormListener formListener;
    private String formName;
    private FormMode currentMode;
    private SelectablePersonFilter selectablePersonFilter;
    private List<Participant> participants;
    private FormFilter filter;
    private boolean pauseTimer;
    private List<CaseWorker> caseWorkers;
    private List<CaseWorker> placementWorkers;
    /**
     * Accumulates entries from addDataProviders and is never cleared; generateForm and the shorter
     * generateReadOnlyForm overloads pass it on to DynamicScreenLoader.
     */
    private Map<String, DataProvider> dataProviderMap;

    private FormWidgetResolver customFormWidgetResolver;
    private FormTimePicker.FormTimePickerListener timePickerListener;

    /**
     * Creates the map before injection, so addDataProviders works even before any form is
     * generated.
     */
    public FormGenerator() {
        dataProviderMap = new HashMap<>();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Convenience overload that passes an empty client list and a null mode, which is treated like
     * CREATE for default values.
     */
    public void generateForm(final String schemaName, final List<FormField> formFieldListInput,
                             final HashMap<String, String> currentPropertyValues, final LinearLayout currentLinearLayout,
                             final Context context, final View headerView, final List<Validation> screenValidations) {
        generateForm(schemaName, formFieldListInput, currentPropertyValues, currentLinearLayout, context, headerView,
                screenValidations, new ArrayList<>(), null);
    }

    public void generateForm(final String schemaName,final List<FormField> formFieldListInput,
                             final HashMap<String, String> currentPropertyValues, final LinearLayout currentLinearLayout,
                             final Context context, final View headerView, final List<Validation> screenValidations,
                             final List<Client> allClients, final FormMode mode) {

        // State kept for later calls: formName becomes the root XML element in validation, and
        // screenValidations and currentMode are read again by listValidationErrors, getWidget and
        // setCurrentMode.
        formName = schemaName;
        this.screenValidations = screenValidations;
        this.currentMode = mode;
        this.headerView = headerView;

        widgets = new ArrayList<>();
        map = new HashMap<>();

        // A null field list gives an empty form that still has a viewport, layout and error card.
        final List<FormField> formFieldList = (formFieldListInput  != null) ? formFieldListInput : new ArrayList<>();

        int totalCount = formFieldList.size();

        // Make sure to hide any separator without any visible fields within it.
        for (int index = 0; index < totalCount; index++) {
            FormField field = formFieldList.get(index);
            if (field.getFieldType().equals(SCHEMA_DIVIDER)) {
                boolean anyVisible = false;
                for (int i = index + 1; i < totalCount; i++) {
                    FormField subField = formFieldList.get(i);
                    if (subField.getFieldType().equals(SCHEMA_DIVIDER)) break;
                    if (!subField.isHidden() && (!subField.isHiddenWhenEmpty() || (currentPropertyValues != null
                            && !StringUtil.isNullOrEmpty(currentPropertyValues.get(subField.getFieldID()))))) {
                        anyVisible = true;
                        break;
                    }
                }
                if (!anyVisible) {
                    field.setHidden(true);
                }
            }
        }

        FormWidget currentFormWidget = null;
        for (int index = 0; index < totalCount; index++) {
            FormField field = formFieldList.get(index);

            if (field.isVisibleInCurrentMode(currentMode)) {

                String formFieldId = field.getFieldID();
                String formFieldType = field.getFieldType();
                // Regex patterns and their messages are kept in two parallel lists at the same
                // index, so each widget can pair a failed pattern with its message.
                final List<String> validationList = new ArrayList<>();
                final List<String> validationListRegex = new ArrayList<>();

                List<Validation> validations = field.getValidations();
                if (validations != null && !validations.isEmpty()) {
                    for (Validation validation : validations) {
                        validationListRegex.add(validation.getValidation());
                        validationList.add(validation.getValidationMessage());
                    }
                }

                /*  Filter the client list by age when an operator is set */
                if (formFieldType.equals(SCHEMA_KEY_CLIENT_SELECT) && field.getOperator() != null) {
                    List<Client> clients;
                    switch (field.getOperator()) {
                        case VALIDATION_LESS_THAN:
                            clients = new ArrayList<>();
                            for (Client client : allClients) {
                                if (client.getAge() < field.getAge() && client.getAge() > -1) clients.add(client);
                            }
                            break;
                        case VALIDATION_GREATER_THAN:
                            clients = new ArrayList<>();
                            for (Client client : allClients) {
                                if (client.getAge() > field.getAge()) clients.add(client);
                            }
                            break;
                        default:
                            clients = new ArrayList<>(allClients);
                            break;
                    }
                    currentFormWidget = getWidget(formFieldId, field, context, clients, index);
                } else {
                    currentFormWidget = getWidget(formFieldId, field, context, allClients, index);
                }

                // getWidget returns null for a type that no resolver handles, and such fields are
                // silently left out of widgets and the map.
                if (currentFormWidget != null) {
                    if (currentFormWidget instanceof FormWidget.FormScreenGenerator) {
                        ((FormWidget.FormScreenGenerator) currentFormWidget).setPauseTimer(pauseTimer);
                    }

                    if (currentFormWidget instanceof FormMultilineEditText) {
                        FormMultilineEditText multilineEditText = (FormMultilineEditText) currentFormWidget;
                        // When the text has more lines than the box shows, the touch asks its
                        // parent chain, the form's ScrollView among them, not to intercept it, so
                        // the text can scroll inside the box. Returning false lets the EditText
                        // still handle the event itself.
                        multilineEditText.getInput().setOnTouchListener((v, event) -> {
                            if (v instanceof EditText) {
                                EditText multiEditText = (EditText) v;
                                if (multiEditText.getLineCount() > multiEditText.getMaxLines()) {
                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                }
                            }
                            return false;
                        });
                    }

                    currentFormWidget.setReadOnly(currentMode == FormMode.VIEW);

                    String value;
                    // Identity widgets take one JSON value built from two stored properties: the
                    // type under the field's own ID and the number under its id-number field's ID.
                    if (formFieldType.equals(SCHEMA_KEY_IDENTITY)) {
                        String identityType = (currentPropertyValues == null) ? null : currentPropertyValues.get(formFieldId);
                        String idNumber = (currentPropertyValues == null) ? null : currentPropertyValues.get(((FormIdentity) currentFormWidget)
                                .getFormIdentityField().getFieldID());
                        FormIdentityValue identityValue = new FormIdentityValue(identityType, idNumber);
                        Gson gson = new Gson();
                        value = gson.toJson(identityValue);
                    } else {
                        value = (currentPropertyValues == null) ? null : currentPropertyValues.get(formFieldId);
                    }

                    // Defaults are only applied when nothing was stored for the field and the form
                    // is not being viewed or edited, so a value cleared by the user is not
                    // replaced on edit.
                    boolean isCreateOrNew = mode == null || mode == FormMode.CREATE;
                    // Fill in the default values
                    if (field.isDefaultInd() && value == null && isCreateOrNew) {
                        switch (formFieldType) {
                            case SCHEMA_KEY_DATE_TIME_PICKER:
                                value = DateUtil.getUTCDateTimeString(new Date());
                                break;
                            case SCHEMA_KEY_DATEPICKER:
                                value = DateUtil.getISODateString(new Date());
                                break;
                            case SCHEMA_KEY_TIME_PICKER:
                                // Seconds are zeroed so the default time matches what a time
                                // picker can represent.
                                value = DateUtil.parseTimeAsString(LocalTime.now().withSecondOfMinute(0));
                                break;
                            default:
                                break;
                        }
                    }

                    // setValue runs before the validation lists, hint and field are attached, so a
                    // widget cannot rely on those inside its setValue.
                    currentFormWidget.setPriority(field.getOrder());
                    currentFormWidget.setValue(value);
                    currentFormWidget.setValidationMessage(validationList);
                    currentFormWidget.setValidationRegex(validationListRegex);
                    currentFormWidget.setHint(field.getHint());
                    currentFormWidget.setFormField(field);
                    widgets.add(currentFormWidget);
                    map.put(formFieldId, currentFormWidget);
                }
            }
        }

        // A fresh ScrollView and LinearLayout are made on each call and appended to
        // currentLinearLayout, so calling generateForm twice on the same container adds a second
        // form.
        this.viewport = new ScrollView(context);
        this.viewport.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Stops one gesture from being split across two widgets at once.
        layout.setMotionEventSplittingEnabled(false);

        Resources resources = context.getResources();
        layout.setPaddingRelative(0, 0, 0, (int) resources.getDimension(R.dimen.dynamic_layout_margin_bottom));

        // Inflated against layout only to get matching layout params; it is attached later, just
        // above the first shown widget, and starts GONE until showScreenError expands it.
        errorCardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dynamic_screen_error_head,
                layout, false);
        errorCardView.setVisibility(View.GONE);
        errorTextView = errorCardView.findViewById(R.id.dynamic_screen_error_head_text);

        // From here indices refer to widgets, not to the field list, because fields with no widget
        // or hidden in this mode were skipped.
        totalCount = widgets.size();
        boolean anyMandatory = false;
        for (int index = 0; index < totalCount; index++) {
            FormWidget currentWidget = widgets.get(index);
            if (currentWidget.isMandatoryField()) {
                anyMandatory = true;
            }
            boolean isFieldHidden = currentWidget.getFormField().isHidden();
            View view;
            FormField formField = currentWidget.getFormField();

            // A read-only field is drawn as a display row by DynamicScreenLoader instead of its
            // editable view, while its widget stays in widgets and map and still takes part in
            // saving and validation.
            if (formField.isReadOnly()) {
                view = DynamicScreenLoader.formatFieldView(currentPropertyValues, context, LayoutInflater.from(context),
                        formField, layout, currentWidget.getPosition(), caseWorkers, placementWorkers,
                        sharedPreferences, dataProviderMap);
            } else {
                view = currentWidget.getView();
            }
            boolean addMargin = currentWidget.addExtraPadding();
            if (addMargin)
                ViewUtil.addDynamicScreenItemPadding(view);
            // True until a shown widget has taken the header and error card, so a hidden first
            // widget passes them on to the next shown one.
            boolean isFirstIndex = errorCardView.getParent() == null;
            // In EDIT mode a hidden field keeps its view in the layout as GONE, so it can be shown
            // later; in other modes the hidden flag does not hide it here.
            if (isFieldHidden && currentMode == FormMode.EDIT) {
                view.setVisibility(View.GONE);
            } else {
                // The header, a focusable spacer and the error card go above the first shown
                // widget. Each later shown widget gets a plain spacer above it.
                if (isFirstIndex) {
                    if (headerView != null) {
                        ViewUtil.addDynamicScreenItemPadding(headerView);
                        layout.addView(headerView);
                        View spacer = createSpacer(context);
                        spacer.setFocusableInTouchMode(true);
                        layout.addView(spacer);
                    }
                    layout.addView(errorCardView);
                }
                else {
                    layout.addView(createSpacer(context));
                }

            }

            // Hidden dividers are left out of the layout entirely, unlike hidden fields, which are
            // added as GONE.
            if (!(isFieldHidden && currentWidget instanceof FormDivider)) {
                layout.addView(view);
            }

            // The required-fields note is added once, after the last widget, and only when some
            // widget is mandatory and the form is editable.
            if (index == totalCount - 1 && anyMandatory && currentMode != FormMode.VIEW) {
                footerView = LayoutInflater.from(context).inflate(R.layout.dynamic_form_footer,
                        layout, false);
                TextView requiredMessage = footerView.findViewById(R.id.dynamic_form_footer_text);
                requiredMessage.setText(R.string.dynamic_form_required_message);
                ViewUtil.addDynamicScreenItemPadding(requiredMessage);
                layout.addView(requiredMessage);
            }
        }

        // Done as a second pass because addTextListeners looks at the next widget, which must
        // already be in widgets.
        for (int index = 0; index < totalCount; index++) {
            FormWidget currentWidget = widgets.get(index);
            addTextListeners(currentWidget, totalCount, index);

            if (currentWidget instanceof FormCodeLookupSpinner) {
                FormCodeLookupSpinner spinner = (FormCodeLookupSpinner) currentWidget;

                // Make sure focus is cleared from any editable fields.
                spinner.setSpinnerClickListener(view -> {
                    for (FormWidget widget : widgets) {
                        if (widget instanceof FormWidget.EditTextField) {
                            FormWidget.EditTextField editText = (FormWidget.EditTextField) widget;
                            editText.getInput().clearFocus();
                        }
                    }
                });
            }
        }

        this.viewport.addView(layout);
        currentLinearLayout.addView(this.viewport);
    }

    /**
     * A blank text line used as vertical spacing between rows; it is hidden from accessibility
     * services so screen readers skip it.
     */
    private View createSpacer(final Context context) {
        TextView spacer = new TextView(context);
        spacer.setText(" ");
        spacer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return spacer;
    }

    /**
     * Returns null for an unknown ID; it needs generateForm to have run first, since map is
     * created there.
     */
    public FormWidget getWidget(final String id) {
        return map.containsKey(id) ? map.get(id) : null;
    }

    /**
     * Each widget is updated separately and its exception is logged, so one failing widget does
     * not stop the rest from getting the new list.
     */
    public void updateClients(final List<Client> allClients) {
        if (widgets != null)
            for (FormWidget widget : widgets) {
                try {
                    widget.updateClients(allClients);
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
    }

    /**
     * Only text-entry widgets get listeners. A middle field moves focus to the next widget on the
     * keyboard's Next action, but only when that next widget is a FormEditText. The last widget in
     * the list instead hides the keyboard on Done and reports to formListener.
     */
    private void addTextListeners(final FormWidget currentFormWidget, final int totalCount, final int index) {
        if (!(currentFormWidget instanceof FormWidget.EditTextField)) return;

        if (index + 1 < totalCount) {
            final FormWidget nextFormWidget = widgets.get(index + 1);
            EditText edtCurrent = ((FormWidget.EditTextField) currentFormWidget).getInput();

            if (nextFormWidget instanceof FormEditText)
            {
                edtCurrent.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edtCurrent.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT)
                        ((FormEditText) nextFormWidget).getInput().requestFocus();
                    // Returning false leaves the editor's default handling of the action in place.
                    return false;
                });

            }
        } else {
            ((FormWidget.EditTextField) currentFormWidget).getInput().setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();

                    // This is the last editText, so call formListener
                    if (formListener != null) {
                        formListener.onLastFieldDone();
                    }
                }
                return false;
            });
        }
    }

    /**
     * The index is into widgets, which can differ from the field list index when fields were
     * skipped.
     */
    public void setValue(final int index, final String value) {
        FormWidget currentFormWidget = widgets.get(index);
        currentFormWidget.setValue(value);
    }

    /**
     * Keys are matched to field IDs; keys with no widget are ignored, and non-string JSON values
     * are passed on in their string form. A parse error is logged and leaves the widgets as they
     * were.
     */
    public void populateForm(final String formData) {
        if (StringUtil.isNullOrEmpty(formData)) return;
        try {
            JSONObject object = new JSONObject(formData);
            JSONArray nameArray = object.names();
            if (nameArray == null) {
                return;
            }
            int length = nameArray.length();
            for (int index = 0; index < length; index++) {
                String key = nameArray.getString(index);
                if (map.containsKey(key)) {
                    FormWidget tempWidget = map.get(key);
                    tempWidget.setValue(object.getString(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error populating the form.", e);
        }
    }

    /**
     * Runs the checks with errors shown on screen and passes only when no message was collected.
     */
    public boolean validateForm() {
        return listValidationErrors(true).isEmpty();
    }

    /**
     * Screen rules come first: the values are written as XML such as
     * <intake><age>15</age></intake>, and each rule is an XPath boolean whose true result means
     * the rule failed. With shouldShowErrors, the first failing rule is shown in the error card
     * and returned at once, so field checks are skipped. Without it, all rule messages and all
     * field messages are collected.
     */
    public List<String> listValidationErrors(final boolean shouldShowErrors) {

        List<String> values = new ArrayList<>();

        int totalCount = widgets.size();

        if (screenValidations != null && !screenValidations.isEmpty()) {
            // Saves the xml form data to validate the json form data against
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            try {
                serializer.setOutput(writer);
                serializer.startDocument(XML_ENCODING, true);
                serializer.startTag("", formName);

                for (int index = 0; index < totalCount; index++) {
                    FormWidget currentFormWidget = widgets.get(index);
                    serializer.startTag("", currentFormWidget.getPropertyName());

                    String value;
                    // Spinners are serialised by their selected code rather than getValue, so
                    // screen rules compare against codes.
                    if (currentFormWidget instanceof FormCodeLookupSpinner) {
                        value = ((FormCodeLookupSpinner) currentFormWidget).getSelectedCode();
                    } else {
                        value = currentFormWidget.getValue();
                    }
                    // When using XPath evaluation, null nodes are never found. This ensure that
                    // there's always a text node available
                    if (value == null) {
                        value = "";
                    }
                    serializer.text(value);
                    serializer.endTag("", currentFormWidget.getPropertyName());
                }

                serializer.endTag("", formName);
                serializer.endDocument();

                XPath xpath = XPathFactory.newInstance().newXPath();

                for (Validation validation : screenValidations) {
                    // A new InputSource is built for each rule because the reader is used up by a
                    // single evaluation.
                    InputSource source = new InputSource(new StringReader(writer.toString()));
                    String rule = validation.getValidation();
                    String message = validation.getValidationMessage();
                    boolean result = true;

                    try {
                        // Example: with the document above, the rule number(/intake/age) < 18
                        // evaluates to true, so its message is added as an error.
                        result = (Boolean) xpath.evaluate(rule, source, XPathConstants.BOOLEAN);
                    } catch (Exception e) {
                        message = this.layout.getContext().getString(R.string.dynamic_form_validation_exception);
                        result = true;
                    }
                    if (result) {
                        values.add(message);
                        if (shouldShowErrors) {
                            showScreenError(message);
                            return values;
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Error validating XML", e);
            }
        }

        // Any screen error left over from an earlier attempt is collapsed before the field checks
        // run.
        if (errorCardView.getVisibility() == View.VISIBLE) {
            ViewUtil.collapseView(errorCardView, ERROR_CARD_ANIMATION_DURATION, null);
        }

        int firstErrorPosition = -1;
        StringBuilder sb = new StringBuilder();
        // Each field error message goes into the returned list and also into the text announced to
        // accessibility services.
        FormWidget.ErrorCallback errorCallback = errorMessage -> {
            values.add(errorMessage);
            sb.append(layout.getContext().getString(R.string.dynamic_form_accessibility_error, errorMessage));
        };
        for (int index = 0; index < totalCount; index++) {
            FormWidget formWidget = widgets.get(index);
            // A failing mandatory field is recorded and skipped, so it is not checked a second
            // time through its regex path.
            if (formWidget.isMandatoryField() && !formWidget.isFieldValid(true, errorCallback)) {
                if (firstErrorPosition == -1) {
                    firstErrorPosition = index;
                }
                continue;
            }
            if (formWidget.getValidationRegex() != null && !formWidget.isFieldValid(true, errorCallback) &&
                    firstErrorPosition == -1) {
                firstErrorPosition = index;
            }
        }

        // Scrolls to the view at the first failing widget's index, focuses that widget and
        // announces all field errors in one string.
        if (firstErrorPosition != -1 && shouldShowErrors) {
            viewport.smoothScrollTo(0, layout.getChildAt(firstErrorPosition).getTop());
            widgets.get(firstErrorPosition).forceFocus();
            layout.announceForAccessibility(sb.toString());
        }
        return values;
    }

    /**
     * Expands the card only when it is GONE, so a second call just replaces the text, then scrolls
     * to the top where the card sits.
     */
    public void showScreenError(final String errorMessage) {
        // Show the first error.
        errorTextView.setText(errorMessage);
        if (errorCardView.getVisibility() == View.GONE) {
            ViewUtil.expandView(errorCardView, ERROR_CARD_ANIMATION_DURATION);
        }
        viewport.smoothScrollTo(0, 0);
    }

    /**
     * Values as they would be persisted, keyed by field ID, with identity pairs written only when
     * both parts are filled.
     */
    public JSONObject saveForm() {
        return persistValues(false);
    }

    /**
     * Flattens saveForm's JSON into strings under the same keys; a JSONException is logged and
     * whatever entries were already copied are returned.
     */
    public HashMap<String, String> saveFormHashMap() {
        JSONObject object = saveForm();
        HashMap<String, String> map = new HashMap<>();

        try {
            Iterator<String> itr = object.keys();
            while (itr.hasNext()) {
                String current = itr.next();
                map.put(current, object.getString(current));
            }
        } catch (JSONException e) {
            LogUtil.error(getClass().getSimpleName(), e);
        }

        return map;
    }

    /**
     * Unlike saveForm, identity pairs are always written, even when partly empty, so a half-filled
     * identity survives the instance being recreated.
     */
    public JSONObject onSaveInstanceState() {
        return persistValues(true);
    }

    /**
     * Dividers hold no value and are skipped. An identity widget writes its type under its field
     * ID and its number under the id-number field's ID. Every other widget writes its persisted
     * value, with null or empty turned into an empty string. Any JSONException discards the whole
     * result and returns null.
     */
    private JSONObject persistValues(final boolean isSave) {
        JSONObject object = new JSONObject();
        boolean isSuccess = true;
        try {

            int totalCount = widgets == null ? 0 : widgets.size();

            for (int index = 0; index < totalCount; index++) {
                FormWidget currentFormWidget = widgets.get(index);
                if (currentFormWidget instanceof FormDivider) continue;
                String propertyName = currentFormWidget.getFormField().getFieldID();

                if (currentFormWidget instanceof FormIdentity) {
                    FormIdentity formIdentity = (FormIdentity) currentFormWidget;
                    String type = formIdentity.getIdentityTypeValue();
                    String value = formIdentity.getIdentityValue();
                    if (isSave || (!StringUtil.isNullOrEmpty(type) && !StringUtil.isNullOrEmpty(value))) {
                        object.put(propertyName, type);
                        object.put(formIdentity.getFormIdentityField().getFieldID(), value);
                    }
                } else {
                    String value = currentFormWidget.getPersistedValue();

                    object.put(propertyName, StringUtil.isNullOrEmpty(value) ? "" : value);
                }

            }

        } catch (JSONException e) {
            LogUtil.error(TAG, "Save error - " + e.getMessage());
            isSuccess = false;
        }
        return isSuccess ? object : null;
    }

    /**
     * Returns the value of the first widget that is an instance of classType, using the identity
     * type for identity widgets, or null when none matches.
     */
    public String getValueForWidget(final Class classType) {
        String result = null;
        for (FormWidget formWidget : widgets) {
            if (classType.isInstance(formWidget)) {
                if (formWidget instanceof FormIdentity) {
                    result = ((FormIdentity) formWidget).getIdentityTypeValue();
                } else {
                    result = formWidget.getValue();
                }
                break;
            }
        }
        return result;
    }

    /**
     * A spinner counts as filled when its value parses to a number other than zero, an identity
     * when either part has text, and any other widget when getValue is non-empty.
     */
    public boolean isEmpty() {
        for (FormWidget widget : widgets) {
            if (widget instanceof FormCodeLookupSpinner) {
                if (Integer.parseInt(widget.getValue()) != 0) {
                    return false;
                }
            } else if (widget instanceof FormIdentity) {
                FormIdentity identityWidget = (FormIdentity) widget;
                String idType =  identityWidget.getIdentityTypeValue();
                String idNumber = identityWidget.getIdentityValue();
                if (StringUtil.isNullOrEmpty(idType) && StringUtil.isNullOrEmpty(idNumber)) continue;
                return false;
            } else {
                String value = widget.getValue();
                if (!value.isEmpty()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Read-only overload with no extra metadata.
     */
    public void generateReadOnlyForm(List<FormField> formFieldList, HashMap<String, String> currentPropertyValues,
                                     LinearLayout currentLinearLayout, Context context, View headerView) {
        generateReadOnlyForm(formFieldList, currentPropertyValues, currentLinearLayout, context, headerView,
                new HashMap<>());
    }

    /**
     * Passes no row listener and the generator's own accumulated data providers.
     */
    public void generateReadOnlyForm(List<FormField> formFieldList, HashMap<String, String> currentPropertyValues,
                                     LinearLayout currentLinearLayout, Context context, View headerView, Map<String, Object> metaData) {
        generateReadOnlyForm(formFieldList, currentPropertyValues, currentLinearLayout, context, headerView, null,
                metaData, dataProviderMap);
    }

    /**
     * Builds only display rows and creates no FormWidget, so widgets and map are left as a
     * previous generateForm left them. Rows are visible-in-VIEW fields, each taken from
     * onRowAddListener when it returns a view and from DynamicScreenLoader otherwise.
     */
    public void generateReadOnlyForm(final List<FormField> formFieldList, final HashMap<String, String> currentPropertyValues,
                                     final LinearLayout currentLinearLayout, final Context context, final View headerView,
                                     final OnRowAddListener onRowAddListener, final Map<String, Object> metaData,
                                     final Map<String, DataProvider> dataProviderMap) {

        this.headerView = headerView;
        viewport = new ScrollView(context);
        this.layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setMotionEventSplittingEnabled(false);

        Resources resources = context.getResources();
        layout.setPaddingRelative(0, 0, 0, (int) resources.getDimension(R.dimen.dynamic_layout_margin_bottom));
        LayoutInflater inflater = LayoutInflater.from(context);
        if (headerView != null) {
            layout.addView(headerView);
        }

        // Display the fields
        int totalCount = formFieldList.size();
        for (int index = 0; index < totalCount; index++) {
            FormField currentFormFieldType = formFieldList.get(index);
            if (!currentFormFieldType.isVisibleInCurrentMode(FormMode.VIEW)) continue;
            View view = onRowAddListener == null ? null : onRowAddListener.onPreAdd(currentFormFieldType, layout);
            if (view == null) {
                view = DynamicScreenLoader.formatFieldView(currentPropertyValues, context,
                        inflater, currentFormFieldType, layout, index, metaData, caseWorkers, placementWorkers,
                        sharedPreferences, dataProviderMap);
            }

            // A divider stays visible only when some field before the next divider is not hidden
            // and either shows when empty or has a stored value. Unlike generateForm, the
            // divider's view is hidden here and its field is not changed.
            if (currentFormFieldType.getFieldType().equals(SCHEMA_DIVIDER)) {

                View label = view.findViewById(R.id.divider_label);
                if (label != null) {
                    ViewUtil.addDynamicScreenItemPadding(label);
                }

                boolean showDivider = false;
                for (int i = index + 1; i < totalCount; i++) {
                    FormField subField = formFieldList.get(i);
                    if (subField.getFieldType().equals(SCHEMA_DIVIDER)) break;
                    if (!subField.isHidden() && (!subField.isHiddenWhenEmpty() ||
                            !StringUtil.isNullOrEmpty(currentPropertyValues.get(subField.getFieldID())))) {
                        showDivider = true;
                        break;
                    }
                }
                if (!showDivider) {
                    view.setVisibility(View.GONE);
                }
            } else {
                ViewUtil.addDynamicScreenItemPadding(view);
            }

            layout.addView(view);
        }

        viewport.addView(layout);
        currentLinearLayout.addView(viewport);
    }

    /**
     * Builds the label as the prompt (label, else hint, else empty) plus an asterisk for mandatory
     * fields outside VIEW mode. The custom resolver is tried first, then the built-in types, then
     * the app resolver. A null result means the field gets no widget.
     */
    private FormWidget getWidget(String editTextValidationFieldID,
                                 FormField field, Context context, List<Client> clients, int position) {

        boolean readOnly = currentMode == FormMode.VIEW;
        String column_Type = field.getFieldType();
        boolean column_Mandatory = field.isMandatory();
        boolean column_MultiSelect = field.isMultiSelectInd();
        boolean column_Filter = field.isFilterEnabled();
        String promptText = "";
        String mandatory = (column_Mandatory && !readOnly ? "*" : "");
        boolean hasLabel = !StringUtil.isNullOrEmpty(field.getLabel());
        boolean hasHint = !StringUtil.isNullOrEmpty(field.getHint());

        if (hasLabel) {
            promptText = field.getLabel();
        } else if (hasHint) {
            promptText = field.getHint();
        }

        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(context.getString(R.string.question_mandatory_label, promptText, mandatory));
        // The superscript span covers the asterisk; when no asterisk is added, indexOf of the
        // empty string is 0 and the span is empty.
        int superIndex = ss.toString().indexOf(mandatory);
        ss.setSpan(new SuperscriptSpanAdjuster(), superIndex,
                superIndex + mandatory.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        FormWidget formWidget = null;
        if (customFormWidgetResolver != null) {
            formWidget = customFormWidgetResolver.resolve(context, ss, position, field, true);
            if (formWidget != null) return formWidget;
        }

        if (column_Type.equals(SCHEMA_KEY_EDITTEXT) || column_Type.equals(SCHEMA_URL)) {
            FormEditText formEditText = new FormEditText(context, editTextValidationFieldID, field.getHint(),
                    ss, column_Mandatory, true, position);
            // URL fields always use the URI input type; plain edit text fields use the field's own
            // input type unless it is -1.
            if (column_Type.equals(SCHEMA_URL)) {
                formEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            } else if (field.getInputType() != -1) {
                formEditText.setInputType(field.getInputType());
            }
            return formEditText;
        } else if (column_Type.equals(SCHEMA_KEY_MULTILINE_EDITTEXT)) {
            return new FormMultilineEditText(context, editTextValidationFieldID, field.getHint(),
                    ss, column_Mandatory, true, position);
        } else if (column_Type.equals(SCHEMA_KEY_SWITCH)) {
            return new FormSwitch(context, editTextValidationFieldID, ss, column_Mandatory, position);
        } else if (column_Type.equals(SCHEMA_KEY_CHECKBOX)) {
            return new FormCheckBox(context, editTextValidationFieldID, ss, column_Mandatory, position);
        } else if (column_Type.equals(SCHEMA_KEY_DATEPICKER)) {
            return new FormDatePicker(context, editTextValidationFieldID, field.getHint(), ss,
                    column_Mandatory, position);
        } else if (column_Type.equals(SCHEMA_KEY_SPINNER)) {
            // Either multi-select or filtering needs the multi-select spinner; otherwise a single
            // code lookup spinner uses the field's code table and the shared filter.
            if (column_MultiSelect || column_Filter) {
                return new FormMultiSelectSpinner(context, editTextValidationFieldID, field.getHint(),
                        field.getCodeTableName(), column_MultiSelect, column_Filter, ss,
                        column_Mandatory, position, promptText);
            } else {
                return new FormCodeLookupSpinner(context, editTextValidationFieldID,
                        field.getCodeTableName(), ss, column_Mandatory,filter, position);
            }
        } else if (column_Type.equals(SCHEMA_KEY_IDENTITY)) {
            List<FormIdentityType> identityTypes = field.getIdentityTypes();
            FormIdentityField formIdentityField = field.getIdNumberField();

            return new FormIdentity(context, editTextValidationFieldID, ss, column_Mandatory,
                    identityTypes, formIdentityField, true, position);
        } else if (column_Type.equals(SCHEMA_KEY_CLIENT_SELECT)) {
            if (column_MultiSelect || column_Filter) {
                return new FormMultiClientSelect(context, editTextValidationFieldID, field.getHint(),
                        ss, column_Mandatory, clients, selectablePersonFilter, new ArrayList<>(), position,
                        promptText, true);
            } else {
                return new FormClientSelect(context, editTextValidationFieldID, ss, column_Mandatory, clients, position);
            }
        } else if (column_Type.equals(SCHEMA_KEY_DATE_TIME_PICKER)) {
            return new FormDateTimePicker(context, editTextValidationFieldID,
                    field.getHint(), ss, column_Mandatory, position);
        } else if (column_Type.equals(SCHEMA_KEY_TIME_PICKER)) {
            FormTimePicker formTimePicker = new FormTimePicker(context, editTextValidationFieldID, field.getHint(),
                    ss, column_Mandatory, position);
            formTimePicker.setFormTimePickerListener(timePickerListener);
            return formTimePicker;
        } else if (column_Type.equals(SCHEMA_KEY_PHONE_NUMBER)) {
            return new FormPhoneNumber(context, editTextValidationFieldID,
                    field.getHint(), ss, column_Mandatory, true, position);

        } else if (column_Type.equals(SCHEMA_KEY_EMAIL)) {
            return new FormEmail(context, editTextValidationFieldID, field.getHint(), ss,
                    column_Mandatory, true, position);

        } else if (column_Type.equals(SCHEMA_KEY_ADDRESS)) {
            return new FormAddress(context, editTextValidationFieldID, ss, column_Mandatory, position);
        } else if (column_Type.equals(SCHEMA_KEY_NOTE_TYPE)) {
            // Note type fields always look up the DMNoteType code table and are always mandatory,
            // whatever the field says.
            return new FormCodeLookupSpinner(context, editTextValidationFieldID, "DMNoteType", ss, true, filter, position);
        } else if (column_Type.equals(SCHEMA_KEY_CLIENT_MULTISELECT) || column_Type.equals(SCHEMA_KEY_NOTE_WITH) ||
                column_Type.equals(SCHEMA_KEY_NOTE_ABOUT)) {
            // These types share the participants list, which setParticipants must supply before
            // generateForm; an empty list is created when none was set.
            if (participants == null) participants = new ArrayList<>();
            return new FormMultiClientSelect(context, editTextValidationFieldID, field.getHint(), ss, column_Mandatory,
                    clients, selectablePersonFilter, participants, position, promptText, true);
        } else if (column_Type.equals(SCHEMA_KEY_NUMBER_EDIT_TEXT)) {
            return new FormNumberEditText(context, editTextValidationFieldID, field.getHint(), ss, column_Mandatory,
                    true, position);
        } else if (column_Type.equals(SCHEMA_CLIENT_SEARCH)) {
            return new FormClientSearch(context, editTextValidationFieldID, ss, column_Mandatory, position,
                    promptText, clients, field.isMultiSelectInd(), field.isListEnabled(), field.isSearchEnabled());
        }  else if (column_Type.equals(SCHEMA_MONEY)) {
            return new FormMoney(context, editTextValidationFieldID, field.getHint(), ss, column_Mandatory,
                    true, position);
        } else if (column_Type.equals(SCHEMA_MONTH_YEAR)) {
            return new FormMonthYearPicker(context, editTextValidationFieldID, field.getHint(), ss, column_Mandatory,
                    position);
        } else if (column_Type.equals(SCHEMA_CREDIT_CARD_NUMBER)) {
            return new FormCreditCardNumber(context, editTextValidationFieldID, field.getHint(), ss,
                    column_Mandatory, true, position);
        }  else if (column_Type.equals(SCHEMA_DIVIDER)) {
            return new FormDivider(context, editTextValidationFieldID, ss, position, promptText);
        } else if (column_Type.equals(SCHEMA_PASSWORD)) {
            return new FormPassword(context, editTextValidationFieldID, field.getHint(), ss,
                    column_Mandatory, true, position);
        } else if (column_Type.equals(SCHEMA_SSN)) {
            return new FormSSN(context, editTextValidationFieldID, field.getHint(), ss, column_Mandatory,
                    true, field.isMask(), position);
        }

        if (appFormWidgetResolver != null) {
            formWidget = appFormWidgetResolver.resolve(context, ss, position, field, true);
        }
        return formWidget;
    }

    /**
     * For each widget whose current value differs from the starting value, where a missing
     * starting value also counts as a change, the widget updates its previous metadata entry under
     * its property name. A null metaData starts a new map.
     */
    public HashMap<String, Object> updateMetaData(final HashMap<String, String> startingData,
                                                  HashMap<String, Object> metaData) {
        if (metaData == null) {
            metaData = new HashMap<>();
        }
        if (widgets != null) {
            for (FormWidget widget : widgets) {
                String key = widget.getPropertyName();
                String startingVal = startingData == null ? null : startingData.get(key);
                if (!widget.getValue().equals(startingVal)) {
                    metaData.put(key, widget.updateMetaData(metaData.get(key)));
                }
            }
        }
        return metaData;
    }

    /**
     * Snapshot of which fields show an error and the error card text, for showInvalidFields to
     * restore later; it returns null on a JSONException.
     */
    public JSONObject getInvalidFields() {
        JSONObject data = new JSONObject();
        JSONObject fieldErrors = new JSONObject();
        JSONObject screenErrors = new JSONObject();

        boolean isSuccess = true;

        try {
            int totalCount = widgets == null ? 0 : widgets.size();

            for (int index = 0; index < totalCount; index++) {
                FormWidget currentFormWidget = widgets.get(index);
                fieldErrors.put(currentFormWidget.getPropertyName(), currentFormWidget.isErrorShowing());
            }

            if (errorCardView != null && errorCardView.getVisibility() == View.VISIBLE) {
                String errorText = errorTextView.getText().toString();
                screenErrors.put(ERROR_TEXT, errorText);
            }

            data.put(FIELD_ERRORS, fieldErrors);
            data.put(SCREEN_ERRORS, screenErrors);

        } catch (JSONException e) {
            LogUtil.error(TAG, "Save error - " + e.getMessage());
            isSuccess = false;
        }

        return isSuccess ? data : null;
    }

    /**
     * Rechecks each flagged widget so it shows its error again, then scrolls to and focuses the
     * first one. A saved screen error is shown at once without the expand animation.
     */
    public void showInvalidFields(JSONObject invalidFields) {
        if (invalidFields == null) {
            return;
        }

        JSONObject fieldErrors = invalidFields.optJSONObject(FIELD_ERRORS);
        if (fieldErrors != null) {
            int firstPosition = -1;
            int size = widgets.size();
            for (int index = 0; index < size; index++) {
                FormWidget widget = widgets.get(index);
                if (fieldErrors.optBoolean(widget.getPropertyName(), false)) {
                    widget.isFieldValid(true, null);
                    if (firstPosition == -1) {
                        firstPosition = index;
                    }
                }
            }
            if (firstPosition != -1) {
                View firstErrorView = layout.getChildAt(firstPosition);
                FormWidget formWidget = widgets.get(firstPosition);

                viewport.smoothScrollTo(0, firstErrorView.getTop());
                formWidget.forceFocus();
            }
        }

        JSONObject screenErrors = invalidFields.optJSONObject(SCREEN_ERRORS);
        if (screenErrors != null) {
            String errorText = screenErrors.optString(ERROR_TEXT);
            if (!StringUtil.isNullOrEmpty(errorText)) {
                errorTextView.setText(errorText);
                errorCardView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses saveForm values for the given fields, dropping empty ones; an identity's number field
     * is always added, as an empty string when absent.
     */
    public HashMap<String, String> getResultMap(final List<FormField> formFieldList) {
        JSONObject object = saveForm();
        HashMap<String, String> retval = new HashMap<>();

        for (FormField field : formFieldList) {
            String fieldId = field.getFieldID();
            String value = object.optString(fieldId);

            if (!StringUtil.isNullOrEmpty(value)) retval.put(fieldId, value);

            // Also add the identity type if necessary.
            FormIdentityField formIdentityField = field.getIdNumberField();

            if (formIdentityField != null) {
                String idFieldId = formIdentityField.getFieldID();

                retval.put(idFieldId, object.optString(idFieldId));
            }

        }

        return retval;
    }

    public void setFormListener(FormListener listener) {
        formListener = listener;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public void setFilter(FormFilter filter) {
        this.filter = filter;
    }

    /**
     * Raw getValue per property name, unlike saveForm, which uses persisted values keyed by field
     * ID.
     */
    public JSONObject getFieldsJSON() {
        JSONObject object = new JSONObject();

        try {
            for (int index = 0; index < widgets.size(); index++) {
                FormWidget currentFormWidget = widgets.get(index);
                object.put(currentFormWidget.getPropertyName(), currentFormWidget.getValue());
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Save error - " + e.getMessage());
            return null;
        }

        return object;
    }

    /**
     * Toggles read-only on the existing widgets without rebuilding the layout, so the mandatory
     * asterisks and default values chosen at generation time stay as they were.
     */
    public void setCurrentMode(final FormMode mode) {
        this.currentMode = mode;
        boolean readOnly = mode == FormMode.VIEW;
        if (readOnly && footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        if (widgets != null) {
            for (FormWidget widget : widgets) {
                widget.setReadOnly(readOnly);
            }
        }
    }

    /**
     * requestCode is used as the index of the widget that receives the result; any exception,
     * including an index out of range, is logged and dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            widgets.get(requestCode).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    public void setSelectablePersonFilter(SelectablePersonFilter selectablePersonFilter) {
        this.selectablePersonFilter = selectablePersonFilter;
    }

    public View getLayout() {
        return layout;
    }

    /**
     * Copied into each FormScreenGenerator widget when generateForm creates it, so it must be set
     * beforehand.
     */
    public void setPauseTimer(boolean pauseTimer) {
        this.pauseTimer = pauseTimer;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setCaseWorkers(List<CaseWorker> caseWorker) {
        this.caseWorkers = caseWorker;
    }

    public void setPlacementWorkers(List<CaseWorker> placementWorkers) {
        this.placementWorkers = placementWorkers;
    }

    /**
     * Entries are merged into the existing map, and a later entry replaces an earlier one with the
     * same key.
     */
    public void addDataProviders(Map<String, DataProvider> dataProvider) {
        if (dataProvider != null) {
            this.dataProviderMap.putAll(dataProvider);
        }
    }

    public void setCustomFormWidgetResolver(final FormWidgetResolver customFormWidgetResolver) {
        this.customFormWidgetResolver = customFormWidgetResolver;
    }

    public void setTimePickerListener(final FormTimePicker.FormTimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
    }
}
