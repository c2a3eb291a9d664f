/*
 * Fetches the citizen's payments from the server, stores them, and saves PDF receipts.
 * loadPayments sends the request, and the response callback runs parseServerResponse, which
 * switches to an IO thread before doing any work. There it stores the informational text and the
 * last-payment time in preferences, turns each "data" entry into a PaymentData, and saves the
 * list. It also saves any "payableTypes". The injected fields must be set before loadPayments, and
 * the constructor does this.
 */
package com.lanbedex.citizenframeworklib.payments;

import android.content.Context;
import android.util.Base64;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsLoader {
    private static final String TAG = "DashboardLoader";
    /**
     * Preferences key under which the response's informational text is stored.
     */
    public static final String INFORMATIONAL_KEY = "payments";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    @Inject
    CitizenServerRequestUtil citizenServerRequestUtil;
    @Inject
    CitizenDataAccess citizenDataAccess;


    private final Context context;
    private final ProgressBar progressBar;
    /**
     * The callback only moves parsing onto the IO thread, and parseServerResponse then schedules a
     * further IO task of its own.
     */
    private final ServerResponse serverResponse = result ->
            DMExecutors.ioThread(() -> parseServerResponse(result.getJsonResponse()));

    public PaymentsLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Injection happens here, so citizenServerRequestUtil and citizenDataAccess are set before
        // any method uses them.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Returns the saved file name, or null when the response has no JSON or no "pdf" key. The
     * base64 "pdf" value is decoded, encrypted and then written to internal storage, so the file
     * on disk never holds the plain PDF.
     */
    public static String saveReceipt(Context context, HTTPResult result) {
        String filename = null;
        JSONObject jsonObject = result.getJsonResponse();
        if (jsonObject != null && jsonObject.has("pdf")) {
            String pdfString = jsonObject.optString("pdf");
            byte[] pdfBytes = Base64.decode(pdfString, Base64.DEFAULT);
            if (jsonObject.has("fileName")) {
                filename = receiptFileName(jsonObject.optString("fileName"));
            } else {
                filename = "downloaded.pdf";
            }
            byte[] bytes = CipherUtil.getInstance().encryptBytes(pdfBytes, context);
            SelfServiceFileCacheUtil.getInstance().saveInternalFile(null, filename, bytes, true);
        }
        return filename;
    }

    /**
     * Keeps only the last path element, so "docs/2/receipt.pdf" becomes "receipt.pdf". An empty
     * name, "." or ".." falls back to "downloaded.pdf", which stops the server name from pointing
     * into another directory.
     */
    private static String receiptFileName(String name) {
        String baseName = new File(name).getName();
        if (StringUtil.isNullOrEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            return "downloaded.pdf";
        }
        return baseName;
    }

    public void loadPayments() {
        // init must run before sendPaymentRequest, because it supplies the context, the callback
        // and the progress bar for that request.
        citizenServerRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendPaymentRequest();
    }

    public void parseServerResponse(JSONObject jsonResponse) {
        DMExecutors.ioThread(() -> {
            if (jsonResponse != null && jsonResponse.has("data")) {
                // optString yields an empty string when the key is absent, so the stored
                // informational text is cleared rather than kept.
                String informationalMessage = jsonResponse.optString(INFORMATIONAL_MESSAGE);
                CitizenSharedPreferences preferences = new CitizenSharedPreferences(context);
                preferences.setInformationalFor(INFORMATIONAL_KEY, informationalMessage);
                List<PaymentData> payments = parseJSONForPayments(jsonResponse);
                citizenDataAccess.savePayments(payments, true, true);
            } else {
                // A null JSON or a missing "data" key saves a null list with different flags than
                // the success path.
                citizenDataAccess.savePayments(null, false, true);
            }
        });
    }

    /**
     * Any JSONException or Gson syntax error is logged and rethrown as a RuntimeException, so a
     * single bad entry aborts the whole list instead of being skipped.
     */
    private List<PaymentData> parseJSONForPayments(JSONObject jsonResponse) {
        List<PaymentData> payments;
        try {
            payments = new ArrayList<>();
            JSONArray jsonPayments = jsonResponse.getJSONArray("data");
            // Passing null as the fallback lets a missing key skip the preferences write.
            String lastPaymentDateTime = jsonResponse.optString("lastPaymentDateTime", null);
            if (!StringUtil.isNullOrEmpty(lastPaymentDateTime)) {
                new CitizenSharedPreferences(context).setLastPaymentDateTime(lastPaymentDateTime);
            }
            Gson gson = new Gson();
            for (int i = 0; i < jsonPayments.length(); i++) {
                JSONObject jsonPayment = jsonPayments.getJSONObject(i);
                String json = jsonPayment.toString(2);
                try {
                    PaymentData paymentData = gson.fromJson(json, PaymentData.class);
                    // The order field records the array index, so the server's sequence can be
                    // restored after storage.
                    paymentData.setOrder(i);

                    // "paymentCustomData" wins when present. Otherwise "customData" is read, and a
                    // missing or non-array value leaves the custom data unset.
                    JSONArray customData = jsonPayment.optJSONArray(jsonPayment.has("paymentCustomData") ? "paymentCustomData" : "customData");
                    if (customData != null) {
                        paymentData.setCustomPaymentData(customData.toString());
                    }

                    payments.add(paymentData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + json + "'.", e);
                    throw new RuntimeException(e);
                }
            }
            // caseId is null here, so payable types are stored without linking them to a case.
            savePayableTypes(gson, jsonResponse.optJSONArray("payableTypes"), null);
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return payments;
    }

    /**
     * Does nothing when the array is null. It parses every entry before writing, so a parse
     * failure stores no payable types at all. With a non-empty caseId, the case's payment-type IDs
     * are replaced by the parsed IDs in array order; for example, two types give a two-element
     * array.
     */
    protected void savePayableTypes(Gson gson, JSONArray jsonPayableTypes, final String caseId) throws JSONException {
        if (jsonPayableTypes != null) {
            final List<PayableType> payableTypes = new ArrayList<>();
            for (int i = 0; i < jsonPayableTypes.length(); i++) {
                JSONObject jsonPayableType = jsonPayableTypes.getJSONObject(i);
                String json = jsonPayableType.toString(2);
                try {
                    PayableType paymentData = gson.fromJson(json, PayableType.class);
                    payableTypes.add(paymentData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + json + "'.", e);
                    throw new RuntimeException(e);
                }
            }

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    citizenDataAccess.addPayableTypes(payableTypes);
                }
            });

            if (!StringUtil.isNullOrEmpty(caseId)) {
                // Assumes readCase finds the case, because its result is used without a null
                // check.
                CaseData caseData = citizenDataAccess.readCase(caseId);
                String[] paymentTypeIds = new String[payableTypes.size()];
                for (int i = 0; i < paymentTypeIds.length; i++) {
                    paymentTypeIds[i] = payableTypes.get(i).getPaymentTypeID();
                }
                caseData.setPaymentTypeIDs(paymentTypeIds);
                citizenDataAccess.saveCase(caseData, true, false, null);
            }
        }
    }
}
