/*
 * Dashboard card for EBT balances, built from the count and details JSON that DashboardData
 * supplies. The description parses the ebtBalances array from the details and renders one line per
 * balance. For each line it picks one of four string templates, depending on whether a type code
 * and a date are present. The actions add a cases-screen button when there is at least one record,
 * and a call button when a balance phone number is stored in preferences.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.raltalor.collect.android.utilities.MoneyUtil;
import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class BalanceDashboardData extends DashboardData {

    /**
     * Code-lookup table that turns a balanceType code into its display text.
     */
    public static final String BALANCE_TYPE_CODE_LOOKUP = "DMEBTBalanceType";
    private static final String KEY_BALANCES = "ebtBalances";
    private static final String KEY_PHONE_NUMBER_LABEL = "ebtPhoneNumberLabel";
    private static final String BALANCE_TYPE = "balanceType";
    private static final String BALANCE_DATE = "balanceDate";
    private static final String BALANCE_AMOUNT = "balanceAmount";
    private static final String CURRENCY_SYMBOL = "currencySymbol";
    private static final String NEW_LINE_CHARACTER = "\n";

    public BalanceDashboardData() {
        super();
    }

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.dashboard_ebt_balance_header);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_balance);
    }

    @Override
    public String getSecondaryText(Context context) {
        int count = getCount();
        // A zero count yields an empty secondary line; otherwise the count is formatted into the
        // balances-count string.
        if (count == 0) {
            return "";
        } else {
            return context.getString(R.string.dashboard_balances_count, count);
        }
    }

    @Override
    public String getDescriptionText(Context context) {
        final int count = getCount();
        if (count == 0) {
            return context.getString(R.string.dashboard_empty_balances);
        } else {
            StringBuilder balanceText = new StringBuilder();
            try {
                // A missing ebtBalances key gives optString's empty default, which JSONArray
                // cannot parse, so the catch below returns an empty description.
                final JSONArray ebtBalances = new JSONArray(getDetails().optString(KEY_BALANCES));
                final int recordCount = ebtBalances.length();
                for (int index = 0; index < recordCount; index++) {
                    JSONObject json = ebtBalances.getJSONObject(index);
                    // currencySymbol and balanceAmount are required, because getString and
                    // getDouble throw when they are absent, which ends the loop with only earlier
                    // lines kept; type and date are optional via optString.
                    String currencySymbol = json.getString(CURRENCY_SYMBOL);
                    String balanceDateString = json.optString(BALANCE_DATE);
                    String balanceTypeCode = json.optString(BALANCE_TYPE);
                    double balanceAmount = json.getDouble(BALANCE_AMOUNT);

                    String balanceTypeValue = "";
                    if (!StringUtil.isNullOrEmpty(balanceTypeCode)) {
                        balanceTypeValue = CodeLookupCollection.getInstance()
                                .get(BALANCE_TYPE_CODE_LOOKUP, balanceTypeCode).getValue();
                    }
                    String formattedAmount = MoneyUtil.format(balanceAmount);

                    // The date stays null when the string is absent or when parseISODateString
                    // yields null, and either case selects a no-date template.
                    Date balanceDate = null;
                    if (!StringUtil.isNullOrEmpty(balanceDateString)) {
                        balanceDate = DateUtil.parseISODateString(balanceDateString);
                    }

                    String date = "";
                    if (balanceDate != null) {
                        date = DateUtil.getDateInWeekdayDayMonthFormat(context, balanceDate);
                    }

                    String txt = "";
                    // For example, an entry with a type code but no date uses
                    // dashboard_balances_no_date with type text, symbol and amount; an entry with
                    // a date but no type uses dashboard_balances_no_balancetype with the formatted
                    // date last.
                    final boolean noBalanceType = StringUtil.isNullOrEmpty(balanceTypeCode);
                    // No balance date and there is no balance type.
                    if (balanceDate == null && noBalanceType) {
                        txt = context.getString(R.string.dashboard_balances_no_balancetype_no_date, currencySymbol, formattedAmount);
                    } else if (noBalanceType) { // No balance type.
                        txt = context.getString(R.string.dashboard_balances_no_balancetype, currencySymbol, formattedAmount, date);
                    } else if (balanceDate == null) { // But, if we have a balance type and no date...
                        txt = context.getString(R.string.dashboard_balances_no_date, balanceTypeValue, currencySymbol, formattedAmount);
                    } else { // If we have both, we will build it out with all details.
                        txt = context.getString(R.string.dashboard_balances, balanceTypeValue, currencySymbol, formattedAmount, date);
                    }

                    // A newline is added only once some text exists, so entries are separated
                    // without a leading break.
                    if (!balanceText.toString().isEmpty()) {
                        balanceText.append(NEW_LINE_CHARACTER);
                    }

                    balanceText.append(txt);
                }
            } catch (Exception e) {
                // Any parse or lookup error is logged, and the lines built so far are still
                // returned.
                LogUtil.error("BalanceDashboardData", "Error parsing JSON.", e);
            }
            return balanceText.toString();
        }
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // The cases button appears only when there is at least one balance record.
        if (getCount() > 0) {
            Action casesAction = new Action(context.getString(R.string.dashboard_cases_button), "SCREEN", "CASES");
            actions.add(casesAction);
        }
        String ebtBalancePhoneNumber = new CitizenSharedPreferences(context).getEbtBalancePhoneNumber();
        if (!StringUtil.isNullOrEmpty(ebtBalancePhoneNumber)) {
            String btnText = context.getString(R.string.us);
            String defaultText = context.getString(R.string.call_recipient, btnText);
            // The details may supply a custom call label; otherwise call_recipient is formatted
            // with the R.string.us text.
            String phoneButtonText = getDetails().optString(KEY_PHONE_NUMBER_LABEL, defaultText);
            Action phoneAction = new Action(phoneButtonText, new PhoneNumberClickListener(ebtBalancePhoneNumber));
            actions.add(phoneAction);
        }
        return actions;
    }

    @Override
    public int getDescriptionMaxLines() {
        // Unlimited, so every balance line built in getDescriptionText can be shown.
        return Integer.MAX_VALUE;
    }
}
