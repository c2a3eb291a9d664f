/*
 * Lists the stored credit cards and returns the one the user taps to the caller, as a JSON string
 * under the "creditCard" extra with RESULT_OK. A view model loads the cards off the main thread.
 * Its progress LiveData drives the spinner, and its card LiveData fills the adapter; an empty list
 * closes the screen. Row menu actions either delete through the view model or open the card entry
 * screen for editing. The toolbar add action opens the scanner, and both of those screens report
 * back through onActivityResult by request code.
 */
package io.card.payment.saved;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceDataBindingActivity;
import com.lanbedex.citizenframeworklib.databinding.ActivitySavedCardsBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.utils.ViewUtil;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.card.payment.DataEntryActivity;

import java.util.ArrayList;

import javax.inject.Inject;

public class SavedCardsActivity extends BaseSelfServiceDataBindingActivity<ActivitySavedCardsBinding> {

    @Inject
    SupportedCardsPreference supportedCardsPreference;

    private SavedCardsViewModel viewModel;

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_saved_cards;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills this activity's @Inject fields from the application-wide component.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        // The factory is required because the view model's only constructor is private and takes
        // the Application. The provider keeps one instance per activity across configuration
        // changes, so the initial load starts only once.
        viewModel = ViewModelProviders
                .of(this, new SavedCardsViewModel.Factory(getApplication()))
                .get(SavedCardsViewModel.class);

        setSupportActionBar(binding.toolbar);
        setToolbarActionClose();

        // The adapter starts empty; rows arrive through the card observer below.
        SavedCardsAdapter adapter = new SavedCardsAdapter(new ArrayList<>(), new OnSavedCardClickListener() {
            @Override
            public void onClick(final SavedCreditCard savedCreditCard) {
                Intent intent = new Intent();
                // The whole card, serialized with toJSONObject, is handed back to the caller.
                intent.putExtra("creditCard", savedCreditCard.toJSONObject().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDeleteClick(final SavedCreditCard savedCreditCard) {
                // Deletion runs in the background, and the view model then reloads the list. The
                // observer below refreshes the rows, or closes the screen if none remain.
                viewModel.deleteCard(savedCreditCard);
            }

            @Override
            public void onEditClick(final SavedCreditCard savedCreditCard) {
                // Copies the saved card into a CreditCard for the entry screen: the stored secret
                // goes into cvv and the database ID into persistedID.
                CreditCard card = new CreditCard();
                card.cardholderName = savedCreditCard.getCardHolderName();
                card.cardNumber = savedCreditCard.getCardNumber();
                card.cvv = savedCreditCard.getSecret();
                card.expiryMonth = savedCreditCard.getExpiryMonth();
                card.expiryYear = savedCreditCard.getExpiryYear();
                card.persistedID = savedCreditCard.getCreditCardID();

                DataEntryActivity.launchForEdit(SavedCardsActivity.this, card, true);
            }
        });

        binding.savedCardsList.setLayoutManager(new LinearLayoutManager(this));
        binding.savedCardsList.setAdapter(adapter);
        binding.savedCardsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The spinner is shown up front; the progress observer hides it once the first load posts
        // false.
        binding.savedCardsProgress.setVisibility(View.VISIBLE);

        viewModel.getProgressData().observe(this, aBoolean -> {
            // A null progress value counts as not loading.
            if (aBoolean != null && aBoolean) {
                binding.savedCardsProgress.setVisibility(View.VISIBLE);
            } else {
                binding.savedCardsProgress.setVisibility(View.GONE);
            }
        });

        viewModel.getSavedCreditCardsData().observe(this, cards -> {
            // This fires after every load, including the reload after a delete, so deleting the
            // last card also leaves the screen.
            if (cards.isEmpty()) {
                // we got no saved cards, let's go back
                onBackPressed();
            } else {
                // The full list goes to the sorted adapter, which orders the rows by date added.
                adapter.updateAll(cards);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed results are ignored and the list stays open.
        if (resultCode == RESULT_OK) {
            // 234: a card was added, 235: a card was edited
            if (requestCode == 234) {
                // The scanner's result intent is passed straight back to this screen's caller.
                // Calling super.finish() bypasses this class's finish override, so the slide-out
                // transition does not play.
                setResult(resultCode, intent);
                super.finish();
            } else if (requestCode == 235) {
                // After an edit the screen stays open and rereads the cards from the database.
                viewModel.updateList();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.saved_cards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.add_card) {
            Intent intent = new Intent(this, CardIOActivity.class);
            // Request code 234 routes the scanner's result to the add-card branch of
            // onActivityResult.
            ViewUtil.startActivityForResult(this, intent, 234, true);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();

        // Every finish through this override, including the one after a row tap, plays the
        // slide-out transition.
        ViewUtil.slideOutActivity(this);
    }
}
