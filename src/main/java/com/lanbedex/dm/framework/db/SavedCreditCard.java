/*
 * ORMLite row for a card the user saved: number, holder, type, a secret value, expiry month and
 * year, and the time it was added. Instances come from ORMLite through the package-private
 * constructor. toJSONObject turns a card into the shape CreditCardView reads. The fields have no
 * setters, so their values come only from ORMLite.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.CreditCardValidator;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.raltalor.collect.android.views.CreditCardView;

/**
 * A payment card the user saved on the device, in the user's own database. SavedCreditCardDao
 * looks cards up by the "cardNumber" column.
 */
@DatabaseTable
public class SavedCreditCard {

    @DatabaseField(generatedId = true, columnName = "creditCardID")
    private long creditCardID;

    @DatabaseField(columnName = "cardNumber")
    private String cardNumber;

    @DatabaseField(columnName = "cardHolderName")
    private String cardHolderName;

    @DatabaseField(columnName = "cardType")
    private String cardType;

    @DatabaseField(columnName = "secret")
    private String secret;

    @DatabaseField(columnName = "expiryMonth")
    private int expiryMonth;

    @DatabaseField(columnName = "expiryYear")
    private int expiryYear;

    /**
     * The column is created NOT NULL, so storing a card without dateAdded fails.
     */
    @DatabaseField(columnName = "dateAdded", canBeNull = false)
    private Date dateAdded;

    /**
     * No-arg constructor used by ORMLite to build instances when reading rows.
     */
    SavedCreditCard() {
    }

    public long getCreditCardID() {
        return creditCardID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getSecret() {
        return secret;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public Date getDateAdded() {
        return dateAdded;
    }

    /**
     * The card as the credit card form widget reads it back (see CreditCardView's keys); the
     * expiry is written as MM/YYYY.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // Every key comes from CreditCardView, so the JSON matches what that widget looks up.
            json.put(CreditCardView.KEY_CARD_ID, creditCardID);
            json.put(CreditCardView.KEY_CARD_TYPE, cardType);
            json.put(CreditCardView.KEY_CARD_HOLDER, cardHolderName);
            json.put(CreditCardView.KEY_CARD_NUMBER, cardNumber);
            json.put(CreditCardView.KEY_CARD_SECRET, secret);
            json.put(CreditCardView.KEY_CARD_EXPIRY,
                    String.format(Locale.US, "%02d/%d", expiryMonth, expiryYear));
            // The icon is derived from the card number, not from the stored cardType.
            json.put(CreditCardView.KEY_CARD_ICON, CreditCardValidator.getIconForCard(cardNumber));
        } catch (JSONException e) {
            // JSONException is checked; wrapping it lets callers use this method without handling
            // it.
            throw new RuntimeException(e);
        }
        return json;
    }
}
