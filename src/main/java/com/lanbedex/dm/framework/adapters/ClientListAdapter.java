/*
 * Shows a list of clients as rows with a gender-coloured initials avatar or photo thumbnail, a
 * details line, an optional email link and phone numbers. The constructor first fills the injected
 * fields from the application component. It then asks the server, asynchronously, for thumbnails
 * of every client whose image is not cached. When the reply arrives it parses the thumbnails,
 * refreshes each client from the database and calls notifyDataSetChanged so getView redraws with
 * the new images. getView recycles row views through a ViewHolder and reads gender text and phone
 * numbers inside Transaction blocks. setContactPopupContainer can be called at any time, because
 * the photo click reads the container when the tap happens.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONReadClientThumbnailsRequest;
import com.lanbedex.dm.framework.listeners.EmailClickListener;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.ContactPopup;
import com.lanbedex.dm.framework.views.PhoneNumberList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;
import org.raltalor.collect.android.views.TextShapeDrawable;

public class ClientListAdapter extends ArrayAdapter<Client> {

    /**
     * Set by the component inject call in the constructor, and used there to check the image cache
     * and to parse server thumbnails.
     */
    @Inject BaseImageUtil imageUtil;

    /**
     * Also set by the constructor's inject call; it sends the thumbnail request only when some
     * client has no cached image.
     */
    @Inject BaseServerRequestUtil serverRequestUtil;

    /**
     * The same list handed to the ArrayAdapter superclass, so positions in getView and the entries
     * refreshed after a thumbnail reply refer to the adapter's own items.
     */
    private final List<Client> clients;

    /**
     * Holds the row's child views, found once when a row is inflated and stored as the row's tag,
     * so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private final TextView memberName;
        private final TextView memberReference;
        private final TextView memberDetails;
        private final ImageView memberImage;
        private final TextView emailAddress;
        private final ImageView emailIcon;
        private final PhoneNumberList phoneNumberList;

        public ViewHolder(final View convertView) {
            memberName = convertView.findViewById(R.id.case_member_row_name);
            memberReference = convertView.findViewById(R.id.case_member_reference);
            memberDetails = convertView.findViewById(R.id.case_member_details);
            memberImage = convertView.findViewById(R.id.case_member_photo_with_initials);
            emailAddress = convertView.findViewById(R.id.case_member_row_email);
            emailIcon = convertView.findViewById(R.id.case_member_row_email_icon);
            phoneNumberList = convertView.findViewById(R.id.case_member_row_phone_list);
        }
    }

    private final int resource;
    private final LayoutInflater layoutInflater;
    /**
     * Built once from the activity's resources and reused for every row's round initials avatar.
     */
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    private final FragmentActivity fragmentActivity;
    /**
     * Avatar colours are resolved once; getView picks femaleColor or maleColor by gender and falls
     * back to unknownColor for any other value, including null.
     */
    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;

    /**
     * Null until setContactPopupContainer is called; while null, tapping a row's photo always
     * opens the photo picker.
     */
    private ContactPopup.ContactPopupContainer contactPopupContainer;

    public ClientListAdapter(final int resource, final List<Client> clients, final FragmentActivity activity) {
        super(activity, resource, clients);
        this.resource = resource;
        // Injection must come before the cache loop below, which calls imageUtil.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.clients = clients;
        this.fragmentActivity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.initialsDrawableBuilder = ClientUtil.getInitialsBuilder(activity.getResources());
        this.unknownColor = ContextCompat.getColor(activity, R.color.allegation_unknown);
        this.femaleColor = ContextCompat.getColor(activity, R.color.allegation_female);
        this.maleColor = ContextCompat.getColor(activity, R.color.allegation_male);
        this.contactPopupContainer = null;

        // Two parallel lists are built in the same order: sorIds go into the request, and
        // clientKeys tell the response which clients the images belong to. For three clients where
        // only the second lacks a cached image, each list holds one entry.
        List<String> sorIds = new ArrayList<>();
        List<String> clientKeys = new ArrayList<>();
        for (Client client : clients) {
            if (!imageUtil.hasCachedImage(activity, client)) {
                sorIds.add(client.getSORID());
                clientKeys.add(client.getKey());
            }
        }

        // When every client already has a cached image, no request is made and no callback will
        // refresh the list.
        if (!sorIds.isEmpty()) {
            BaseImageServerResponse response = new BaseImageServerResponse() {
                @Override
                public void parseImages(JSONObject response) {
                    // The reply is ignored when it has no data entry or once the activity is
                    // finishing, so nothing is parsed or redrawn for a closing screen.
                    if (response != null && response.has("data") && activity != null && !activity.isFinishing()) {
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws Exception {
                                ClientListAdapter.this.imageUtil.parseClientImageThumbnails(activity, response);
                                ClientDao clientDao = ClientDao.getInstance();
                                for (Client client : clients) {
                                    // reload each client so the list shows the newly parsed thumbnails
                                    clientDao.refresh(client);
                                }
                                // Redraws the rows so getView loads the thumbnails that are now
                                // cached.
                                ClientListAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                }
            };
            response.setImageRelatables(clientKeys);
            // The null argument and ASYNCHRONOUS mode mean the constructor returns before any
            // reply; parseImages runs later.
            serverRequestUtil.init(activity, response, null, HTTPExecutionMode.ASYNCHRONOUS);
            JSONReadClientThumbnailsRequest request = new JSONReadClientThumbnailsRequest();
            request.setClientIDs(sorIds);
            serverRequestUtil.readClientThumbnails(request);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes the clients list, which is the adapter's backing list.
        final Client curClient = clients.get(position);

        ViewHolder viewHolder = null;

        // A null convertView means a fresh row; otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int age = curClient.getAge();
        viewHolder.memberName.setText(curClient.getName());
        viewHolder.memberReference.setText(curClient.getReference());
        final Client.GENDER_TYPE genderType = curClient.getGenderType();
        String genderString = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return curClient.getGenderLocalizedString();
            }
        });

        int color = unknownColor;
        if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
            color = femaleColor;
        } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
            color = maleColor;
        }

        Context context = getContext();
        // Initials come from the first and last name; for example, a female client shows her
        // initials on a femaleColor circle until a photo replaces it.
        TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, curClient.getFirstName(), curClient.getLastName()), color);
        // A fresh BaseImageUtil here, not the injected field, loads the thumbnail into the row
        // image and is handed the initials drawable built above.
        BaseImageUtil imageUtil = new BaseImageUtil();
        imageUtil.getPhotoThumbnail(context, curClient, viewHolder.memberImage, false, initialsDrawable);

        // build out the details view (gender, age, dob)
        final StringBuilder stringBuilder = new StringBuilder();

        // The details line is built as gender, then age, then date of birth in brackets, and the
        // comma is added only when something follows the gender. For gender "Female", age 34 and a
        // date of birth, it reads "Female, ", then the age plural with ((AGE)) replaced by 34,
        // then " (" plus the formatted date plus ")".
        if (genderString != null) {
            stringBuilder.append(genderString);

            if (age > 0 || curClient.getDateOfBirth() != null) {
                stringBuilder.append(", ");
            }
        }

        // A positive age uses the plural resource; an age of 0 or less with a date of birth falls
        // back to an age in months computed from that date.
        if (age > 0) {
            stringBuilder.append(fragmentActivity.getResources().getQuantityString(R.plurals.dialog_contact_age_years, age).replace("((AGE))", Integer.toString(age)));
        } else if (!StringUtil.isNullOrEmpty(curClient.getDateOfBirth())) {
            stringBuilder.append(DateUtil.calculateAgeInMonths(DateUtil.parseISODateString(curClient.getDateOfBirth()), fragmentActivity));
        }

        if (!StringUtil.isNullOrEmpty(curClient.getDateOfBirth())) {
            stringBuilder.append(" (" + DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(curClient.getDateOfBirth())) + ")");
        }

        viewHolder.memberDetails.setText(stringBuilder.toString());

        String email = curClient.getEmail();
        // Both branches set visibility because rows are recycled; without the GONE branch, a
        // client with no email would show the previous row's address.
        if (email != null && !email.isEmpty()) {
            viewHolder.emailAddress.setVisibility(View.VISIBLE);
            viewHolder.emailIcon.setVisibility(View.VISIBLE);
            viewHolder.emailAddress.setText(email);
            viewHolder.emailAddress.setOnClickListener(new EmailClickListener(email));
        } else {
            viewHolder.emailAddress.setVisibility(View.GONE);
            viewHolder.emailIcon.setVisibility(View.GONE);
        }

        // The container is read when the tap happens, not when the row is bound, so a container
        // set later still applies.
        viewHolder.memberImage.setOnClickListener(v -> {
            // only allow the user to take the photo if either:
            // - this popup handler wasn't specified
            // - this popup handler was specified and allows changing the photo
            ContactPopup.ContactPopupContainer popupContainer = contactPopupContainer;
            if (popupContainer == null || popupContainer.canChangePhoto()) {
                new GetPhotoListener(fragmentActivity, curClient, 2).onClick(v);
            }
        });

        final ViewHolder holder = viewHolder;
        // Phone numbers are fetched inside a Transaction and passed as a new list to the row's
        // PhoneNumberList.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                List numbers = curClient.getPhoneNumbers();
                holder.phoneNumberList.addPhoneNumbers(new ArrayList<>(numbers));
            }
        });

        return convertView;
    }

    /**
     * Passing null restores the default, in which photo changes are always allowed.
     */
    public void setContactPopupContainer(ContactPopup.ContactPopupContainer contactPopupContainer) {
        this.contactPopupContainer = contactPopupContainer;
    }
}
