/*
 * Holds one card's fields as a Serializable value, so it can travel in an intent extra, and
 * derives the brand and a formatted expiry from them.
 */
package io.card.payment;

import java.io.Serializable;
import java.util.Locale;

/**
 * The details of one payment card as entered or edited. persistedID is the id of the saved card
 * it came from, or 0 for a card not saved.
 */
public class CreditCard implements Serializable {

    /**
     * May contain spaces or dashes, because getCardType ignores every non-digit.
     */
    public String cardNumber;
    /**
     * 1 to 12 when set; 0, the default, means unset, and a year of 0 means the same.
     */
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String postalCode;
    public String cardholderName;
    public long persistedID;

    public CreditCard() {
    }

    /**
     * Note the order: year before month.
     */
    public CreditCard(final String number, final int expiryYear, final int expiryMonth, final String cvv,
                      final String postalCode, final String cardholderName) {
        this.cardNumber = number;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.cvv = cvv;
        this.postalCode = postalCode;
        this.cardholderName = cardholderName;
    }

    /**
     * The card's brand from its number's leading digits: VISA, MASTERCARD, AMEX, DISCOVER or
     * UNKNOWN.
     */
    public String getCardType() {
        // A null number counts as empty and gives UNKNOWN, and "4111-1111" is read as "41111111".
        // The first rule that matches wins.
        final String number = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        if (number.startsWith("4")) {
            return "VISA";
        } else if (number.matches("^(5[1-5]|2[2-7]).*")) {
            // Reached for numbers that start with 51 to 55 or 22 to 27, for example 2221 but not
            // 2100.
            return "MASTERCARD";
        } else if (number.matches("^3[47].*")) {
            return "AMEX";
        } else if (number.matches("^(6011|65|64[4-9]).*")) {
            return "DISCOVER";
        }
        return "UNKNOWN";
    }

    /**
     * The expiry as MM/YYYY, or an empty text when it is not set.
     */
    public String getExpiry() {
        if (expiryMonth <= 0 || expiryYear <= 0) {
            return "";
        }
        // Month 3 of year 2027 gives "03/2027", and the US locale keeps the digits ASCII whatever
        // the device language.
        return String.format(Locale.US, "%02d/%d", expiryMonth, expiryYear);
    }
}
