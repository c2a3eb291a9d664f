/*
 * Shows one client's header and a read-only form of that client's custom fields, and reacts to
 * photo-save broadcasts and to edit results. onViewCreated injects dependencies and calls refresh.
 * refresh rebuilds the header through initHeader, then rebuilds the custom section through
 * addCustomDataViews. onActivityResult reloads the client from the database and calls refresh with
 * interacted set to true, so changes to the caution icon animate. The client field is read from
 * the arguments in onCreate and is shared by every path, including the broadcast receiver, which
 * is registered only between onStart and onStop. Database, file and screen-definition work runs on
 * DMExecutors.ioThread, and view updates are posted back to the main looper, where they are
 * dropped if the view or context is gone.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.ui.activities.EditClientDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.ViewClientActivity;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.raltalor.collect.android.views.TextShapeDrawable;

/**
 * Class that represents the client details fragment
 */

public class ClientDetailsFragment extends BaseDetailTabFragment {

    /**
     * Argument keys: CLIENT holds the parcelable client that onCreate reads back, and SHOW_PHOTO
     * holds the flag initHeader uses to choose between a photo header and a header without a
     * photo.
     */
    private static final String CLIENT = "client";
    private static final String SHOW_PHOTO = "showPhoto";

    /**
     * VIEW_SCREEN_ID names the dynamic screen whose fields drive both the read-only form and
     * showEmail; CUSTOM_DATA_KEY is only handed out by getCustomDataKey.
     */
    private static final String CUSTOM_DATA_KEY = "CLIENT_DETAILS";
    private static final String VIEW_SCREEN_ID = "view_client_details";

    /**
     * Field ID under which the client's email goes into the form's value map, so a screen field
     * with this ID displays the email.
     */
    private static final String KEY_CLIENT_EMAIL = "email";

    /**
     * Set once in onCreate and afterwards reloaded in place by ClientDao.refresh; it is also read
     * on the io thread by the photo receiver.
     */
    private Client client;

    /**
     * Number of dynamic data entries seen by the last addCustomDataViews call; hasCustomData
     * compares it with zero.
     */
    private int groupsWithData;

    /**
     * In milliseconds, as Animation.setDuration expects; used for both the pop-in and the
     * shrink-out of the caution icon.
     */
    private static final int SPECIAL_CAUTION_ANIMATION_DURATION = 300;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    UploadHandlerGroup uploadHandlerGroup;

    @Inject
    protected LanbedexSharedPreferences sharedPreferences;

    /**
     * Callback receiver that receives broadcast when photo required to be saved
     */
    private final BroadcastReceiver photoSaveReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers this on the main thread. The intent is handled only when
        // its requestID extra is 2 (a missing extra reads as -1), which is the same value this
        // fragment passes to GetPhotoListener.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int requestID = intent.getIntExtra("requestID", -1);
            if (requestID == 2) {
                // Moves to the io thread because the rest reads the database and decodes, saves
                // and uploads bitmaps.
                DMExecutors.ioThread(() -> {
                    boolean saveImage = intent.getBooleanExtra("saveImage", false);
                    final long id = intent.getLongExtra("imageRelatableID", -1L);
                    final ImageRelatable.RELATABLE_TYPE relatableType = (ImageRelatable.RELATABLE_TYPE) intent.getSerializableExtra("imageRelatableType");
                    // Looks the relatable up by ID and type inside a transaction, so the result
                    // may be a client or some other relatable type.
                    final ImageRelatable imageRelatable = Transaction.get(new Transaction.Getter<ImageRelatable>() {
                        @Override
                        public ImageRelatable get() throws Exception {
                            return ImageRelatableDao.getInstance().getImageRelatable(id, relatableType);
                        }
                    });

                    // A file is stored only when saveImage is true and the result is a Client.
                    // Every other case, including a null lookup, where instanceof is false, goes
                    // to the else branch and reopens the photo flow.
                    if (saveImage && imageRelatable instanceof Client) {
                        final String cameraImagePath = intent.getStringExtra("imageUri");
                        // The imageUri extra must hold a filesystem path, because it is wrapped in
                        // a File rather than parsed as a URI.
                        Uri cameraImageUri = Uri.fromFile(new File(cameraImagePath));
                        Bitmap original = BaseImageUtil.getBitmapFromURI(cameraImageUri);
                        // Both the full bitmap and its thumbnail are handed to the file cache, and
                        // the upload starts after the save.
                        final Bitmap thumbnail = BaseImageUtil.getImageThumbnail(original);
                        fileCacheUtil.saveImage(imageRelatable, original, thumbnail);
                        imageRelatable.uploadImage(uploadHandlerGroup);

                        // Reloads the fragment's own client only when the saved image belongs to
                        // it, meaning the type is CLIENT and the internal ID is the same; a photo
                        // for any other record leaves the in-memory client alone.
                        boolean isClientOpenedInView =
                                imageRelatable.getImageRelatableType() == ImageRelatable.RELATABLE_TYPE.CLIENT && client != null && client.getInternalID() == imageRelatable.getInternalID();
                        if (isClientOpenedInView) {
                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws Exception {
                                    ClientDao.getInstance().refresh(client);
                                }
                            });
                        }

                        // Back on the main looper: a null root means the view was destroyed during
                        // the io work, so the update is skipped. Only the thumbnail is shown, and
                        // ViewClientActivity is told of the change only when it is the host.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            View fragmentRoot = getView();
                            if (fragmentRoot != null) {
                                final ImageView photoImageView = fragmentRoot.findViewById(R.id.fragment_client_details_image);
                                photoImageView.setImageBitmap(thumbnail);
                                updatePhotoContentDescription(imageRelatable, photoImageView);

                                final FragmentActivity activity = getActivity();
                                if(activity instanceof ViewClientActivity){
                                    ((ViewClientActivity) activity).markPhotoChanged();
                                }
                            }
                        });
                    } else {
                        // Declined save or non-client relatable: reopens GetPhotoListener against
                        // the custom container, with false as the fourth argument where the
                        // header's click handler passes true.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            View fragmentRoot = getView();
                            if (fragmentRoot != null) {
                                ViewGroup fragmentCustom = fragmentRoot.findViewById(R.id.fragment_details_custom);
                                new GetPhotoListener(getActivity(), imageRelatable, 2, false, isTakePhotoDisabled()).onClick(fragmentCustom);
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Subclasses may return true. updatePhotoContentDescription then does nothing, and both
     * GetPhotoListener calls receive the flag.
     */
    protected boolean isTakePhotoDisabled() {
        return false;
    }

    /**
     * Method to set the content description of the image view.
     *
     * @param imageRelatable client/associate for which the photo action is performed.
     * @param imageView      updates the content description of this Image View with the corresponding client photo string.
     */
    private void updatePhotoContentDescription(final ImageRelatable imageRelatable, final ImageView imageView) {
        // When taking photos is disabled, the existing content description is left unchanged.
        if (isTakePhotoDisabled()) {
            return;
        }
        String mainImageFileName = imageRelatable.getFullPhotoFileName();
        String thumbNailFileName = imageRelatable.getThumbnailPhotoFileName();
        // A non-empty name for either file counts as having a photo; for example, a thumbnail name
        // with no full-size name still gets the photo-header description.
        boolean isImageAvailable = (!StringUtil.isNullOrEmpty((mainImageFileName)) || !StringUtil.isNullOrEmpty((thumbNailFileName)));

        if (isImageAvailable) {
            imageView.setContentDescription(getString(R.string.client_photo_header));
        } else {
            imageView.setContentDescription(getString(R.string.save_client_photo));
        }
    }

    /**
     * The client and the flag go into the arguments so they survive fragment recreation; onCreate
     * and initHeader read them back from there.
     */
    public static ClientDetailsFragment newInstance(final Client client, final boolean showPhoto) {
        ClientDetailsFragment fragment = new ClientDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(CLIENT, client);
        args.putBoolean(SHOW_PHOTO, showPhoto);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments that newInstance sets.
        client = getArguments().getParcelable(CLIENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Fills fileCacheUtil, uploadHandlerGroup and sharedPreferences before refresh; the
        // receiver registered later in onStart depends on the first two.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onViewCreated(view, savedInstanceState);
        refresh(false);
    }

    @Override
    public void onResume() {
        // Hides the soft keyboard each time the fragment resumes.
        DeviceUtil.toggleKeyboard(false, getView());
        super.onResume();
    }

    /**
     * interacted is false on first display and true after an edit result. Returns quietly when
     * there is no view yet.
     */
    private void refresh(boolean interacted) {
        final View fragmentRoot = getView();

        if (fragmentRoot == null) {
            return;
        }
        initHeader(client, fragmentRoot, interacted);

        final LinearLayout customDetails = fragmentRoot.findViewById(R.id.fragment_details_custom);
        // Clears the container first so repeated refreshes don't stack duplicate views.
        customDetails.removeAllViews();

        addCustomDataViews(client, customDetails);
    }

    protected void addCustomDataViews(Client client, LinearLayout customDetails) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        List<DynamicData> dynamicDataList = client.getDynamicData();
        // Set synchronously, before the form is built asynchronously, so hasCustomData is correct
        // as soon as this returns.
        groupsWithData = dynamicDataList.size();

        //Adding custom data view
        preAddCustomData(client, customDetails);

        //Add the remaining custom details from dynamic data.
        addCustomDynamicFields(customDetails, inflater, dynamicDataList);
    }

    /**
     * add any custom data if required which previously get populated on the below
     * custom fields
     *
     * @param client        client which custom data is getting add from
     * @param customDetails view to update the custom data value
     */
    protected void preAddCustomData(Client client, ViewGroup customDetails) {
        //Do nothing here
    }

    /**
     * Reads the client field, not a parameter. Returns without scheduling anything when the view
     * is already gone.
     */
    protected void addCustomDynamicFields(LinearLayout customDetails, LayoutInflater inflater, List<DynamicData> dynamicDataList) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if(getView() == null){
            return;
        }
        // Load the screen fields off the main thread, then build the form on the main thread.
        DMExecutors.ioThread(() -> {
            // The values map is keyed by field ID. Email goes in first, so a dynamic entry whose
            // ID is "email" overwrites it; for example, entries {fieldA: x} give {email: client
            // email, fieldA: x}.
            List<FormField> fields = DynamicScreenLoader.read(VIEW_SCREEN_ID).getFields();
            HashMap<String, String> fieldValueMap = new HashMap<>();
            fieldValueMap.put(KEY_CLIENT_EMAIL, client.getEmail());
            for (DynamicData dynData : dynamicDataList) {
                fieldValueMap.put(dynData.getFieldID(), dynData.getValue());
            }

            // A null context means the fragment was detached while the io work ran, so no form is
            // built.
            mainHandler.post(() -> {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Builds the read-only form into customDetails from the screen's field list and
                // the values map.
                new FormGenerator().generateReadOnlyForm(fields, fieldValueMap, customDetails, context, new TextView(context));
            });
        });
    }

    protected Client getClient() {
        return client;
    }

    /**
     * Counts dynamic data entries, not form fields: two entries give true, and an empty list gives
     * false.
     */
    protected boolean hasCustomData() {
        return groupsWithData > 0;
    }

    protected boolean showEmail() {
        // Reads the screen definition on the calling thread each time, and returns true as soon as
        // any field has the ID "email".
        for (FormField field : DynamicScreenLoader.read(VIEW_SCREEN_ID).getFields()) {
            if (field.getFieldID().equals(KEY_CLIENT_EMAIL)) {
                return true;
            }
        }
        return false;
    }

    protected boolean showViewScreenFields() {
        return true;
    }

    /**
     * Every result, whatever its request or result code, first reloads the client from the
     * database. A role extra is applied after the reload so the reload cannot overwrite it. The
     * redraw then uses interacted set to true.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                ClientDao.getInstance().refresh(client);
            }
        });


        if (data != null && data.hasExtra("role")) {
            String role = data.getStringExtra("role");
            client.setRole(role);
        }
        refresh(true);
    }

    /**
     * Returns 0 when detached. Otherwise it returns the "unknown" colour unless the gender is
     * FEMALE or MALE; a null gender keeps the unknown colour.
     */
    private int getPhotoDrawableColor(Client client) {
        Context context = this.getContext();
        if (context == null) {
            return 0;
        }
        int photoDrawableColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        Client.GENDER_TYPE genderType = client.getGenderType();
        if (Client.GENDER_TYPE.FEMALE.equals(genderType)) {
            photoDrawableColor = ContextCompat.getColor(context, R.color.allegation_female);
        } else if (Client.GENDER_TYPE.MALE.equals(genderType)) {
            photoDrawableColor = ContextCompat.getColor(context, R.color.allegation_male);
        }

        return photoDrawableColor;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Context context = requireContext();
        // Paired with the unregister in onStop, so photo broadcasts are handled only while the
        // fragment is started.
        LocalBroadcastManager.getInstance(context).registerReceiver(photoSaveReceiver, new IntentFilter("savePhoto"));
    }

    @Override
    public void onStop() {
        final Context context = requireContext();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(photoSaveReceiver);
        super.onStop();
    }

    protected void initHeader(final Client client, final View fragmentRoot, boolean interacted) {
        final ImageView photo = fragmentRoot.findViewById(R.id.fragment_client_details_image);
        final ImageView cautionIcon = fragmentRoot.findViewById(R.id.fragment_client_details_cautions);
        final TextView role = fragmentRoot.findViewById(R.id.fragment_client_details_role);
        final TextView name = fragmentRoot.findViewById(R.id.fragment_client_details_name);
        final TextView demographics = fragmentRoot.findViewById(R.id.fragment_client_details_dob);
        final TextView cautionText = fragmentRoot.findViewById(R.id.fragment_client_details_cautions_text);

        // With the photo on, it loads the thumbnail and hands over an initials drawable tinted by
        // gender. With it off, it hides the photo and the caution anchor and moves the header's
        // padding.
        boolean showPhoto = getArguments().getBoolean(SHOW_PHOTO);
        if (showPhoto) {
            // load initials drawable
            TextShapeDrawable initialsDrawable = ClientUtil.getInitialsBuilder(getResources()).buildRound(
                    StringUtil.getInitials(getContext(), client.getFirstName(), client.getLastName()), getPhotoDrawableColor(client));
            // The initials drawable is passed to BaseImageUtil together with the target ImageView.
            new BaseImageUtil().getPhotoThumbnail(getContext(), client, photo, true, initialsDrawable);
        } else {
            View header = fragmentRoot.findViewById(R.id.fragment_client_details_header);
            View specialCautionAnchorView = fragmentRoot.findViewById(R.id.fragment_client_special_caution_anchor);
            // Zeroes only the start padding, keeping top, end and bottom, then lets ViewUtil add
            // its dynamic-screen padding.
            header.setPaddingRelative(0, header.getPaddingTop(), header.getPaddingEnd(),
                    header.getPaddingBottom());
            ViewUtil.addDynamicScreenItemPadding(header);
            photo.setVisibility(View.GONE);
            specialCautionAnchorView.setVisibility(View.GONE);
        }
        name.setText(client.getFullName(getContext()));

        // role
        String roleStr = client.getLocalisedRole();
        if (!StringUtil.isNullOrEmpty(roleStr)) {
            role.setVisibility(View.VISIBLE);
            role.setText(roleStr);
        } else {
            role.setVisibility(View.GONE);
        }

        // age and gender
        String genderString = client.getGenderLocalizedString();
        int age = client.getAge();
        String dateOfBirthString = client.getDateOfBirth();
        // Parses and formats only when the raw date is non-empty, so a missing date leaves
        // dateOfBirth null and picks a branch below.
        Date dob = StringUtil.isNullOrEmpty(dateOfBirthString) ? null : DateUtil.parseISODateString(dateOfBirthString);
        String dateOfBirth = StringUtil.isNullOrEmpty(dateOfBirthString) ? null : DateUtil.getSystemFormattedHumanReadableDate(getContext(), dob);
        demographics.setVisibility(View.VISIBLE);
        // Gender plus date shows gender, age and date; a date alone shows age and date; gender
        // alone shows gender; with neither, the line is hidden. Age never appears without a date.
        if (dateOfBirth != null && genderString != null) {
            demographics.setText(getString(R.string.client_gender_age_dob, genderString,
                    age, dateOfBirth));
        } else if (dateOfBirth != null) {
            demographics.setText(getString(R.string.client_age_dob, age, dateOfBirth));
        } else if (genderString != null) {
            demographics.setText(genderString);
        } else {
            demographics.setVisibility(View.GONE);
        }

        // caution
        final boolean showSpecialCaution = showSpecialCautions();
        String cautionString = client.getSpecialCautions();
        boolean hasCaution = !StringUtil.isNullOrEmpty(cautionString);
        if (showSpecialCaution) {
            // special cautions to be shown
            if (showPhoto) {
                // only show special caution icon if show photo is enabled
                if (interacted && cautionIcon.getVisibility() != View.VISIBLE) {
                    Animation securityCaution = AnimationUtils.loadAnimation(getContext(), R.anim.pop);
                    securityCaution.setDuration(SPECIAL_CAUTION_ANIMATION_DURATION);
                    securityCaution.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            cautionIcon.setVisibility(View.VISIBLE);
                        }
                    });
                    cautionIcon.startAnimation(securityCaution);
                } else {
                    cautionIcon.setVisibility(View.VISIBLE);
                }
            }
            if (hasCaution) {
                // Codes are split on whitespace, and each code is mapped through the
                // DMSpecialCaution lookup. The descriptions are sorted and joined with commas; for
                // example, codes whose descriptions are "Zeta" and "Alpha" show "Alpha, Zeta".
                String[] codes = cautionString.split("\\s+");
                String[] descriptions = new String[codes.length];
                for (int i = 0; i < codes.length; i++) {
                    String code = codes[i];
                    descriptions[i] = CodeLookupCollection.getInstance().get("DMSpecialCaution", code).getValue();
                }
                Arrays.sort(descriptions);
                final String fullCautionString = TextUtils.join(", ", descriptions);
                cautionText.setText(fullCautionString);

                cautionText.setVisibility(View.VISIBLE);
            } else {
                cautionText.setVisibility(View.GONE);
            }
        } else {
            // Shrinks the icon out only after an interaction and only if it was visible. GONE is
            // set when the animation ends so the icon stays visible while it shrinks. Unlike
            // showing, hiding doesn't depend on showPhoto.
            if (interacted && cautionIcon.getVisibility() == View.VISIBLE) {
                Animation securityCaution = AnimationUtils.loadAnimation(getContext(), R.anim.shrink);
                securityCaution.setDuration(SPECIAL_CAUTION_ANIMATION_DURATION);
                securityCaution.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cautionIcon.setVisibility(View.GONE);
                    }
                });
                cautionIcon.startAnimation(securityCaution);
            } else {
                cautionIcon.setVisibility(View.GONE);
            }
            cautionText.setVisibility(View.GONE);
        }

        // The activity is captured when the header is built. A click uses request ID 2, which is
        // the value the receiver checks for.
        final FragmentActivity activity = getActivity();
        photo.setOnClickListener((View view) -> {
            new GetPhotoListener(activity, client, 2, true, isTakePhotoDisabled()).onClick(view);
        });
        updatePhotoContentDescription(client, photo);
    }

    protected boolean showSpecialCautions() {
        return !StringUtil.isNullOrEmpty(client.getSpecialCautions());
    }

    /**
     * Both hooks return the same views the header fills: the demographics line and the role line.
     */
    protected TextView getMiddleDetailsView(final View fragmentRoot) {
        return fragmentRoot.findViewById(R.id.fragment_client_details_dob);
    }

    protected TextView getTopDetailsView(final View fragmentRoot) {
        return fragmentRoot.findViewById(R.id.fragment_client_details_role);
    }

    @Override
    protected int getFragmentMenu() {
        // A read-only client gets the base menu; any other client gets the menu containing
        // client_details_edit.
        if(client.isReadOnly()){
            return super.getFragmentMenu();
        }
        return R.menu.client_details;
    }

    @Override
    protected boolean onToolbarMenuClick(final MenuItem item) {
        if (item.getItemId() == R.id.client_details_edit) {
            // Passes this fragment as the caller; onActivityResult reloads and redraws after any
            // result.
            EditClientDetailsOverlayActivity.launchActivity(this, client);
            return true;
        }

        // Items other than edit are reported as not handled.
        return false;
    }

    protected String getCustomDataKey() {
        return CUSTOM_DATA_KEY;
    }
}
