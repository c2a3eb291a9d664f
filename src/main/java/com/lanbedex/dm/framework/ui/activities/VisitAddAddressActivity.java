/*
 * Lets the user type a free-text address for one visit, which is read using the "visitID" extra.
 * onCreate loads the visit in a transaction. The save menu item trims the text, rejects an empty
 * value and wraps the text in a DMLocation with only the address set. It then writes the visit in
 * a second transaction, broadcasts the update locally and finishes with RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * Types the address of a visit (in "visitID") that took place somewhere not listed. The visit is
 * updated and announced with the Visit.BROADCAST_UPDATE_VISIT broadcast.
 */
public class VisitAddAddressActivity extends DMOverlayActivity {

    public static final String KEY_VISIT_ID = "visitID";

    /**
     * Read once in onCreate and written back on save, with the same object carrying the new
     * location.
     */
    private Visit visit;
    private EditText addressView;

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_visit_add_address, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCloseIcon();
        setTitle(R.string.visit_add_address_title);
        visit = Transaction.get(new Transaction.Getter<Visit>() {
            @Override
            public Visit get() throws Exception {
                // A missing extra gives -1, which is passed to the DAO unchanged.
                return VisitDao.getInstance().read(getIntent().getLongExtra(KEY_VISIT_ID, -1));
            }
        });
        addressView = findViewById(R.id.visit_add_address_text);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.visit_add_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.visit_add_address_save) {
            final String address = addressView.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(address)) {
                addressView.setError(getString(R.string.visit_add_address_required));
                // The menu event is consumed and the screen stays open, so the error stays
                // visible.
                return true;
            }
            DeviceUtil.toggleKeyboard(false, this);
            // Only the typed address is given, and the other two DMLocation arguments are null.
            // The visit's previous location object is replaced entirely.
            visit.setLocation(new DMLocation(address, null, null));
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    VisitDao.getInstance().update(visit);
                }
            });
            // Sent after the update transaction returns, so receivers that read the visit again
            // find the new address.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Visit.BROADCAST_UPDATE_VISIT));
            // The caller gets RESULT_OK with no data Intent.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
