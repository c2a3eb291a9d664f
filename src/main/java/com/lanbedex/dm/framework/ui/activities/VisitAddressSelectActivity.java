/*
 * Offers the known addresses for one visit and saves the one the user chooses. Inside one
 * transaction, onCreate reads the visit from the "visitID" extra and adds the visit relatable's
 * own location if it has a non-empty address. When the relatable is a ClientRelatable, it also
 * adds every address of each of its clients. The locations list and the adapter's labels share one
 * order, so a tapped position picks the matching location. That location is stored on the visit,
 * saved, broadcast locally and returned as RESULT_OK.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the address of a visit (in "visitID") from the relatable's own address and the addresses
 * of its clients. The visit is updated and announced with the Visit.BROADCAST_UPDATE_VISIT
 * broadcast.
 */
public class VisitAddressSelectActivity extends DMOverlayActivity {

    public static final String KEY_VISIT_ID = "visitID";

    private Visit visit;
    /**
     * Filled once in onCreate, and list positions index straight into it.
     */
    private final List<DMLocation> locations = new ArrayList<>();

    @Override
    protected void attachContentView(final ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_visit_address_select, parent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCloseIcon();
        setTitle(R.string.visit_address_select_title);

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Assigned inside the work so that the click listener later sets and saves this
                // same visit object.
                visit = VisitDao.getInstance().read(getIntent().getLongExtra(KEY_VISIT_ID, -1));
                final VisitRelatable visitRelatable = visit.getVisitRelatable();
                final DMLocation relatableLocation = visitRelatable.getLocation();
                // This check applies only to the relatable's own location. Client addresses are
                // added without it.
                if (relatableLocation != null && !StringUtil.isNullOrEmpty(relatableLocation.getAddress())) {
                    locations.add(relatableLocation);
                }
                if (visitRelatable instanceof ClientRelatable) {
                    for (final Client client : ((ClientRelatable) visitRelatable).getClients()) {
                        // Rows follow this order: the relatable's location first, then each client
                        // in getClients order with its addresses in listByRelatable order. For
                        // example, an own address plus two clients with one and two addresses
                        // gives four rows, and an address listed under two clients appears twice.
                        for (final Address address : AddressDao.getInstance().listByRelatable(client)) {
                            locations.add(address.getLocation());
                        }
                    }
                }
            }
        });

        final List<String> labels = new ArrayList<>();
        for (final DMLocation location : locations) {
            // One label per location at the same index, which is what lets the click position map
            // back into locations.
            labels.add(location.getAddress());
        }
        final ListView listView = findViewById(R.id.visit_address_select_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parentView, view, position, id) -> {
            // The chosen DMLocation object is set on the visit as it is, without being copied
            // here.
            visit.setLocation(locations.get(position));
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    VisitDao.getInstance().update(visit);
                }
            });
            // Sent only after the update transaction returns, so receivers that read the visit
            // again see the chosen address.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Visit.BROADCAST_UPDATE_VISIT));
            setResult(RESULT_OK);
            // The caller gets RESULT_OK with no data, and the screen closes on the first tap.
            finish();
        });
    }
}
