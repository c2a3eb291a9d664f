/*
 * Maps a card number to a brand icon by asking the card library's CreditCard for its type.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.R;

import io.card.payment.CreditCard;

/**
 * Card brand checks for saved payment cards.
 */
public final class CreditCardValidator {

    private CreditCardValidator() {
    }

    /**
     * The icon of the card's brand, found from the number's leading digits; 0 for an unknown brand.
     */
    public static int getIconForCard(final String cardNumber) {
        final CreditCard card = new CreditCard();
        card.cardNumber = cardNumber;
        // The type the library reports is matched against four brand names. Any other value, such
        // as an unknown or too-short number, falls to 0, meaning no icon.
        switch (card.getCardType()) {
            case "VISA":
                return R.drawable.card_icon_visa;
            case "MASTERCARD":
                return R.drawable.card_icon_mastercard;
            case "AMEX":
                return R.drawable.card_icon_amex;
            case "DISCOVER":
                return R.drawable.card_icon_discover;
            default:
                return 0;
        }
    }
}
