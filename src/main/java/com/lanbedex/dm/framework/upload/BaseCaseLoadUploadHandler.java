/*
 * Base for case-load upload handlers. A modify is sent as an add-to-case-load request for the
 * item's SORID, with NOTHING_TO_DO as the response handler, and the error title and description
 * are both empty strings. Subclasses pass in their DAO through the constructor.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DMDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.HashMap;

import javax.inject.Inject;

public abstract class BaseCaseLoadUploadHandler<CASE_ITEM extends Uploadable> extends BaseUploadHandler<CASE_ITEM> {
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    protected BaseCaseLoadUploadHandler(final DMDao<CASE_ITEM> dao) {
        super(dao);
    }

    @Override
    public String getLocalisedName(final UploadRequest uploadRequest) {
        return getContext().getString(R.string.client_address_localised_name);
    }

    @Override
    public String getErrorTitle(final UploadRequest uploadRequest) {
        return "";
    }

    @Override
    public String getErrorDescription(final UploadRequest uploadRequest) {
        return "";
    }

    @Override
    protected boolean performUploadModify(final String sorObjectID, final CASE_ITEM caseLoad, final HashMap<String, String> arguments) {
        ServerResponse result = NOTHING_TO_DO;

        // Re-initialises the shared request util with this call's handler in SYNCHRONOUS mode
        // before each request.
        serverRequestUtil.init(getContext(), result, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendAddToCaseLoadRequest(caseLoad.getSORID());

        return true;
    }

    @Override
    public String getName() {
        return "CaseLoad";
    }
}
