/*
 * Vertical layout with a display-only line showing the masked card summary, plus a capture button
 * that hands control to the application's scan listener. Card data is held as a JSONObject.
 * setCreditCardInformation and getCreditCardInformation convert it to and from a Base64-encoded
 * JSON string, while setCreditCardInformationJSON refreshes the summary, icon and button label.
 * When no scan listener is registered at construction, the view stays read-only for its lifetime.
 * Static helpers mask card numbers and format expiry dates.
 */
package org.raltalor.collect.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.R;
import org.raltalor.collect.android.application.Collect;
import org.raltalor.collect.android.listeners.ScanCreditCardListener;

/**
 * View displays custom widget to add credit card.
 */
public class CreditCardView extends LinearLayout {

    public static final String KEY_CREDIT_CARD = "creditCard";

    /**
     * Of these JSON keys, this class itself reads only the number, type and icon entries.
     */
    public static final String KEY_CARD_TYPE      = "cardType";
    public static final String KEY_CARD_HOLDER    = "cardHolder";
    public static final String KEY_CARD_NUMBER    = "cardNumber";
    public static final String KEY_CARD_SECRET    = "cvv";
    public static final String KEY_CARD_EXPIRY    = "expiry";
    public static final String KEY_CARD_ICON      = "cardIcon";
    public static final String KEY_CARD_ID        = "cardID";
    public static final int REQUEST_CREDIT_CARD = 234;
    public static final int REQUEST_EDIT_CREDIT_CARD = 235;

    private Button captureButton;
    /**
     * Null whenever no card is set, because an empty JSONObject is normalised to null.
     */
    private JSONObject informationJSON;
    /**
     * Fixed in the constructor as true when no scan listener exists, and setReadOnly(false) cannot
     * clear it.
     */
    private final boolean forceReadOnly;
    private TextView creditCardInformationView;
    private ScanActivityListener scanActivityListener;

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        // A non-focusable, non-clickable EditText serves as a display-only label that is hidden
        // until card data arrives and is skipped by accessibility services.
        creditCardInformationView = new AppCompatEditText(context);
        creditCardInformationView.setBackground(null);
        creditCardInformationView.setFocusable(false);
        creditCardInformationView.setClickable(false);
        creditCardInformationView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        creditCardInformationView.setVisibility(GONE);

        // The listener is read only here, so one registered after this view is built is never seen
        // by it.
        final ScanCreditCardListener scanCreditCardListener = Collect.getInstance().getScanCreditCardListener();

        captureButton = new ButtonBuilder(context)
                .withParent(this)
                .withTextResource(R.string.credit_card_button_empty)
                .build();

        forceReadOnly = scanCreditCardListener == null;

        if (forceReadOnly) {
            captureButton.setVisibility(GONE);
        } else {
            // Launching needs an Activity context; with any other context a click does nothing,
            // and scanActivityListener is notified only after onScanButtonClick returns.
            captureButton.setOnClickListener(v -> {
                if (context instanceof Activity) {
                    // Passes the current card data, which is null when no card is set.
                    scanCreditCardListener.onScanButtonClick((Activity) context, informationJSON);
                    if (scanActivityListener != null) {
                        scanActivityListener.launched();
                    }
                }
            });
        }

        addView(creditCardInformationView);
        addView(captureButton);
    }

    public void setReadOnly(boolean readOnly) {
        // Read-only hides the button rather than disabling it, and forceReadOnly keeps it hidden
        // whatever value is passed.
        if (readOnly || forceReadOnly) {
            captureButton.setVisibility(GONE);
        } else {
            captureButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives information from credit card scanner and formats to match view's output style.
     *
     * @param information jsonObject of credit card data encoded as a base 64 string.
     */
    public void setCreditCardInformation(String information) {
        // Decodes with Base64.DEFAULT to match getCreditCardInformation. Malformed Base64 makes
        // decode throw IllegalArgumentException, and invalid JSON is rethrown as an unchecked
        // exception.
        String json = new String(Base64.decode(information, Base64.DEFAULT), StandardCharsets.UTF_8);
        try {
            setCreditCardInformationJSON(new JSONObject(json));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void setCreditCardInformationJSON(JSONObject information) {
        // Null or an empty object clears the text, hides the line, drops the icon and resets the
        // button to its empty label.
        informationJSON = information == null || information.length() == 0 ? null : information;
        if (informationJSON == null) {
            creditCardInformationView.setText("");
            creditCardInformationView.setVisibility(GONE);
            creditCardInformationView.setCompoundDrawables(null, null, null, null);
            captureButton.setText(R.string.credit_card_button_empty);
        } else {
            // optString yields an empty string for a missing key, so a card without a number shows
            // only its type followed by an empty mask.
            String cardNumber = information.optString(KEY_CARD_NUMBER);
            String cardType = information.optString(KEY_CARD_TYPE);

            creditCardInformationView.setText(getShortDisplay(getContext(), cardNumber, cardType));
            creditCardInformationView.setVisibility(VISIBLE);
            captureButton.setText(R.string.credit_card_button_value);

            // The value is used as a drawable resource id; 0, which is also the default when the
            // key is absent, means no icon.
            int icon = information.optInt(KEY_CARD_ICON, 0);
            if (icon == 0) {
                creditCardInformationView.setCompoundDrawables(null, null, null, null);
            } else {
                creditCardInformationView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.credit_card_icon_padding));
                creditCardInformationView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon,
                        0, 0, 0);
            }
        }
    }

    /**
     * Converts raw card data into displayable text for form
     * e.g: Visa **** 1234
     *
     * @param context    interface to global context.
     * @param cardNumber credit card number.
     * @param cardType 'Visa', 'MasterCard', etc
     * @return Displayable masked card number.
     */
    public static String getShortDisplay(Context context, String cardNumber, String cardType) {
        String maskedCardNumber = getMaskedCardNumber(context, cardNumber);
        return context.getString(R.string.credit_card_info, cardType, maskedCardNumber);
    }

    /**
     * Transforms credit card numbers into masked number.
     * <p>
     * E.g: '1234 5678 9123 4567' to '**** **** **** 4567'
     *
     * @param context    interface to global context.
     * @param cardNumber credit card number. e.g. '1234 5678 9123 4567'.
     * @return Masked credit card number.
     */
    public static String getMaskedCardNumber(Context context, String cardNumber) {
        String symbol;
        StringBuilder builder = new StringBuilder();
        // Null, empty or whitespace-only numbers give an empty string.
        if (cardNumber != null && cardNumber.trim().length() > 0) {
            symbol = context.getString(R.string.credit_card_mask_symbol);
            char[] chars = cardNumber.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Keeps the last four characters and replaces every earlier one, spaces included,
                // with the mask symbol: for '1234 5678' (9 chars) indices 0–4 are masked and
                // '5678' is kept.
                if (chars.length - i <= 4) {
                    builder.append(chars[i]);
                } else {
                    builder.append(symbol);
                }
            }
        }
        return builder.toString();
    }

    public TextView getCreditCardInformationView() {
        return creditCardInformationView;
    }

    public void setTextSize(int unit, float size) {
        creditCardInformationView.setTextSize(unit, size);
    }

    /**
     * Returns jsonObject of credit card data encoded as a base 64 string.
     */
    public String getCreditCardInformation() {
        // With no card this returns an empty string rather than an encoded empty object.
        if (informationJSON == null) {
            return "";
        }

        // Base64.DEFAULT inserts line breaks into long output, and setCreditCardInformation
        // decodes with the same flag.
        return Base64.encodeToString(informationJSON.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * parse to following format
     * i.e
     * 08/03
     */
    public static String formatExpireDate(Context context, int month, int year) {
        // A negative month or year means unset and returns the "none set" string.
        if (month < 0 || year < 0) {
            return context.getString(R.string.month_year_none_set);
        }

        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 before the month keeps a current day such as 31 from rolling the
        // date into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        Date date = calendar.getTime();
        // Month is a zero-based Calendar value and only two year digits are shown, e.g. month 7
        // with year 2003 gives 08/03.
        DateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());

        return dateFormat.format(date);
    }

    /**
     * Optional; it is told each time the capture button launches a scan.
     */
    public void setScanActivityListener(ScanActivityListener scanActivityListener) {
        this.scanActivityListener = scanActivityListener;
    }

    public interface ScanActivityListener {
        void launched();
    }
}
