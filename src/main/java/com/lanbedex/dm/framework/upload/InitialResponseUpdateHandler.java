/*
 * Uploads an intake's initial response to the server as a modify action and saves any new server
 * ID the reply carries. createUploadRequest queues one request for an intake, with the intake's
 * server ID as the intakeID argument. performUploadModify sends the response time in UTC, the
 * response type, username and responder name, and its reply callback writes any returned intakeID
 * back to the intake. The handler is a lazily created singleton whose server request helper is
 * injected through the application's Dagger component in the constructor, so that component must
 * exist before the first instance is built.
 */
package com.lanbedex.dm.framework.upload;

import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Intake;
import com.lanbedex.dm.framework.db.IntakeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONUpdateInitialResponseRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Typed on Intake, so the DAO handed to the base class is the intake DAO.
 */
public final class InitialResponseUpdateHandler extends BaseUploadHandler<Intake> {

    /**
     * Key used twice: for the request argument that holds the intake's server ID, and for reading
     * a replacement ID from the server's JSON reply.
     */
    private static final String INTAKE_ID = "intakeID";
    /**
     * Shared handler, set by init or on the first getInstance call; createUploadRequest records
     * this field as the handler of every request it builds.
     */
    private static UploadHandler instance;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    public InitialResponseUpdateHandler() {
        super(IntakeDao.getInstance());
        // Injection runs inside the constructor, so serverRequestUtil is set before any upload
        // method can use it.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Always builds a new handler and replaces any earlier one, whereas getInstance keeps the
     * first one it finds.
     */
    public static void init(){
        instance = new InitialResponseUpdateHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new InitialResponseUpdateHandler();
        }
        return instance;
    }

    /**
     * Reads the static instance field directly rather than through getInstance, so init or
     * getInstance must have run first. The flag passed to the uploader is true only when the
     * manual-upload preference is off.
     */
    public static void createUploadRequest(final Intake intake, final UploadAction uploadAction, final UploadHandlerGroup uploadHandlerGroup, final LanbedexSharedPreferences sharedPreferences)
            throws SQLException {
        List<UploadRequestDetails> uploadRequestDetailsList = new ArrayList<>();
        UploadRequestDetails details = new UploadRequestDetails(
                instance,
                intake.getInternalID(),
                intake.getSORID(),
                uploadAction,
                100L);
        uploadRequestDetailsList.add(details);
        // The argument map repeats the intake's server ID under the intakeID key, next to the
        // request details.
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put(INTAKE_ID, intake.getSORID());
        Uploader.createUploadRequests(uploadRequestDetailsList, uploadHandlerGroup, !sharedPreferences.isManualUpload(), arguments);
    }

    @Override
    public String getLocalisedName(UploadRequest uploadRequest) {
        return DatabaseHelper.getInstance().getApplicationContext().getString(R.string.initial_reporter_localised_name);
    }

    @Override
    public String getErrorTitle(UploadRequest uploadRequest) {
        // The error title is the same localised string as the name.
        return DatabaseHelper.getInstance().getApplicationContext().getString(R.string.initial_reporter_localised_name);
    }

    @Override
    public String getErrorDescription(UploadRequest uploadRequest) {
        // Final local copy so the anonymous getter below can capture the request.
        final UploadRequest finalUploadRequest = uploadRequest;
        final Resources resources = DatabaseHelper.getInstance().getApplicationContext().getResources();
        // Re-reads the intake inside a transaction and fills the error template with its reference
        // and its localised response type, in that order.
        return Transaction.get( new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                Intake intake = IntakeDao.getInstance().read(finalUploadRequest.getObjectInternalID());
                String reference = intake.getReference();
                String currentResponseType = intake.getLocalisedResponseType();
                return resources.getString(R.string.upload_error_initial_response, reference, currentResponseType);
            }
        });
    }

    @Override
    protected boolean performUploadModify(final String sorIntakeId, final Intake intake, HashMap<String, String> arguments) {
        // Reply handler: if the JSON has intakeID, that value replaces the intake's server ID and
        // the intake is saved, all within one transaction. A reply without the key leaves the
        // intake as it was.
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onServerResponse(final HTTPResult result) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        JSONObject jsonResponse = result.getJsonResponse();
                        if (jsonResponse.has(INTAKE_ID)) {
                            String updatedSORIntakeID = jsonResponse.get(INTAKE_ID).toString();
                            intake.setSORID(updatedSORIntakeID);
                            IntakeDao.getInstance().update(intake);
                        }
                    }
                });
            }
        };
        // The response time is sent as a UTC date-time string.
        String responseDateTimeString = DateUtil.getUTCDateTimeString(intake.getResponseDateTime());
        JSONUpdateInitialResponseRequest jsonUpdateInitialResponseRequest =
                new JSONUpdateInitialResponseRequest(intake.getSorID(), responseDateTimeString, intake.getResponseType(),
                        intake.getResponseUsername(), intake.getResponderName());
        // init comes before the send so that the request uses this reply callback and synchronous
        // mode.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), serverResponse, null,
                HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateIntakeInitialResponse(jsonUpdateInitialResponseRequest);
        // Returns true once the request has been handed to the helper; the content of the reply
        // does not change this value.
        return true;
    }

    @Override
    public String getName() {
        // Fixed, non-localised name, unlike getLocalisedName.
        return "Initial Response";
    }
}
