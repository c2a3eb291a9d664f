/*
 * Shows four text fields, fills them from a card passed in the intent, and on Done copies them
 * into that card. It then checks them one after another and returns the card as JSON to the screen
 * that started it. The two static launchers differ only in request code, so the caller tells
 * selection from editing by that code. The card keeps its persistedID throughout, so an edited
 * saved card comes back with its id while a new card comes back with none.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.views.CreditCardView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Entering or editing a card by hand: number, expiry (MM/YYYY), security code and holder's name.
 * Done checks the entry (number by the Luhn check, expiry not past, brand among the supported
 * cards when that list is set) and returns the card as JSON in the "creditCard" extra.
 */
public class DataEntryActivity extends com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity {

    /**
     * Key of the Serializable CreditCard placed in the launch intent.
     */
    public static final String EXTRA_CARD = "io.card.payment.card";

    @Inject
    SupportedCardsPreference supportedCardsPreference;

    private EditText numberView;
    private EditText expiryView;
    private EditText cvvView;
    private EditText holderView;
    /**
     * The card from the intent, or a new empty one; onDone writes the entered values into it.
     */
    private CreditCard card;

    /**
     * Opens the entry filled with an existing card, for choosing it (result code 234).
     */
    public static void launchForSelection(final Activity activity, final CreditCard card, final boolean animateEntrance) {
        launch(activity, card, CreditCardView.REQUEST_CREDIT_CARD, animateEntrance);
    }

    /**
     * Opens the entry filled with a saved card, for editing it (result code 235).
     */
    public static void launchForEdit(final Activity activity, final CreditCard card, final boolean animateEntrance) {
        launch(activity, card, CreditCardView.REQUEST_EDIT_CREDIT_CARD, animateEntrance);
    }

    private static void launch(final Activity activity, final CreditCard card, final int requestCode, final boolean animateEntrance) {
        final Intent intent = new Intent(activity, DataEntryActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        ViewUtil.startActivityForResult(activity, intent, requestCode, animateEntrance);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        numberView = findViewById(R.id.card_entry_number);
        expiryView = findViewById(R.id.card_entry_expiry);
        cvvView = findViewById(R.id.card_entry_cvv);
        holderView = findViewById(R.id.card_entry_holder);
        final Button doneButton = findViewById(R.id.card_entry_done);

        // On recreation the intent is read again but the fields are not refilled, because the
        // EditTexts restore what the user had typed.
        card = (CreditCard) getIntent().getSerializableExtra(EXTRA_CARD);
        if (card == null) {
            card = new CreditCard();
        } else if (savedInstanceState == null) {
            numberView.setText(card.cardNumber);
            expiryView.setText(card.getExpiry());
            cvvView.setText(card.cvv);
            holderView.setText(card.cardholderName);
        }

        doneButton.setOnClickListener(v -> onDone());
    }

    private void onDone() {
        // Spaces and dashes are dropped, so a number typed in groups of four is stored as digits
        // only. These three fields are written before any check runs, so the card keeps them even
        // when a check fails.
        card.cardNumber = numberView.getText().toString().replaceAll("[\\s-]", "");
        card.cvv = cvvView.getText().toString().trim();
        card.cardholderName = holderView.getText().toString().trim();

        // Checks run in a fixed order: number, brand, expiry, security code. The first failure
        // marks its field and stops, so only one error shows at a time.
        if (!isLuhnValid(card.cardNumber)) {
            numberView.setError(getString(R.string.card_entry_invalid_number));
            return;
        }
        // A null or empty supported set means every brand is accepted, UNKNOWN included.
        final Set<String> supported = supportedCardsPreference.get();
        if (supported != null && !supported.isEmpty() && !containsIgnoreCase(supported, card.getCardType())) {
            numberView.setError(getString(R.string.card_entry_unsupported_card));
            return;
        }
        if (!parseExpiry(expiryView.getText().toString().trim())) {
            expiryView.setError(getString(R.string.card_entry_invalid_expiry));
            return;
        }
        // The security code must be exactly 3 or 4 digits, such as "123" or "1234".
        if (TextUtils.isEmpty(card.cvv) || !card.cvv.matches("\\d{3,4}")) {
            cvvView.setError(getString(R.string.card_entry_invalid_cvv));
            return;
        }

        final JSONObject json = new JSONObject();
        try {
            // 0 marks a card that was never saved, so the id key is left out and the receiver sees
            // a new card.
            if (card.persistedID != 0) {
                json.put(CreditCardView.KEY_CARD_ID, card.persistedID);
            }
            json.put(CreditCardView.KEY_CARD_TYPE, card.getCardType());
            json.put(CreditCardView.KEY_CARD_HOLDER, card.cardholderName);
            json.put(CreditCardView.KEY_CARD_NUMBER, card.cardNumber);
            json.put(CreditCardView.KEY_CARD_SECRET, card.cvv);
            json.put(CreditCardView.KEY_CARD_EXPIRY, card.getExpiry());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        final Intent result = new Intent();
        result.putExtra(CreditCardView.KEY_CREDIT_CARD, json.toString());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Reads MM/YYYY (or MM/YY) into the card; false when malformed or already past.
     */
    private boolean parseExpiry(final String expiry) {
        // split drops trailing empty pieces, so "12/" gives one part and fails, and "1/2/3" gives
        // three parts and fails.
        final String[] parts = expiry.split("/");
        if (parts.length != 2) {
            return false;
        }
        try {
            final int month = Integer.parseInt(parts[0].trim());
            int year = Integer.parseInt(parts[1].trim());
            // Any year below 100 is read as 20xx, so "09/31" becomes month 9 of 2031.
            if (year < 100) {
                year += 2000;
            }
            if (month < 1 || month > 12) {
                return false;
            }
            final Calendar now = Calendar.getInstance();
            final int currentYear = now.get(Calendar.YEAR);
            // Calendar months count from 0, hence the +1. The current month itself still passes,
            // so a card that expires this month is accepted.
            final int currentMonth = now.get(Calendar.MONTH) + 1;
            if (year < currentYear || (year == currentYear && month < currentMonth)) {
                return false;
            }
            // The card is written only on success, so a rejected entry leaves its earlier expiry
            // in place.
            card.expiryMonth = month;
            card.expiryYear = year;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isLuhnValid(final String number) {
        // Only 12 to 19 digits are accepted; anything else, an empty string included, fails before
        // the sum is taken.
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Walks from the rightmost digit and doubles every second one, so a doubled 8 gives 16,
        // minus 9 gives 7. The total must be a multiple of 10.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * value is already upper case from getCardType, so only the set entries are upper-cased and
     * "visa" matches VISA. Null entries are skipped.
     */
    private static boolean containsIgnoreCase(final Set<String> values, final String value) {
        for (String v : values) {
            if (v != null && v.toUpperCase(Locale.US).equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_card_data_entry;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
