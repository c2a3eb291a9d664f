/*
 * Shows a two-field date-time form for a visit's start and end. Before the form is built, it loads
 * the relatable and, when a visit ID was passed, that visit. With no visit the form opens empty in
 * CREATE mode; with one it opens in EDIT mode, filled from the visit. On save, the parsed times go
 * to a new visit or the existing one, which is inserted or updated, copied onto the relatable as
 * its next visit times and queued for upload, all in one Transaction.run block. Then the event is
 * tracked and the screen closes with RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatableDao;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.VisitScheduleUploadHandler;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Schedules the next visit of a visit relatable, or moves an already scheduled one. The visit is
 * stored, queued for upload and becomes the relatable's next visit.
 */
public class ScheduleOverlayActivity extends SavableFormOverlayActivity {

    /**
     * Extras keys written by newInstance() and read back in onPreFormLoad().
     */
    private static final String KEY_RELATABLE_ID = "visitRelatableID";
    private static final String KEY_RELATABLE_TYPE = "visitRelatableType";
    private static final String KEY_VISIT_ID = "visitID";
    /**
     * START and END serve both as form field IDs and as keys of the values map, so listFields(),
     * getDefaultValues() and saveValues() must all use the same ones.
     */
    private static final String START = "startDateTime";
    private static final String END = "endDateTime";
    private static final String EVENT_VISIT_SCHEDULED = "VisitScheduled";

    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    AnalyticsTracker analyticsTracker;

    private VisitRelatable visitRelatable;
    /**
     * Null until a visit is loaded or created. Whether it is null decides both the form mode and
     * whether saving inserts or updates.
     */
    private Visit visit;

    public static Intent newInstance(final VisitRelatable visitRelatable, final Visit scheduledVisit, final Context context,
                                     final boolean pauseTimer) {
        final Intent intent = new Intent(context, ScheduleOverlayActivity.class);
        intent.putExtra(KEY_RELATABLE_ID, visitRelatable.getInternalID());
        intent.putExtra(KEY_RELATABLE_TYPE, visitRelatable.getVisitRelatableType());
        // The visit ID is written only for an existing visit. onPreFormLoad() tests for its
        // absence to decide whether to read a visit.
        if (scheduledVisit != null) {
            intent.putExtra(KEY_VISIT_ID, scheduledVisit.getInternalID());
        }
        intent.putExtra(PAUSE_TIMER, pauseTimer);
        return intent;
    }

    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        final Intent intent = getIntent();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // A missing ID extra reads as -1. The type comes back through Serializable, so it
                // must be the RELATABLE_TYPE value that newInstance() put in.
                visitRelatable = VisitRelatableDao.getInstance().getVisitRelatable(intent.getLongExtra(KEY_RELATABLE_ID, -1),
                        (VisitRelatable.RELATABLE_TYPE) intent.getSerializableExtra(KEY_RELATABLE_TYPE));
                if (intent.hasExtra(KEY_VISIT_ID)) {
                    visit = VisitDao.getInstance().read(intent.getLongExtra(KEY_VISIT_ID, -1));
                }
            }
        });
    }

    @Override
    protected FormGenerator.FormMode getInitialFormMode(final Bundle savedInstanceState) {
        // Relies on onPreFormLoad() having run first: with no visit ID, visit is null and the form
        // opens in CREATE mode.
        return visit == null ? FormGenerator.FormMode.CREATE : FormGenerator.FormMode.EDIT;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.schedule_visit_title);
    }

    @Override
    protected List<FormField> listFields() {
        final List<FormField> fields = new ArrayList<>();
        // Both pickers are marked mandatory and shown on both the create and the edit screen, so
        // the same form serves scheduling and rescheduling.
        fields.add(FormField.builder().withFieldID(START).withFieldType(FormGenerator.SCHEMA_KEY_DATE_TIME_PICKER)
                .withLabel(getString(R.string.schedule_visit_start)).withMandatory(true).withActive(true)
                .withCreateScreenInd(true).withEditScreenInd(true).build());
        fields.add(FormField.builder().withFieldID(END).withFieldType(FormGenerator.SCHEMA_KEY_DATE_TIME_PICKER)
                .withLabel(getString(R.string.schedule_visit_end)).withMandatory(true).withActive(true)
                .withCreateScreenInd(true).withEditScreenInd(true).build());
        return fields;
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        final HashMap<String, String> values = new HashMap<>();
        if (visit != null) {
            // Defaults are written as UTC date-time strings, the same format that saveValues()
            // parses back.
            values.put(START, DateUtil.getUTCDateTimeString(visit.getStartDateTime()));
            values.put(END, DateUtil.getUTCDateTimeString(visit.getEndDateTime()));
        }
        return values;
    }

    @Override
    protected int getMenuResID() {
        return R.menu.schedule_visit;
    }

    @Override
    protected int getSaveItemID() {
        return R.id.schedule_visit_save;
    }

    @Override
    protected void saveValues(final HashMap<String, String> values) {
        final Date start = DateUtil.parseUTCDateTimeString(values.get(START));
        final Date end = DateUtil.parseUTCDateTimeString(values.get(END));
        // Captured before the transaction because the block assigns visit; a later check of visit
        // == null would no longer tell whether the visit was new.
        final boolean isNew = visit == null;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                if (isNew) {
                    visit = new Visit();
                    visit.setVisitRelatable(visitRelatable);
                    // Relatable and username are set only on creation; an edit keeps the visit's
                    // existing ones.
                    visit.setUsername(sharedPreferences.getUsername());
                }
                visit.setStartDateTime(start);
                visit.setEndDateTime(end);
                if (isNew) {
                    VisitDao.getInstance().insert(visit);
                } else {
                    VisitDao.getInstance().update(visit);
                }
                // The relatable's next-visit times always mirror the saved visit, whether it is
                // new or moved.
                visitRelatable.setNextVisitStartDateTime(start);
                visitRelatable.setNextVisitEndDateTime(end);
                visitRelatable.update();
                // The upload action follows isNew: OBJECT_CREATED for a new visit, OBJECT_MODIFIED
                // for a moved one.
                VisitScheduleUploadHandler.createUploadRequest(visit,
                        isNew ? UploadAction.OBJECT_CREATED : UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences);
            }
        });
        // Tracking, the result and finish() run only after Transaction.run returns. The event is
        // sent with an empty Bundle of parameters.
        analyticsTracker.trackEvent(EVENT_VISIT_SCHEDULED, new Bundle());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }
}
