/*
 * Supplies the payment card on the dashboard: a fixed header, an icon and one button for the
 * payments screen. Its secondary and description text come from the details object of
 * DashboardData, and only when the count is non-zero.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.raltalor.collect.android.utilities.MoneyUtil;

public class PaymentDashboardData extends DashboardData {
    private static final String DATE_TIME = "dateTime";

    @Override
    public String getPrimaryText(Context context){
        return context.getString(R.string.dashboard_payment_header);
    }

    @Override
    public Drawable getIcon(Context context){
        return ContextCompat.getDrawable(context, R.drawable.ic_payment);
    }

    @Override
    public String getSecondaryText(Context context){
        String retVal = "";
        // With a zero count, or with no dateTime in the details, the secondary line is an empty
        // string.
        if(getCount()!=0){
            String dateTimeString = getDetails().optString(DATE_TIME);
            if(!StringUtil.isNullOrEmpty(dateTimeString)){
                Date start = DateUtil.parseUTCDateTimeString(dateTimeString);
                retVal = DateUtil.relativeDate(context, start);
            }
        }
        return retVal;
    }

    @Override
    public String getDescriptionText(Context context) {
        // Uses the empty-payments message when the count is zero; otherwise it fills
        // paymentTemplate with the currency symbol, the amount and the weekday-day-month date,
        // where an amount of 12.5 is narrowed to float before MoneyUtil.format.
        String retVal = context.getString(R.string.dashboard_empty_payments);
        if(getCount()!=0) {
            JSONObject details = getDetails();
            Date dateTime = DateUtil.parseUTCDateTimeString(details.optString(DATE_TIME));
            String formattedAmount = MoneyUtil.format((float)details.optDouble("amount"));
            retVal = String.format(context.getString(R.string.paymentTemplate), details.optString("currencySymbol"), formattedAmount, DateUtil.getDateInWeekdayDayMonthFormat(context, dateTime));
            }
        return retVal;
    }

    @Override
    public int getDescriptionMaxLines(){
        // No line limit, so the whole formatted payment sentence can show.
        return Integer.MAX_VALUE;
    }

    @Override
    public List<Action> listActions(Context context){
        List<Action> retVal = new ArrayList<>();
        // The only action carries the payments button label with type "SCREEN" and target
        // "PAYMENTS".
        retVal.add(new Action(context.getString(R.string.dashboard_payments_button), "SCREEN", "PAYMENTS"));
        return retVal;
    }
}
