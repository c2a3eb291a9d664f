/*
 * Reads dynamic screen definitions and their item rows from the local database, turns stored field
 * values into display text, and builds the Android row views that show them. Screen lookups run
 * through Transaction getters and are wrapped in DynamicScreenData. formatValue picks a conversion
 * by the FormField type: code-table lookups, dates, money, switches, or client names resolved from
 * the database. formatFieldView inflates one view per field (a divider, an address map, or a
 * label-value row), then adds click handlers, worker contacts and an optional DataProvider hook.
 * The insert methods store downloaded rows, and loadUserDynamicListScreen chooses between stored
 * rows, a server download or an offline result, reporting through DynamicListItemsCallback.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.contacts.Contact;
import com.lanbedex.dm.framework.contacts.ContactDialogFragment;
import com.lanbedex.dm.framework.contacts.EmailContact;
import com.lanbedex.dm.framework.contacts.PhoneContact;
import com.lanbedex.dm.framework.contacts.SMSContact;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.dynamic.JSONUserDynamicListRequest;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.listeners.EmailClickListener;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DefensiveURLSpan;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.DrawableUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.DynamicDataRow;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalTime;
import org.json.JSONException;
import org.raltalor.collect.android.preferences.CurrencyCodePreference;
import org.raltalor.collect.android.utilities.MoneyUtil;
import org.raltalor.collect.android.utilities.PhoneNumberClickListener;
import org.raltalor.collect.android.views.CreditCardView;
import org.raltalor.collect.android.views.TextShapeDrawable;

/**
 * Holds only static methods and no instance state, so callers never create it; the shared state it
 * touches lives in the DAOs, CodeLookupCollection and the preferences passed in.
 */
public class DynamicScreenLoader {

    /**
     * Result channel for loadUserDynamicListScreen, where exactly one of these methods is called
     * per load. The thread depends on the path taken: stored and offline reads call back on the IO
     * executor thread, and a download calls back from the request's result handler, so UI work
     * must be moved to the main thread by the implementer.
     */
    public interface DynamicListItemsCallback {
        /**
         * Called both when items come from the database and after a fresh download; dynamicScreen
         * is null when the screen definition is not stored on the device.
         */
        void onLoadSuccess(List<DynamicScreenItem> dynamicScreenItems, DynamicScreenData dynamicScreen);
        void onLoadFail(String errorMessage);
        /**
         * Gets whatever items are already stored for this user and screen, which can be an empty
         * list if the list was never downloaded.
         */
        void onDeviceOffline(List<DynamicScreenItem> dynamicScreenItems, DynamicScreenData dynamicScreen);
    }

    /**
     * Unlike readIfExists, it does not check that the screen is present first; whatever
     * readByScreenID returns is wrapped directly in a new DynamicScreenData.
     */
    public static DynamicScreenData read(final String screenID) {
        DynamicScreen dynamicScreen =
                Transaction.get(new Transaction.Getter<DynamicScreen>() {
                    @Override
                    public DynamicScreen get() throws Exception {
                        return DynamicScreenDao.getInstance().readByScreenID(screenID);
                    }
                });
        return new DynamicScreenData(dynamicScreen);
    }

    // Returns null if the screen isn't stored on the device.
    public static DynamicScreenData readIfExists(final String screenID) {
        // The presence check and the read run in the same getter, so both see the same
        // transaction; a null DAO instance also yields null, just like a missing screen.
        DynamicScreen dynamicScreen =
                Transaction.get(new Transaction.Getter<DynamicScreen>() {
                    @Override
                    public DynamicScreen get() throws Exception {
                        DynamicScreenDao dao = DynamicScreenDao.getInstance();
                        if (dao != null && dao.isDynamicScreenPresent(screenID)) {
                            return dao.readByScreenID(screenID);
                        }
                        return null;
                    }
                });

        if (dynamicScreen == null) return null;

        return new DynamicScreenData(dynamicScreen);
    }

    /**
     * Empty or null values come back unchanged, before any field is looked at. Fields are matched
     * by ID; the first match whose formatting gives a non-null result wins, and if no field
     * matches, the raw value is returned. For example, fieldID "dob" on a "datepicker" field with
     * value "2020-01-31" becomes the system-formatted date text.
     */
    public static String formatValue(String fieldID, String value, List<FormField> dynamicScreenFields, Context context) {

        if (StringUtil.isNullOrEmpty(value)) {
            return value;
        }

        // The loop keeps scanning after a match that formats to null, so when field IDs repeat, a
        // later duplicate gets a chance to supply the text.
        for (FormField field : dynamicScreenFields) {
            if (field.getFieldID().equals(fieldID)) {
                String formattedValue = formatValue(value, context, field);
                if (formattedValue != null) {
                    return formattedValue;
                }
            }
        }

        return value;
    }

    /**
     * Chooses the conversion by switching on the field type string. Types with no case, and cases
     * that reach the break, fall to the final return of the raw value. It is also called directly
     * from formatFieldView with an empty string, so each case handles empty input on its own.
     */
    private static String formatValue(String value, Context context, FormField field) {
        String fieldType = field.getFieldType();
        switch(fieldType) {
            // An empty value gives an empty string; otherwise the text is parsed into a Joda
            // LocalTime and formatted for the context's locale settings through a DateUtil
            // instance.
            case "time": {
                if (StringUtil.isNullOrEmpty(value)) {
                    return "";
                }
                LocalTime time = DateUtil.parseStringAsTime(value);
                DateUtil dateUtil = new DateUtil();
                return dateUtil.getFormattedTime(context, time);
            }
            // Spinner and note-type fields share one code-table lookup; the only difference is the
            // table name forced below.
            case "spinner":
                // fall through
            case "noteType":
                // This writes the table name onto the FormField object itself, so the caller's
                // field keeps "DMNoteType" after the call returns.
                if (fieldType.equals("noteType")) {
                    field.setCodeTableName("DMNoteType");
                }

                if (StringUtil.isNullOrEmpty(value)) {
                    return "";
                }
                String codeTableName = field.getCodeTableName();
                if (!StringUtil.isNullOrEmpty(codeTableName)) {
                    // Multi-select values hold several codes separated by whitespace. For example,
                    // "01 03" is split into "01" and "03", each code is looked up in the same
                    // table, and the results are joined as "value1, value3".
                    if (field.isMultiSelectInd()) {
                        String[] values = value == null ? new String[0] : value.split("\\s+");
                        StringBuilder mString = new StringBuilder();
                        for (int i = 0; i < values.length; i++) {
                            String code = values[i];
                            CodeLookupEntry e = CodeLookupCollection.getInstance().get(codeTableName, code);
                            mString.append(e.getValue());
                            // The separator is added only between entries, so the text never ends
                            // with a comma.
                            if (i < values.length - 1) {
                                mString.append(", ");
                            }
                        }
                        return mString.toString();
                    }

                    // A single code is mapped to its display value; if that value is empty, the
                    // break below returns the raw code.
                    String spinnerCodeValue = CodeLookupCollection.getInstance().get(codeTableName, value).getValue();
                    if (!StringUtil.isNullOrEmpty(spinnerCodeValue)) {
                        return spinnerCodeValue;
                    }
                }
                break;
            // With a code table, an empty value is first replaced by "0" and then looked up with
            // the extra true flag, and a null entry is tolerated. Without a table, or when the
            // lookup gives no text, the value falls through to the yes/no strings.
            case "switch":
                String switchCodeTableName = field.getCodeTableName();
                if (!StringUtil.isNullOrEmpty(switchCodeTableName)) {
                    if (StringUtil.isNullOrEmpty(value)) {
                        value = "0";
                    }
                    CodeLookupEntry switchEntry = CodeLookupCollection.getInstance().get(switchCodeTableName, value, true);
                    String switchCodeValue = switchEntry == null ? null : switchEntry.getValue();
                    if (!StringUtil.isNullOrEmpty(switchCodeValue)) {
                        return switchCodeValue;
                    }
                }

                // Only the exact string "1" counts as yes. Anything else, including "", "0" or
                // "true", is shown as the no string.
                if ("1".equals(value)) {
                    return context.getString(R.string.dynamic_switch_yes);
                } else {
                    return context.getString(R.string.dynamic_switch_no);
                }
            // Parse errors leave dVal at 0, so an empty or non-numeric value is shown as zero in
            // the currency taken from CurrencyCodePreference; for example "12.5" is formatted as
            // 12.5 in that currency.
            case "money":
                double dVal = 0;
                try {
                    dVal = Double.valueOf(value);
                } catch (NumberFormatException ex) { /* Do nothing */ }

                return MoneyUtil.format(CurrencyCodePreference.loadPreference(context).get(), dVal);
            // Dates are stored as ISO strings; if the text cannot be parsed, it is shown exactly
            // as stored rather than being dropped.
            case "datepicker": {
                if (StringUtil.isNullOrEmpty(value)) {
                    return "";
                }

                Date date = DateUtil.parseISODateString(value);
                if (date == null) {
                    return value;
                }
                return DateUtil.getSystemFormattedHumanReadableDate(context, date);
            }
            // Date-times are parsed as UTC and then shown in the system's human-readable date-time
            // format for the context.
            case "datetime": {
                if (StringUtil.isNullOrEmpty(value)) {
                    return "";
                }

                Date date = DateUtil.parseUTCDateTimeString(value);
                return DateUtil.getSystemFormattedHumanReadableDateTime(context, date);
            }
            // A single-select value is the client's internal ID, because insertDynamicScreenItem
            // swaps the server ID for it on insert; a multi-select value is a JSON list handled by
            // parseMultipleClients.
            case "clientselect": {
                if (StringUtil.isNullOrEmpty(value)) {
                    return "";
                }
                if (field.isMultiSelectInd()) {
                    return parseMultipleClients(value, context);
                } else {
                    // return client name.
                    try {
                        // A non-numeric value, or an ID with no stored client, leaves the original
                        // value as the displayed text.
                        final long internalID = Long.parseLong(value);
                        Client client = Transaction.get(new Transaction.Getter<Client>() {
                            @Override
                            public Client get() throws Exception {
                                return ClientDao.getInstance().read(internalID);
                            }
                        });

                        if (client != null) {
                            value = client.getName();
                        }
                    } catch (NumberFormatException ignored) {}
                }

                return value;
            }
            // These types always hold a JSON list of selected clients and participants, so they
            // skip the single-select branch.
            case "clientmultiselect":
                // fall through
            case "noteWith":
                // fall through
            case "noteAbout":
                return parseMultipleClients(value, context);
            // The card number is masked by CreditCardView before it is shown.
            case "creditCardNumber":
                return CreditCardView.getMaskedCardNumber(context, value);
        }
        return value;
    }

    /*
        Takes a JSON list of ClientMultiSelect items and returns the names of the
        clients and participants it refers to, separated by commas.
     */
    private static String parseMultipleClients(String value, Context context) {

        if (StringUtil.isNullOrEmpty(value)) {
            return "";
        }

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build SelectedItem objects instead of plain maps.
        Type selectedItemsListType = new TypeToken<List<ClientMultiSelectAdapter.SelectedItem>>(){}.getType();
        List<ClientMultiSelectAdapter.SelectedItem> selectedItems = new Gson().fromJson(value, selectedItemsListType);

        // There are two types of items in the computed screen list: Client or Participants.
        // We iterate the list and come out with clients and participants stored in different
        // lists.

        if (selectedItems != null && !selectedItems.isEmpty()) {
            StringBuilder mStringBuilder = new StringBuilder();
            List<Client> clients = new ArrayList<>();
            List<Participant> participants = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                ClientMultiSelectAdapter.SelectedItem item = selectedItems.get(i);
                final long id = item.getId();
                // Any item whose type is not CLIENT is read as a participant.
                if (item.getType() == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {

                    Client client = Transaction.get(new Transaction.Getter<Client>() {
                        @Override
                        public Client get() throws Exception {
                            return ClientDao.getInstance().readAtMostOne(id);
                        }
                    });

                    if (client != null) {
                        clients.add(client);
                    }
                } else {
                    Participant participant = Transaction.get(new Transaction.Getter<Participant>() {
                        @Override
                        public Participant get() throws Exception {
                            return ParticipantDAO.getInstance().readAtMostOne(id);
                        }
                    });

                    if (participant != null) {
                        participants.add(participant);
                    }
                }
            }


            //
            // Combine them together
            //

            // Clients, sorted by age, are appended with their age.
            List<Client> sortedClients = ClientUtil.sortClientsByAge(clients);
            // A comma follows a client if more clients follow or any participant follows. For
            // example, clients A and B with participant P give "A…, B…, P", where each client part
            // comes from getClientNameAge.
            for (int i = 0; i < sortedClients.size(); i++) {
                mStringBuilder.append(ClientUtil.getClientNameAge(context, sortedClients.get(i)));
                if (i < sortedClients.size() - 1 || participants.size() > 0) {
                    mStringBuilder.append(", ");
                }
            }

            // Participants are shown by name only.
            for (int i = 0; i < participants.size(); i++) {
                mStringBuilder.append(participants.get(i).getName());
                if (i < participants.size() - 1) {
                    mStringBuilder.append(", ");
                }
            }

            return mStringBuilder.toString();
        }

        // Reached when the JSON holds null or an empty list.
        return "";
    }

    /**
     * The item's position in the list becomes its stored order. A skipped item still uses up its
     * index, so if the second of three is skipped, the stored orders are 0 and 2. The caller
     * provides the surrounding transaction; loadUserDynamicListScreen calls this from inside
     * Transaction.run.
     */
    public static void insertDynamicScreenItems(List<DynamicScreenItem> dynamicScreenItems, DynamicScreenItemRelatable relatable)
            throws SQLException {
        DynamicScreenItemDao dynamicScreenItemDao = DynamicScreenItemDao.getInstance();
        for (int i = 0, size = dynamicScreenItems.size(); i < size; i++) {
            DynamicScreenItem dynamicScreenItem = dynamicScreenItems.get(i);

            insertDynamicScreenItem(relatable, dynamicScreenItemDao, i, dynamicScreenItem);
        }
    }

    /**
     * Items whose screen is not stored are skipped, and so are items whose data ID already exists;
     * existing rows are never updated. Otherwise the item gets its order and owner, its
     * clientselect values are rewritten, and it is inserted. These changes are made on the passed
     * object, so the caller's list sees them too.
     */
    public static void insertDynamicScreenItem(DynamicScreenItemRelatable relatable, DynamicScreenItemDao dynamicScreenItemDao,
                                               int order, DynamicScreenItem dynamicScreenItem) throws SQLException {

        // Items can only be saved for a screen that is stored on the device.
        if (!DynamicScreenDao.getInstance().isDynamicScreenPresent(dynamicScreenItem.getScreenID())) return;

        // The item's dynamic screen data ID is used as its server-side key for this duplicate
        // check.
        DynamicScreenItem existing = dynamicScreenItemDao.readAtMostOneBySORID(dynamicScreenItem.getDynamicScreenDataID());
        if (existing != null) {
            return;
        }

        dynamicScreenItem.setOrder(order);
        dynamicScreenItem.setRelatable(relatable);

        // The screen is read again here to get its field definitions as JSON, which are needed to
        // find the clientselect fields.
        DynamicScreen dynamicScreen = DynamicScreenDao.getInstance().readByScreenID(dynamicScreenItem.getScreenID());
        Type fieldType = new TypeToken<List<FormField>>(){}.getType();
        List<FormField> fields = new Gson().fromJson(dynamicScreen.getFields(), fieldType);

        for (FormField f : fields) {
            // Only single clientselect fields are converted; multi-select and note client fields
            // keep their JSON values as received.
            if (f.getFieldType().equals("clientselect")) {
                String value = dynamicScreenItem.getValues().get(f.getFieldID());
                if (value != null) {
                    // The server sends a client's server ID, which is replaced with the local
                    // internal ID. For example, a value of "S-17" becomes "42" if that client's
                    // internalID is 42, which formatValue later reads with Long.parseLong. A
                    // client that is not stored causes the value to be removed, so the field shows
                    // as empty.
                    Client client = ClientDao.getInstance().readAtMostOneBySORID(value);
                    if (client  == null) {
                        dynamicScreenItem.getValues().remove(f.getFieldID());
                    } else {
                        long internalID = client.getInternalID();
                        dynamicScreenItem.getValues().put(f.getFieldID(), String.valueOf(internalID));
                    }
                }
            }
        }

        dynamicScreenItemDao.insert(dynamicScreenItem);
    }

    /**
     * Returns the stored items for one owner, running the DAO query inside Transaction.get.
     */
    public static List<DynamicScreenItem> listFor(final DynamicScreenItemRelatable relatable) {
        return Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                return DynamicScreenItemDao.getInstance().listForRelatable(relatable);
            }
        });
    }

    /**
     * Convenience form for callers with no workers, preferences or providers: it passes an empty
     * otherValues map, null case workers, an empty placement worker list and nulls for the rest.
     */
    public static View formatFieldView(HashMap<String, String> fieldValues, Context context, LayoutInflater layoutInflater,
                                       FormField field, ViewGroup viewGroup, final int row) {
        return formatFieldView(fieldValues, context, layoutInflater, field, viewGroup, row, new HashMap<String, Object>(), null,
                new ArrayList<>(), null, null);
    }

    /**
     * Passes an empty otherValues map, so address fields get no coordinate metadata and their map
     * position depends only on verifying the address text.
     */
    public static View formatFieldView(HashMap<String, String> fieldValues, Context context, LayoutInflater layoutInflater,
                                       FormField field, ViewGroup viewGroup, final int row, List<CaseWorker> caseWorkers,
                                       List<CaseWorker> placementWorkers, LanbedexSharedPreferences lanbedexSharedPreferences,
                                       Map<String, DataProvider> dataProviderMap) {
        return formatFieldView(fieldValues, context, layoutInflater, field, viewGroup, row, new HashMap<String, Object>(), caseWorkers,
                placementWorkers, lanbedexSharedPreferences, dataProviderMap);
    }

    /**
     * Separators and address fields return their own layouts straight away; every other type
     * becomes a DynamicDataRow, and the later type checks only add behavior to that row. The
     * DataProvider hook runs last, so it sees the row after all default text, listeners and
     * visibility have been set.
     */
    public static View formatFieldView(HashMap<String, String> fieldValues, Context context, LayoutInflater layoutInflater,
                                       FormField field, ViewGroup viewGroup, final int row, Map<String, Object> otherValues,
                                       List<CaseWorker> caseWorkers, List<CaseWorker> placementWorkers,
                                       LanbedexSharedPreferences lanbedexSharedPreferences, Map<String, DataProvider> dataProviderMap) {

        String fieldLabel = field.getLabel();

        // Dividers show up as a subtitle with horizontal and vertical spacing in the list.
        if (field.getFieldType().equals("separator")) {
            return formatDivider(layoutInflater, viewGroup, row, fieldLabel);
        }

        // Address fields have a special treatment.
        if (field.getFieldType().equals("address") || field.getFieldType().equals("caseAddress")) {
            return formatAddress(fieldValues, context, layoutInflater, field, viewGroup, otherValues, fieldLabel);
        }

        // The rest of the fields are treated as a label-value pairs.
        DynamicDataRow fieldView = (DynamicDataRow) layoutInflater.inflate(R.layout.row_dynamic_details_form, viewGroup, false);
        TextView fieldLabelView = fieldView.findViewById(R.id.row_dynamic_details_form_label);
        TextView fieldValueView = fieldView.findViewById(R.id.row_dynamic_details_form_value);

        ImageView imageView = fieldView.findViewById(R.id.row_dynamic_details_form_image);

        fieldLabelView.setText(fieldLabel);

        // Missing maps or missing keys become "", so the checks below never see null.
        String fieldValue = (fieldValues == null) ? null : fieldValues.get(field.getFieldID());

        if (StringUtil.isNullOrEmpty(fieldValue)) {
            fieldValue = "";
        }

        // When the row is hidden for a zero amount, the value text is never set.
        if (field.getFieldType().equals("money") && field.hideZeroValues() && MoneyUtil.isZero(fieldValue)) {
            fieldView.setVisibility(View.GONE);
        } else {
            // This calls the private formatter directly, skipping the public empty-value shortcut,
            // so an empty switch shows the no string and an empty money value shows a formatted
            // zero.
            fieldValueView.setText(formatValue(fieldValue, context, field));
        }

        // A non-empty email makes the whole row open the email listener; an empty one turns off
        // clicks on the value text.
        if (field.getFieldType().equals("email")) {
            if (!StringUtil.isNullOrEmpty(fieldValue)) {
                fieldView.setOnRowClickListener(new EmailClickListener(fieldValue));
            } else {
                fieldValueView.setClickable(false);
            }
        }

        if (field.getFieldType().equals("phonenumber")) {
            if (!StringUtil.isNullOrEmpty(fieldValue)) {
                fieldView.setOnRowClickListener(new PhoneNumberClickListener(fieldValue));
            } else {
                fieldValueView.setClickable(false);
            }
        }

        // An empty URL gets no row listener at all; a non-empty one is opened through a
        // DefensiveURLSpan when the row is tapped.
        if (field.getFieldType().equals("url")) {
            if (!StringUtil.isNullOrEmpty(fieldValue)) {
                final String uri = fieldValue;
                fieldView.setOnRowClickListener(view -> new DefensiveURLSpan(uri).onClick(view));
            }
        }

        // Only single-select client fields show a thumbnail; every other row hides the image view.
        if (field.getFieldType().equals("clientselect") && field.isMultiSelectInd() == false) {
            formatClientSelect(context, imageView, fieldValue);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The current user's username comes from the preferences so that formatCaseWorkerField can
        // leave that worker out of the contact list.
        if (field.getFieldType().equals("caseworker")) {
            // need to make a copy because might modify the
            // contents if user is a caseworker for case worker field to remove
            // the user from the contact list but we dont want to modify original list if it is
            // being used throughout the app
            List<CaseWorker> caseWorkersCopy = new ArrayList<>();
            if(caseWorkers != null){
                caseWorkersCopy.addAll(caseWorkers);
            }
            formatCaseWorkerField(caseWorkersCopy, fieldView, fieldValueView,
                    lanbedexSharedPreferences.getUsername(), field);
        } else if (field.getFieldType().equals("placementWorkers")) {
            // Placement workers go through the same worker formatting, with the list passed as
            // given.
            formatCaseWorkerField(placementWorkers, fieldView, fieldValueView,
                    lanbedexSharedPreferences.getUsername(), field);
        }
        else if (field.isHiddenWhenEmpty() && StringUtil.isNullOrEmpty(fieldValue)) {
            // Worker fields handle hide-when-empty inside formatCaseWorkerField, so this branch
            // covers only the remaining types.
            fieldView.setVisibility(View.GONE);
        }

        // Providers are looked up by field type, letting a caller add to or replace the default
        // setup for that type.
        if (dataProviderMap != null) {
            DataProvider dataProvider = dataProviderMap.get(field.getFieldType());
            if (dataProvider != null) {
                dataProvider.onPreAdd(fieldView, field);
            }
        }

        return fieldView;
    }

    /**
     * Parsing happens inside the getter's catch, so a non-numeric value, a missing client or any
     * read error all give null and hide the image. Found clients get a round initials drawable
     * colored by gender, which is handed with the image view to BaseImageUtil.getPhotoThumbnail.
     */
    private static void formatClientSelect(final Context context, final ImageView imageView, final String value) {

        Client client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                try {
                    long clientID = Long.parseLong(value);
                    return ClientDao.getInstance().read(clientID);
                } catch (Exception e) {
                    return null;
                }
            }
        });

        // show initials and thumbnail if available
        if (client != null) {
            // Starts with the unknown color, which stays for a null or unrecognized gender.
            int backgroundColor = ContextCompat.getColor(context, R.color.allegation_unknown);
            Client.GENDER_TYPE clientGender = client.getGenderType();
            // null gender will be treated as unknown
            if (Client.GENDER_TYPE.FEMALE.equals(clientGender)) {
                backgroundColor = ContextCompat.getColor(context, R.color.allegation_female);
            } else if (Client.GENDER_TYPE.MALE.equals(clientGender)) {
                backgroundColor = ContextCompat.getColor(context, R.color.allegation_male);
            }
            TextShapeDrawable initialsTextDrawable = ClientUtil.getInitialsBuilder(context.getResources()).buildRound(StringUtil.getInitials(context, client.getFirstName(), client.getLastName()),
                    backgroundColor);

            BaseImageUtil baseImageUtil = new BaseImageUtil();
            baseImageUtil.getPhotoThumbnail(context, client, imageView, false, initialsTextDrawable);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }


    }

    /**
     * The divider line is hidden for the first row so that a list never opens with a rule; the
     * label loses its padding and is hidden when it is empty.
     */
    private static View formatDivider(LayoutInflater layoutInflater, ViewGroup viewGroup, int row, String fieldLabel) {
        View fieldView;
        fieldView = layoutInflater.inflate(R.layout.dynamic_form_divider, viewGroup, false);

        // Start of the list. No separator.
        if (row == 0) {
            fieldView.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }

        // An empty label is hidden, but the divider view itself stays.
        TextView labelView = (TextView) fieldView.findViewById(R.id.divider_label);
        labelView.setPadding(0, 0, 0, 0);
        if (StringUtil.isNullOrEmpty(fieldLabel)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(fieldLabel);
            labelView.setVisibility(View.VISIBLE);
        }

        return fieldView;
    }

    /**
     * Returns the view at once, while the map is filled in later. When the map is ready, an IO
     * thread builds a location from optional coordinate metadata and the address text and verifies
     * it inside a transaction, then posts back to the main thread to place a marker and show the
     * map. Without coordinates after verification, the map container stays hidden and only the
     * label and address show.
     */
    private static View formatAddress(HashMap<String, String> fieldValues, final Context context1, LayoutInflater layoutInflater, FormField field, ViewGroup viewGroup, Map<String, Object> otherValues, String fieldLabel) {
        // Bound to the main looper because map and view changes must run on the UI thread, while
        // verification runs on the IO executor.
        final Handler handler = new Handler(Looper.getMainLooper());
        View fieldView = layoutInflater.inflate(R.layout.map_view, viewGroup, false);

        TextView label = fieldView.findViewById(R.id.map_label);
        final TextView address = fieldView.findViewById(R.id.map_address_value);
        final MapView mapView = fieldView.findViewById(R.id.mapview);
        final View container = fieldView.findViewById(R.id.mapview_container);
        final View rootView = fieldView;

        // Hide the map container initially.
        container.setVisibility(View.GONE);

        label.setText(fieldLabel);
        final String addressValue = (fieldValues == null) ? null : fieldValues.get(field.getFieldID());
        address.setText(addressValue);

        // A MapView needs onCreate before it can deliver a map; passing null means there is no
        // saved state to restore.
        mapView.onCreate(null);

        mapView.getMapAsync(googleMap -> {
            DMExecutors.ioThread(() -> {
                // Load the address.
                JSONLocation location = new JSONLocation();

                // See if there's coordinate meta data
                if (otherValues != null && otherValues.containsKey(field.getFieldID())) {
                    // The metadata must be a Map holding a "coordinates" Map whose latitude and
                    // longitude are Double objects, since the casts below expect Double; anything
                    // else leaves the location with the address only.
                    Object delimitedValue = otherValues.get(field.getFieldID());
                    if (delimitedValue instanceof Map) {
                        Object coords = ((Map) delimitedValue).get("coordinates");
                        if (coords instanceof Map) {
                            Double latitude = (Double) ((Map) coords).get("latitude");
                            Double longitude = (Double) ((Map) coords).get("longitude");

                            if (latitude != null && longitude != null) {
                                location.setCoordinates(new JSONCoordinates(new LatLng(latitude, longitude)));
                            }
                        }
                    }
                }

                location.setAddress(addressValue);

                // get marker for map
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        // verifyLocation receives the location before it is converted, so anything
                        // it sets on the object is carried into toDMLocation.
                        LocationUtil.getInstance(context1).verifyLocation(location);
                    }
                });

                final DMLocation verifiedLocation = location.toDMLocation();

                // Map updates run on the UI thread.
                handler.post(() -> {
                    MapClickListener clickListener = new MapClickListener(context1, verifiedLocation);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    UiSettings settings = googleMap.getUiSettings();
                    settings.setMapToolbarEnabled(false);
                    settings.setZoomControlsEnabled(false);

                    //if lat/lon included for map use it to set center of map
                    MarkerOptions marker = null;
                    // A marker is built only when both coordinates are present; one coordinate
                    // alone is ignored.
                    if (verifiedLocation.getLatitude() != null && verifiedLocation.getLongitude() != null) {
                        marker = new MarkerOptions();
                        marker.position(new LatLng(verifiedLocation.getLatitude(), verifiedLocation.getLongitude()));
                    }

                    if(marker != null) {
                        googleMap.addMarker(marker);

                        // The camera is centered on the marker at zoom level 15.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));

                        // Add a delay before showing the map.
                        handler.postDelayed(() -> {
                            container.setVisibility(View.VISIBLE);
                        }, 200);
                    }

                    // The overlay click listener is attached whether or not a marker was placed.
                    rootView.findViewById(R.id.overlaymapview).setOnClickListener(clickListener);
                });
            });
        });

        // Runs right away, before the asynchronous map work, so it depends only on the address
        // text.
        if (field.isHiddenWhenEmpty() && StringUtil.isNullOrEmpty(addressValue)) {
            fieldView.setVisibility(View.GONE);
        }
        return fieldView;
    }

    /**
     * A list counts as non-empty if it holds at least one non-null worker. Names are joined into
     * the value text, and each worker other than the current user adds phone, email and SMS
     * contacts. The row becomes tappable with the theme's touch feedback only when at least one
     * contact exists.
     */
    public static void formatCaseWorkerField(List<CaseWorker> caseWorkers, DynamicDataRow fieldView, TextView fieldValueView,
                                             String username, FormField field) {
        boolean hasCaseWorker = false;
        if (caseWorkers != null && !caseWorkers.isEmpty()) {
            for(CaseWorker caseWorker : caseWorkers) {
                if(caseWorker != null){
                    hasCaseWorker = true;
                    break;
                }
            }
        }

        if (hasCaseWorker) {
            Context context = fieldView.getContext();
            List<Contact> contacts = new ArrayList<>();
            DeviceUtil deviceUtil = DeviceUtil.getInstance();
            // All three flags stay true here, so every number and email present becomes a contact.
            boolean hasPhoneApp = true;
            boolean hasSMSApp = true;
            boolean hasEmailApp = true;
            StringBuilder caseWorkerListValue = new StringBuilder();
            int numberOfWorkers = caseWorkers.size();
            // The count includes null entries, so a list like [A, null] still switches to named
            // contact labels.
            boolean showName = numberOfWorkers >= 2;
            for (int i = 0; i < caseWorkers.size(); i++) {
                CaseWorker caseWorker = caseWorkers.get(i);
                if(caseWorker != null){
                    String workerName = caseWorker.getFullName();
                    caseWorkerListValue.append(workerName);
                    // The separator is based on the index in the full list, not on how many
                    // non-null workers remain.
                    if (i < caseWorkers.size() - 1) {
                        caseWorkerListValue.append(", ");
                    }
                    String workerPhoneNumber = caseWorker.getMobilePhoneNumber();
                    String workerLandlineNumber = caseWorker.getLandlinePhoneNumber();
                    String workerEmail = caseWorker.getEmailAddress();

                    // Exclude current user from contact list.
                    if(!caseWorker.getUserName().equals(username)) {
                        // The current user is left out of the contacts but still appears in the
                        // displayed names.
                        contacts.addAll(getContacts(context, workerName, workerPhoneNumber, workerLandlineNumber, workerEmail,
                                hasPhoneApp, hasSMSApp, hasEmailApp, showName));
                    }
                }
            }

            fieldValueView.setText(caseWorkerListValue);

            // For example, if the only worker is the current user, or nobody has a phone or email,
            // the row is not clickable.
            if (contacts.isEmpty()) {
                fieldView.setClickable(false);
            } else {
                fieldView.setClickable(true);

                // The theme's selectableItemBackground is applied so the tappable row shows touch
                // feedback.
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                fieldView.setBackgroundResource(typedValue.resourceId);

                fieldView.setOnRowClickListener(view -> showContacts(context, contacts));
            }
        } else {
            // With no non-null workers, the value is cleared, and the row is hidden if the field
            // asks for that.
            fieldValueView.setText("");
            fieldValueView.setClickable(false);

            if (field.isHiddenWhenEmpty()) {
                fieldView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public form that assumes phone, SMS and email apps are all available.
     */
    public static List<Contact> getContacts(Context context, String workerName, String workerCell,
                                            String workerLandline, String workerEmail, boolean showNames) {
        return getContacts(context, workerName, workerCell, workerLandline, workerEmail, true, true, true, showNames);
    }

    /**
     * Contacts come out in a fixed order: call cell, call landline, email, then SMS to the cell
     * number. For example, a cell number and an email with showNames false give a phone contact
     * with the generic label, an email contact and an SMS contact.
     */
    private static List<Contact> getContacts(Context context, String workerName, String workerCell,
                                             String workerLandline, String workerEmail, boolean hasPhoneApp,
                                             boolean hasSMSApp, boolean hasEmailApp, boolean showNames) {
        List<Contact> contacts = new ArrayList<>();
        boolean hasCell = !StringUtil.isNullOrEmpty(workerCell);
        boolean hasLandline = !StringUtil.isNullOrEmpty(workerLandline);
        // Used to pick phone labels that tell the two numbers apart when a worker has both.
        boolean bothPhoneNumbers = hasCell && hasLandline;

        if (hasCell && hasPhoneApp) {
            contacts.add(createPhoneContact(context, workerName, workerCell, showNames, bothPhoneNumbers));
        }

        if (hasLandline && hasPhoneApp) {
            contacts.add(createPhoneContact(context, workerName, workerLandline, showNames, bothPhoneNumbers));
        }

        if (!StringUtil.isNullOrEmpty(workerEmail) && hasEmailApp) {
            String email = showNames ?
                    context.getString(R.string.contact_email_name, workerName) :
                    context.getString(R.string.contact_email_no_name);
            contacts.add(new EmailContact(email, workerEmail, false));
        }

        if (hasCell && hasSMSApp) {
            String sms = showNames ?
                    context.getString(R.string.contact_sms_name, workerName) :
                    context.getString(R.string.contact_sms_no_name);

            contacts.add(new SMSContact(sms, workerCell, false));
        }

        return contacts;
    }

    /**
     * The context must be a FragmentActivity, and the list must really be an ArrayList for the raw
     * cast; both callers in this class build ArrayLists.
     */
    public static void showContacts(Context context, List<Contact> contacts) {
        ContactDialogFragment.newInstance((ArrayList) contacts).show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * A label with the name wins when showName is set; otherwise, having both numbers puts the
     * number in the label so the two entries differ; otherwise a generic label is used. The third
     * constructor argument is true only when names are shown and both numbers exist.
     */
    private static PhoneContact createPhoneContact(Context context, String caseWorkerName, String phoneNumber, boolean showName, boolean bothPhoneNumbers) {
        String call;
        if (showName) {
            call = context.getString(R.string.contact_phone_name, caseWorkerName);
        } else if (bothPhoneNumbers) {
            call = context.getString(R.string.contact_phone_number_no_name, phoneNumber);
        } else {
            call = context.getString(R.string.contact_phone_no_name);
        }

        return new PhoneContact(call, phoneNumber, showName && bothPhoneNumbers);
    }

    /**
     * The drawable name is the lowercased screen ID plus "_empty"; for example, screen ID "Visits"
     * looks for "visits_empty" and falls back to generic_empty.
     */
    public static int getEmptyStateResourceID(Context context, DynamicScreenData dynamicScreen) {
        // Default to the generic empty state resource.
        return DrawableUtil.getDrawableResourceID(context, dynamicScreen.getScreenID().toLowerCase() + "_empty", R.drawable.generic_empty);
    }

    /**
     * Hook that formatFieldView calls for fields whose type matches the map key, after the row is
     * fully set up and before it is returned.
     */
    public interface DataProvider {
        void onPreAdd(final DynamicDataRow row, final FormField field);
    }

    /**
     * Works as an upsert keyed by field ID: incoming rows that match a stored field update its
     * value, and the rest are inserted with this relatable. Stored rows with no incoming match are
     * left as they are, and a null list does nothing.
     */
    public static void insertDynamicData(DynamicDataRelatable dynamicDataRelatable, List<DynamicData> customData)  throws SQLException {
        if (customData == null) {
            return;
        }

        DynamicDataDAO customDataDAO = DynamicDataDAO.getInstance();
        // New inserts are not added to this list, so two incoming rows with the same new field ID
        // are both inserted.
        List<DynamicData> existingRows = new ArrayList<>(customDataDAO.listByRelatable(dynamicDataRelatable));
        for (DynamicData newRow : customData) {
            boolean found = false;
            for (DynamicData dbRow : existingRows) {
                if (dbRow.getFieldID().equals(newRow.getFieldID())) {
                    // update
                    dbRow.setValue(newRow.getValue());
                    customDataDAO.update(dbRow);
                    found = true;
                    break;
                }
            }

            if (!found) {
                // Link the new row to its relatable before inserting it.
                newRow.setRelatable(dynamicDataRelatable);
                customDataDAO.insert(newRow);
            }
        }
    }

    /**
     * The stored path is taken only after a successful download has set the loaded flag for this
     * screen. Online loads download and store the items, then set the flag; offline loads report
     * whatever is already stored. The screen definition is read once at the start and passed to
     * every callback, even when it is null.
     */
    public static void loadUserDynamicListScreen(final String screenID,
                                                 final LanbedexSharedPreferences lanbedexSharedPreferences,
                                                 final BaseServerRequestUtil baseServerRequestUtil,
                                                 final DynamicListItemsCallback dynamicListItemsCallback) {

        // May be null when the screen definition is not stored; callbacks receive it as is.
        final DynamicScreenData dynamicScreenData = DynamicScreenLoader.readIfExists(screenID);

        // If the list items were already loaded on the device, read them from the database
        // instead of making a call.
        if (lanbedexSharedPreferences.isUserDynamicListLoaded(screenID)) {
            // The database read runs on the IO executor, and the callback is called on that same
            // thread.
            DMExecutors.ioThread(() ->  {
                final List<DynamicScreenItem> dynamicScreenItems =
                        Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
                            @Override
                            public List<DynamicScreenItem> get() throws Exception {
                                return DynamicScreenItemDao.getInstance().listByScreenID(
                                        screenID,
                                        DynamicScreenItemRelatable.RELATABLE_TYPE.USER,
                                        lanbedexSharedPreferences.getUsername());
                            }
                        });

                dynamicListItemsCallback.onLoadSuccess(dynamicScreenItems, dynamicScreenData);
            });
        } else {
            Context context = lanbedexSharedPreferences.getContext();

            // Only make the call to download if we're online. Otherwise, report the stored items as offline.
            if (ConnectionUtil.getInstance().isOnline()) {
                // Use a new request instance for this request.
                BaseServerRequestUtil requestUtil = baseServerRequestUtil.newInstance();

                // The handler is registered before the request is sent below, and the request runs
                // asynchronously.
                requestUtil.init(context, result -> {

                    if(result.isSuccess()) {

                        try {
                            List<DynamicScreenItem> dynamicScreenItemList;

                            // The response must be a JSON object with a "data" array, which is
                            // serialized again and parsed by Gson into DynamicScreenItem objects.
                            String jsonData = result.getJsonResponse().getJSONArray("data").toString();
                            // Arrays.asList gives a fixed-size list backed by the parsed array.
                            dynamicScreenItemList = Arrays.asList((new Gson()).fromJson(jsonData, DynamicScreenItem[].class));

                            // grab and store all items now
                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws Exception {
                                    // Items are owned by a User relatable for the current
                                    // username, the same owner the stored and offline paths query
                                    // by; items already stored are skipped by
                                    // insertDynamicScreenItem.
                                    DynamicScreenLoader.insertDynamicScreenItems(dynamicScreenItemList, new User(lanbedexSharedPreferences.getUsername()));
                                }
                            });

                            // Don't forget mark it as loaded.
                            lanbedexSharedPreferences.setUserDynamicListLoaded(screenID, true);

                            // Stored items had their clientselect values rewritten in place during
                            // insertion, so this list carries internal client IDs for those
                            // fields.
                            dynamicListItemsCallback.onLoadSuccess(dynamicScreenItemList, dynamicScreenData);
                        } catch (JSONException e) {
                            // The "data" array was not found in the response. Just show generic error.
                            dynamicListItemsCallback.onLoadFail(context.getString(R.string.user_dynamic_list_load_error));
                        }

                    } else {
                        // A failed request passes the server's error message through unchanged,
                        // and the loaded flag stays unset.
                        dynamicListItemsCallback.onLoadFail(result.getErrorMessage());
                    }

                }, null, HTTPExecutionMode.ASYNCHRONOUS);

                // Sending happens only after init, so the result handler is already in place when
                // the response arrives.
                requestUtil.sendUserDynamicScreenRequest(new JSONUserDynamicListRequest(screenID));
            } else {
                    // Runs the same query as the stored path but reports through onDeviceOffline;
                    // since the list was never downloaded, the result may be empty.
                    DMExecutors.ioThread(() ->  {
                        final List<DynamicScreenItem> dynamicScreenItems =
                                Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
                                    @Override
                                    public List<DynamicScreenItem> get() throws Exception {
                                        return DynamicScreenItemDao.getInstance().listByScreenID(
                                                screenID,
                                                DynamicScreenItemRelatable.RELATABLE_TYPE.USER,
                                                lanbedexSharedPreferences.getUsername());
                                    }
                                });

                        dynamicListItemsCallback.onDeviceOffline(dynamicScreenItems, dynamicScreenData);
                    });
            }
        }
    }
}
