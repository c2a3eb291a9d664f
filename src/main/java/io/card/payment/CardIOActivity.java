/*
 * Opens the hand-entry card screen as soon as it is created, passes that screen's outcome on to
 * its own caller, then closes. The request code checked on return is the only link between the two
 * screens.
 */
package io.card.payment;

import android.content.Intent;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

/**
 * Card capture. Reading a card with the camera is a plain stand-in here: no camera is used, and
 * the screen hands over at once to entering the card by hand ({@link DataEntryActivity}),
 * returning that screen's result (the card as JSON in the "creditCard" extra) to its caller.
 */
public class CardIOActivity extends com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity {

    /**
     * Results that come back with any other code reach only the base class.
     */
    private static final int REQUEST_DATA_ENTRY = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        // Runs only on first creation. After a recreation the entry screen is already running and
        // its result still arrives here, so launching again would stack a second entry screen.
        if (savedInstanceState == null) {
            final Intent intent = new Intent(this, DataEntryActivity.class);
            startActivityForResult(intent, REQUEST_DATA_ENTRY);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATA_ENTRY) {
            // The result code and data pass through unchanged, so a cancelled entry reaches the
            // caller as a cancel.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_card_io;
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
