/*
 * Binds saved cards to list rows; each row shows a short card-number display and a card-type icon.
 * Rows are kept in a SortedList ordered by date added and matched by card ID. Tapping a row, or
 * choosing delete or edit from its overflow popup, reports that row's card to the listener given
 * at construction.
 */
package io.card.payment.saved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.utils.CreditCardValidator;

import java.util.List;

import org.raltalor.collect.android.views.CreditCardView;

public class SavedCardsAdapter extends SortedDetailAdapter<SavedCreditCard> {
    /**
     * Receives every row tap and popup action; the activity supplies it.
     */
    private final OnSavedCardClickListener onSavedCardClickListener;

    @Override
    protected SortedList<SavedCreditCard> createSortedList() {
        return new SortedList<>(SavedCreditCard.class, new DMSortListCallback<SavedCreditCard>(this) {
            @Override
            public int compare(final SavedCreditCard o1, final SavedCreditCard o2) {
                // Orders cards oldest first, since compareTo ascends. getDateAdded must not be
                // null, or sorting throws.
                return o1.getDateAdded().compareTo(o2.getDateAdded());
            }

            @Override
            public boolean areItemsTheSame(final SavedCreditCard item1, final SavedCreditCard item2) {
                // Two entries count as the same card when their IDs match, so a reload replaces a
                // card instead of adding a second row.
                return item1.getCreditCardID() == item2.getCreditCardID();
            }

            @Override
            public boolean areContentsTheSame(final SavedCreditCard oldItem, final SavedCreditCard newItem) {
                // Always false, so every card a reload matches by ID counts as changed and its row
                // is rebound, picking up any edits.
                return false;
            }
        });
    }

    SavedCardsAdapter(final List<SavedCreditCard> cards, final OnSavedCardClickListener onSavedCardClickListener) {
        super(cards);

        this.onSavedCardClickListener = onSavedCardClickListener;
    }

    @Override
    public DetailItemViewHolder<SavedCreditCard> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.row_saved_credit_card, parent, false));
    }

    private class ViewHolder extends DetailItemViewHolder<SavedCreditCard> {
        private final Context context;
        private final ImageView iconView;
        private final TextView displayTextView;

        ViewHolder(final View itemView) {
            super(itemView);

            this.context = itemView.getContext();

            displayTextView = itemView.findViewById(R.id.card_display_text);
            iconView = itemView.findViewById(R.id.card_icon);

            ImageView overflowButton = itemView.findViewById(R.id.card_overflow_button);
            overflowButton.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(itemView.getContext(), v);
                popupMenu.inflate(R.menu.credit_card_row);

                popupMenu.setOnMenuItemClickListener(item -> {
                    // A row that is being removed or not yet laid out has no position, so the
                    // action is dropped rather than applied to the wrong card.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    final int itemId = item.getItemId();
                    // The card is looked up by position at tap time, not at bind time, because
                    // sorting or deletion may have moved rows since binding.
                    final SavedCreditCard savedCreditCard = getItem(getAdapterPosition());
                    if (itemId == R.id.credit_card_delete) {
                        onSavedCardClickListener.onDeleteClick(savedCreditCard);

                        return true;
                    } else if (itemId == R.id.credit_card_edit) {
                        onSavedCardClickListener.onEditClick(savedCreditCard);

                        return true;
                    }

                    return false;
                });

                popupMenu.show();
            });

            itemView.setOnClickListener(v -> {
                // This uses the same position guard as the popup, so a tap on a row being removed
                // does nothing.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onSavedCardClickListener.onClick(getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        public void bindData(final SavedCreditCard savedCreditCard, final int position) {
            String display = CreditCardView.getShortDisplay(context, savedCreditCard.getCardNumber(),
                    savedCreditCard.getCardType());

            displayTextView.setText(display);

            int iconForCard = CreditCardValidator.getIconForCard(savedCreditCard.getCardNumber());
            // An icon resource of 0 means no icon matched the number, so the icon is hidden.
            // Otherwise the icon is set and made visible again, since a recycled row may have been
            // hidden earlier.
            if (iconForCard == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(iconForCard);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }
}
