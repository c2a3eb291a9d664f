/*
 * Shows the read-only details tab for a case, with a photo, fixed fields, dynamic data, case
 * workers and clients, built from a screen definition. The case id is read from the fragment
 * arguments in onCreate and handed to the subclass, which then supplies the case object through
 * getRelatable. redrawUI shows a progress bar, and inflateUI loads data on an IO thread and posts
 * the form building back to the main thread, which hides the progress bar again. Three local
 * broadcast receivers, registered only between onStart and onStop, refresh the photo, redraw the
 * whole tab or ask the subclass to reload a case.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.CaseWorkerLinkDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class CaseDetailsTabFragment extends BaseDetailTabFragment {
    /**
     * Used both as the fragment argument key and as the long extra that BROADCAST_CASE_REFRESH
     * intents must carry.
     */
    public static final String KEY_CASE_ID = "caseID";
    public static final String BROADCAST_CASE_REFRESH = "broadcastCaseRefresh";

    /**
     * Field IDs from the screen definition that inflateUI handles itself instead of taking them
     * from dynamic data.
     */
    protected static final String KEY_CASE_PHOTO = "photo";
    protected static final String KEY_CASE_DATE_ASSIGNED = "dateAssigned";
    protected static final String KEY_CASE_NEXT_VISIT = "nextVisit";
    protected static final String KEY_CASE_ADDITIONAL_INFO = "additionalInfo";
    protected static final String KEY_CASE_REFERENCE = "reference";
    protected static final String KEY_CASE_ADDRESS = "address";
    protected static final String KEY_CASE_CLIENTS = "clients";

    /**
     * Screen definition IDs read through DynamicScreenLoader; subclasses can swap them by
     * overriding getViewScreenId and getEditScreenId.
     */
    public static final String VIEW_SCREEN_ID = "view_case_details";
    private static final String EDIT_SCREEN_ID = "edit_case_details";

    private static final int MAP_ZOOM = 15;
    private static final int MAP_DISPLAY_DELAY = 200;
    /**
     * Passed as the request code to GetPhotoListener when the photo field is shown.
     */
    private static final int LOCATION_REQUEST_CODE = 1;

    /**
     * Set through CaseDetailsTabFragment_MembersInjector.injectSharedPreferences.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * The case being shown, taken once in onCreate from getRelatable; refreshDataObject runs
     * before each form rebuild so its data can be reloaded.
     */
    private VisitRelatable visitRelatable;
    private GoogleMap map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRelatableId must run before getRelatable so the subclass knows which case to return;
        // with no arguments the id is never set, but getRelatable is still called.
        Bundle arguments = getArguments();
        if (arguments != null) {
            setRelatableId(arguments.getLong(KEY_CASE_ID));
        }
        visitRelatable = getRelatable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_case_details, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are live only while the fragment is started, so broadcasts sent while it is
        // stopped are not seen; onStop unregisters the same three.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        broadcastManager.registerReceiver(photoUpdateReceiver, new IntentFilter("updateCasePhoto"));
        broadcastManager.registerReceiver(caseUpdateReceiver, new IntentFilter("CaseUpdated"));
        broadcastManager.registerReceiver(caseRefreshReceiver, new IntentFilter(BROADCAST_CASE_REFRESH));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        broadcastManager.unregisterReceiver(photoUpdateReceiver);
        broadcastManager.unregisterReceiver(caseUpdateReceiver);
        broadcastManager.unregisterReceiver(caseRefreshReceiver);
        super.onStop();
    }

    private final BroadcastReceiver caseRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra yields -1, and that case is ignored; any other id, including one for
            // a different case, goes to refreshCase.
            long caseID = intent.getLongExtra(KEY_CASE_ID, -1);
            if (caseID != -1) {
                refreshCase(caseID);
            }
        }
    };

    private final BroadcastReceiver photoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive before the view exists or after it is gone, so nothing is
            // drawn then.
            View view = getView();
            if (view == null) {
                return;
            }
            ImageView imageView = view.findViewById(R.id.fragment_case_details_image);
            if (imageView == null) {
                return;
            }

            // Reloads the thumbnail from the current image data and resets the accessibility text
            // to match whether a photo now exists.
            ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
            new BaseImageUtil().getPhotoThumbnail(getContext(), imageRelatable, imageView, true, null);
            updatePhotoContentDescription(imageRelatable, imageView);
        }
    };

    private final BroadcastReceiver caseUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "CaseUpdated" broadcast rebuilds the whole tab, not just the changed parts.
            redrawUI();
        }
    };

    abstract protected void setRelatableId(Long caseID);

    @Override
    public void onTabSelected() {
        redrawUI();
    }

    /**
     * Shows the progress bar first; inflateUI hides it again only when the form has been built on
     * the main thread.
     */
    protected void redrawUI() {
        View view = getView();
        if (view != null) {
            ProgressBar loadingIndicator = view.findViewById(R.id.case_details_progress);
            loadingIndicator.setVisibility(View.VISIBLE);
            inflateUI();
        }
    }

    private void inflateUI() {
        // Bound to the main looper, so the block posted below always runs on the UI thread,
        // whichever thread the IO work ends on.
        Handler uiThread = new Handler(Looper.getMainLooper());
        if (getView() == null) {
            return;
        }
        // Database and file reads stay off the main thread: reload the case, read the view screen
        // definition and map each dynamic field ID to its value, with a later duplicate ID
        // overwriting an earlier one.
        DMExecutors.ioThread(() -> {
            refreshDataObject();
            DynamicScreenData dynamicScreenData = DynamicScreenLoader.read(getViewScreenId());
            List<FormField> fields = dynamicScreenData.getFields();
            HashMap<String, String> data = new HashMap<>();
            List<DynamicData> dynamicData = new ArrayList<>();
            if (visitRelatable instanceof DynamicDataRelatable) {
                dynamicData = ((DynamicDataRelatable) visitRelatable).getDynamicData();
            }
            for (DynamicData datum : dynamicData) {
                data.put(datum.getFieldID(), datum.getValue());
            }
            // Reads the case's worker links by its internal ID and the subclass's related type,
            // then reads each worker; the contains check depends on CaseWorker equality to drop a
            // worker linked more than once.
            List<CaseWorker> caseWorkers = Transaction.get(new Transaction.Getter<List<CaseWorker>>() {
                @Override
                public List<CaseWorker> get() throws Exception {
                    List<CaseWorkerLink> caseWorkerLinks = CaseWorkerLinkDao.getInstance().listByRelatedID(visitRelatable.getInternalID(), getCaseWorkerRelatedType());
                    List<CaseWorker> caseWorkerList = new ArrayList<>();
                    CaseWorkerDao caseWorkerDao = CaseWorkerDao.getInstance();
                    for(CaseWorkerLink link : caseWorkerLinks){
                        CaseWorker worker = caseWorkerDao.read(link.getWorkerID());
                        if(!caseWorkerList.contains(worker)){
                            caseWorkerList.add(worker);
                        }
                    }
                    return caseWorkerList;
                }
            });
            uiThread.post(() -> {
                // The view may have been destroyed while the IO work ran, so it is looked up again
                // and the build is abandoned if it is gone.
                View view = getView();
                if (view == null) {
                    return;
                }
                Context context = requireContext();
                boolean hasPhotoField = false;
                LinearLayout linearLayout = view.findViewById(R.id.fragment_details_custom);
                // Removes the rows from the previous build so repeated redraws do not stack
                // duplicate fields.
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.removeAllViews();
                }
                for (int i = 0; i < fields.size(); i++) {
                    FormField formField = fields.get(i);
                    String fieldID = formField.getFieldID();
                    switch (fieldID) {
                        // Built-in fields write into the same map as dynamic data, so their values
                        // replace any dynamic value with the same field ID.
                        case KEY_CASE_ADDRESS:
                            data.put(fieldID, visitRelatable.getLocation().getAddress());
                            break;
                        case KEY_CASE_REFERENCE:
                            data.put(fieldID, visitRelatable.getReference());
                            break;
                        case KEY_CASE_NEXT_VISIT:
                            data.put(fieldID, getNextVisitData());
                            break;
                        case KEY_CASE_DATE_ASSIGNED:
                        // These values come from getFormFieldValue, which gives null unless a
                        // subclass overrides it.
                        case KEY_CASE_ADDITIONAL_INFO:
                            data.put(fieldID, getFormFieldValue(formField));
                            break;
                        case KEY_CASE_PHOTO:
                            // The photo is shown in its own image view above the form, and tapping
                            // it starts GetPhotoListener for this case's image.
                            hasPhotoField = true;
                            ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
                            ImageView imageView = view.findViewById(R.id.fragment_case_details_image);
                            view.findViewById(R.id.case_details_image_container).setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(new GetPhotoListener(getActivity(), visitRelatable.getImageRelatable(), LOCATION_REQUEST_CODE, true));
                            new BaseImageUtil().getPhotoThumbnail(context, imageRelatable, imageView, true, null);
                            updatePhotoContentDescription(imageRelatable, imageView);
                            break;
                        default:
                            // Other fields get a computed value only when the subclass marks them
                            // fixed; otherwise the dynamic data value, if any, is kept.
                            if (isFixedField(formField)) {
                                data.put(fieldID, getFormFieldValue(formField));
                            }
                    }
                }
                FormGenerator generator = new FormGenerator();
                HashMap<String, DynamicScreenLoader.DataProvider> dataProviders = new HashMap<>();
                // Hides the form row for the photo field, since the image view above already shows
                // the photo.
                dataProviders.put(KEY_CASE_PHOTO, (viewHolder, field) -> viewHolder.setVisibility(View.GONE));
                generator.addDataProviders(dataProviders);

                generator.setCaseWorkers(caseWorkers);

                // Clients are read here on the main thread; a case that is not a ClientRelatable
                // gives an empty list.
                List<Client> clients = Transaction.get(new Transaction.Getter<List<Client>>() {
                    @Override
                    public List<Client> get() throws Exception {
                        if(visitRelatable instanceof ClientRelatable) {
                            List<Client> clients = ((ClientRelatable) visitRelatable).getClients();
                            // Sort the clients by age
                            return ClientUtil.sortClientsByAge(clients);
                        }
                        return new ArrayList<>();
                    }
                });
                generator.updateClients(clients);

                // Fills linearLayout with one read-only row per field, using the values in data
                // plus the workers and clients set above.
                generator.generateReadOnlyForm(fields, data, linearLayout, requireContext(), null);

                if (!hasPhotoField) {
                    // We need to add additional margin at the top of the custom fields layout if there is no photo.
                    int margin = context.getResources().getDimensionPixelSize(R.dimen.card_padding);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    params.setMargins(0, margin, 0, 0);
                }
                // Reached only when the view still exists; if the view was gone, the progress bar
                // went with it.
                view.findViewById(R.id.case_details_progress).setVisibility(View.GONE);
            });
        });
    }

    /**
     * Picks the accessibility text: if either the full or the thumbnail file name is non-empty it
     * names the case photo, otherwise it prompts to add one.
     */
    private void updatePhotoContentDescription(final ImageRelatable imageRelatable, final ImageView imageView) {
        String mainFileName = imageRelatable.getFullPhotoFileName();
        String thumbnailFileName = imageRelatable.getThumbnailPhotoFileName();
        boolean hasPhoto = !StringUtil.isNullOrEmpty(mainFileName) || !StringUtil.isNullOrEmpty(thumbnailFileName);
        imageView.setContentDescription(hasPhoto ? getString(R.string.case_photo_header) : getString(R.string.save_case_photo));
    }

    protected abstract VisitRelatable getRelatable();

    /**
     * Overridable so a subclass can show a different view screen definition.
     */
    protected String getViewScreenId(){
        return VIEW_SCREEN_ID;
    }

    protected abstract String getCaseWorkerRelatedType();

    protected String getEditScreenId(){
        return EDIT_SCREEN_ID;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Builds the next-visit line. With no start time it uses the empty-visit text and a blank
     * time. With a start time but no end time it uses only the formatted date. With both it adds a
     * time range such as start 09:00 and end 10:30 formatted by DateUtil. Date and time fill the
     * two slots of detail_next_visit.
     */
    private String getNextVisitData() {
        String date, time = "";
        if (visitRelatable.getNextVisitStartDateTime() == null) {
            date = getString(R.string.next_visit_empty);
        } else {
            date = DateUtil.getSystemFormattedHumanReadableDate(getContext(), visitRelatable.getNextVisitStartDateTime());
            if (visitRelatable.getNextVisitStartDateTime() != null && visitRelatable.getNextVisitEndDateTime() != null) {
                long startDateTime =  visitRelatable.getNextVisitStartDateTime().getTime();
                long endDateTime = visitRelatable.getNextVisitEndDateTime().getTime();
                time = new DateUtil().getFormattedTimeRange(requireContext(), startDateTime, endDateTime);
            }
        }
        return getString(R.string.detail_next_visit, date, time);
    }

    protected abstract void refreshDataObject();

    @Override
    protected int getFABIcon() {
        // Shows the edit icon only if the edit screen definition exists and has at least one
        // non-hidden field; a missing definition or all-hidden fields gives 0.
        DynamicScreenData screenData = DynamicScreenLoader.readIfExists(getEditScreenId());
        List<FormField> fields = screenData == null ? new ArrayList<>() : screenData.getFields();
        boolean hasVisibleFields = false;
        for (FormField field : fields) {
            if (!field.isHidden()) {
                hasVisibleFields = true;
                break;
            }
        }
        return hasVisibleFields ? R.drawable.ic_edit : 0;
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        return null;
    }

    /**
     * Called by caseRefreshReceiver with the case id from the broadcast.
     */
    protected abstract void refreshCase(long caseId);

    /**
     * Default value for built-in and fixed fields; subclasses override it to supply the date
     * assigned, the additional info and their fixed fields.
     */
    protected String getFormFieldValue(FormField formField){
        return null;
    }

    /**
     * Default marks no field as fixed, so the default branch in inflateUI adds nothing unless a
     * subclass overrides this.
     */
    protected boolean isFixedField(FormField formField){ return false; }
}
