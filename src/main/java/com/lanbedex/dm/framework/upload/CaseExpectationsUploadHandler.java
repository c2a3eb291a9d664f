/*
 * Sends a case's expectations text to the server as a modify upload. createUploadRequest queues an
 * OBJECT_MODIFIED request for a relatable through the shared instance. performUploadModify later
 * skips the case while it has no server ID; otherwise it posts the ID and text synchronously and
 * ignores the response. Error title and description come from the case's reference and
 * expectations text.
 */
package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONSetCaseExpectationsRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

@SuppressWarnings("unused")
public final class CaseExpectationsUploadHandler extends BaseUploadHandler<Case> {

    @Inject
    BaseServerRequestUtil serverRequestUtil;
    /**
     * Set by init() or lazily by getInstance(). createUploadRequest reads this field directly, so
     * one of those must run first.
     */
    private static UploadHandler instance;

    public CaseExpectationsUploadHandler() {

        // The Case DAO backs reads and updates; the injection component then sets
        // serverRequestUtil.
        super(CaseDao.getInstance());
        InjectionWrapper.getInstance()
                .getLanbedexApplication()
                .lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new CaseExpectationsUploadHandler();
    }

    public static UploadHandler getInstance() {

        if (instance == null) {
            instance = new CaseExpectationsUploadHandler();
        }

        return instance;
    }

    public static void createUploadRequest(final ClientRelatable _ClientRelatable,
                                           final UploadHandlerGroup _UploadHandlerGroup,
                                           final LanbedexSharedPreferences prefs) throws SQLException {

        // The relatable's current SOR ID, which may be null, is stored on the request.
        String sorID = _ClientRelatable.getSORID();

        // Grows with the text: a 20-character text gives 54 + 20 + 55 = 129.
        long objectSize = 54 + _ClientRelatable.getExpectationsText().length() + 55;

        // Always queued as a modification. The flag is true unless the user chose manual upload.
        Uploader.createUploadRequest(instance,
                _ClientRelatable.getInternalID(),
                sorID,
                UploadAction.OBJECT_MODIFIED,
                objectSize,
                _UploadHandlerGroup,
                !prefs.isManualUpload(),
                null);
    }

    //region UploadHandler implementation

    @Override
    public String getLocalisedName(final UploadRequest _UploadRequest) {

        Context ctx = DatabaseHelper.getInstance().getApplicationContext();
        Resources r = ctx.getResources();

        return r.getString(R.string.upload_object_type_expectations);
    }

    @Override
    public String getErrorTitle(final UploadRequest _UploadRequest) {

        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {

                CaseDao caseDao = CaseDao.getInstance();
                // The title is the case reference, read in a transaction.
                return caseDao.read(_UploadRequest.getObjectInternalID()).getReference();
            }
        });
    }

    @Override
    public String getErrorDescription(final UploadRequest _UploadRequest) {

        Context ctx = DatabaseHelper.getInstance().getApplicationContext();
        final Resources r = ctx.getResources();

        return Transaction.get(new Transaction.Getter<String>() {

            @Override
            public String get() throws Exception {

                CaseDao caseDao = CaseDao.getInstance();
                Case semCase = caseDao.read(_UploadRequest.getObjectInternalID());

                Object[] args = {semCase.getExpectationsText()};
                // Fills the description template with the case's current expectations text.
                return String.format(r.getString(R.string.upload_error_expectations_description), args);
            }
        });
    }

    //endregion

    @Override
    protected boolean performUploadModify(final String _SORObjectID,
                                          final Case _SemCase,
                                          final HashMap<String, String> _Arguments) {

        // Uses the case's own SOR ID, not the request's _SORObjectID. If it has none, nothing is
        // sent and false is returned.
        if(_SemCase.getSORID() == null) {
            return false;
        }

        JSONSetCaseExpectationsRequest request = new JSONSetCaseExpectationsRequest();
        request.setCaseID(_SemCase.getSORID());
        request.setExpectations(_SemCase.getExpectationsText());

        // The server response leads to no local change.
        serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(), NOTHING_TO_DO, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.setCaseExpectations(request);

        // True once the synchronous call has been made.
        return true;
    }

    @Override
    public String getName() {
        return "CaseExpectations";
    }
}
