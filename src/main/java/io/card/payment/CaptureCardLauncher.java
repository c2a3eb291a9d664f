/*
 * Handles the scan button for credit card entry. With no existing card data, it checks saved cards
 * inside a database transaction and opens either the saved-cards screen or the card scanner for a
 * result. With existing data, it builds a CreditCard from the JSON fields and opens the data entry
 * screen to edit it. A missing required field becomes a RuntimeException.
 */
package io.card.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lanbedex.dm.framework.db.SavedCreditCardDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.ViewUtil;

import io.card.payment.saved.SavedCardsActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.listeners.ScanCreditCardListener;

public class CaptureCardLauncher implements ScanCreditCardListener {
    @Override
    public void onScanButtonClick(final Activity context, final JSONObject existingCardData) {
        if (existingCardData == null) {
            // Reads the saved card list inside a transaction, and any saved card at all selects
            // the saved-cards screen.
            final boolean hasCards = Transaction.get(new Transaction.Getter<Boolean>() {

                @Override
                public Boolean get() throws Exception {
                    return !SavedCreditCardDao.getInstance().list().isEmpty();
                }
            });

            final Intent intent = new Intent();
            if (hasCards) // if we have saved cards, go to SavedCardsActivity
                intent.setComponent(new ComponentName(context, SavedCardsActivity.class));
            else
                intent.setComponent(new ComponentName(context, CardIOActivity.class));

            ViewUtil.startActivityForResult(context, intent, 234, true);
        } else {
            try {
                final String expiry = existingCardData.getString("expiry");
                int expMonth = -1, expYear = -1;
                // A blank expiry skips parsing and keeps both values at -1.
                if (expiry != null && expiry.trim().length() != 0) {
                    // Expiry is month then year, split on a slash, e.g. "07/2027" gives month 7
                    // and year 2027. A non-numeric part leaves -1 for whatever has not parsed yet.
                    final String[] expiryTokens = expiry.split("/");
                    // A single token such as "07" sets month 7, then fails on the second index and
                    // leaves the year at -1.
                    try {
                        expMonth = Integer.parseInt(expiryTokens[0]);
                        expYear = Integer.parseInt(expiryTokens[1]);
                    } catch (final NumberFormatException nfe) {
                        // NOP - using -1 defaults
                    } catch (final ArrayIndexOutOfBoundsException aioobe) {
                        // NOP - using -1 defaults
                    }
                }

                // The constructor takes the year before the month. cardNumber, cvv and cardHolder
                // are required, and getString throws when any is absent.
                final CreditCard existingCard = new CreditCard(existingCardData.getString("cardNumber"), expYear, expMonth, existingCardData.getString("cvv"), null, existingCardData.getString("cardHolder"));
                // When present, cardID ties the card to its stored record. Otherwise persistedID
                // keeps its default.
                if (existingCardData.has("cardID"))
                    existingCard.persistedID = existingCardData.getLong("cardID");

                DataEntryActivity.launchForSelection(context, existingCard, false);
            } catch (final JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
