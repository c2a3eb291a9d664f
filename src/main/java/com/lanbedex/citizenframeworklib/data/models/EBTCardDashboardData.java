/*
 * Gives the dashboard's single EBT card entry its header, icon, card-number line and a balance
 * description, all read from the card's JSON details. The description is built from the amount,
 * the currency symbol and an optional balance date. It chooses one of two string resources
 * depending on whether that date can be parsed.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.json.JSONObject;
import org.raltalor.collect.android.utilities.MoneyUtil;

/**
 * Dashboard Data object for an "EBTCARD" card: the balance of one EBT card. Its details carry the
 * card number and the same balance keys as the entries of the EBT balances card.
 */
public class EBTCardDashboardData extends DashboardData {
    /**
     * Key names are shared with the EBT balances card entries, so the same server JSON shape feeds
     * both.
     */
    private static final String KEY_CARD_NUMBER = "cardNumber";
    private static final String BALANCE_DATE = "balanceDate";
    private static final String BALANCE_AMOUNT = "balanceAmount";
    private static final String CURRENCY_SYMBOL = "currencySymbol";

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.dashboard_ebt_balance_header);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_balance);
    }

    /**
     * optString yields an empty string, not null, when the card number key is absent.
     */
    @Override
    public String getSecondaryText(Context context) {
        return getDetails().optString(KEY_CARD_NUMBER);
    }

    /**
     * A missing or non-numeric balanceAmount falls back to 0, so the text always shows an amount.
     * For example, details {"currencySymbol":"$"} format as a zero balance with no date.
     */
    @Override
    public String getDescriptionText(Context context) {
        JSONObject details = getDetails();
        String currencySymbol = details.optString(CURRENCY_SYMBOL);
        String formattedAmount = MoneyUtil.format(details.optDouble(BALANCE_AMOUNT, 0));
        String balanceDateString = details.optString(BALANCE_DATE);
        // An empty or absent date skips parsing entirely, and a parse that yields null is treated
        // the same way.
        Date balanceDate = StringUtil.isNullOrEmpty(balanceDateString) ? null : DateUtil.parseISODateString(balanceDateString);
        // Without a usable date, the shorter resource takes only the symbol and amount. The other
        // resource also needs a formatted weekday/day/month date.
        if (balanceDate == null) {
            return context.getString(R.string.dashboard_balances_no_balancetype_no_date, currencySymbol, formattedAmount);
        }
        return context.getString(R.string.dashboard_balances_no_balancetype, currencySymbol, formattedAmount,
                DateUtil.getDateInWeekdayDayMonthFormat(context, balanceDate));
    }
}
