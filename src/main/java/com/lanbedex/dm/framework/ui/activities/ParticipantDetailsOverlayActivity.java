/*
 * Shows one stored participant as a dynamic form and lets the user switch to editing it, unless
 * the participant is read-only. onCreate injects the fields, loads the screen definition and reads
 * the participant by the internal ID in the launch intent. showForm then builds a read-only form
 * or an edit form from the same values, choosing by the inherited editing flag. save writes the
 * participant, its dynamic data and an upload request in one transaction, then turns editing off
 * and rebuilds the form in view mode.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.ParticipantUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Shows a participant with the "edit_participant" screen and, unless it is read-only, edits it.
 * A save is stored and queued for upload.
 */
public class ParticipantDetailsOverlayActivity extends EditableDetailsOverlayActivity {

    private static final String SCREEN_ID = "edit_participant";
    private static final String KEY_PARTICIPANT_ID = "participantID";
    private static final String EVENT_PARTICIPANT_EDITED = "ParticipantEdited";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    AnalyticsTracker analyticsTracker;

    private Participant participant;
    private DynamicScreenData screen;

    public static void launchViewActivity(final Context context, final Participant participant) {
        final Intent intent = new Intent(context, ParticipantDetailsOverlayActivity.class);
        // Only the internal ID travels in the intent, and onCreate reads the participant again
        // from the database with it.
        intent.putExtra(KEY_PARTICIPANT_ID, participant.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before showForm and save, because both use the injected fields.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        screen = DynamicScreenLoader.read(SCREEN_ID);
        participant = Transaction.get(new Transaction.Getter<Participant>() {
            @Override
            public Participant get() throws Exception {
                // An intent without the ID asks the DAO for participant -1.
                return ParticipantDAO.getInstance().read(getIntent().getLongExtra(KEY_PARTICIPANT_ID, -1));
            }
        });
        showForm();
    }

    @Override
    protected void showForm() {
        final LinearLayout container = findViewById(R.id.form_container);
        // showForm runs again after every save, so the old fields are cleared before the new form
        // is added.
        container.removeAllViews();
        final TextView header = new TextView(this);
        header.setText(" ");
        // Both modes are filled from the same values, so the edit form starts from what the
        // read-only form showed.
        final HashMap<String, String> values = ClientUtil.getParticipantData(participant, SCREEN_ID);
        // A fresh generator on each call keeps validateForm and saveFormHashMap tied to the form
        // now on screen.
        formGenerator = new FormGenerator();
        if (editing) {
            setCloseIcon();
            setTitle(R.string.participant_details_edit_title);
            formGenerator.generateForm(SCREEN_ID, screen.getFields(), values, container, this, header,
                    screen.getValidations(), new ArrayList<>(), FormGenerator.FormMode.EDIT);
        } else {
            setBackIcon();
            setTitle(participant.getName());
            formGenerator.generateReadOnlyForm(screen.getFields(), values, container, this, header);
        }
        // Asks the platform to prepare the options menu again, so the menu matches the mode just
        // shown.
        invalidateOptionsMenu();
    }

    @Override
    protected int getMenuResID() {
        return R.menu.participant_details;
    }

    @Override
    protected int getEditItemID() {
        return R.id.participant_details_edit;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.participant_details_save;
    }

    @Override
    protected boolean canEdit() {
        return !participant.isReadOnly();
    }

    /**
     * An invalid form saves nothing and the screen stays in edit mode.
     */
    @Override
    protected void save() {
        if (!formGenerator.validateForm()) {
            return;
        }
        DeviceUtil.toggleKeyboard(false, this);
        // Copied into a new map because the removals below must leave only the dynamic fields. The
        // copy leaves the map the generator returned unchanged.
        final HashMap<String, String> values = new HashMap<>(formGenerator.saveFormHashMap());
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // name and type are stored on the participant itself and removed from the map, so
                // only the keys left become dynamic data. For example, {name, type, age} sets the
                // name and type and passes only {age} on.
                if (values.containsKey("name")) participant.setName(values.remove("name"));
                if (values.containsKey("type")) participant.setType(values.remove("type"));
                // The update, the dynamic data and the upload request run inside one
                // Transaction.run work, so they are stored together.
                ParticipantDAO.getInstance().update(participant);

                EditClientDetailsOverlayActivity.saveDynamicData(participant, DynamicDataRelatable.RelatableType.PARTICIPANT, values);
                ParticipantUploadHandler.createUploadRequest(participant, UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Tracked only after the transaction has run, with an empty parameter bundle.
        analyticsTracker.trackEvent(EVENT_PARTICIPANT_EDITED, new Bundle());
        // Turning editing off before showForm makes it rebuild the read-only form, using values
        // read from the updated participant.
        editing = false;
        showForm();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
