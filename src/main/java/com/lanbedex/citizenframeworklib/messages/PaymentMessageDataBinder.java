/*
 * Fills a message card for a payment using the message's JSON details. The case-type code is
 * mapped to display text through the "DMCaseType" lookup, and the amount and date are formatted.
 * One of two string templates is picked depending on whether a payee is present. The image, map,
 * actions row and overflow spinner are then hidden.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.json.JSONObject;
import org.raltalor.collect.android.utilities.MoneyUtil;

/**
 *
 * Custom binder for a payments message
 */
public class PaymentMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String PAID_TO = "paidTo";
    private static final String PAY_DATE = "date";
    private static final String MONEY_AMOUNT = "amount";
    private static final String CURRENCY_SYMBOL = "currencySymbol";
    private static final String CASE_TYPE = "caseType";

    @Override
    public void bind(final Context context, final MessageItem messageItem, final BaseMessageViewHolder viewHolder, final int position) {
        JSONObject details = messageItem.getDetails();
        // optString gives an empty string for a missing key, and optDouble gives NaN, so missing
        // fields reach the formatting as empty or NaN values.
        String caseTypeCode = details.optString(CASE_TYPE);
        float amount = (float) details.optDouble(MONEY_AMOUNT);
        String paidTo = details.optString(PAID_TO);
        String payDateISO = details.optString(PAY_DATE);
        String currencySymbol = details.optString(CURRENCY_SYMBOL);
        // Maps the case-type code to its display value through the "DMCaseType" code list.
        String payTypeStr = CodeLookupCollection.getInstance().get("DMCaseType", caseTypeCode).getValue();
        String amountString = MoneyUtil.format(amount);
        String dateString = formatDate(context, DateUtil.parseISODateString(payDateISO));

        // An empty or missing paidTo picks the "you" template with four arguments. Otherwise the
        // five-argument template is used, with paidTo placed before the date.
        if (StringUtil.isNullOrEmpty(paidTo)) {
            String paymentBody = context.getString(R.string.messages_payment_you_body);
            viewHolder.getDescription().setText(String.format(paymentBody, payTypeStr, currencySymbol, amountString, dateString));
        } else {
            String paymentBody = context.getString(R.string.messages_payment_other_body);
            viewHolder.getDescription()
                    .setText(String.format(paymentBody, payTypeStr, currencySymbol, amountString, paidTo, dateString));
        }
        // Only the bottom padding is set, to the card_padding dimension, because the actions row
        // below is hidden.
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowSpinner().setVisibility(View.GONE);
    }

    private String formatDate(Context context, Date date) {
        return DateUtil.getDateInWeekdayDayMonthFormat(context, date);
    }

}
