/*
 * Callbacks that a saved-card list row fires when the row itself is tapped, or when delete or edit
 * is chosen from its menu.
 */
package io.card.payment.saved;

import com.lanbedex.dm.framework.db.SavedCreditCard;

public interface OnSavedCardClickListener {
    void onClick(final SavedCreditCard savedCreditCard);

    void onDeleteClick(final SavedCreditCard savedCreditCard);

    void onEditClick(final SavedCreditCard savedCreditCard);
}
