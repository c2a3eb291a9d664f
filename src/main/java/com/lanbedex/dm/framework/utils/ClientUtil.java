/*
 * Static helpers for client, person and participant records: ordering them by age or name,
 * building display strings of names and ages, mapping record fields onto the field IDs of dynamic
 * form screens, translating selected items between internal IDs and SOR IDs, and fetching missing
 * thumbnails from the server. An unknown age is stored as -1; updateAge sets it, and the list and
 * name-age formatters check it before printing an age. Image loading first drops items that
 * already have a cached image, then sends one asynchronous thumbnail request, and its response
 * handler refreshes the matching records in a transaction before calling back. The DAO lookups
 * here run inside Transaction.run or Transaction.get.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.ProviderClient;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONReadClientThumbnailsRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.raltalor.collect.android.views.TextShapeDrawable;

public final class ClientUtil {

    public final static String DM_SPECIAL_CAUTION = "DMSpecialCaution";

    /**
     * Holds only static members, so no instances are made.
     */
    private ClientUtil() {}

    /**
     * Sorts the caller's list in place with compareByAge and returns that same list, not a copy.
     */
    public static List<Client> sortClientsByAge(List<Client> clients) {
        Collections.sort(clients, ClientUtil::compareByAge);
        return clients;
    }

    /**
     * Joins names with ", " in age order, adding the formatted age in parentheses only when the
     * age is not -1 and a date of birth is present. For example, Ann aged 7 and Bo with no date of
     * birth give "Ann (7), Bo". The caller's list is reordered as a side effect of the sort.
     */
    public static String getClientListString(List<Client> clients) {
        final StringBuilder builder = new StringBuilder();
        clients = sortClientsByAge(clients);
        int clientsSize = clients.size();
        for (int i = 0; i < clientsSize; i++) {
            Client client = clients.get(i);
            int clientAge = client.getAge();
            boolean isUnknownAge = (clientAge == -1) || (client.getDateOfBirth() == null);
            builder.append(client.getName()).append(isUnknownAge ? "" : " (" + StringUtil.getFormattedNumber(clientAge) + ")");
            // Adds a separator after every entry except the last, so the string has no trailing
            // comma; an empty list gives "".
            if (i < clientsSize -1) builder.append(", ");
        }
        return builder.toString();
    }

    /**
     * Returns a shape builder with its configuration already closed: bold white text, sized in
     * pixels from the list image width and height dimension resources.
     */
    public static TextShapeDrawable.IShapeBuilder getInitialsBuilder(final Resources resources) {
        return TextShapeDrawable.builder()
                                .beginConfig()
                                .bold()
                                .textColor(Color.WHITE)
                                .width(resources.getDimensionPixelSize(R.dimen.list_image_width))
                                .height(resources.getDimensionPixelSize(R.dimen.list_image_height))
                                .endConfig();
    }

    /**
     * Called once for each record whose thumbnail arrived in the server response, after that
     * record has been refreshed from the database.
     */
    public interface ImageLoadedCallback {
        void onImageLoaded(final ImageRelatable imageRelatable);
    }

    /**
     * Starts a thumbnail request only for clients without a cached image. Nothing is called back
     * if every client is already cached, because then no request is sent.
     */
    public static void loadClientImages(final Context context, final BaseServerRequestUtil serverRequestUtil, final List<Client> clients,
                                        final ImageLoadedCallback imageLoadedCallback) {
        loadImages(context, serverRequestUtil, clients, new BaseImageServerResponse() {
            @Override
            public void parseImages(final JSONObject response) {
                // Ignores a null response, a response with no "data" key, or a context that
                // ViewUtil no longer reports as valid, so nothing touches the database or the
                // callback in those cases.
                if (response == null || !response.has("data") || !ViewUtil.isValidContext(context)) return;

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        final BaseImageUtil util = new BaseImageUtil();
                        final ClientDao clientDao = ClientDao.getInstance();
                        // The parse step returns the SOR IDs for which thumbnails were received;
                        // only clients in that list are refreshed and reported, and the callback
                        // runs inside the transaction work.
                        final List<String> receivedSORIDs = util.parseClientImageThumbnails(context, response);
                        for (Client client : clients) {
                            if (receivedSORIDs.contains(client.getSORID())) {
                                // Reloads the client from the database so the caller sees the
                                // record as it stands after the thumbnails were parsed.
                                clientDao.refresh(client);
                                if (imageLoadedCallback != null) {
                                    imageLoadedCallback.onImageLoaded(client);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadClientImages but for persons, using PersonDao for the refresh and skipping
     * the response once the activity is null or finishing.
     */
    public static void loadPersonImages(final Activity activity, final BaseServerRequestUtil serverRequestUtil, final List<Person> persons,
                                        final ImageLoadedCallback imageLoadedCallback) {
        loadImages(activity, serverRequestUtil, persons, new BaseImageServerResponse() {
            @Override
            public void parseImages(final JSONObject response) {
                if (response == null || !response.has("data") || activity == null || activity.isFinishing()) {
                    return;
                }

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        final BaseImageUtil util = new BaseImageUtil();
                        final PersonDao personDao = PersonDao.getInstance();
                        final List<String> receivedSORIDs = util.parseClientImageThumbnails(activity, response);
                        for (Person person : persons) {
                            if (receivedSORIDs.contains(person.getSORID())) {
                                personDao.refresh(person);
                                if (imageLoadedCallback != null) {
                                    imageLoadedCallback.onImageLoaded(person);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the request shared by both image loaders: it collects the SOR ID and key of each item
     * whose image is not cached, in the same order, and sends one asynchronous thumbnail request
     * for those SOR IDs.
     */
    private static void loadImages(final Context context, final BaseServerRequestUtil serverRequestUtil,
                                   final List<? extends ImageRelatable> imageRelatables,
                                   final BaseImageServerResponse serverResponse) {
        final BaseImageUtil util = new BaseImageUtil();
        final List<String> SORIDsToLoad = new ArrayList<>();
        final List<String> keyStrings = new ArrayList<>();

        for (ImageRelatable imageRelatable : imageRelatables) {
            if (!util.hasCachedImage(context, imageRelatable)) {
                SORIDsToLoad.add(imageRelatable.getSORID());
                keyStrings.add(imageRelatable.getKey());
            }
        }

        if (!SORIDsToLoad.isEmpty()) {
            // The response object gets the keys of the requested items before the request starts,
            // so it holds them when the response arrives.
            serverResponse.setImageRelatables(keyStrings);
            // The request helper is initialised with this response handler in asynchronous mode,
            // so parseImages runs later rather than before this method returns.
            serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            final JSONReadClientThumbnailsRequest request = new JSONReadClientThumbnailsRequest();
            request.setClientIDs(SORIDsToLoad);
            serverRequestUtil.readClientThumbnails(request);
        }
    }

    /**
     * Builds a field ID to value map for every field on the "edit_client" screen. Fixed fields
     * come from the client's getters with null turned into "", and any other field is looked up in
     * the client's dynamic data.
     */
    public static HashMap<String, String> getDynamicDataValues(final Client client) {
        final HashMap<String, String> clientData = new HashMap<>();
        // The screen definition decides which keys appear; a field with no getter case and no
        // matching dynamic data entry is left out of the map.
        final List<FormField> fields = DynamicScreenLoader.read("edit_client").getFields();
        final List<DynamicData> clientDynamicData = client.getDynamicData();
        for (FormField field : fields) {
            String fieldID = field.getFieldID();
            switch (fieldID) {
                case "firstName":
                    updateClientData(clientData, "firstName", client.getFirstName());
                    // continue jumps to the next form field, so fixed fields never reach the
                    // dynamic data lookup below.
                    continue;
                case "middleName":
                    updateClientData(clientData, "middleName", client.getMiddleName());
                    continue;
                case "role":
                    updateClientData(clientData, "role", client.getRole());
                    continue;
                case "lastName":
                    updateClientData(clientData, "lastName", client.getLastName());
                    continue;
                case "suffix":
                    updateClientData(clientData, "suffix", client.getSuffix());
                    continue;
                case "email":
                    updateClientData(clientData, "email", client.getEmail());
                    continue;
                case "gender":
                    updateClientData(clientData, "gender", client.getGender());
                    continue;
                case "dateOfBirth":
                    updateClientData(clientData, "dateOfBirth", client.getDateOfBirth());
                    continue;
                case "specialCautions":
                    updateClientData(clientData, "specialCautions", client.getSpecialCautions());
                    continue;
                default:
                    break;
            }

            // Scans every dynamic data entry, so if several share the field ID the last one wins.
            // A null or empty value is stored as "", for example a "school" entry with value null
            // becomes "school" -> "".
            for (DynamicData clientFieldData : clientDynamicData) {
                if (clientFieldData.getFieldID().equals(fieldID)) {
                    String fieldValue = clientFieldData.getValue();
                    if (StringUtil.isNullOrEmpty(fieldValue)) {
                        fieldValue = "";
                    }
                    clientData.put(fieldID, fieldValue);
                }
            }
        }

        return clientData;
    }

    /**
     * Person version of the client mapping; edit selects the "edit_client" screen, otherwise the
     * "client_search_result_details" screen supplies the field list.
     */
    public static HashMap<String, String> getDynamicDataValues(final Person person, final boolean edit) {
        final HashMap<String, String> personData = new HashMap<>();
        final List<FormField> fields = DynamicScreenLoader.read(edit ? "edit_client" : "client_search_result_details").getFields();
        final List<DynamicData> personDynamicData = person.getDynamicData();
        for (FormField field : fields) {
            String fieldID = field.getFieldID();
            // There is no "role" case here, so a "role" field on the screen is looked up in the
            // person's dynamic data instead.
            switch (fieldID) {
                case "firstName":
                    updateClientData(personData, "firstName", person.getFirstName());
                    continue;
                case "middleName":
                    updateClientData(personData, "middleName", person.getMiddleName());
                    continue;
                case "lastName":
                    updateClientData(personData, "lastName", person.getLastName());
                    continue;
                case "suffix":
                    updateClientData(personData, "suffix", person.getSuffix());
                    continue;
                case "email":
                    updateClientData(personData, "email", person.getEmail());
                    continue;
                case "gender":
                    updateClientData(personData, "gender", person.getGender());
                    continue;
                case "dateOfBirth":
                    updateClientData(personData, "dateOfBirth", person.getDateOfBirth());
                    continue;
                case "specialCautions":
                    updateClientData(personData, "specialCautions", person.getSpecialCautions());
                    continue;
                default:
                    break;
            }

            for (DynamicData personFieldData : personDynamicData) {
                if (personFieldData.getFieldID().equals(fieldID)) {
                    String fieldValue = personFieldData.getValue();
                    if (StringUtil.isNullOrEmpty(fieldValue)) {
                        fieldValue = "";
                    }
                    personData.put(fieldID, fieldValue);
                }
            }
        }

        return personData;
    }

    /**
     * Stores the value under the field ID, turning null into "" so the map never holds null for
     * these fixed fields.
     */
    private static void updateClientData(final HashMap<String, String> clientData, final String fieldID, final String fieldValue) {
        String updatedValue = fieldValue;
        if (updatedValue == null) {
            updatedValue = "";
        }
        clientData.put(fieldID, updatedValue);
    }

    /**
     * Sets the display name from first and last name only. With an empty or null last name the
     * name is the first name as is, which may itself be null; otherwise it is formatted with the
     * full_client_name string resource.
     */
    public static void updateFullName(final Context context, final Client client) {
        final String firstName = client.getFirstName();
        final String lastName = client.getLastName();
        if (StringUtil.isNullOrEmpty(lastName)) {
            client.setName(firstName);
        } else {
            client.setName(context.getString(R.string.full_client_name, firstName, lastName));
        }
    }

    /**
     * Same rule as the Client overload, but writes through setFullName on the provider client.
     */
    public static void updateFullName(final Context context, final ProviderClient client) {
        final String firstName = client.getFirstName();
        final String lastName = client.getLastName();
        if (StringUtil.isNullOrEmpty(lastName)) {
            client.setFullName(firstName);
        } else {
            client.setFullName(context.getString(R.string.full_client_name, firstName, lastName));
        }
    }

    /**
     * Stores -1 when there is no date of birth. Otherwise the ISO date string is parsed and turned
     * into an age by DateUtil, for example a date of birth ten years back gives 10.
     */
    public static void updateAge(final Client client) {
        final String dateOfBirth = client.getDateOfBirth();
        if (StringUtil.isNullOrEmpty(dateOfBirth)) {
            client.setAge(-1);
        } else {
            client.setAge(DateUtil.calculateAge(DateUtil.parseISODateString(dateOfBirth)));
        }
    }

    /**
     * Maps each field on the given dynamic screen to a value: "name" and "type" come from the
     * participant, every other field from the matching dynamic data entry. Unlike the client and
     * person mappings, values are stored as they are, so null can appear in the map.
     */
    public static HashMap<String, String> getParticipantData(final Participant participant, final String dynamicScreenID) {
        final HashMap<String, String> participantData = new HashMap<>();
        final List<FormField> fields = DynamicScreenLoader.read(dynamicScreenID).getFields();
        final List<DynamicData> participantDynamicData = participant.getDynamicData();
        for (FormField field : fields) {
            String fieldID = field.getFieldID();
            switch (fieldID) {
                case "name":
                    participantData.put("name", participant.getName());
                    continue;
                case "type":
                    participantData.put("type", participant.getType());
                    continue;
                default:
                    // With several entries for the same field ID, the last match overwrites the
                    // earlier ones; with none, the key is absent.
                    for (DynamicData participantFieldData : participantDynamicData) {
                        if (participantFieldData.getFieldID().equals(fieldID)) {
                            participantData.put(fieldID, participantFieldData.getValue());
                        }
                    }
            }
        }
        return participantData;
    }

    /**
     * Uses the stored name, while getClientFullNameAge uses getFullName(context).
     */
    public static String getClientNameAge(final Context context, final Client client) {
        return getNameAge(context, client.getName(), client.getAge(), client.getDateOfBirth(), false);
    }

    /**
     * Chooses one of three formats. When the age is -1 or the date of birth is null, only the name
     * is shown through client_name_no_age. When months are requested and the age is 0 or less,
     * DateUtil's month text is used. In every other case the age in years is formatted, so age 4
     * gives client_name_age with "4".
     */
    public static String getNameAge(final Context context, final String clientName, int clientAge, final String clientDateOfBirth,
                                    final boolean showAgeInMonths) {
        final boolean hasAge = (clientAge != -1) && (clientDateOfBirth != null);
        if (!hasAge) {
            return context.getString(R.string.client_name_no_age, clientName);
        } else if (showAgeInMonths && (clientAge <= 0)) {
            final String ageInMonths = DateUtil.calculateAgeInMonths(DateUtil.parseISODateString(clientDateOfBirth), context);
            return context.getString(R.string.client_name_age, clientName, ageInMonths);
        } else {
            final String ageString = StringUtil.getFormattedNumber(clientAge);
            return context.getString(R.string.client_name_age, clientName, ageString);
        }
    }

    public static String getClientFullNameAge(final Context context, final Client client) {
        return getClientFullNameAge(context, client, false);
    }

    public static String getClientFullNameAge(final Context context, final Client client, final boolean isShowAgeInMonths) {
        return getNameAge(context, client.getFullName(context), client.getAge(), client.getDateOfBirth(), isShowAgeInMonths);
    }

    /**
     * Age ordering. If either date of birth is null or empty, it compares stored ages in
     * descending order, so 30 comes before 5 and -1 (unknown) sorts after any known age. If both
     * dates exist, it compares the date strings, and for ISO dates of the same form "1990-01-01"
     * precedes "2015-06-01", putting the older client first.
     */
    public static int compareByAge(final Client c1, final Client c2) {
        final String dob1 = c1.getDateOfBirth();
        final String dob2 = c2.getDateOfBirth();
        final int age1 = c1.getAge();
        final int age2 = c2.getAge();
        int compareOption;
        if (StringUtil.isNullOrEmpty(dob1) || StringUtil.isNullOrEmpty(dob2)) {
            compareOption = Integer.compare(age2, age1);
        } else {
            compareOption = dob1.compareTo(dob2);
        }
        // Equal ranks are broken by internal ID in descending order, so two distinct clients
        // compare as equal only if their IDs match.
        if (compareOption == 0) {
            final long id1 = c1.getInternalID();
            final long id2 = c2.getInternalID();
            compareOption = Long.compare(id2, id1);
        }
        return compareOption;
    }

    /**
     * Builds a SortedList kept in age order by compareByAge, with item identity by internal ID.
     */
    public static SortedList<Client> createAgeSortedList(RecyclerView.Adapter adapter) {
        return new SortedList<>(Client.class, new SortedDetailAdapter.DMSortListCallback<Client>(adapter) {
            @Override
            public int compare(final Client c1, final Client c2) {
                return ClientUtil.compareByAge(c1, c2);
            }

            @Override
            public boolean areItemsTheSame(Client item1, Client item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            // Returning false makes SortedList treat every re-added item with the same ID as
            // changed, so its row is always refreshed.
            @Override
            public boolean areContentsTheSame(Client oldItem, Client newItem) {
                return false;
            }
        });
    }

    /**
     * Builds a SortedList ordered by last name, then first name, then internal ID in descending
     * order. Null or empty names sort after present ones at each step.
     */
    public static SortedList<Client> createNameSortedList(RecyclerView.Adapter adapter) {
        return new SortedList<>(Client.class, new SortedDetailAdapter.DMSortListCallback<Client>(adapter) {
            @Override
            public int compare(final Client c1, final Client c2) {
                int compareOption;
                final String lastName1 = c1.getLastName();
                final String lastName2 = c2.getLastName();
                final boolean isNull1 = StringUtil.isNullOrEmpty(lastName1);
                final boolean isNull2 = StringUtil.isNullOrEmpty(lastName2);
                if (isNull1 && isNull2) {
                    compareOption = 0;
                } else if (isNull1) {
                    compareOption = 1;
                } else if (isNull2) {
                    compareOption = -1;
                } else {
                    // Plain String.compareTo, which is case-sensitive, so "adams" sorts after
                    // "Zhou".
                    compareOption = lastName1.compareTo(lastName2);
                }
                if (compareOption == 0) {
                    final String firstName1 = c1.getFirstName();
                    final String firstName2 = c2.getFirstName();
                    final boolean nameIsNull1 = StringUtil.isNullOrEmpty(firstName1);
                    final boolean nameIsNull2 = StringUtil.isNullOrEmpty(firstName2);
                    if (nameIsNull1 && nameIsNull2) {
                        compareOption = 0;
                    } else if (nameIsNull1) {
                        compareOption = 1;
                    } else if (nameIsNull2) {
                        compareOption = -1;
                    } else {
                        compareOption = firstName1.compareTo(firstName2);
                    }
                }
                // The ID tie-break keeps two distinct clients with identical names from comparing
                // as equal.
                if (compareOption == 0) {
                    final long id1 = c1.getInternalID();
                    final long id2 = c2.getInternalID();
                    compareOption = Long.compare(id2, id1);
                }
                return compareOption;
            }

            @Override
            public boolean areItemsTheSame(Client item1, Client item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Client oldItem, Client newItem) {
                return false;
            }
        });
    }

    /**
     * Plain Comparator that repeats the name ordering of createNameSortedList step by step;
     * changing one without the other makes list sorts and SortedList order disagree.
     */
    public static Comparator<Client> createNameComparator() {
        return (c1, c2) -> {
            int compareOption;
            final String lastName1 = c1.getLastName();
            final String lastName2 = c2.getLastName();
            final boolean isNull1 = StringUtil.isNullOrEmpty(lastName1);
            final boolean isNull2 = StringUtil.isNullOrEmpty(lastName2);
            if (isNull1 && isNull2) {
                compareOption = 0;
            } else if (isNull1) {
                compareOption = 1;
            } else if (isNull2) {
                compareOption = -1;
            } else {
                compareOption = lastName1.compareTo(lastName2);
            }
            if (compareOption == 0) {
                final String firstName1 = c1.getFirstName();
                final String firstName2 = c2.getFirstName();
                final boolean nameIsNull1 = StringUtil.isNullOrEmpty(firstName1);
                final boolean nameIsNull2 = StringUtil.isNullOrEmpty(firstName2);
                if (nameIsNull1 && nameIsNull2) {
                    compareOption = 0;
                } else if (nameIsNull1) {
                    compareOption = 1;
                } else if (nameIsNull2) {
                    compareOption = -1;
                } else {
                    compareOption = firstName1.compareTo(firstName2);
                }
            }
            if (compareOption == 0) {
                final long id1 = c1.getInternalID();
                final long id2 = c2.getInternalID();
                compareOption = Long.compare(id2, id1);
            }
            return compareOption;
        };
    }

    /**
     * Exposes compareByAge as a Comparator, so it orders clients the same way as sortClientsByAge
     * and createAgeSortedList.
     */
    public static Comparator<Client> createAgeComparator() {
        return ClientUtil::compareByAge;
    }

    /**
     * Age-ordered SortedList of links, ranked by the age of each link's client, while identity
     * uses the link's own internal ID, not the client's.
     */
    public static SortedList<ClientLink> createAgeSortedListForLinks(RecyclerView.Adapter adapter) {
        return new SortedList<>(ClientLink.class, new SortedDetailAdapter.DMSortListCallback<ClientLink>(adapter) {
            @Override
            public int compare(final ClientLink c1, final ClientLink c2) {
                // The client lookups and the comparison run inside Transaction.get, and the
                // Integer it returns is unboxed as the compare result.
                return Transaction.get(new Transaction.Getter<Integer>() {
                    @Override
                    public Integer get() throws Exception {
                        return ClientUtil.compareByAge(c1.getClient(), c2.getClient());
                    }
                });
            }

            @Override
            public boolean areItemsTheSame(ClientLink item1, ClientLink item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(ClientLink oldItem, ClientLink newItem) {
                return false;
            }
        });
    }

    /**
     * Returns a resolved color value, not a resource ID: the female or male color for those gender
     * types, and the unknown color for any other type, including null.
     */
    public static int getPhotoDrawableColor(final Context context, Client client) {
        int drawableColorId = ContextCompat.getColor(context, R.color.allegation_unknown);
        Client.GENDER_TYPE gender = client.getGenderType();
        if (Client.GENDER_TYPE.FEMALE.equals(gender)) {
            drawableColorId = ContextCompat.getColor(context, R.color.allegation_female);
        } else if (Client.GENDER_TYPE.MALE.equals(gender)) {
            drawableColorId = ContextCompat.getColor(context, R.color.allegation_male);
        }
        return drawableColorId;
    }

    /**
     * Maps each selected item's internal ID to its SOR ID, with CLIENT items read through
     * ClientDao and all other types through ParticipantDAO. A null input gives an empty list, but
     * if any lookup finds no record or an empty SOR ID the whole call returns null, so callers
     * must treat null apart from empty.
     */
    public static List<ClientMultiSelectAdapter.SelectedItem> convertInternalIDsToSORIDs(final List<ClientMultiSelectAdapter.SelectedItem> selectedItems) {
        if (selectedItems == null) {
            return new ArrayList<>();
        }

        List<ClientMultiSelectAdapter.SelectedItem> sorIDs = new ArrayList<>();

        final ClientDao clientDao = ClientDao.getInstance();
        final ParticipantDAO participantDAO = ParticipantDAO.getInstance();

        int selectedClientSize = selectedItems.size();
        for (int i = 0; i < selectedClientSize; i++) {
            final ClientMultiSelectAdapter.SelectedItem item = selectedItems.get(i);

            if (item.getType() == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {
                // Each lookup runs in its own short transaction; the record is read at most once
                // by internal ID and only its SOR ID is kept.
                String sorID = Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        final Client client = clientDao.readAtMostOne(item.getId());
                        return client == null ? null : client.getSORID();
                    }
                });
                if (StringUtil.isNullOrEmpty(sorID)) {
                    return null;
                }
                // Adds a new item carrying the SOR ID and the original type; the input items are
                // left unchanged.
                sorIDs.add(new ClientMultiSelectAdapter.SelectedItem(sorID, item.getType()));
            } else {
                String sorID = Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        final Participant participant = participantDAO.readAtMostOne(item.getId());
                        return participant == null ? null : participant.getSorID();
                    }
                });
                if (StringUtil.isNullOrEmpty(sorID)) {
                    return null;
                }
                sorIDs.add(new ClientMultiSelectAdapter.SelectedItem(sorID, item.getType()));
            }
        }

        return sorIDs;
    }

    /**
     * Reverse of convertInternalIDsToSORIDs, done in one transaction. Unlike that method it never
     * returns null: items with an empty SOR ID, no matching record, or a type other than CLIENT or
     * PARTICIPANT are skipped.
     */
    public static ArrayList<ClientMultiSelectAdapter.SelectedItem> convertSorIDsToInternalIDs(final List<ClientMultiSelectAdapter.SelectedItem> sorIDs) {
        final ArrayList<ClientMultiSelectAdapter.SelectedItem> selectedItems = new ArrayList<>();
        if (sorIDs == null) {
            return selectedItems;
        }

        final ClientDao clientDao = ClientDao.getInstance();
        final ParticipantDAO participantDAO = ParticipantDAO.getInstance();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (int i = 0; i < sorIDs.size(); i++) {
                    ClientMultiSelectAdapter.SelectedItem item = sorIDs.get(i);
                    String sorID = item.getStringID();
                    if (!StringUtil.isNullOrEmpty(sorID)) {
                        ClientMultiSelectAdapter.SelectedItem.Type type = item.getType();
                        if (type == ClientMultiSelectAdapter.SelectedItem.Type.CLIENT) {
                            Client client = clientDao.readAtMostOneBySORID(sorID);
                            if (client != null) {
                                long clientID = client.getInternalID();
                                // The caller's item object is modified in place with the internal
                                // ID and then added, so the returned list shares objects with the
                                // input.
                                item.setID(clientID);
                                selectedItems.add(item);
                            }
                        } else if (type == ClientMultiSelectAdapter.SelectedItem.Type.PARTICIPANT) {
                            Participant participant = participantDAO.readAtMostOneBySORID(sorID);
                            if (participant != null) {
                                long participantID = participant.getInternalID();
                                item.setID(participantID);
                                selectedItems.add(item);
                            }
                        }
                    }
                }
            }
        });

        return selectedItems;
    }


    /**
     * Builds a display name from its parts. The name argument is kept only when firstName is null
     * or empty; otherwise it is replaced by first, first plus middle, first plus last, or first,
     * middle and last through the matching string resource.
     */
    public static String createName(String name, Context context, String firstName,String middleName, String lastName, String suffix) {
        if (!StringUtil.isNullOrEmpty(firstName)) {
            if (StringUtil.isNullOrEmpty(lastName) && StringUtil.isNullOrEmpty(middleName)) {
                name = firstName;
            } else if (StringUtil.isNullOrEmpty(lastName)) {
                // With no last name, the middle name fills the second slot of full_client_name, so
                // "Ann" and middle "Bo" format as first "Ann" with second part "Bo".
                name = context.getString(R.string.full_client_name, firstName, middleName);
            } else {
                if (StringUtil.isNullOrEmpty(middleName)) {
                    name = context.getString(R.string.full_client_name, firstName, lastName);
                } else {
                    name = context.getString(R.string.full_client_name_with_middle_name, firstName, middleName, lastName);
                }
            }
        }

        // A suffix is applied to whichever name resulted, including the passed-in name when the
        // first name was empty.
        if (!StringUtil.isNullOrEmpty(suffix)) {
            name = context.getString(R.string.full_client_name_with_suffix, name, suffix);
        }

        return name;
    }
}
